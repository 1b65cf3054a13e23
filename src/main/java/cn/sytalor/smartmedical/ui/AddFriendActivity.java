/*
 * Lets the user search for someone by phone number and send a friend request, or, when opened with
 * isRequestAdd, answer a request already received. In search mode the number goes to the user-info
 * servlet through queryUserInfo, and the reply goes to a callback built with this activity. In
 * request mode friendJid is the first ";"-separated token of the "tagId" extra, and a delayed task
 * runs after 500 ms. Sending, accepting and rejecting each first check the local contact provider
 * for an existing friendship and check the XMPP connection before calling xmppService. Accepting
 * and rejecting also mark the matching system message as handled.
 */
package cn.sytalor.smartmedical.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.GroupProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.protocol.client.RequestClient;
import cn.sytalor.smartmedical.protocol.platform.ViewUserInfo;
import cn.sytalor.smartmedical.util.AvatarLoader;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.widget.GroupNameView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class AddFriendActivity extends XmppBaseActivity implements View.OnClickListener {

	@InjectView(R.id.contact_info_container)
	LinearLayout contactInfoContainer;
	@InjectView(R.id.avatar)
	ImageView avatarView;
	@InjectView(R.id.name)
	TextView nameView;
	@InjectView(R.id.info)
	TextView infoView;

	@InjectView(R.id.groupName)
	GroupNameView groupNameView;

	@InjectView(R.id.add)
	Button addButton;
	@InjectView(R.id.phone)
	TextView phoneView;
	@InjectView(R.id.search)
	Button searchButton;

	@InjectView(R.id.alias)
	EditText aliasEdit;

	@InjectView(R.id.accept)
	Button acceptButton;

	@InjectView(R.id.reject)
	Button rejectButton;

	@InjectView(R.id.search_container)
	View searchContainer;
	@InjectView(R.id.subscribe_container)
	View subscribeContainer;
	@InjectView(R.id.subscribe_info)
	EditText subscribeInfoEdit;

	@InjectView(R.id.open_contact)
	ImageButton openContactButton;

	String friendJid;
	String phoneNumber;
	String groupName;

	String verifyMessage;
	String tagId;
	String extraTagId;

	/**
	 * Request codes for screens this activity may start. Of these, onActivityResult acts only on
	 * pickContactRequestCode.
	 */
	private final int pickContactRequestCode = 1000;
	private final int chooseGroupRequestCode = 1001;
	private final int scanQrRequestCode = 1002;
	private final int viewProfileRequestCode = 1003;
	Handler handler = new AddFriendHandler(this);

	/**
	 * isRequestAdd switches the screen between searching and answering a received request.
	 * hasExtraTags is set when tagId has three or more ";"-separated tokens.
	 */
	boolean isRequestAdd = false;
	boolean hasExtraTags = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		setTitle("添加好友");
		// setupListeners runs first and already reads the "group" extra into groupName and the
		// group view. The search branch of setupFromIntent reads it again, while request mode
		// keeps the value set by setupListeners.
		setupListeners();
		setupFromIntent();
	}

	/**
	 * 从Intent中提取数据
	 */
	private void setupFromIntent() {
		Intent i = getIntent();

		isRequestAdd = i.getBooleanExtra("isRequestAdd", false);

		if (isRequestAdd) {
			setTitle("好友申请");
			/** 隐藏搜索 */
			searchContainer.setVisibility(View.GONE);
			openContactButton.setVisibility(View.GONE);

			tagId = i.getStringExtra("tagId");
			friendJid = tagId;
			// Example: tagId "a@host;x;y" splits into three tokens, giving friendJid "a@host" and
			// hasExtraTags true. A tagId with no ";" yields one token, so friendJid stays the
			// whole tagId.
			String[] tokens = tagId.split(";");
			if (tokens.length > 0) {
				friendJid = tokens[0];
			}
			if (tokens.length >= 3) {
				hasExtraTags = true;
			}

			verifyMessage = i.getStringExtra("subscribe");

			// The new Handler is bound to the looper of the thread running onCreate, so the task
			// runs there after a 500 ms delay.
			new Handler().postDelayed(new AddFriendDelayedTask(this), 500);
		} else {
			groupName = i.getStringExtra("group");
			/** 需要搜索 */
			searchContainer.setVisibility(View.VISIBLE);
			openContactButton.setVisibility(View.VISIBLE);

			rejectButton.setVisibility(View.GONE);
			acceptButton.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化监听器
	 */
	private void setupListeners() {
		openContactButton.setOnClickListener(new OpenContactClickListener(this));
		groupNameView.setGroupList(getGroupList());
		groupName = getIntent().getStringExtra("group");
		groupNameView.setGroupName(groupName);
		addButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			/** 点击搜索用户 */
			searchUser();
			break;
		case R.id.add:
			/** 好友申请 */
			sendFriendRequest();
			break;
		case R.id.accept:
			/** 处理好友请求 - 接受 */
			acceptFriendRequest();
			break;
		case R.id.reject:
			/** 处理好友请求 - 拒绝 */
			rejectFriendRequest();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Cursor cursor = null;
		if (requestCode == pickContactRequestCode) {
			// Only a successful pick that returned data is processed. The contact id is the last
			// path segment of the returned contact URI.
			if (resultCode == RESULT_OK && data != null) {
				// 手机号码
				Uri contactData = data.getData();
				String id = contactData.getLastPathSegment();
				try {
					cursor = getContentResolver().query(Contacts.CONTENT_URI, null, Contacts._ID + "=?", new String[] { id }, null);
					if (cursor.moveToFirst()) {
						// 检查联系人是否有电话号码
						int hasPhone = cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

						// HAS_PHONE_NUMBER is positive only when the contact has at least one
						// number, and then only the first phone row is read.
						if (hasPhone > 0) {
							Cursor c = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { id }, null);
							if (c.moveToNext()) {
								String phoneNumber = c.getString(c.getColumnIndex(Phone.NUMBER));
								// Dashes and spaces are stripped, so "123-456 789" becomes
								// "123456789" before it is shown for searching.
								phoneNumber = phoneNumber.replaceAll("-", "");
								phoneNumber = phoneNumber.replaceAll(" ", "");
								phoneView.setText(phoneNumber);
							}
							c.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
	}

	public List<String> getGroupList() {
		List<String> groups = new ArrayList<String>();
		// Collects group_name from every row of the group provider in order. On an empty table,
		// moveToFirst leaves the cursor after the last row, so the loop is skipped and an empty
		// list is returned.
		Cursor c = getContentResolver().query(GroupProvider.CONTENT_URI, null, null, null, null);
		int groupNameIndex = c.getColumnIndex("group_name");
		c.moveToFirst();
		while (!c.isAfterLast()) {
			groups.add(c.getString(groupNameIndex));
			c.moveToNext();
		}
		c.close();
		return groups;
	}

	/**
	 * 根据JID检索用户
	 */
	final void queryUserInfoByJid() {
		if (!isXmppConnected()) {
			showShortToast("未连接上服务器，请检查网络连接！");
			return;
		}

		if (!TextUtils.isEmpty(friendJid)) {
			// The part before the last "@" is used as the lookup key, so "123@host" queries "123".
			// A friendJid without "@" sends no request.
			if (friendJid.indexOf("@") != -1) {
				queryUserInfo(friendJid.substring(0, friendJid.lastIndexOf("@")));
			}
		}
	}

	/**
	 * 检索用户
	 */
	private void searchUser() {
		if (!isXmppConnected()) {
			showShortToast("未连接上服务器，请检查网络连接！");
			return;
		}

		phoneNumber = phoneView.getText().toString();

		if (TextUtils.isEmpty(phoneNumber)) {
			showShortToast("号码不能为空！");
			return;
		}

		// Matching the entered number against the stored "MOBILE" preference stops the user from
		// adding themselves.
		if (PreferenceUtil.getString("MOBILE", "").equals(phoneNumber)) {
			showShortToast("不能添加自己为好友！");
			return;
		}

		// Earlier results are cleared before the new query: friendJid is reset and the result
		// views are hidden. sendFriendRequest returns early while friendJid is empty.
		friendJid = null;
		contactInfoContainer.setVisibility(View.GONE);
		subscribeContainer.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		queryUserInfo(phoneNumber);
	}

	private void queryUserInfo(String phoneNumber) {
		RequestClient request = new RequestClient(this);
		// 请求的URL
		request.setRequest("/uums/servlet/viewUserInfoServlet", new ViewUserInfo(phoneNumber));
		// 请求动作
		request.send(new ViewUserInfoCallback(this));
	}

	private boolean isAlreadyFriend() {
		// Counts contacts with this jid outside the stranger group, so an entry that sits only in
		// the stranger group is not treated as a friend.
		Cursor cursor = getContentResolver().query(ContactProvider.CONTENT_URI, null,
				"jid = ? AND group_name != ?",
				new String[] { friendJid, getString(R.string.PERMANENT_GROUP_STRANGER) }, null);
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}

	/**
	 * 好友申请
	 */
	private void sendFriendRequest() {
		// 判断对方是否已经是好友
		if (isAlreadyFriend()) {
			showLongToast("对方已经是你的好友了！");
			return;
		}
		// 判断是否已经连接到了服务器
		if (!isXmppConnected()) {
			showShortToast("未连接上服务器，请检查网络连接！");
			return;
		}

		if (TextUtils.isEmpty(friendJid)) {
			return;
		}

		// 别名
		String alias = aliasEdit.getText().toString();
		verifyMessage = subscribeInfoEdit.getText().toString();
		// 验证
		if (TextUtils.isEmpty(alias)) {
			showLongToast("备注名不能为空！");
			return;
		} else if (TextUtils.isEmpty(verifyMessage)) {
			showLongToast("请填写验证消息！");
			return;
		}

		// 需要对方确认
		if (TextUtils.isEmpty(alias)) {
			xmppService.addFriend(friendJid, nameView.getText().toString(), groupNameView.getGroupName(), verifyMessage);
		} else {
			xmppService.addFriend(friendJid, alias, groupNameView.getGroupName(), verifyMessage);
		}

		showLongToast("已发送好友申请，请等待对方验证！");

		finish();
	}

	/**
	 * 处理接受的好友申请
	 */
	private void acceptFriendRequest() {

		if (isAlreadyFriend()) {
			showLongToast("对方已经是你的好友了！");
			return;
		}

		// 检查连接
		if (!isXmppConnected()) {
			showShortToast("未连接上服务器，请检查网络连接！");
			return;
		}
		
		if(TextUtils.isEmpty(friendJid)){
			return;
		}
		
		// A blank alias falls back to phoneNumber. If that is empty too, the text of the name view
		// is passed to acceptFriend instead.
		String alias = aliasEdit.getText().toString().trim();
		if (TextUtils.isEmpty(alias)) {
			alias = phoneNumber;
		}
		if (TextUtils.isEmpty(alias)) {
			xmppService.acceptFriend(friendJid, nameView.getText().toString(), groupNameView.getGroupName());
		} else {
			xmppService.acceptFriend(friendJid, alias, groupNameView.getGroupName());
		}
		
		// When extraTagId has been set, it is stored together with friendJid through
		// AvatarLoader.saveAvatar.
		if(!TextUtils.isEmpty(extraTagId)){
			AvatarLoader.saveAvatar(this, friendJid, extraTagId);
		}
		showLongToast("已通过 " + alias + " 的好友申请！");
		markMessageHandled();
		finish();
	}

	/**
	 * 处理拒绝的好友申请
	 */
	private void rejectFriendRequest() {
		if (isAlreadyFriend()) {
			showLongToast("对方已经是你的好友了！");
			return;
		}

		if (!isXmppConnected()) {
			showShortToast("未连接上服务器，请检查网络连接！");
			return;
		}

		// The name is read from the view before the screen finishes, so the toast can show it.
		String name = nameView.getText().toString();
		xmppService.rejectFriend(friendJid);
		showLongToast(name + " 的好友申请已被拒绝！");
		markMessageHandled();
		finish();
	}

	/**
	 * Appends ";true" to the tag_id of the system message row that still holds the original tagId,
	 * so "a@host;x" becomes "a@host;x;true". Nothing happens in search mode, where tagId is never
	 * set.
	 */
	public void markMessageHandled() {
		if (!TextUtils.isEmpty(tagId)) {
			ContentValues values = new ContentValues();
			values.put("tag_id", tagId + ";true");
			getContentResolver().update(SystemMessageProvider.CONTENT_URI, values, "tag_id = ? ", new String[] { tagId });
		}
	}

}
