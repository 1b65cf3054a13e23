package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.ContactListAdapter;
import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.db.ChatRoomProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.db.entitys.Contact;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.util.ContactPopupUtil;
import cn.sytalor.smartmedical.widget.MessageTabButton;
import cn.sytalor.smartmedical.widget.NavBarButton;
import cn.sytalor.smartmedical.widget.ToolsBarButton;

import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	@InjectView(R.id.toolsbar_doctor_btn)
	ToolsBarButton doctorButton;
	@InjectView(R.id.toolsbar_hopital_btn)
	ToolsBarButton hospitalButton;
	@InjectView(R.id.toolsbar_friend_btn)
	ToolsBarButton friendButton;
	@InjectView(R.id.toolsbar_circle_btn)
	ToolsBarButton circleButton;
	
	@Inject
	DBOptionHelper dbOptionHelper;

	@InjectView(R.id.msgtab_header_doctor)
	MessageTabButton doctorTab;
	@InjectView(R.id.msgtab_header_hospital)
	MessageTabButton hospitalTab;
	@InjectView(R.id.msgtab_header_family)
	MessageTabButton familyTab;
	@InjectView(R.id.msgtab_header_system)
	MessageTabButton systemTab;
	@InjectView(R.id.message_listview)
	ListView messageList;
	
	ContactListAdapter contactAdapter;
	
	MessageTabButton selectedTab = null;
	NavBarButton selectedNavButton = null;
	
	Handler handler = new Handler();
	protected ChatObserver chatObserver = new ChatObserver(this);
	protected SystemMessageObserver systemObserver = new SystemMessageObserver(this);
	protected ChatRoomObserver chatRoomObserver = new ChatRoomObserver(this);
	
	boolean pendingRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.activity_home, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initMessageList();
		bindToolsBarListeners();
	}

	/**
	 * 初始化会话列表
	 */
	private void initMessageList() {
		
		contactAdapter = new ContactListAdapter(getActivity(), null, null);
		MainActivity.contactAdapter = contactAdapter;
		contactAdapter.setShowContacts(true);
		contactAdapter.setShowGroups(true);
		messageList.setAdapter(contactAdapter);
		messageList.setOnItemClickListener(this);
		messageList.setOnItemLongClickListener(this);
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		
		MainActivity.activeTag = getString(R.string.navbar_home);
		// 监听好友新消息
		getActivity().getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, chatObserver);
		// 监听群组消息
		getActivity().getContentResolver().registerContentObserver(ChatRoomProvider.CONTENT_URI, true, chatRoomObserver);
		// 监听系统通知消息
		getActivity().getContentResolver().registerContentObserver(SystemMessageProvider.CONTENT_URI, true, systemObserver);
		
		refreshCounters();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// 取消好友消息监听
		getActivity().getContentResolver().unregisterContentObserver(chatObserver);
		// 取消群组消息监听
		getActivity().getContentResolver().unregisterContentObserver(chatRoomObserver);
		// 取消系统消息监听
		getActivity().getContentResolver().unregisterContentObserver(systemObserver);
	}

	/**
	 * 刷新未读消息数量
	 */
	public void refreshCounters() {
		if (contactAdapter != null)
			familyTab.setCounter(contactAdapter.getUnreadCount());
		// 发送广播更新未读消息数量
		broadcastUnreadCounter();
	}
	
	/**
	 * 统计数量广播
	 */
	private void broadcastUnreadCounter() {
		int counter = 0;
		counter += doctorTab.getCounter() + familyTab.getCounter() + systemTab.getCounter() + hospitalTab.getCounter();

		Intent intent = new Intent();
		intent.setAction("cn.sytalor.smartmedical.action.UPDATE_NEW_MESSAGE_COUNTER");
		intent.putExtra("counter", counter);
		if (getActivity() != null) {
			getActivity().sendBroadcast(intent);
		}
	}
	

	/**
	 * 为工具栏绑定监听器接口
	 */
	protected void bindToolsBarListeners() {
		ToolsBarClickListener listener = new ToolsBarClickListener(this);
		doctorButton.setOnClickListener(listener);
		hospitalButton.setOnClickListener(listener);
		friendButton.setOnClickListener(listener);
		circleButton.setOnClickListener(listener);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// 长按会话列表item，非会话列表item不响应
		if (parent.getAdapter() == contactAdapter) {
			Contact contact = contactAdapter.getContact(pos);
			// 群组会话
			if (!TextUtils.isEmpty(contact.getGroupName()) && contact.getJid().indexOf("@") == -1) {
				String chatRoomName = contact.getJid();
				ContactPopupUtil.showGroupMenu(getActivity(), view, chatRoomName);
			}
			// 好友会话
			else if (contact.getJid().indexOf("@") != -1) {
				ContactPopupUtil.showContactMenu(getActivity(), view, contact.getJid());
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// 点击会话列表item，非会话列表item不响应
		if (parent.getAdapter() == contactAdapter) {
			// 查询联系人信息
			Contact contact = contactAdapter.getContact(pos);
			// 好友会话
			if (contact.getJid().indexOf("@") != -1) {
				openContactChat(contactAdapter, pos);
			}
			// 群组会话
			else if (!TextUtils.isEmpty(contact.getGroupName())) {
				String groupName = contact.getJid();
				ContactPopupUtil.clearSession(getActivity(), groupName);
				
				if (contact.getGroupName().equals(String.valueOf(1000002))
						|| contact.getGroupName().equals(String.valueOf(1000004))
						|| contact.getGroupName().equals(String.valueOf(1000005))) {
					// 打开系统消息
					Intent intent = new Intent(getActivity(), SystemMessageDetailActivity.class);
					intent.putExtra("id", groupName);
					startActivity(intent);
				} else if (contact.getGroupName().equals(String.valueOf(-8888881))) {
					// 添加好友邀请
					String jid = contact.getStatusMessage();
					Intent intent = new Intent(getActivity(), AddFriendActivity.class);
					intent.putExtra("tagId", jid);
					intent.putExtra("subscribe", contact.getLastMessage());
					intent.putExtra("isRequestAdd", true);
					startActivity(intent);
				} else {
					// 打开系统消息
					Intent intent = new Intent(getActivity(), SystemMessageDetailActivity.class);
					intent.putExtra("id", groupName);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * 进入会话View
	 * @param contactAdapter
	 * @param pos
	 */
	private void openContactChat(ContactListAdapter contactAdapter, int pos) {
		String jid = contactAdapter.getContact(pos).getJid();
		// 好友会话
		if (jid.indexOf("@conference.") == -1) {
			String alias = contactAdapter.getContact(pos).getAlias();
			String avatar = contactAdapter.getContact(pos).getAvatar();
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.setData(Uri.parse(jid));
			intent.putExtra("type", "ordinary");
			intent.putExtra("alias", alias);
			intent.putExtra("avatar", avatar);
			startActivity(intent);
		}
		// 群组会话
		else {
			String alias = contactAdapter.getContact(pos).getAlias();
			String groupName = contactAdapter.getContact(pos).getGroupName();
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.setData(Uri.parse(jid));
			intent.putExtra("type", "ordinary");
			intent.putExtra("alias", alias);
			intent.putExtra("fromGroupChat", true);
			intent.putExtra("chatRoomName", groupName);
			startActivity(intent);
		}
	}
}
