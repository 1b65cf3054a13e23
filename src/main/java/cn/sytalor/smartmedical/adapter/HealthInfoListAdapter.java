package cn.sytalor.smartmedical.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.HeathInfoData;
import cn.sytalor.smartmedical.ui.HealthInfoListActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of one health information type (title, date, 已读 once opened here). The items
 * hold the type's articles opened before (HeathInfoData, saved here) and the articles the
 * platform gave (JSONObject); the rows are the articles.
 */
public class HealthInfoListAdapter extends BaseAdapter {

	private final HealthInfoListActivity activity;
	private final List<Object> items;
	private final List<JSONObject> articles = new ArrayList<JSONObject>();

	public HealthInfoListAdapter(HealthInfoListActivity activity, List<Object> items, ListView listView) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void notifyDataSetChanged() {
		articles.clear();
		for (Object item : items) {
			if (item instanceof JSONObject) {
				articles.add((JSONObject) item);
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Whether an article of this id was opened on this device. */
	private boolean isRead(String id) {
		for (Object item : items) {
			if (item instanceof HeathInfoData && id != null && id.equals(((HeathInfoData) item).getId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.item_health_info, parent, false);
		JSONObject article = articles.get(position);
		((TextView) row.findViewById(R.id.info_title)).setText(article.getString("title"));
		((TextView) row.findViewById(R.id.date)).setText(article.getString("time"));
		row.findViewById(R.id.info_read).setVisibility(isRead(article.getString("id")) ? View.VISIBLE : View.GONE);
		return row;
	}
}
