/*
 * Lists system messages for one hospital, named by the "hospitalId" extra, and opens a message's
 * detail screen when it is tapped. The adapter is built with a fixed one-element type array and
 * the hospital id. refreshList reloads it and hides the edit button when the list is empty. A
 * content observer on SystemMessageProvider is registered in onResume and unregistered in onPause,
 * so it is attached only while the screen is in the foreground.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.MessageListAdapter;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.util.ChatOpenUtil;

import roboguice.inject.InjectView;

public class HospitalNoticeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@InjectView(R.id.msg_list)
	ListView messageList;
	@InjectView(R.id.comm_empty)
	TextView emptyText;
	@InjectView(R.id.message_delete)
	TextView deleteText;
	@InjectView(R.id.message_empty)
	TextView messageEmptyText;
	@InjectView(R.id.message_edit_layout)
	LinearLayout editLayout;

	MessageListAdapter messageAdapter;
	String hospitalId;
	Handler handler = new Handler();
	protected MessageObserver observer = new MessageObserver(this);
	/**
	 * One listener serves the edit button, the delete text and the empty text.
	 */
	View.OnClickListener clickListener = new MessageClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		this.setTitle(R.string.personal_center_list_of_messages);
		hospitalId = this.getIntent().getStringExtra("hospitalId");
		setupEditButton();
		setupList();
	}

	private void setupEditButton() {
		// saveBtn comes from BaseActivity and is relabeled here as an edit button.
		this.saveBtn.setText("编辑");
		this.saveBtn.setVisibility(View.VISIBLE);
		this.saveBtn.setOnClickListener(clickListener);
		this.deleteText.setOnClickListener(clickListener);
		this.messageEmptyText.setOnClickListener(clickListener);
	}

	/**
	 * Hides the edit button when there is nothing to edit; this must run after each reload.
	 */
	private void updateEditVisibility() {
		if (messageAdapter.getCount() > 0) {
			saveBtn.setVisibility(View.VISIBLE);
		} else {
			saveBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getContentResolver().registerContentObserver(
				SystemMessageProvider.CONTENT_URI, true, observer);
		// setupList already reloaded in onCreate, so the first display reloads twice, and coming
		// back from a detail screen reloads again.
		refreshList();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		getContentResolver().unregisterContentObserver(observer);
	}

	private void setupList() {
		messageAdapter = new MessageListAdapter(this,
				new String[] { "1000004" }, null, 0, hospitalId);
		messageList.setAdapter(messageAdapter);
		messageList.setEmptyView(emptyText);
		messageList.setOnItemClickListener(this);
		refreshList();
	}

	public void refreshList() {
		// Guards calls made before setupList has created the adapter.
		if (messageAdapter != null) {
			messageAdapter.reload();
			updateEditVisibility();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the message read before opening its detail, which receives the message id as "id".
		String messageId = messageAdapter.getMessage(position).getId();
		ChatOpenUtil.markMessageRead(this, messageId);
		Intent intent = new Intent(this, SystemMessageDetailActivity.class);
		intent.putExtra("id", messageId);
		startActivity(intent);
	}
}
