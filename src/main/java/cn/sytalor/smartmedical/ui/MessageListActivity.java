/*
 * Shows the system-message list and keeps it in step with the message provider. The adapter starts
 * with no cursor and is filled by reloadMessages(), which runs when the list is built and again on
 * every resume. A content observer on the provider URI is registered only between onResume and
 * onPause, so changes made while paused are picked up by the resume reload. A tap marks the
 * message read, cancels any linked alarm and opens its detail screen; a long press opens a contact
 * popup for that message.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.MessageListAdapter;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.util.ContactPopupUtil;
import cn.sytalor.smartmedical.util.DateUtil;

import roboguice.inject.InjectView;

/**
 * 消息列表
 * 
 */
public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	@InjectView(R.id.msg_list) ListView msgList;

	MessageListAdapter adapter;
	Handler handler = new Handler();

	protected MessageObserver contentObserver = new MessageObserver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_message_list);
		this.setTitle(R.string.personal_center_list_of_messages);
		setupList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The observer is registered with descendant notification on, so changes to any row under
		// the provider URI are reported, not just changes to the root URI.
		getContentResolver().registerContentObserver(SystemMessageProvider.CONTENT_URI, true, contentObserver);
		reloadMessages();
	}

	@Override
	public void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	private void setupList() {
		// Both cursor arguments are null, so the list is empty until requery() fills it.
		adapter = new MessageListAdapter(this, null, null, 0);
		msgList.setAdapter(adapter);
		msgList.setOnItemClickListener(this);
		msgList.setOnItemLongClickListener(this);

		reloadMessages();
	}

	public void reloadMessages() {
		// Guards the window before setupList() has created the adapter, since other code can call
		// this public method.
		if (adapter != null) {
			adapter.requery();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The popup opens only when the event comes from this activity's adapter.
		if (parent.getAdapter() == adapter) {
			ContactPopupUtil.showPopup(this, view, adapter.getMessage(position).getId());
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.getMessage(position).markRead();

		// Only positive alarm ids are cancelled; zero or negative means no alarm is linked.
		if (adapter.getMessage(position).getAlarmId() > 0) {
			DateUtil.cancelAlarm(adapter.getMessage(position).getAlarmId());
		}

		final String messageId = adapter.getMessage(position).getId();
		Intent intent = new Intent(this, SystemMessageDetailActivity.class);
		intent.putExtra("id", messageId);
		startActivity(intent);
	}
}
