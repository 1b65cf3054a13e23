package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A person the records are shared with: the share's edit page.
 */
public class ShareItemClickListener implements AdapterView.OnItemClickListener {

	private final DataShareSettingsActivity activity;

	public ShareItemClickListener(DataShareSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(DataShareEditActivity.class);
	}
}
