/*
 * Lists health consultation articles for the category whose "id" extra is passed in, titled by the
 * "name" extra. items is the one list that the adapter shows. loadInfo fills it with articles
 * cached in the database, then asks the server for page 1 of 10, and the reply goes to
 * HealthInfoPageCallback. reloadRequired starts true, and loadInfo clears it after every call, so
 * later calls only reread the extras and title unless something sets the public flag again.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.widget.ListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.HealthInfoListAdapter;
import cn.sytalor.smartmedical.db.entitys.HeathInfoData;
import cn.sytalor.smartmedical.db.helper.HeathInfoDataDBHeper;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.client.RequestTask;
import cn.sytalor.smartmedical.protocol.platform.SearchJkzx;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 健康咨询文章列表
 * 
 */
public class HealthInfoListActivity extends BaseActivity {

	@InjectView(R.id.list)
	ListView listView;
	/**
	 * Public switch that makes the next loadInfo clear items and reload them.
	 */
	public boolean reloadRequired;
	/**
	 * 健康咨询类别ID
	 */
	String id;

	private String name;

	List<Object> items;
	List<HeathInfoData> infoList;

	HealthInfoListAdapter adapter;

	RequestTask requestHandler;
	@Inject
	HeathInfoDataDBHeper helper;
	/**
	 * Set to true before every page request.
	 */
	boolean needRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_info_list);
		setTitle(R.string.app_health_information);
		items = new ArrayList<Object>();
		reloadRequired = true;
		needRefresh = true;
		// The adapter gets this same list instance, so changes made to items appear once the
		// adapter is notified.
		adapter = new HealthInfoListAdapter(this, items, listView);
		listView.setAdapter(adapter);
		setupListeners();
		loadInfo();
	}

	public void loadInfo() {

		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		setTitle(name);
		if (reloadRequired) {
			items.clear();
			needRefresh = true;
			// Cached articles for this category id; the second argument is passed as null.
			infoList = helper.getHeathInfoData(
					id, null);
			// items was just cleared, so inserting at index 0 simply puts the cached articles
			// first.
			items.addAll(0, infoList);
			// Requests 10 items of page 1.
			requestPage(10, 1);
		}
		// Cleared even when no reload ran, so the next call does nothing until the flag is set
		// again.
		reloadRequired = false;
	}

	private void setupListeners() {
		listView.setOnItemClickListener(new HealthInfoListItemClickListener(this));
	}

	/**
	 * 请求分页
	 * 
	 * @param count
	 *            条数
	 * @param page
	 *            页数
	 */
	final void requestPage(int count, int page) {
		ProtocolClient client = new ProtocolClient(this, false);
		client.send("/chims/servlet/searchJkzxServlet", new SearchJkzx(
				count, page, id));
		client.setListener(new HealthInfoPageCallback(this));
	}
}
