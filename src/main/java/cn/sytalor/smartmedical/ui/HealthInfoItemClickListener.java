/*
 * Opens the article list for a tapped health-information type, passing the type's id, its name and
 * the activity's base URL as extras.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.platform.SearchJkzxType.JkzxType;

/**
 * A health information type tapped: its article list (by type id, titled with its name).
 */
public class HealthInfoItemClickListener implements AdapterView.OnItemClickListener {

	private final HealthInfoActivity activity;

	public HealthInfoItemClickListener(HealthInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is taken through the parent from the adapter, so it is the JkzxType at the
		// tapped position.
		JkzxType type = (JkzxType) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setClass(activity, HealthInfoListActivity.class);
		intent.putExtra("id", type.getId());
		intent.putExtra("name", type.getName());
		intent.putExtra("baseUrl", activity.baseUrl);
		activity.startActivity(intent);
	}
}
