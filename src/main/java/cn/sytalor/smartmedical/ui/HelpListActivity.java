package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 使用帮助列表
 */
public class HelpListActivity extends BaseActivity {
	public static String logTag = "HelpDetailActivity";

	@InjectView(R.id.help_listview)
	ListView helpListView;

	String[] titles;
	String[] imgParams;

	String[] fromKeys = new String[] { "title" };
	int[] toIds = new int[] { R.id.help_title };

	String imageUrlPrefix = PreferenceUtil.getString("HTTP_SCHEME", "http") + "://"
			+ PreferenceUtil.getString("HTTP_SERVER", "www.server.example") + ":"
			+ PreferenceUtil.getString("HTTP_PORT", "80") + "/chims/andoird_client_help/index.jsp?img=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help_list);

		setTitle(R.string.personal_center_app_help);

		titles = getResources().getStringArray(R.array.help_title);
		imgParams = getResources().getStringArray(R.array.help_img_param);

		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		for (String title : titles) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", title);
			listData.add(item);
		}

		SimpleAdapter listAdapter = new SimpleAdapter(this, listData, R.layout.help_list_item, fromKeys, toIds);
		helpListView.setAdapter(listAdapter);
		helpListView.setOnItemClickListener(new HelpItemClickListener(this));
		listAdapter.notifyDataSetChanged();
	}
}
