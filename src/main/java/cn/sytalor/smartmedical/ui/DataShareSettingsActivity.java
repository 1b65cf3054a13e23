/*
 * Shows the people that records may be shared with, in a list backed by FamilyShareAdapter. The
 * list is built in onCreate from a single FamilyShareData entry with a fixed name rather than from
 * a query. Taps on items are handled by ShareItemClickListener.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.widget.ListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.FamilyShareAdapter;
import cn.sytalor.smartmedical.protocol.bean.FamilyShareData;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 档案共享设置页面
 * 
 * 设置可分享档案人员列表
 * 
 */
public class DataShareSettingsActivity extends RequireLoginActivity  {

	@InjectView(R.id.member_list)
	ListView memberListView;
	
	private List<FamilyShareData> familyShares;
	
	private FamilyShareAdapter memberAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_share_settings);
		setTitle(R.string.personal_center_share_the_data_set);

		familyShares = new ArrayList<FamilyShareData>();
		FamilyShareData fsd = new FamilyShareData();
		fsd.setFamilyName("王小明");
		familyShares.add(fsd);
		
		memberAdapter = new FamilyShareAdapter(this, familyShares);
		memberListView.setAdapter(memberAdapter);
		memberListView.setOnItemClickListener(new ShareItemClickListener(this));
	}


}
