/*
 * Shows the roster's groups in an expandable list backed by ContactRosterAdapter and handles the
 * actions on groups and contacts. Once the view exists, listeners are wired and then the adapter
 * is created and requeried. Long presses and child clicks go to separate listener objects, which
 * call back into the package-private methods here. Those methods open a popup menu or an
 * AlertDialog and hand the chosen item, the entered text or the picked group to a dedicated
 * listener or callback object, so a change happens only after the user confirms. Group names for
 * the move dialog are read straight from GroupProvider.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.ContactRosterAdapter;
import cn.sytalor.smartmedical.db.GroupProvider;
import cn.sytalor.smartmedical.db.GroupProvider.GroupConstants;
import cn.sytalor.smartmedical.ui.popup.ActionMenuItem;
import cn.sytalor.smartmedical.ui.popup.ActionPopupMenu;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.GroupNameView;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * 通讯录中的组Fragment
 * 
 */
public class ContactListFragment extends RoboFragment {

	@InjectView(R.id.roster_tree_view)
	ExpandableListView groupListView;
	@InjectView(R.id.empty)
	TextView emptyView;

	/**
	 * 联系人群组列表数据适配器
	 */
	public ContactRosterAdapter rosterAdapter;

	/**
	 * 引用的通讯录Activity
	 */
	RosterBaseActivity rosterActivity;

	/**
	 * 选中的组的索引
	 */
	int selectedGroupPosition;

	/**
	 * 选中的联系人索引
	 */
	int selectedChildPosition;

	/**
	 * 搜索关键字
	 */
	String filterText = "";

	/**
	 * 群组查询字段
	 */
	private final static String[] GROUP_PROJECTION = { "_id",
			"group_name" };

	/**
	 * 联系人查询字段
	 */
	private final static String[] ROSTER_PROJECTION = { "_id",
			"jid", "alias",
			"status_mode", "status_message",
			"group_name", "last_message" };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must be a RosterBaseActivity, because any other activity makes this
		// cast throw ClassCastException. deleteGroup checks this reference before it opens its
		// dialog.
		rosterActivity = (RosterBaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (RelativeLayout) inflater.inflate(R.layout.contact_list,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// RoboGuice fills the @InjectView fields during the superclass call, so groupListView and
		// emptyView can be used only after it. Listeners are set before the adapter is attached.
		super.onViewCreated(view, savedInstanceState);
		setupListeners();
		setupAdapter();
	}

	/**
	 * Listener监听器设置
	 */
	private void setupListeners() {
		// 添加空的点击提示
		groupListView.setEmptyView(emptyView);
		// 群组长按事件监听设置
		groupListView.setOnItemLongClickListener(new GroupLongClickListener(
				this));
		// 联系人单击事件监听设置
		groupListView.setOnChildClickListener(new ChildClickListener(this));

	}

	/**
	 * 设置群组adapter数据适配器
	 */
	private void setupAdapter() {
		rosterAdapter = new ContactRosterAdapter(getActivity());
		groupListView.setAdapter(rosterAdapter);
		// Data is requested only after the adapter has been attached to the list view.
		rosterAdapter.requery();
	}

	void showGroupMenu(View v) {
		// The ids 0, 1 and 2 identify the rename, add-friend and delete entries to the
		// GroupMenuListener set below, so they must stay in step with it.
		ActionPopupMenu actionPopupMenu = new ActionPopupMenu(getActivity(), 0);
		actionPopupMenu.addAction(new ActionMenuItem(0,
				getString(R.string.rename_group)));
		actionPopupMenu
				.addAction(new ActionMenuItem(1, getString(R.string.add_friend)));
		actionPopupMenu.addAction(new ActionMenuItem(2,
				getString(R.string.delete_group)));
		actionPopupMenu.setItemClickListener(new GroupMenuListener(this));
		actionPopupMenu.show(v);
		actionPopupMenu.setItemCount(3);
	}

	void showContactMenu(View v) {
		ActionPopupMenu actionPopupMenu = new ActionPopupMenu(getActivity(), 0);
		// Contact actions are numbered 1 to 4 rather than from 0, and ContactMenuListener receives
		// these ids.
		actionPopupMenu.addAction(new ActionMenuItem(1,
				getString(R.string.change_contact_group)));
		actionPopupMenu.addAction(new ActionMenuItem(2,
				getString(R.string.rename_contact)));
		actionPopupMenu.addAction(new ActionMenuItem(3,
				getString(R.string.delete_contact)));
		actionPopupMenu.addAction(new ActionMenuItem(4,
				getString(R.string.view_contact_info)));
		actionPopupMenu.setItemClickListener(new ContactMenuListener(this));
		actionPopupMenu.show(v);
	}

	/**
	 * 获取群组名称
	 * 
	 * @return 群组名称集合列表
	 */
	public List<String> getGroupNames() {
		List<String> groups = new ArrayList<String>();
		// Reads every GroupProvider row ordered by _id but keeps only group_name, so the picker
		// lists groups in insertion-id order.
		Cursor groupCursor = getActivity().getContentResolver().query(
				GroupProvider.CONTENT_URI, GROUP_PROJECTION, null, null,
				"_id");
		int nameIdx = groupCursor.getColumnIndex("group_name");
		// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped and
		// an empty list comes back. The cursor is closed before returning.
		groupCursor.moveToFirst();
		while (!groupCursor.isAfterLast()) {
			groups.add(groupCursor.getString(nameIdx));
			groupCursor.moveToNext();
		}
		groupCursor.close();
		return groups;
	}

	/**
	 * 删除分组
	 * 
	 * @param group
	 *            需要删除的分组名称
	 */
	void deleteGroup(final String group) {
		// 不允许删除分组名称是空或者默认分组
		if (TextUtils.isEmpty(group) || GroupConstants.isPermanentGroup(group)) {
			// An empty name or a permanent group gets a toast instead of a dialog, so such a name
			// never reaches DeleteGroupListener.
			String cantDeleteGroupDefault = getResources().getString(
					R.string.roster_group_delete_default);
			ToastUtil.showToast(getActivity(), cantDeleteGroupDefault);
		} else {
			if (rosterActivity != null) {
				// DeleteGroupListener runs only when the user taps yes. No has a null listener,
				// which just dismisses the dialog, and nothing is shown while rosterActivity is
				// null.
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.deleteGroupItem_title)
						.setMessage(
								getString(R.string.deleteGroupItem_text, group))
						.setPositiveButton(android.R.string.yes,
								new DeleteGroupListener(this, group))
						.setNegativeButton(android.R.string.no, null).create()
						.show();
			}
		}
	}

