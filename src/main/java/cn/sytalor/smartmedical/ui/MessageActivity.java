/*
 * Shows chat and system-message conversations through the contact adapter owned by MainActivity,
 * with edit, delete and clear actions sharing one click listener. A static instance points to the
 * live activity from onCreate until its own onDestroy. Tapping a row that has an "@" in its jid
 * opens ChatActivity; service chats other than "pgjy" first fetch their service history. Other
 * rows are routed by group name to system-message, friend-request, remote-diagnosis or alarm
 * screens. Each network lookup creates its own HttpRequest, whose listener receives this activity
 * and that requester.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.ContactListAdapter;
import cn.sytalor.smartmedical.db.entitys.Contact;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.GetHistoryServiceInfoMessage;
import cn.sytalor.smartmedical.protocol.platform.GetUserErrorZztjMessage;
import cn.sytalor.smartmedical.protocol.platform.ReadAlarmMessge;
import cn.sytalor.smartmedical.util.ContactPopupUtil;
import cn.sytalor.smartmedical.widget.MessageTabButton;
import cn.sytalor.smartmedical.widget.NavBarButton;

import com.google.inject.Inject;

import roboguice.inject.InjectView;

/* 咨询消息*/
public class MessageActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @InjectView(R.id.message_listview)
    ListView messageList;

    @InjectView(R.id.comm_empty)
    TextView emptyView;

    @InjectView(R.id.message_delete)
    TextView deleteButton;

    @InjectView(R.id.message_empty)
    TextView emptyText;

    @Inject
    DBOptionHelper dbOptionHelper;

    @InjectView(R.id.message_edit_layout)
    LinearLayout editLayout;

    /**
     * Holds the most recently created MessageActivity. It is null until the first onCreate and is
     * reset in that activity's onDestroy.
     */
    private static MessageActivity instance;
    MessageTabButton messageTab = null;
    NavBarButton navButton = null;
    /**
     * Comes from MainActivity and may be null, in which case the list and action buttons are never
     * wired.
     */
    ContactListAdapter contactAdapter;
    
    public static MessageActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_message);
        setTitle(R.string.navbar_message);
        initSaveButton();
        // With no adapter the edit button is hidden and initListView is skipped.
        contactAdapter = MainActivity.getContactAdapter();
        if (contactAdapter != null) {
            setSaveVisibility(contactAdapter.getCount());
            initListView();
        } else {
            setSaveVisibility(0);
        }
    }

    // 初始化编辑按钮
    private void initSaveButton() {
        saveBtn.setText("编辑");
        // actionClickListener is a field initializer, so it is already built when onCreate runs.
        saveBtn.setOnClickListener(actionClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /** 设置保存按钮可见性 **/
    public void setSaveVisibility(int count) {
        // A count of zero or less hides the edit button, and any positive count shows it.
        if (count > 0) {
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            saveBtn.setVisibility(View.GONE);
        }
    }

    /** 设置消息列表 **/
    private void initListView() {
        messageList.setAdapter(contactAdapter);
        messageList.setEmptyView(emptyView);
        messageList.setOnItemClickListener(this);
        deleteButton.setOnClickListener(actionClickListener);
        emptyText.setOnClickListener(actionClickListener);
    }

    /** 销毁 **/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != contactAdapter){
            // The adapter is marked inactive and released when this screen ends.
            contactAdapter.setActive(false);
            contactAdapter.release();
        }
        // Clears the static reference only if it still points here, so a newer MessageActivity
        // keeps its instance.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Ignores clicks from any list not backed by the contact adapter.
        if (parent.getAdapter() == contactAdapter) {
            Contact contact = contactAdapter.getContact(position);
            // A jid containing "@" is a chat address. Other rows are handled only when they have a
            // non-empty group name, so a row with neither does nothing.
            if (contact.getJid().indexOf("@") != -1) {
                openContact(contactAdapter, position);
            } else if (!TextUtils.isEmpty(contact.getGroupName())) {
                String name = contact.getJid();
                // The session keyed by the jid is cleared before any detail screen opens.
                ContactPopupUtil.clearSession(MessageActivity.this, name);
                // Group names "1000002", "1000004" and "1000005" open the system-message detail
                // with the jid as id, the same as the final fallback branch.
                if (contact.getGroupName()
                        .equals(String.valueOf(1000002))
                        || contact.getGroupName().equals(
                                String.valueOf(1000004))
                        || contact.getGroupName().equals(
                                String.valueOf(1000005))) {
                    Intent intent = new Intent(MessageActivity.this,
                            SystemMessageDetailActivity.class);
                    intent.putExtra("id", name);
                    startActivity(intent);
                    // 添加好友
                } else if (contact.getGroupName().equals(
                        String.valueOf(-8888881))) {
                    // For friend requests the status message carries the user id, and the last
                    // message carries the subscribe text.
                    String userId = contact.getStatusMessage();
                    Intent intent = new Intent(MessageActivity.this,
                            AddFriendActivity.class);
                    intent.putExtra("tagId", userId);
                    intent.putExtra("subscribe", contact.getLastMessage());
                    intent.putExtra("isRequestAdd", true);
                    startActivity(intent);
                } else
                // 远程诊断（MDT）
                if (contact.getGroupName().equals(
                        String.valueOf(1000060))) {
                    // The status message carries the service log id passed to the remote-diagnosis
                    // screen.
                    String serviceLogId = contact.getStatusMessage();
                    Intent intent = new Intent(MessageActivity.this,
                            RemoteDiagnosisDetailActivity.class);
                    intent.putExtra("serviceLogId", serviceLogId);
                    startActivity(intent);
                } else
                // 警报信息
                if (contact.getGroupName().equals(
                        String.valueOf(1000063))) {
                    // The alarm id comes from the status message, and the screen depends on the
                    // alarm lookup's response listener.
                    String alarmId = contact.getStatusMessage();
                    loadAlarm(alarmId);
                } else {
                    Intent intent = new Intent(MessageActivity.this,
                            SystemMessageDetailActivity.class);
                    intent.putExtra("id", name);
                    startActivity(intent);
                }
            }
        }
    }

    /** 会话列表点击事件 **/
    private void openContact(ContactListAdapter contactAdapter, int position) {
        String openName = contactAdapter.getContact(position).getJid();
        // A jid containing "@conference." is a group chat and takes the else branch.
        if (openName.indexOf("@conference.") == -1) {
            String alias = contactAdapter.getContact(position).getAlias();
            String avatar = contactAdapter.getContact(position).getAvatar();
            String serviceId = contactAdapter.getContact(position)
                    .getServiceId();
            String serviceType = contactAdapter.getContact(position)
                    .getServiceType();
            final Intent it = new Intent(MessageActivity.this,
                    ChatActivity.class);
            it.setData(Uri.parse(openName));
            it.putExtra("type", "ordinary");
            it.putExtra("alias", alias);
            // Missing service id or type is sent as the literal string "null", not as a null
            // extra.
            it.putExtra("service_id", serviceId == null ? "null" : serviceId);
            it.putExtra("service_type",
                    serviceType == null ? "null" : serviceType);
            if (serviceId != null) {
                // "pgjy" service chats open at once with status "4". Other service types hand the
                // prepared intent to loadServiceHistory.
                if ("pgjy".equals(serviceType)) {
                    it.putExtra("avatar", avatar);
                    it.putExtra("service_status", "4");
                    startActivity(it);
                } else {
                    loadServiceHistory(serviceId, it);
                }
            } else {
                // Plain chats without a service get empty status and evaluation extras.
                it.putExtra("avatar", avatar);
                it.putExtra("service_status", "");
                it.putExtra("service_evaluate_status", "");
                it.putExtra("service_evaluate_star", "");
                startActivity(it);
            }
        } else {
            String alias = contactAdapter.getContact(position).getAlias();
            String name = contactAdapter.getContact(position).getGroupName();
            final Intent itt = new Intent(MessageActivity.this,
                    ChatActivity.class);
            itt.setData(Uri.parse(openName));
            itt.putExtra("type", "ordinary");
            itt.putExtra("alias", alias);
            // Group chats carry the group name as the room name and no service data.
            itt.putExtra("fromGroupChat", true);
            itt.putExtra("chatRoomName", name);
            itt.putExtra("service_id", "null");
            itt.putExtra("service_type", "null");
            startActivity(itt);
        }
    }

    /**
     * 获取对应ID的服务历史*
     */
    private void loadServiceHistory(String serviceId, Intent it) {
        // Each lookup creates its own requester with the true flag and passes it, together with
        // the prepared intent, to the listener.
        HttpRequest requester = new HttpRequest(MessageActivity.this, true);
        requester
                .send("/hrs/servlet/getHistoryServiceLogByUser",
                        new GetHistoryServiceInfoMessage(serviceId));
        requester.setResponseListener(new ServiceHistoryResponseListener(this,
                it, requester));

    }

    /**
     * 获取警报信息*
     */
    private void loadAlarm(String tagId) {
        HttpRequest requester = new HttpRequest(MessageActivity.this, true);
        // The alarm message is built from the alarm id and the fixed value "1".
        ReadAlarmMessge message = new ReadAlarmMessge(tagId, "1");
        requester.send("/chims/servlet/userAtAlarmData",
                message);
        requester.setResponseListener(new AlarmResponseListener(this, tagId,
                requester));

    }

    /**
     * 获取用户异常信息*
     */
    final void loadUserErrors(String deviceId) {
        // Package-visible so other classes in this package can request the error report for a
        // device id on a new requester.
        HttpRequest requester = new HttpRequest(MessageActivity.this, true);
        requester.send(
                "/chims/servlet/getUserErrorZztjMessage",
                new GetUserErrorZztjMessage(deviceId));
        requester.setResponseListener(new ErrorReportResponseListener(this,
                requester));

    }
    // 编辑、删除、清空按钮单击事件
    View.OnClickListener actionClickListener = new MessageClickListener2(
            this);
}
