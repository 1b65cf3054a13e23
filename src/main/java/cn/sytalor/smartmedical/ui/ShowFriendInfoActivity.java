/*
 * Shows a contact's profile, identified by the jid passed in the intent, and offers renaming,
 * moving to another group, clearing the chat log, removing the friend, switching message
 * notifications and viewing the avatar full screen. onCreate reads the intent extras, configures
 * the ImageLoader instance, requests the user's details from the server through loadUserInfo and
 * sets the notification checkbox. onClick sends each tapped view to a query or a dialog. Each
 * dialog hands this activity and its inputs to a separate listener class, which does the actual
 * change. Group and contact data come from the local ContactProvider and GroupProvider.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.xmpp.MessageFilter;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.GroupProvider;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.ViewUserInfo;
import cn.sytalor.smartmedical.util.DensityUtil;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.util.ScreenUtil;
import cn.sytalor.smartmedical.widget.GroupNameView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ShowFriendInfoActivity extends XmppBaseActivity implements View.OnClickListener {
    @InjectView(R.id.contact_info_container) LinearLayout contactInfoContainer;
    @InjectView(R.id.avatar) ImageView avatarView;
    @InjectView(R.id.name) TextView nameView;
    @InjectView(R.id.change_name_tv) LinearLayout changeNameView;
    @InjectView(R.id.mobile_packet_tv) LinearLayout mobilePacketView;
    @InjectView(R.id.remove_all_chat_log_btn) LinearLayout removeChatLogView;
    @InjectView(R.id.message_notice_layout_id) LinearLayout messageNoticeLayout;
    @InjectView(R.id.info) TextView infoView;
    @InjectView(R.id.phone) TextView phoneView;
    @InjectView(R.id.birthday) TextView birthdayView;
    @InjectView(R.id.email) TextView emailView;
    @InjectView(R.id.sex) TextView sexView;
    @InjectView(R.id.alias) TextView aliasView;
    @InjectView(R.id.remove_friend_btn) Button removeFriendButton;
    @InjectView(R.id.is_receive_message_id) CheckBox receiveMessageCheck;
	/**
	 * Intent extras; any of them is null when the caller did not supply it.
	 */
	String jid;
	String alias;
	String lastMessage;
    /**
     * Avatar taps are ignored while this is null.
     */
    String avatarUrl;
    private ImageLoader imageLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_friend_info);
		setTitle("查看资料");
		
		changeNameView.setOnClickListener(this);
        mobilePacketView.setOnClickListener(this);
        removeChatLogView.setOnClickListener(this);
        removeFriendButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
		
		Intent it = getIntent();
		jid = it.getStringExtra("jid");
		alias = it.getStringExtra("alias");
		lastMessage = it.getStringExtra("lastMsg");
		// The loader caches images under the given directory and draws corners of 3 dp, converted
		// to pixels for this screen.
		imageLoader = ImageLoader.getInstance(this);
        imageLoader.setCacheDirectory("SmartMedical/imageViews");
        imageLoader.setCacheSize(1000);
        imageLoader.setCacheEnabled(true);
        imageLoader.setCornerRadius(DensityUtil.dip2px(this, 3.0f));
		loadUserInfo();
		// The saved state is applied before the listener is attached, so this first setChecked
		// does not trigger ReceiveMessageListener.
		receiveMessageCheck.setChecked(MessageFilter.isNotificationEnabled(jid));
        receiveMessageCheck.setOnCheckedChangeListener(new ReceiveMessageListener(this));
	}

    @Override
    public void onClick(View v) {
        // Local copy that shadows the field, used by every case below.
        String jid = this.jid;
        switch (v.getId()) {
            case R.id.avatar:
                if (avatarUrl != null) {
                    showAvatar(avatarUrl);
                }
                break;
            case R.id.change_name_tv:
                // the alias is shown in parentheses; strip them
                String aliasString = aliasView.getText() + "";
                // For example, "(Tom)" becomes "Tom". When both parentheses are present, one
                // character is dropped from each end.
                if (aliasString.startsWith("(") && aliasString.endsWith(")")) {
                    aliasString = aliasString.substring(1, aliasString.length() - 1);
                }
                showRenameDialog(jid, aliasString);
                break;

            case R.id.mobile_packet_tv:
                String groupName = null;
                // Looks up the contact's group. Only the first matching row is read, and without a
                // match no dialog opens.
                Cursor cursor = getContentResolver().query(ContactProvider.CONTENT_URI, null, "jid=?", new String[]{jid},
                        null);
                if (cursor.moveToFirst()) {
                    groupName = cursor.getString(cursor.getColumnIndex("group_name"));
                }
                cursor.close();
                if (null != groupName) {
                    showMoveToGroupDialog(jid, groupName);
                }
                break;
            case R.id.remove_all_chat_log_btn:
                showClearLogDialog();
                break;
            case R.id.remove_friend_btn: {
                showDeleteFriendDialog(jid, alias);
                break;
            }
        }
    }

    /**
     * OK is handled by ClearLogListener and Cancel by CancelListener, both bound to this activity.
     */
    private void showClearLogDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.remove_all_chat_log).setPositiveButton(android.R.string.ok,
                                                                                               new ClearLogListener(this)).
                setNegativeButton(android.R.string.cancel, new CancelListener(this)).create().show();
    }

    /**
     * Requests the user's details and shows the alias. For "alice@host" it sends "alice" and shows
     * "(Alice)". A jid without "@" makes indexOf return -1, substring throws, and the catch sends
     * the whole jid and shows the bare alias.
     */
    private void loadUserInfo() {
		// Created on the calling thread, which is the main thread when called from onCreate, and
		// handed to UserInfoHandler with this activity.
		Handler handler = new Handler(); 
		final ProtocolClient protocolClient = new ProtocolClient(this);
		try {
			String uid = jid.substring(0, jid.indexOf("@"));
			final ViewUserInfo viewUserInfo = new ViewUserInfo(uid);
			protocolClient.post("/uums/servlet/viewUserInfoServlet", viewUserInfo);
			aliasView.setText("(" + alias + ")");
		} catch (Exception e) {
			final ViewUserInfo viewUserInfo = new ViewUserInfo(jid);
			protocolClient.post("/uums/servlet/viewUserInfoServlet", viewUserInfo);
			aliasView.setText(alias);
		}
		// A single listener handles the reply for both branches.
		protocolClient.setResponseListener(new UserInfoHandler(this,  handler));
	}

    /**
     * Opens a full-screen dialog with a centered layout holding a scroll view that wraps the
     * image, followed by a progress bar. The load listener is set on the loader before display
     * starts, and ImageCallback receives both the bar and the scroll view. Tapping the image goes
     * to AvatarClickListener with this dialog.
     */
    public void showAvatar(String url) {
        final Dialog builder = new Dialog(this, R.style.Dialog_Fullscreen);


        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);

        final ScrollView sv = new ScrollView(this);
        // Starts hidden, so only the progress bar shows until ImageCallback acts.
        sv.setVisibility(View.GONE);

        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        FrameLayout.LayoutParams progressLayoutPparam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressLayoutPparam);

        ImageView imageView = new ImageView(this);
        android.view.ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        // The image area is at least 200 dp tall and as wide as the screen.
        imageView.setMinimumHeight(DensityUtil.dip2px(this, 200.0f));
        imageView.setMinimumWidth(ScreenUtil.getScreenWidth(this));
        imageLoader.setLoadListener(new ImageCallback(this, progressBar, sv));
        imageView.setOnClickListener(new AvatarClickListener(this, builder));
        imageLoader.display(url, imageView);


        layout.addView(sv);
        layout.addView(progressBar);
        sv.addView(imageView);


        builder.setContentView(layout);

        // Touching outside the image area closes the dialog.
        builder.setCanceledOnTouchOutside(true);

        builder.show();
    }

    /**
     * True when the contact provider holds at least one row with this jid.
     */
    final boolean isFriend() {
        boolean isFriend = false;

        Cursor cursor = getContentResolver().query(ContactProvider.CONTENT_URI, null, "jid = ? ", new String[]{jid}, null);


        if (cursor.getCount() > 0) {
            isFriend = true;
        }
        cursor.close();
        return isFriend;
    }

    /**
     * Fills a GroupNameView with all local group names. On OK, ChangeGroupListener gets the view,
     * the current group and the jid; Cancel just closes.
     */
    void showMoveToGroupDialog(String jid, String groupName) {
        View view = getLayoutInflater().inflate(R.layout.move_roster_entry_to_group_view, null);
        final GroupNameView gv = (GroupNameView) view.findViewById(R.id.moverosterentrytogroupview_gv);
        List<String> listGroup = getGroupNames();
        gv.setGroupList(listGroup);
        new AlertDialog.Builder(this).setTitle(R.string.change_group_title).setView(view).setPositiveButton(android.R.string.ok,
                                                                                                            new ChangeGroupListener(this, gv, groupName, jid)).setNegativeButton(android.R.string.cancel,
                                                                                                                                                                                 null).create().show();
    }

    private static final String[] GROUP_PROJECTION = new String[]{
            "_id", "group_name"
    };

    /**
     * Returns every group name ordered by _id. An empty table gives an empty list.
     */
    public List<String> getGroupNames() {
        List<String> groupList = new ArrayList<String>();
        Cursor cursor = getContentResolver().query(GroupProvider.CONTENT_URI, GROUP_PROJECTION, null, null, "_id");

        final int columnIndex = cursor.getColumnIndex("group_name");

        // Get the results
        cursor.moveToFirst();
        while (!(cursor.isAfterLast())) {
            groupList.add(cursor.getString(columnIndex));
            cursor.moveToNext();
        }

        cursor.close();
        return groupList;
    }

    void showRenameDialog(String jid, String aliasString) {
        String message = getString(R.string.RenameEntry_summ, aliasString);

        // The old alias is both the prefilled text and an argument to RenameListener, together
        // with the jid.
        showEditDialog(R.string.RenameEntry_title, message, aliasString, new RenameListener(this, aliasString, jid));
    }

    /**
     * Shows a dialog with a message and a single-line text field filled with the given text. On
     * OK, EditConfirmListener gets the field and the callback.
     */
    private void showEditDialog(int titleid, CharSequence message, String prefill, EditCallback editCallback) {
        final View textEntryView = getLayoutInflater().inflate(R.layout.edittext_dialog, null);
        final TextView messageTextView = (TextView) textEntryView.findViewById(R.id.text);
        messageTextView.setText(message);

        final EditText editText = (EditText) textEntryView.findViewById(R.id.editText);

        // Newlines in the prefilled or typed text are displayed as spaces on one line.
        editText.setTransformationMethod(SingleLineTransformationMethod.getInstance());

        editText.setText(prefill);

        new AlertDialog.Builder(this).setTitle(titleid).setView(textEntryView).setPositiveButton(android.R.string.ok,
                                                                                                 new EditConfirmListener(this, editText, editCallback)).setNegativeButton(android.R.string.cancel,
                                                                                                                                                                          null).create().show();
    }

    /**
     * The message uses the alias from the intent, not the text currently shown. Yes is handled by
     * DeleteFriendListener with the jid.
     */
    void showDeleteFriendDialog(String jid, String alias) {
        new AlertDialog.Builder(this).setTitle(R.string.deleteRosterItem_title).setMessage(
                getString(R.string.deleteRosterItem_text, alias)).setPositiveButton(android.R.string.yes,
                                                                                    new DeleteFriendListener(this, jid)).setNegativeButton(android.R.string.no,
                                                                                                                                           null).create().show();
    }


}
