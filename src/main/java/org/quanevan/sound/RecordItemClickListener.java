/*
 * Rebuilds a recording's file name from the list row's week, day and time fields, and opens the
 * play screen with that file's full path.
 */
package org.quanevan.sound;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;

/** A recording of the list opens for playing. */
public class RecordItemClickListener implements AdapterView.OnItemClickListener {

	private final FetusListActivity activity;

	public RecordItemClickListener(FetusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ZztjEntity record = activity.listAdapter.getItem(position);
		// The row keeps weeks in dp, days in sp and the time in hr as text; a non-numeric value
		// throws NumberFormatException.
		int weeks = Integer.parseInt(record.dp);
		int days = Integer.parseInt(record.sp);
		// Gives the same name recordName gave when the recording was made, e.g. 20, 3 and 1000
		// give fetus_20-3_1000.wav.
		String name = FetusUtils.recordName(weeks, days, Long.parseLong(record.hr));
		FetusPlayActivity.launch(activity, record.userName, FetusUtils.recordFile(activity, name).getAbsolutePath(),
				weeks, days);
	}
}
