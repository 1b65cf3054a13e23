/*
 * Lists the user's group chats through GroupChatAdapter in a ListView, with an image shown when
 * there are none, and offers room actions from a popup menu: view members, rename, add friend and
 * exit. The host must be a RosterBaseActivity, whose XMPP connection's room manager supplies each
 * room's member map and ChatRoom. Listener objects hold this fragment and call back into its
 * package-private methods, such as showMenu, openMemberList, openMemberDetail, showExitDialog and
 * renameGroup. Rename goes through showEditDialog, which passes the edited text to an
 * EditDialogCallback through EditDialogOkListener.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.GroupChatAdapter;
import cn.sytalor.smartmedical.db.ChatRoomContactProvider;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.entitys.Contact;
import cn.sytalor.smartmedical.protocol.bean.ChatRoom;
import cn.sytalor.smartmedical.protocol.bean.MucMember;
import cn.sytalor.smartmedical.ui.menu.ActionMenuItem;
import cn.sytalor.smartmedical.ui.menu.ActionPopupMenu;
import cn.sytalor.smartmedical.util.AvatarUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.Map;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class GroupChatListFragment extends RoboFragment {
	@InjectView(R.id.groupchat_tree_view)
	ListView listView;
	@InjectView(R.id.empty)
	ImageView emptyView;
	RosterBaseActivity activity;
	int mode;
	public GroupChatAdapter adapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to RosterBaseActivity; any other host fails here.
		this.activity = (RosterBaseActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.groupchat_list, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initListeners();
		
		initAdapter();
	}
	
	private void initListeners() {
		// The empty image replaces the list whenever the adapter has no rows.
		listView.setEmptyView(emptyView);
		listView.setOnItemLongClickListener(new MemberLongClickListener(this));
		listView.setOnItemClickListener(new MemberClickListener(this));
	} 
	
	/**
	 * 显示popup菜单
	 *
	 */
	void showMenu(View view) {
		// Item ids 0 to 3 identify the actions to MemberMenuClickListener and must stay in step
		// with it.
		ActionPopupMenu popup = new ActionPopupMenu(getActivity(), 0);
		popup.addItem(new ActionMenuItem(0, getString(R.string.view_groupchat_members)));
		popup.addItem(new ActionMenuItem(1, getString(R.string.rename_groupchat)));
		popup.addItem(new ActionMenuItem(2, getString(R.string.add_friend_to_groupchat)));
		popup.addItem(new ActionMenuItem(3, getString(R.string.exit_groupchat_title)));
		popup.setOnItemSelectedListener(new MemberMenuClickListener(this));
		popup.show(view);
	}
	
	/**
	 * 跳转到聊天室成员列表界面
	 *
	 */
	 void openMemberList (String roomJid,String roomName) {
		// Nothing happens, not even a toast, while XMPP is disconnected.
		if (activity.isXmppConnected()) {
			Map<String, MucMember> memMap = activity.xmppService.getConnection().getRoomManager().getRoomMembers().get(roomJid);
			ChatRoom ca = activity.xmppService.getConnection().getRoomManager().getRooms().get(roomJid);
			// A null map means the room manager has no members for this room jid, so a toast is
			// shown instead.
			if (memMap != null) {
				String[] jids = new String[memMap.size()];
				// The jids are taken in key-set order and the names are built in that same order,
				// so index i of both arrays refers to one member.
				memMap.keySet().toArray(jids);
				String[] head = AvatarUtil.getMemberAvatars(this.activity, roomJid);
				String[] chatNmae=new String[memMap.size()];
				for (int i = 0; i < chatNmae.length; i++) {
					// Each member costs two content-provider queries in getAliasByJid.
					chatNmae[i]=getAliasByJid(jids[i]);
				}
				Intent intent = new Intent(activity, ClusterMemberActivity.class);
				// The member jids go under "chatNmae" and their aliases go under "name".
				intent.putExtra("type", "add_select");
				intent.putExtra("roomName", roomName);
				intent.putExtra("jid", roomJid);
				intent.putExtra("chatNmae", jids);
				intent.putExtra("name", chatNmae);
				
				startActivity(intent);
			} else {
				ToastUtil.show(activity,"暂时无法查看群成员");
			}
	
		}
	}

	/**
	 * 通过jid获取别名
	 *
	 * @param nickname
	 */
	public String getAliasByJid(String nickname) {
		// Looks the jid up first in the chat-room contacts; only if it is found there is the
		// contacts table checked, and that alias replaces it. For example, a jid in both tables
		// gives the contacts alias, a jid only in the room table gives the room alias, and a jid
		// only in contacts gives "".
		Cursor roomCursor = activity.getContentResolver().query(
				ChatRoomContactProvider.CONTENT_URI,
				null,
				"jid=?",
				new String[] { nickname }, null);
		Contact cc = null;
		String name = "";
		if (roomCursor.moveToFirst()) {
			cc = new Contact();
			cc.setJid(nickname);
			name = roomCursor.getString(roomCursor.getColumnIndexOrThrow("alias"));
			cc.setAlias(name);
		}
		// Each cursor is closed before the next query and before the return.
		roomCursor.close();

		Cursor c = activity.getContentResolver().query(
				ContactProvider.CONTENT_URI,
				null,
				"jid=?",
				new String[] { nickname }, null);
		if (cc != null) {
			if (c.moveToFirst()) {
				name = c.getString(c.getColumnIndexOrThrow("alias"));
			}
		}
		c.close();
		return name;
	}
	/**
	 * 退出群聊确认对话框
	 */
	void showExitDialog(String roomName, String jid, String roomJid) {
		// The message is formatted with roomJid; the positive button hands jid and roomName to
		// ExitConfirmListener, and the negative button only dismisses the dialog.
		new AlertDialog.Builder(getActivity())
		.setTitle(R.string.exit_groupchat_title)
		.setMessage(getString(R.string.exit_groupchat_text, roomJid))
		.setPositiveButton(android.R.string.yes, new ExitConfirmListener(this, jid, roomName))
		.setNegativeButton(android.R.string.no, null)
		.create().show();
	}
	
	/**
	 * 跳转到群员信息
	 *
	 */
	void openMemberDetail(String roomJid,String name) {
		// Same flow as openMemberList, but it takes names from each MucMember and also passes the
		// ChatRoom and the avatar array to ChatRoomMemberDataActivity.
		if (activity.isXmppConnected()) {
			Map<String, MucMember> memMap = activity.xmppService.getConnection().getRoomManager().getRoomMembers().get(roomJid);
			ChatRoom ca = activity.xmppService.getConnection().getRoomManager().getRooms().get(roomJid);
			
			if (memMap != null) {
				String[] jids = new String[memMap.size()];
				memMap.keySet().toArray(jids);
				String[] head = AvatarUtil.getMemberAvatars(this.activity, roomJid);
				String[] chatNmae=new String[memMap.size()];
				for (int i = 0; i < chatNmae.length; i++) {
					// The key comes from the same map, so get finds an entry for every index.
					chatNmae[i]=memMap.get(jids[i]).getName();
				}
				Intent intent = new Intent(activity, ChatRoomMemberDataActivity.class);
				intent.putExtra("jid", roomJid);
				intent.putExtra("chatNmae", jids);
				intent.putExtra("chatroom", ca);
				intent.putExtra("image_url", head);
				intent.putExtra("name", chatNmae);
				
				startActivity(intent);
			} else {
				ToastUtil.show(getActivity(),"查看群成员失败，请重试");
			}
	
		}
	}
	
	/**
	 * 显示重命名群聊对话框
	 */
	void renameGroup(String jid, String roomName,String chatNames) {
			// The name shown and prefilled in the dialog is chatNames.
			showRenameDialog(jid, chatNames);
	}
	
	/**
	 * 重命名对话框
	 */
	void showRenameDialog(String jid, String name) {
		
		// RenameConfirmListener receives the current name and the room jid for use when OK is
		// pressed.
		showEditDialog(R.string.RenameEntry_title_group, getString(R.string.RenameEntry_summ, name), name,
				new RenameConfirmListener(this, name, jid));
	}

	/**
	 * 编辑对话框
	 * @param titleRes 标题ID
	 * @param summ 提示
	 * @param text
	 * @param callback 点击确定后的回调
	 */
	private void showEditDialog(int titleRes, CharSequence summ, String text, EditDialogCallback callback) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.edittext_dialog, null);
		((TextView) view.findViewById(R.id.text)).setText(summ);
		EditText editText = ((EditText) view.findViewById(R.id.editText));
		// Keeps the input on a single visual line.
		editText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		editText.setText(text);
		// The OK listener holds the EditText and reads it only when clicked, so it gets whatever
		// the user typed.
		new AlertDialog.Builder(getActivity())
		.setTitle(titleRes)
		.setView(view)
		.setPositiveButton(android.R.string.ok, new EditDialogOkListener(this, editText, callback))
		.setNegativeButton(android.R.string.cancel, null)
		.create().show();
	}
	
	/**
	 * 设置adapter
	 */
	private void initAdapter() {
		adapter = new GroupChatAdapter(getActivity());
		listView.setAdapter(adapter);
		// Rows are loaded after the adapter is attached, so the list shows them when the refresh
		// completes.
		adapter.refresh();
	}
}
