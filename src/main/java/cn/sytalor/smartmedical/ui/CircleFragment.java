/*
 * Hosts the friends and discussion-group tabs of the circle section and keeps them in step with
 * chat data and connection state. A ViewPager shows ContactListFragment at index 0 and
 * GroupChatListFragment at index 1; tab buttons switch pages and a PageChangeListener receives
 * page changes. Between onStart and onStop the fragment is bound to XMPPService through
 * xmppConnection, and between onResume and onPause content observers watch the group, contact and
 * chat-room providers. A top status bar reflects network and connection state, and a full-screen
 * popup menu offers adding friends, groups and group chats through input dialogs.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.TabPagerAdapter;
import cn.sytalor.smartmedical.db.ChatRoomProvider;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.db.GroupProvider;
import cn.sytalor.smartmedical.receiver.ConnectionStatusListener;
import cn.sytalor.smartmedical.service.NetworkRefreshListener;
import cn.sytalor.smartmedical.service.XMPPService;
import cn.sytalor.smartmedical.util.AvatarUtil;
import cn.sytalor.smartmedical.util.LogUtil;
import cn.sytalor.smartmedical.util.NetworkUtil;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.InputDialog;
import cn.sytalor.smartmedical.widget.MedicalTabButton;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 症友子模块主界面, 包含了好友列表与讨论组列表
 */
