package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A free question of the history tapped: its chat with the answering doctor.
 */
public class HistoryItemClickListener3 implements AdapterView.OnItemClickListener {

	private final FreeAskHistoryActivity activity;

	public HistoryItemClickListener3(FreeAskHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof FreeAskRecord) {
			activity.jumpToChat(((FreeAskRecord) item).bean);
		}
	}
}
