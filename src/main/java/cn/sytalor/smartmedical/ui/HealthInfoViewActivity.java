/*
 * Shows the full text of one health news item. onCreate sets the layout and then calls
 * loadIntentData, which reads the "title" and "id" extras from the launching intent. The title is
 * shown at once, and the id is posted as a detail request to the server. The reply goes to a
 * HealthInfoDetailCallback that is given this activity.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.HeathInfoDetailData;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.HeathInfoDetail;

import roboguice.inject.InjectView;

/**
 * 健康资讯内容详情
 */
public class HealthInfoViewActivity extends BaseActivity {

	@InjectView(R.id.info_title)
	TextView titleView;

	@InjectView(R.id.date)
	TextView dateView;

	@InjectView(R.id.content)
	TextView contentView;

	/* 记录ID */
	private String recordId;

	HeathInfoDetailData detailData;

	Handler handler = new HealthInfoViewHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_health_info_view);
		setTitle("返回");

		// This must run after setContentView, because loadIntentData writes the title into the
		// injected titleView.
		loadIntentData();
	}

	/**
	 * 读取传递过来的参数
	 */
	public void loadIntentData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		titleView.setText(title);

		recordId = intent.getStringExtra("id");
		// A missing "id" extra is passed to requestDetail as null without any check.
		requestDetail(recordId);
	}

	/**
	 * 获取某条健康资讯详情
	 */
	private void requestDetail(String id) {
		ProtocolClient client = new ProtocolClient(this, true);
		client.post("/chims/servlet/viewJkzxDetailServlet", new HeathInfoDetail(id));
		client.setCallback(new HealthInfoDetailCallback(this));
	}
}
