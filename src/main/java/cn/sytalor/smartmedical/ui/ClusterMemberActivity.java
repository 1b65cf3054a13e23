/*
 * Lists chat contacts, either to show a group's members or to pick contacts to add to a group. The
 * "type" extra chooses the mode. "edit" shows the jids and names passed in the intent, while other
 * types load contacts from ContactProvider and hide those passed in. The title-bar button is
 * handled by GotoClickListener. inviteMembers adds the chosen jids to the room through the XMPP
 * service, notifies receivers by broadcast and closes the screen.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.ClusterMemberAdapter;
import cn.sytalor.smartmedical.db.ContactProvider;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class ClusterMemberActivity extends XmppBaseActivity {
    /**
     * Rows shown in the list; each row is a map with "jid" and "name" keys.
     */
    ArrayList<HashMap<String, Object>> allContacts;

    /**
     * Of these columns, only jid and alias are read.
     */
    private static final String[] PROJECTION = new String[]{"_id",
            "jid", "alias",
            "status_mode",
            "status_message",
            "group_name", "last_message",
            "avatar_url"};
    @InjectView(R.id.cluster_member_lv)
    ListView memberListView;

    ClusterMemberAdapter memberAdapter;

    String type;
    private String[] chatNames;
    private String[] names;

    /**
     * Contacts passed in through the intent, stored as maps with the same two keys as allContacts
     * so that map equality can drop them from the list.
     */
    ArrayList<HashMap<String, Object>> selectedMembers;

    /**
     * Read only for the "add_select" type; for other types they stay empty strings.
     */
    String roomName = "";
    String jid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cluster_member);

        allContacts = new ArrayList<>();
        selectedMembers = new ArrayList<>();

        Intent intent = getIntent();
        type = intent.getStringExtra("type");

        // type must be present, because equals is called on it directly.
        if (type.equals("edit")) {
            setTitle("群成员");
            // chatNames and names are parallel arrays read under the keys "chatNmae" and "name";
            // names must be at least as long as chatNames.
            chatNames = intent.getStringArrayExtra("chatNmae");
            names = intent.getStringArrayExtra("name");
            initEditMembers();
        } else {
            setTitle("联系人");
            goto_btn.setText("确定");
            chatNames = intent.getStringArrayExtra("chatNmae");
            names = intent.getStringArrayExtra("name");
            if (type.equals("add_select")) {
                roomName = intent.getStringExtra("roomName");
                jid = intent.getStringExtra("jid");
            }

            for (int i = 0; i < chatNames.length; i++) {
                HashMap<String, Object> contact = new HashMap<>();
                contact.put("jid", chatNames[i]);
                contact.put("name", names[i]);
                selectedMembers.add(contact);
            }

            loadContacts();
        }

        setupGotoButton();
    }

    private void initEditMembers() {
        for (int i = 0; i < chatNames.length; i++) {
            HashMap<String, Object> contact = new HashMap<>();
            contact.put("jid", chatNames[i]);
            contact.put("name", names[i]);
            allContacts.add(contact);
        }

        memberAdapter = new ClusterMemberAdapter(ClusterMemberActivity.this, allContacts);
        memberListView.setAdapter(memberAdapter);
    }

    private void loadContacts() {
        final Cursor cursor = getContentResolver().query(ContactProvider.CONTENT_URI, ClusterMemberActivity.PROJECTION, null, null,
                "alias");
        int colJid = cursor.getColumnIndex("jid");
        int colAlias = cursor.getColumnIndex("alias");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            HashMap<String, Object> map = new HashMap<>();

            String jid = cursor.getString(colJid);
            String alias = cursor.getString(colAlias);
            // Contacts without an alias are shown by their jid.
            if (alias == null || alias.length() == 0) {
                alias = jid;
            }
            // One fixed alias is always left out of the list.
            if (!alias.equals("景医卫客服")) {
                map.put("jid", jid);
                map.put("name", alias);
                allContacts.add(map);
            }
            cursor.moveToNext();
        }
        cursor.close();
        // HashMap equality compares both entries, so a contact is hidden only when its jid and its
        // displayed name both match a passed-in member.
        for (int i = 0; i < selectedMembers.size(); i++) {
            for (int j = 0; j < allContacts.size(); j++) {
                if (selectedMembers.get(i).equals(allContacts.get(j))) {
                    allContacts.remove(j);
                }
            }
        }
        memberAdapter = new ClusterMemberAdapter(ClusterMemberActivity.this, allContacts);
        memberListView.setAdapter(memberAdapter);
    }

    /**
     * 初始化显示顶部的控件
     */
    private void setupGotoButton() {
        showQuickNavBtn.setVisibility(View.GONE);
        goto_btn.setVisibility(View.VISIBLE);
        goto_btn.setOnClickListener(new GotoClickListener(ClusterMemberActivity.this));
    }

    public void inviteMembers(List<String> members) {
        for (int i = 0; i < members.size(); i++) {
            // The leading "[" is stripped from the room name before each service call. Members are
            // added one at a time and then again as a batch.
            xmppService.addRoomMember(roomName.replace("[", ""), members.get(i));
        }
        if (members.size() > 0) {
            xmppService.addRoomMembers(roomName.replace("[", ""), members);
        }
        // With an empty list nothing is sent and the screen stays open.
        if (members.size() != 0) {
            ToastUtil.show(ClusterMemberActivity.this, "已成功邀请对方加入群聊");
            // The broadcast carries the group jid so that receivers can refresh that group.
            Intent intent = new Intent("cn.sytalor.smartmedical.action.UPDATE_GROUP");
            intent.putExtra("jid", jid);
            sendBroadcast(intent);

            xmppService.reloadRoom(roomName.replace("[", ""));
            xmppService.getRoomManager().updateGroup(jid);
            finish();
        }
    }


}