public class CircleFragment extends BaseFragment implements View.OnClickListener, ConnectionStatusListener,
        NetworkRefreshListener {

    /**
     * Set to the most recently created instance in onCreate, so getInstance returns null until one
     * has been created.
     */
    private static CircleFragment instance;

    /**
     * 好友头像是否有需要从远端同步的标识
     */
    private static boolean avatarRefreshNeeded = true;

    /**
     * No method here assigns it; isXmppConnected treats null as not connected, whereas
     * refreshAvatars dereferences it directly and so must only run once the service is set.
     */
    protected XMPPService xmppService;
    @InjectView(R.id.show_add_roster_menu_btn)
    TextView showAddRosterMenuBtn;
    /**
     * 网络环境提示栏
     */
    @InjectView(R.id.net_status_bar)
    private LinearLayout netStatusBar;
    /**
     * 网络环境提示信息 TextView
     */
    @InjectView(R.id.net_status_bar_info_top)
    private TextView netStatusBarInfo;
    /**
     * 可左右滑动选项卡
     */
    @InjectView(R.id.vPager)
    private ViewPager viewPager;
    /**
     * 好友列表菜单选项卡
     */
    @InjectView(R.id.contact_btn)
    MedicalTabButton contactBtn;
    /**
     * 讨论组列表菜单选项卡
     */
    @InjectView(R.id.group_btn)
    MedicalTabButton groupBtn;

    /**
     * 弹出菜单的内容区域
     */
    View addLayout;
    private TextView addGroupChatBtn;
    private TextView addFriendBtn;
    private TextView addGroupBtn;

    /**
     * 里面包含了添加好友，群组等等按钮的菜单
     */
    PopupWindow addRosterMenu;

    /**
     * Both tab fragments are created together in initViewPager, which refreshContacts relies on
     * when it checks only contactListFragment before calling refreshGroups.
     */
    private ContactListFragment contactListFragment;
    private GroupChatListFragment groupChatListFragment;
    private ArrayList<Fragment> fragments;

    protected Handler handler = new Handler();

    /**
     * 群组与联系人变化监听者
     */
    protected ContactObserver groupObserver = new ContactObserver(this);
    /**
     * 多人讨论组聊天Room 变化监听者
     */
    protected ChatRoomObserver chatRoomObserver = new ChatRoomObserver(this);

    protected boolean bound = false;

    /**
     * One connection object serves both bind and unbind, so the unbind in onStop matches the bind
     * in onStart.
     */
    protected ServiceConnection xmppConnection = new XmppServiceConnection(this);

    public static CircleFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_circle, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        initViewPager();
    }

    /**
     * 根据网络状态显示或隐藏最上面消息提示栏.
     * 
     * @param visibility
     *            提示栏的可见性
     * @param clickable
     *            是否可点击
     * @param data
     *            消息提示
     */
    public void setNetStatusBar(int visibility, boolean clickable, int data) {
        netStatusBar.setVisibility(visibility);
        netStatusBar.setClickable(clickable);
        // A data value of 0 keeps the current bar text and only changes visibility and
        // clickability. Any exception from resolving the string, such as calling getResources
        // while the fragment is detached, is swallowed so the text lookup never propagates an
        // error.
        if (data != 0) {
            try {
                netStatusBarInfo.setText(getResources().getString(data));
            } catch (Exception e) {
            }
        }
    }

    private void initViews() {
        groupBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);
        showAddRosterMenuBtn.setOnClickListener(this);

        netStatusBar.setOnClickListener(new NetStatusBarClickListener(this));
        // The bar starts hidden; refreshNetwork and onConnectionStatusChanged show it later.
        netStatusBar.setVisibility(View.GONE);

        // The popup menu is built once here and reused for every tap on the add button.
        initAddRosterMenu();
    }

    private void initViewPager() {
        contactListFragment = new ContactListFragment();
        groupChatListFragment = new GroupChatListFragment();
        fragments = new ArrayList<Fragment>();
        fragments.add(contactListFragment);
        fragments.add(groupChatListFragment);
        // Page order fixes the indexes used in onClick: 0 is the contact list, 1 the group-chat
        // list. The child fragment manager ties the pages to this fragment's lifecycle.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Only the contact tab is marked selected at first because page 0 is shown first.
        contactBtn.setSelected(true);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding in onStart and unbinding in onStop keeps the service bound only while the
        // fragment is started.
        bindXmppService();
    }

    @Override
    public void onStop() {
        super.onStop();
        unbindXmppService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The group and contact providers both report to the same groupObserver; passing true also
        // delivers changes on descendant URIs.
        getActivity().getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, true, groupObserver);
        getActivity().getContentResolver().registerContentObserver(ContactProvider.CONTENT_URI, true, groupObserver);
        getActivity()
                .getContentResolver()
                .registerContentObserver(ChatRoomProvider.CONTENT_URI, true, chatRoomObserver);
        // A refresh on every resume catches data changes made while the observers were
        // unregistered.
        refreshContacts();
    }

    @Override
    public void onPause() {
        super.onPause();
        // One unregister call detaches groupObserver from both provider URIs it was registered on.
        getActivity().getContentResolver().unregisterContentObserver(groupObserver);
        getActivity().getContentResolver().unregisterContentObserver(chatRoomObserver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.show_add_roster_menu_btn:
            // The menu is anchored below the add button, which is marked selected when the menu
            // opens.
            addRosterMenu.showAsDropDown(showAddRosterMenuBtn);
            showAddRosterMenuBtn.setSelected(true);
            break;
        case R.id.contact_btn:
            viewPager.setCurrentItem(0);
            break;
        case R.id.group_btn:
            viewPager.setCurrentItem(1);
            break;
        default:
            break;
        }
    }

    /**
     * 初始化顶部菜单选择项
     */
    public void initAddRosterMenu() {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.add_roster_menu, null);

        initAddRosterMenuItems(view);

        // The inflated layout must supply a background drawable, or getBackground returns null
        // here. An alpha of 70 out of 255 leaves that background mostly transparent.
        view.getBackground().setAlpha(70);
        // Match-parent size makes the popup cover the whole window, so touches outside the menu
        // content land on the popup's own view, where PopupTouchListener handles them.
        addRosterMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addRosterMenu.setOutsideTouchable(true);
        addRosterMenu.setAnimationStyle(android.R.style.Animation_Dialog);
        addRosterMenu.update();
        addRosterMenu.setTouchable(true);
        // Being focusable lets the popup receive key events such as back while it is shown.
        addRosterMenu.setFocusable(true);

        view.setOnTouchListener(new PopupTouchListener(this));

        addRosterMenu.setOnDismissListener(new PopupDismissListener(this));
    }

    private void initAddRosterMenuItems(View view) {
        addLayout = view.findViewById(R.id.add_layout);

        addGroupChatBtn = (TextView) view.findViewById(R.id.add_groupchat_btn);
        addGroupChatBtn.setOnClickListener(new AddGroupChatClickListener(this));

        addFriendBtn = (TextView) view.findViewById(R.id.add_friend_btn);
        addFriendBtn.setOnClickListener(new AddFriendClickListener(this));

        addGroupBtn = (TextView) view.findViewById(R.id.add_group_btn);
        addGroupBtn.setOnClickListener(new AddGroupClickListener(this));
    }

    /**
     * 添加讨论组
     */
    @SuppressLint("NewApi")
    final void showAddGroupChatDialog() {
        final EditText groupChatName = new EditText(getActivity());
        groupChatName.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_text_input_selector));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins on LayoutParams are in pixels, so this 10-pixel inset looks narrower on denser
        // screens.
        params.leftMargin = 10;
        params.rightMargin = 10;
        groupChatName.setLayoutParams(params);

        final InputDialog inputDialog = new InputDialog(getActivity(), R.style.MyCalendarDialog);
        inputDialog.setTitleText(getResources().getString(R.string.add_groupchat));
        inputDialog.setMessageText("请输入群聊的名称");
        inputDialog.setContentView(groupChatName);
        // The confirm listener is given the EditText itself, which is how the entered group-chat
        // name reaches it.
        inputDialog.setOnConfirmListener(new GroupChatDialogListener(this, groupChatName));
        inputDialog.show();
    }

    /**
     * 添加群组
     */
    @SuppressLint("NewApi")
    final void showAddGroupDialog() {
        // Built the same way as the group-chat dialog, differing only in title, message and
        // confirm listener.
        EditText groupNameInput = new EditText(getActivity());
        groupNameInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_text_input_selector));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        params.rightMargin = 10;
        groupNameInput.setLayoutParams(params);

        InputDialog inputDialog = new InputDialog(getActivity(), R.style.MyCalendarDialog);
        inputDialog.setTitleText(getResources().getString(R.string.add_group));
        inputDialog.setMessageText(getResources().getString(R.string.add_group_info));
        inputDialog.setContentView(groupNameInput);
        inputDialog.setOnConfirmListener(new AddGroupDialogListener(this, groupNameInput));
        inputDialog.show();
    }

    /**
     * 联系人列表与群组列表都刷新
     * 
     * @see #refreshGroups()
     */
    public void refreshContacts() {
        // Skips all work before initViewPager has run, while both tab fragments are still null.
        if (contactListFragment != null) {
            if (contactListFragment.rosterAdapter != null) {
                contactListFragment.rosterAdapter.requery();
            }
            refreshGroups();
        }
    }

    /**
     * 刷新群组
     */
    public void refreshGroups() {
        // groupChatListFragment itself is not null-checked, so callers must invoke this only after
        // initViewPager, as refreshContacts does.
        if (groupChatListFragment.adapter != null) {
            groupChatListFragment.adapter.refresh();
        }
    }

    @Override
    public void refreshNetwork() {
        // A network type of 0 produces both a toast and a clickable status bar with the error
        // text; any other type hides the bar.
        if (NetworkUtil.getNetworkType(getActivity()) == 0) {
            String toastStr = getResources().getString(R.string.net_error_tip);
            ToastUtil.show(getActivity(), toastStr);
            setNetStatusBar(View.VISIBLE, true, R.string.net_error_tip);
        } else {
            setNetStatusBar(View.GONE, true, R.string.net_error_tip);
        }
    }

    /**
     * Bind to {@link XMPPService}
     */
    protected void bindXmppService() {
        LogUtil.debug("CircleFragment", getClass().getSimpleName() + " [XMPPService] Bind");
        // BIND_AUTO_CREATE starts XMPPService if it is not already running and keeps it alive at
        // least while bound.
        getActivity().bindService(new Intent(getActivity(), XMPPService.class), xmppConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * 取消绑定 {@link XMPPService}
     */
    protected void unbindXmppService() {
        // unbindService throws IllegalArgumentException when the connection is not bound, for
        // example if onStop runs after a failed bind; that case is only logged.
        try {
            getActivity().unbindService(xmppConnection);
            LogUtil.debug("CircleFragment", getClass().getSimpleName() + " [XMPPService] Unbind");
        } catch (IllegalArgumentException e) {
            LogUtil.debug("CircleFragment", getClass().getSimpleName() + " [XMPPService] not bound!");
        }
    }

    /**
     * 判断是否已经连接上
     */
    protected boolean isXmppConnected() {
        return xmppService != null && xmppService.isConnected();
    }

    @Override
    public void onConnectionStatusChanged(int connectedState, String reason) {
        // State codes map to bar texts: -1 shows net_error_disconnect, 0 hides the bar, 1 shows
        // net_error_connecting and 2 shows net_error_other_login; other codes leave the bar
        // unchanged. Unlike refreshNetwork, every case makes the bar non-clickable.
        switch (connectedState) {
        case -1:
            LogUtil.error("CircleFragment", "XMPP服务已断开");
            setNetStatusBar(View.VISIBLE, false, R.string.net_error_disconnect);
            break;
        case 0:
            LogUtil.error("CircleFragment", "XMPP 服务已连接");
            setNetStatusBar(View.GONE, false, R.string.net_error_connecting);
            break;
        case 1:
            LogUtil.error("CircleFragment", "XMPP 服务连接中");
            setNetStatusBar(View.VISIBLE, false, R.string.net_error_connecting);
            break;
        case 2:
            LogUtil.error("CircleFragment", "XMPP 账号其他地方登录");
            setNetStatusBar(View.VISIBLE, false, R.string.net_error_other_login);
            break;
        default:
            break;
        }
    }

    /**
     * 刷新朋友头像
     */
    final void refreshAvatars() {
        long nowDatetime = System.currentTimeMillis();
        long lastRefreshedTime = PreferenceUtil.getLong("AVATAR_REFRESH_TIME", 0L);
        final long REFRESH_DURATION = 86400000L; // 24 * 60 * 60 * 1000
        // Refreshes when more than 24 hours have passed since the stored timestamp or while the
        // static flag is still set; the stored default of 0 makes the first run always qualify.
        if (nowDatetime > lastRefreshedTime + REFRESH_DURATION || avatarRefreshNeeded) {
            LogUtil.info("CircleFragment", "刷新所有好友头像");
            final List<String> jids = new ArrayList<String>();
            // Only the jid column is read from every contact row, and the cursor is closed before
            // any network work.
            Cursor contactCur = getActivity().getContentResolver().query(ContactProvider.CONTENT_URI,
                    new String[] { "jid" }, null, null, null);
            while (contactCur.moveToNext()) {
                jids.add(contactCur.getString(contactCur.getColumnIndexOrThrow("jid")));
            }
            contactCur.close();

            StringBuilder unamesAllBuilder = new StringBuilder();
            // Builds a comma-separated list of the part before '@' in each jid, e.g. jids a@host
            // and b@host give "a,b". Every jid must contain '@', or indexOf returns -1 and
            // substring throws.
            for (int i = 0; i < jids.size(); i++) {
                String jid = jids.get(i);
                String uname = jid.substring(0, jid.indexOf("@"));
                if (i == jids.size() - 1) {
                    unamesAllBuilder.append(uname);
                } else {
                    unamesAllBuilder.append(uname + ",");
                }
            }

            // Avatars are requested only while connected, and the timestamp is stored only when at
            // least one contact exists, so an empty contact list does not advance the 24-hour
            // window.
            if (xmppService.isConnected()) {
                AvatarUtil.refreshAvatars(getActivity(), unamesAllBuilder.toString(), xmppService.getCurrentUser());
                if (jids.size() != 0) {
                    PreferenceUtil.putLong("AVATAR_REFRESH_TIME", nowDatetime);
                }
            }
        }
        // The flag is cleared on every call, even when the refresh was skipped or the service was
        // disconnected, so later calls depend only on the stored timestamp.
        avatarRefreshNeeded = false;
    }

}
