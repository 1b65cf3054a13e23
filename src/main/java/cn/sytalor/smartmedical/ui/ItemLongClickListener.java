package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A health record held: the edit / delete menu, for the user's own list only (not when choosing
 * records or looking at those sent in a chat).
 */
public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final HealthRecordsActivity activity;

	public ItemLongClickListener(HealthRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int index = activity.records.indexOf(parent.getItemAtPosition(position));
		if (index < 0 || activity.adapter.isSelecting()
				|| "chat_look".equals(activity.getIntent().getStringExtra("type"))) {
			return false;
		}
		activity.showItemMenu(index);
		return true;
	}
}
