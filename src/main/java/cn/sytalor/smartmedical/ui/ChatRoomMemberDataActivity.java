/*
 * Group-info screen for a chat room. It reads the ChatRoom, the room jid and the member jids from
 * the launching intent, fills the header views, and builds a member grid whose aliases come from
 * two content providers. Clicks open edit dialogs for the name and notice, a member picker
 * (ClusterMemberActivity) whose result comes back with request code 500, a dialog to clear the
 * chat log, and a dialog to leave the group. memberData, memberJids and memberNames are kept in
 * step as members are added, and the count views are recomputed from memberData. Dialog actions go
 * to separate callback and listener classes that receive this activity, which is why several
 * fields are package-visible.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.MemberGridAdapter;
import cn.sytalor.smartmedical.xmpp.MessageFilter;
import cn.sytalor.smartmedical.db.ChatRoomContactProvider;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.entitys.Contact;
import cn.sytalor.smartmedical.protocol.bean.ChatRoom;
import cn.sytalor.smartmedical.util.AvatarUtil;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.AddEasyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ChatRoomMemberDataActivity extends XmppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private AddEasyGridView memberGrid;
	TextView roomNameText,noticeText;
	private TextView createTimeText,memberCountText,minCountText,addUserText,jidText;
	private ImageView avatarView;
	CheckBox receiveMessageCheck;
	private Button backButton;
	private LinearLayout clearLogLayout,renameLayout,noticeLayout;
	
	ChatRoom chatRoom;
	/**
	 * Each entry maps "image_url" to a member jid, not an image address, and "name_tv" to that
	 * member's alias; the grid adapter and onItemClick read these keys.
	 */
	ArrayList<HashMap<String, Object>> memberData;
	private String[] chatNames,imageUrls,memberNameArray;
	/**
	 * Lists that mirror memberData in order, built so they can be passed to the member picker.
	 */
	List<String> memberJids,memberNames;
	String roomJid;
	MemberGridAdapter memberAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_room_menber_info);
		setTitle("群资料");
		Intent intent = getIntent();
		chatNames = intent.getStringArrayExtra("chatNmae");
		chatRoom = (ChatRoom) intent.getExtras().get("chatroom");
		imageUrls = intent.getStringArrayExtra("image_url");
		memberNameArray = intent.getStringArrayExtra("name");
		memberJids = new ArrayList<String>();
		memberNames = new ArrayList<String>();
		roomJid = intent.getStringExtra("jid");
		memberData = new ArrayList<HashMap<String, Object>>();
		// findViews reads chatRoom and roomJid, so the extras must be read first; fillMemberData
		// writes to views, so findViews must run before it.
		findViews();
		bindListeners();
		fillMemberData();	
		
	}


	private void fillMemberData() {
		for (int i = 0; i < chatNames.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("image_url", chatNames[i]);
			map.put("name_tv", getAlias(chatNames[i]));
			memberData.add(map);
		}
		// A maxUsers of "0" shows only the count, e.g. "[3]"; otherwise it shows count and limit,
		// e.g. 3 members with "50" gives "[3/50]".
		if(chatRoom.getMaxUsers().equals("0")){
			memberCountText.setText("[" + memberData.size() + "]");
		}else{
			memberCountText.setText("[" + memberData.size() + "/" + chatRoom.getMaxUsers() + "]");
		}
		minCountText.setText("[" + memberData.size() + "]");
		for(int i = 0;i<memberData.size();i++){
			memberJids.add(memberData.get(i).get("image_url")+"");
			// A null alias becomes "", while a null jid on the line above becomes the text "null".
			memberNames.add(Objects.toString(memberData.get(i).get("name_tv"), ""));
		}
		memberAdapter = new MemberGridAdapter(this,memberData);
		memberGrid.setAdapter(memberAdapter);
	}

	/**
	 * Looks the jid up in ChatRoomContactProvider first, then lets a ContactProvider alias
	 * override it only if the room-contact row exists. With no room-contact row the result is "",
	 * even if a roster contact exists. rosterContact serves only as a found-flag.
	 */
	public String getAlias(String jid) {
		String alias = "";
		Contact rosterContact = null;
		Cursor roomContactCursor = getContentResolver().query(ChatRoomContactProvider.CONTENT_URI, null,
				"jid=?", new String[] { jid }, null);
		if (roomContactCursor.moveToFirst()) {
			rosterContact = new Contact();
			rosterContact.setJid(jid);
			int createBy = roomContactCursor.getColumnIndexOrThrow("alias");
			String value = roomContactCursor.getString(createBy);
			rosterContact.setAlias(value);
			alias = value;
		}
		roomContactCursor.close();
		Cursor contactCursor = getContentResolver().query(ContactProvider.CONTENT_URI, null, "jid=?",
				new String[] { jid }, null);
		if (rosterContact != null) {
			if (contactCursor.moveToFirst()) {
				int createBy = contactCursor.getColumnIndexOrThrow("alias");
				String value = contactCursor.getString(createBy);
				alias = value;
			}
		}
		contactCursor.close();
		return alias;
	}

	private void findViews() {
		memberGrid = (AddEasyGridView) findViewById(R.id.chat_room_menber_gv);
		roomNameText = (TextView) findViewById(R.id.chat_room_name_tv);
		createTimeText = (TextView) findViewById(R.id.chat_room_time_tv);
		memberCountText = (TextView) findViewById(R.id.chat_room_num_tv);
		minCountText = (TextView) findViewById(R.id.chat_room_min_tv);
		addUserText = (TextView) findViewById(R.id.add_user_tv);
		clearLogLayout = (LinearLayout) findViewById(R.id.remove_all_chat_log_btn);
		renameLayout = (LinearLayout) findViewById(R.id.change_group_name_tv);
		backButton = (Button) findViewById(R.id.go_back_chat_room_btn);
		avatarView = (ImageView) findViewById(R.id.chat_room_iv);
		noticeLayout = (LinearLayout) findViewById(R.id.group_notice_lay);
		noticeText = (TextView) findViewById(R.id.group_notice_tv);
		jidText = (TextView) findViewById(R.id.chat_room_jid_tv);
		receiveMessageCheck =  (CheckBox) findViewById(R.id.is_receive_message_id);
		// The checkbox is set here, before bindListeners attaches ReceiveCheckChangeListener, so
		// this initial value does not trigger the listener.
		receiveMessageCheck.setChecked(MessageFilter.isNotificationEnabled(roomJid));
		roomNameText.setText(chatRoom.getNaturalName());
		createTimeText.setText(chatRoom.getCreationDate());
		noticeText.setText(chatRoom.getDescription());
		// If no avatar is stored for the room jid, the default group icon is shown.
		Bitmap avatar = AvatarUtil.loadAvatar(this, chatRoom.getJid(), true);
		if (avatar != null) {
			avatarView.setImageBitmap(avatar);
		} else {
			avatarView.setImageResource(R.drawable.groupchat_ico);
		}
	}

	private void bindListeners() {
		memberGrid.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		addUserText.setOnClickListener(this);
		clearLogLayout.setOnClickListener(this);
		renameLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		
        receiveMessageCheck.setOnCheckedChangeListener(new ReceiveCheckChangeListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.change_group_name_tv:
			// The current name is passed as both the prompt argument and the prefilled text.
			renameGroup(chatRoom.getJid(), "" + roomNameText.getText());
			break;
		case R.id.group_notice_lay:
			editGroupNotice(chatRoom.getJid(), "" + noticeText.getText());
			break;
		case R.id.add_user_tv:
			// 跳到添加群人员页面
			Intent addMember = new Intent(ChatRoomMemberDataActivity.this, ClusterMemberActivity.class);
			addMember.putExtra("type", "select");
			addMember.putExtra("chatNmae", memberJids.toArray(new String[memberJids.size()]));
			addMember.putExtra("name", memberNames.toArray(new String[memberNames.size()]));
			addMember.putExtra("id", addUserText.getId());
			// Request code 500 matches the check in handleAddMembers; the current jids and names
			// go to the picker under the same keys this screen was started with.
			startActivityForResult(addMember, 500);
			break;
		case R.id.remove_all_chat_log_btn:
			showClearLogDialog();
			break;
		case R.id.go_back_chat_room_btn:
			exitGroup(chatRoom.getJid(), chatRoom.getName(), chatRoom.getNaturalName());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results from the picker are ignored.
		if (resultCode == RESULT_OK)
			handleAddMembers(requestCode, data);
	}

	public void handleAddMembers(int requestCode, Intent data) {
		if (requestCode == 500 && data != null) {
			// "list" and "name" are treated as parallel lists; addMembers reads userNames at each
			// index of members.
			List<String> members = data.getStringArrayListExtra("list");
			ArrayList<String> userNames = data.getStringArrayListExtra("name");
			// Checks room capacity counting the new members. For example, 8 current plus 3 picked
			// gives 11; with a maxUsers of 10 that shows "group full" and adds nobody. A maxUsers
			// of 0 skips the check.
			int memberSize = members.size() + memberData.size();
			int maxSize = Integer.parseInt(chatRoom.getMaxUsers());
			if (maxSize == 0) {
				addMembers(members, userNames);
			} else {
				if (memberSize > maxSize) {
					ToastUtil.show(this, "群人数已满");
				} else {
					addMembers(members, userNames);
				}
			}
		}
	}

	public void addMembers(List<String> members, List<String> userNames) {
		for (int i = 0; i < members.size(); i++) {
			// The room name with "[" removed is the room identifier for every call here; each
			// member is added one by one, then a single invitation covers them all.
			xmppService.addRoomMember(chatRoom.getName().replace("[", ""), members.get(i));
			memberJids.add(members.get(i));
			memberNames.add(userNames.get(i));
		}
		if (members.size() > 0) {
			xmppService.inviteRoomMembers(chatRoom.getName().replace("[", ""), members);
		}
		if (members.size() != 0) {
			ToastUtil.show(this, "已成功邀请对方加入群聊");
			// 获取群成员
			xmppService.fetchRoomMembers(chatRoom.getName().replace("[", ""));
			xmppService.getRoomManager().refreshRoom(roomJid);
			for (int i = 0; i < members.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("image_url", members.get(i));
				map.put("name_tv", getAlias(members.get(i)));
				memberData.add(map);
			}
			if(chatRoom.getMaxUsers().equals("0")){
				memberCountText.setText("[" + memberData.size() + "]");
			}else{
				memberCountText.setText("[" + memberData.size() + "/" + chatRoom.getMaxUsers() + "]");
			}
			minCountText.setText("[" + memberData.size() + "]");
			// 修改显示
			memberAdapter = new MemberGridAdapter(this,memberData);
			memberGrid.setAdapter(memberAdapter);
		}
	}


	void renameGroup(final String jid, final String nick) {
		// The summary string is formatted with the current name; RenameGroupCallback gets the text
		// entered in the dialog.
		String text = getString(R.string.RenameEntry_summ, nick);
		EditTextCallback callback = new RenameGroupCallback(this, nick, jid);
		showEditDialog(R.string.RenameEntry_title_group, text, nick, callback);
	}

	void editGroupNotice(final String jid, final String notice) {
		// The notice dialog has an empty summary line; only the title and the prefilled notice are
		// shown.
		String prompt = "";
		String text = prompt;
		EditTextCallback callback = new EditNoticeCallback(this, notice, jid);
		showEditDialog(R.string.RenameEntry_group_notice, text, notice, callback);
	}

	@Override
	protected boolean isXmppConnected() {
		if (xmppService == null || !xmppService.isConnected()) {
			return false;
		}
		
		return true;
	}

	/**
	 * Shows a dialog with a summary line and an EditText that starts with newName. OK passes the
	 * entered text as a String to callback.onOkListener; Cancel only closes the dialog. The
	 * single-line transformation shows the text on one line.
	 */
	private void showEditDialog(int titleId, CharSequence text, final String newName, final EditTextCallback callback) {
		View dialogView = getLayoutInflater().inflate(R.layout.edittext_dialog, null);
		TextView textView = (TextView) dialogView.findViewById(R.id.text);
		textView.setText(text);
		final EditText editText = (EditText) dialogView.findViewById(R.id.editText);
		editText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		editText.setText(newName);
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = "" + editText.getText();
				callback.onOkListener(name);
			}
		};
		new AlertDialog.Builder(this).setTitle(titleId).setView(dialogView)
				.setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, null)
				.create().show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShowFriendInfoActivity.class);
		// Opens the member's profile using the same memberData keys as the grid, with an empty
		// last message and "add" set to false.
		intent.putExtra("jid", "" + memberData.get(position).get("image_url"));
		intent.putExtra("alias", Objects.toString(memberData.get(position).get("name_tv"), ""));
		intent.putExtra("lastMsg", "");
		intent.putExtra("add", false);
		startActivity(intent);
	}

	/**
	 * 清除聊天记录
	 */
	private void showClearLogDialog() {
		// Both listeners receive this activity; the work for each choice happens in those classes.
		DialogInterface.OnClickListener okListener = new RemoveLogOkListener(this);
		DialogInterface.OnClickListener cancleListener = new RemoveLogCancelListener(this);
		new AlertDialog.Builder(this).setTitle(R.string.remove_all_chat_log)
		.setPositiveButton(android.R.string.ok, okListener)
		.setNegativeButton(android.R.string.cancel, cancleListener)
		.create().show();
	}

	/**
	 * nick is used only in the confirmation text; the OK listener receives only jid and roomName.
	 */
	void exitGroup(final String jid, final String roomName, String nick) {
		DialogInterface.OnClickListener okListener = new ExitGroupListener(this,jid,roomName);
		new AlertDialog.Builder(this)
				.setTitle(R.string.exit_groupchat_title)
				.setMessage(getString(R.string.exit_groupchat_text, nick))
				.setPositiveButton(android.R.string.yes, okListener)
				.setNegativeButton(android.R.string.no, null)
				.create().show();
	}
}
