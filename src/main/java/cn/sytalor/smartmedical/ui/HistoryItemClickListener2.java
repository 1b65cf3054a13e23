/*
 * Opens the chat for a tapped free question: the row's HistoryItem bean goes to the activity's
 * jumpToChat, and rows of any other type are ignored.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A free question asked tapped: its chat with the answering doctor.
 */
public class HistoryItemClickListener2 implements AdapterView.OnItemClickListener {

	private final FreeAskActivity activity;

	public HistoryItemClickListener2(FreeAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof HistoryItem) {
			activity.jumpToChat(((HistoryItem) item).bean);
		}
	}
}
