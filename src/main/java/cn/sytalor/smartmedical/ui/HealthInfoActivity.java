/*
 * Shows health consultation categories in a GridView backed by a static list that all instances
 * share. onCreate wires the adapter, the empty view and HealthInfoItemClickListener, then
 * loadTypes sends the category search. The reply goes to HealthInfoResponseCallback, which holds
 * this activity.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.widget.GridView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.SearchJkzxType;
import cn.sytalor.smartmedical.protocol.platform.SearchJkzxType.JkzxType;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 健康咨询类别列表
 * 
 */
public class HealthInfoActivity extends BaseActivity {

	/**
	 * Static, so categories from an earlier instance stay in the list and the grid shows them
	 * immediately.
	 */
	static List<JkzxType> jkzxTypes = new ArrayList<JkzxType>();

	@InjectView(R.id.list)
	GridView gridView;

	HealthInfoAdapter adapter;

	/**
	 * Built at field initialisation from the scheme, server and port preferences, each with a
	 * default, followed by "/chims"; with the defaults the port part is ":80".
	 */
	String baseUrl = PreferenceUtil.getString("HTTP_SCHEME", "http") + "://"
			+ PreferenceUtil.getString("HTTP_SERVER", "www.health-service.example")
			+ ":" + PreferenceUtil.getString("HTTP_PORT", "80") + "/chims";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_info);
		setTitle(R.string.app_health_information);
		adapter = new HealthInfoAdapter(this, jkzxTypes);
		gridView.setAdapter(adapter);
		gridView.setEmptyView(findViewById(R.id.empty));
		gridView.setOnItemClickListener(new HealthInfoItemClickListener(this));
		loadTypes();
	}

	public void loadTypes() {
		ProtocolClient client = new ProtocolClient(this, false);
		client.send("/chims/servlet/searchJkzxTypeListServlet", new SearchJkzxType());
		client.setListener(new HealthInfoResponseCallback(this));
		// Runs right after the request is sent, so it redraws the grid with the list's current
		// contents.
		adapter.notifyDataSetChanged();
	}
}
