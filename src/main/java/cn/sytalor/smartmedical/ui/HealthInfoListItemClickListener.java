/*
 * Handles a tap on an article in a type's list. A read marker with the article id and the
 * activity's type id is saved through the helper and put at the top of items. The list is then
 * refreshed, and the article opens in the viewer with its id and title.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.db.entitys.HeathInfoData;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

/**
 * An article: kept here as read (for its type), then opened.
 */
public class HealthInfoListItemClickListener implements AdapterView.OnItemClickListener {

	private final HealthInfoListActivity activity;

	public HealthInfoListItemClickListener(HealthInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject article = (JSONObject) parent.getItemAtPosition(position);
		HeathInfoData read = new HeathInfoData();
		read.setId(article.getString("id"));
		read.setInfoType(activity.id);
		read.setIsReaded("1");
		activity.helper.addAllHeathInfoData(Collections.singletonList(read));
		// items mixes these read markers with the JSONObject articles; index 0 puts the marker
		// before all of them.
		activity.items.add(0, read);
		activity.adapter.notifyDataSetChanged();
		Intent intent = new Intent(activity, HealthInfoViewActivity.class);
		intent.putExtra("id", article.getString("id"));
		intent.putExtra("title", article.getString("title"));
		activity.startActivity(intent);
	}
}
