/*
 * Lists chat conversations under the title "我的医生" (my doctors), using ConversationAdapter and a
 * StateLayout that switches between the list and an empty message. The list is re-read from the
 * contacts provider on every resume and on each SendOrReceiverChatMessage event. EventBus
 * registration in onCreate is paired with unregistration in onDestroy. Tapping a row opens
 * ChatActivity for that contact.
 */
package com.jalnerex.ehealth.user.ui.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.events.SendOrReceiverChatMessage;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.jalnerex.ehealth.user.xmpp.db.entitys.Contact;

import de.greenrobot.event.EventBus;

public class ConversationActivity extends BaseActivity {

    ListView listView;
    private ConversationAdapter mAdapter;
    private StateLayout mStateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initView() {
        setTitle("我的医生");

        // Needs listView, which initViewIds has to bind before this runs.
        mStateLayout = new StateLayout(this, listView);
        mStateLayout.setEmptyMessage("暂无消息");

        // Passing null makes the adapter create its own empty list; rows come only from query().
        mAdapter = new ConversationAdapter(this, null);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshListView();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact contact = (Contact) parent.getAdapter().getItem(position);
                // The contact's JID string is passed as the chat Uri.
                Uri contactUri = Uri.parse(contact.getJid());
                ChatParams param = new ChatParams(contact.getAlias(), contact.getAvatar(), "0", "0", "1");
                ChatActivity.startAction(ConversationActivity.this, contactUri, param);
            }
        });
    }

    /**
     * Re-runs the provider query synchronously, then shows the empty message or the list depending
     * on whether any rows came back.
     */
    private void refreshListView() {
        mAdapter.query();
        if (mAdapter.isEmpty()) {
            mStateLayout.showEmpty();
        } else {
            mStateLayout.showContent();
        }
    }

    /**
     * EventBus delivers onEventMainThread on the UI thread, so the adapter and StateLayout can be
     * touched directly.
     */
    public void onEventMainThread(SendOrReceiverChatMessage eventMessage) {
        refreshListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