	/**
	 * 删除联系人操作
	 * 
	 * @param jid
	 *            联系人jid标识
	 * @param alias
	 *            联系人昵称
	 */
	void deleteContact(String jid, String alias) {
		// The alias appears only in the message. The jid is what DeleteContactListener receives
		// when the user confirms.
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.deleteRosterItem_title)
				.setMessage(getString(R.string.deleteRosterItem_text, alias))
				.setPositiveButton(android.R.string.yes,
						new DeleteContactListener(this, jid))
				.setNegativeButton(android.R.string.no, null).create().show();
	}

	/**
	 * Shared by renameContact and renameGroup. It shows a prompt and an input field prefilled with
	 * text, and on OK hands the EditText, titleResId and editCallback to EditDialogListener.
	 * Cancel only dismisses the dialog.
	 */
	private void showEditDialog(final int titleResId, CharSequence tv,
			String text, EditCallback editCallback) {
		// 显示编辑框，用于用户输入
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.edittext_dialog, null);
		((TextView) view.findViewById(R.id.text)).setText(tv);
		final EditText et = (EditText) view.findViewById(R.id.editText);
		// The input is displayed on a single line, so newlines in the prefilled text show as
		// spaces rather than line breaks.
		et.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		et.setText(text);
		new AlertDialog.Builder(getActivity())
				.setTitle(titleResId)
				.setView(view)
				.setPositiveButton(android.R.string.ok,
						new EditDialogListener(this, et, titleResId,
								editCallback))
				.setNegativeButton(android.R.string.cancel, null).create()
				.show();
	}

	/**
	 * 联系人重命名操作
	 * 
	 * @param jid
	 *            联系人jid标识符
	 * @param existingAlias
	 *            现有的昵称
	 */
	void renameContact(String jid, String existingAlias) {
		CharSequence tv = getString(R.string.RenameEntry_summ, existingAlias);
		// The current alias serves as both the summary argument and the prefilled text, so
		// confirming without edits submits the same alias to RenameEntryCallback.
		showEditDialog(R.string.RenameEntry_title, tv, existingAlias,
				new RenameEntryCallback(this, existingAlias, jid));
	}

	/**
	 * 群组重命名操作
	 * 
	 * @param existingGroup
	 *            现有的群组组名
	 */
	void renameGroup(String existingGroup) {
		CharSequence tv = getString(R.string.RenameGroup_summ, existingGroup);
		// Follows the same pattern as renameContact. RenameGroupCallback keeps the existing group
		// name alongside whatever the user enters.
		showEditDialog(R.string.RenameGroup_title, tv, existingGroup,
				new RenameGroupCallback(this, existingGroup));

	}

	/**
	 * 显示切换群组对话框
	 * 
	 * @param nickname
	 *            昵称
	 * @param currentGroup
	 *            当前群组
	 */
	void showMoveToGroupDialog(String nickname, String currentGroup) {
		View v = getActivity().getLayoutInflater().inflate(
				R.layout.move_roster_entry_to_group_view, null);
		GroupNameView gv = (GroupNameView) v
				.findViewById(R.id.moverosterentrytogroupview_gv);
		// The picker is filled from a fresh GroupProvider read each time this dialog opens.
		gv.setGroupList(getGroupNames());
		// The nickname argument is what MoveToGroupListener receives as its jid, together with the
		// picker and currentGroup.
		final String jid = nickname;
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.change_group_title)
				.setView(v)
				.setPositiveButton(android.R.string.ok,
						new MoveToGroupListener(this, gv, currentGroup, jid))
				.setNegativeButton(android.R.string.cancel, null).create()
				.show();
	}

}
