package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A help topic: its page (the help image of that topic on the platform) in HelpDetailActivity.
 */
public class HelpItemClickListener implements AdapterView.OnItemClickListener {

	private final HelpListActivity activity;

	public HelpItemClickListener(HelpListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, HelpDetailActivity.class);
		intent.putExtra("title", activity.titles[position]);
		intent.putExtra("url", activity.imageUrlPrefix + activity.imgParams[position]);
		activity.startActivity(intent);
	}
}
