/*
 * Hosts the contact list and the group-chat list as two pages of a ViewPager. Two radio buttons
 * switch between the pages. An add button in the title bar toggles a hidden menu with entries for
 * a new group chat, a friend and a group, and two of these open text-input dialogs. While resumed,
 * a chat-room content observer is registered. Once XMPP is ready, contact avatars are refreshed at
 * most once a day, except on the first call in the process. reloadRoster() requeries both
 * fragments' adapters.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.FragmentPageAdapter;
import cn.sytalor.smartmedical.db.ChatRoomProvider;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.receiver.ConnectivityListener;
import cn.sytalor.smartmedical.service.ConnectionStateListener;
import cn.sytalor.smartmedical.util.AvatarLoader;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的朋友圈
 * 
 */
public class MyCircleActivity extends RosterBaseActivity implements View.OnClickListener, ConnectivityListener, ConnectionStateListener{
	/**
	 * This flag is static, so only the first refreshAvatars() call in the process skips the
	 * one-day check. Every later call, in any instance, relies on the stored time.
	 */
	private static boolean needRefresh = true;

	View addRosterMenu;

	private View addButton;
	private View addGroupChatItem;
	private View addFriendItem;
	private View addGroupItem;

	RadioButton contactButton;
	RadioButton groupButton;
	private ViewPager viewPager;

	private ContactListFragment contactFragment;

	private GroupChatListFragment groupChatFragment;

	private ArrayList<Fragment> fragments;
	
	protected Handler handler = new Handler();
	protected RoomObserver roomObserver = new RoomObserver(this);
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so room changes are observed only while
		// this screen is in front.
		getContentResolver().registerContentObserver(
				ChatRoomProvider.CONTENT_URI, true, roomObserver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(roomObserver);
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_my_circle);

		initViews();
		setupFragments();
	}

	private void setupFragments() {
		this.contactFragment = new ContactListFragment();
		this.groupChatFragment = new GroupChatListFragment();
		
		fragments = new ArrayList<Fragment>();
		// Page 0 is the contact list and page 1 the group-chat list. onClick depends on this
		// order.
		fragments.add(contactFragment);
		fragments.add(groupChatFragment);
		viewPager.setAdapter(new FragmentPageAdapter(
				getSupportFragmentManager(), fragments));

		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new CirclePageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_btn:
			// 联系人
			viewPager.setCurrentItem(0);

			break;
		case R.id.group_btn:
			// 群聊
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	private void initViews() {
		setTitle(R.string.toolsbar_circle);

		viewPager = (ViewPager) findViewById(R.id.vPager);

		contactButton = (RadioButton) findViewById(R.id.contact_btn);
		contactButton.setOnClickListener(this);

		groupButton = (RadioButton) findViewById(R.id.group_btn);
		groupButton.setOnClickListener(this);

		initAddMenu();
	}
	
	private void initAddMenu() {
		// The add button is created in code, copies the quick-navigation button's layout params,
		// and is inserted first among the title-bar buttons.
		this.addButton = new Button(this);
		this.addButton.setBackgroundResource(R.drawable.add_btn_selector);
		this.addButton.setLayoutParams(this.showQuickNavBtn.getLayoutParams());
		this.titleBtns.addView(this.addButton, 0);

		this.addRosterMenu = this.getLayoutInflater().inflate(
				R.layout.add_roster_menu, null);
		// The menu is inflated into the mask view and starts hidden, so AddMenuToggleListener can
		// show it on demand.
		this.menuMask.addView(this.addRosterMenu);
		this.addRosterMenu.setVisibility(View.GONE);

		this.addButton
				.setOnClickListener(new AddMenuToggleListener(this));

		this.addGroupChatItem = this.addRosterMenu
				.findViewById(R.id.add_groupchat_btn);
		this.addGroupChatItem
				.setOnClickListener(new AddGroupChatListener(this));

		this.addFriendItem = this.addRosterMenu
				.findViewById(R.id.add_friend_btn);
		this.addFriendItem.setOnClickListener(new AddFriendListener(this));

		this.addGroupItem = this.addRosterMenu.findViewById(R.id.add_group_btn);
		this.addGroupItem.setOnClickListener(new AddGroupListener(this));
	}

	final void showAddGroupChatDialog() {
		// Each dialog gets a new EditText, which is passed to its confirm listener so the typed
		// name can be read on OK.
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.add_groupchat))
				.setMessage("请输入群聊的名称")
				.setView(input)
				.setPositiveButton(android.R.string.ok,
						new ConfirmGroupChatListener(this, input))
				.setNegativeButton(android.R.string.cancel,
						new CancelGroupChatListener(this)).show();
	}

	final void showAddGroupDialog() {
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.add_group))
				.setMessage(R.string.add_group_info)
				.setView(input)
				.setPositiveButton(android.R.string.ok,
						new ConfirmGroupListener(this, input))
				.setNegativeButton(android.R.string.cancel,
						new CancelGroupListener(this)).show();
	}
	
	@Override
	protected void onXmppReady() {
		refreshAvatars();
	}

	private void refreshAvatars() {
		long curTime = System.currentTimeMillis();
		// The last refresh time defaults to 0, so without a stored time the one-day check
		// (86,400,000 ms) always passes.
		long oldTime = PreferenceUtil.getLong("AVATAR_REFRESH_TIME", 0L);
		if (curTime > oldTime + 1000 * 60 * 60 * 24 || needRefresh) {
			LogUtil.info("MyCircleActivity", "刷新所有好友头像");
			// 距上次刷新超过一天或首次进入时才刷新
			List<String> ids = new ArrayList<String>();
			// Reads every contact's jid from the contact provider. The cursor is closed once all
			// rows are read.
			Cursor cursor = getContentResolver().query(ContactProvider.CONTENT_URI, new String[] { 
					"jid" }, 
					null, null, null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndexOrThrow("jid"));
				ids.add(id);
			}
			cursor.close();
			
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ids.size(); i++) {
				String jid = ids.get(i);
				// Each jid is expected to contain "@", and only the part before it is kept. The
				// parts are joined with commas and no trailing comma. For example, "a@x" and "b@y"
				// give "a,b".
				String cid = jid.substring(0, jid.indexOf("@"));
				if (i == ids.size() - 1) {
					sb.append(cid);
				} else {
					sb.append(cid + ",");
				}
			}
			// The refresh time is saved only when the service is authenticated and at least one
			// contact exists. Otherwise the next call tries again.
			if (xmppService.isAuthenticated()) {
				AvatarLoader.loadAvatars(this, sb.toString(), xmppService
						.getUsername());
				if (ids.size() != 0) {
					PreferenceUtil.putLong("AVATAR_REFRESH_TIME",
							curTime);
				}
			}
		}
		// Cleared even when no refresh happened, so later calls depend only on the stored time.
		needRefresh = false;
	}

	@Override
	public void reloadRoster() {
		// The group-chat refresh runs only when the contact fragment exists. Both fragments are
		// created together in setupFragments().
		if (this.contactFragment != null) {
			if (this.contactFragment.rosterAdapter != null) {
				this.contactFragment.rosterAdapter.requery();
			}
			refreshGroupChats();
		}
	}
	
	final void refreshGroupChats() {
		// Relies on groupChatFragment having been created in setupFragments(). Its adapter may
		// still be null until the fragment sets it.
		if (this.groupChatFragment.adapter != null) {
			this.groupChatFragment.adapter.requery();
		}
	}

}
