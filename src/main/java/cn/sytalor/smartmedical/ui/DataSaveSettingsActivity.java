/*
 * Lets the user set which device models each family member's records are saved under. Family
 * members come from the local database plus two entries added here, and device models come from a
 * server request. FamilyDataSaveAdapter shows both. onCreate starts both loads, the search reply
 * goes to SearchResponseCallback, and refreshList rebuilds the list from the fields. The save
 * button sends selectedDeviceModels to the update servlet, with the reply going to
 * UpdateResponseCallback.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.FamilyDataSaveAdapter;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.db.helper.FamilyManagementDBHelper;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.UserDeviceModelBean;
import cn.sytalor.smartmedical.protocol.platform.SearchUserDeviceModelList;
import cn.sytalor.smartmedical.protocol.platform.UpdateUserDeviceModelList;
import cn.sytalor.smartmedical.util.AuthConstants;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 档案保存设置页面
 * 
 */
public class DataSaveSettingsActivity extends RequireLoginActivity  {

	@InjectView(R.id.list)
	ListView listView;
	
	/**
	 * 家庭记录列表
	 */
	protected List<FamilyManagementData> familyMembers;
	
	/**
	 * 设备类型集合
	 */
	protected Map<String, List<UserDeviceModelBean>> deviceModels;

	/**
	 * 选中的设备类型
	 */
	protected List<UserDeviceModelBean> selectedDeviceModels;
	
	/**
	 * 档案保存设置适配器
	 */
	protected FamilyDataSaveAdapter settingsAdapter;
	
	/**
	 * 家庭成员信息获取帮助类
	 */
	@Inject
    protected FamilyManagementDBHelper familyManagementDBHelper;

	final Handler handler = new DataSaveHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_save_settings);
		setTitle(R.string.personal_center_save_the_data_set);
		
		// 保存数据设置按钮
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(saveClickListener);
	
        loadFamilyMembers();
        loadDeviceModels();
	}
	
	/**
	 * 刷新UI页面方法，数据更新已经完成
	 */
	final void refreshList() {
		// A new adapter is built on every call from whatever deviceModels and familyMembers hold
		// at that moment, and it replaces the previous one.
		settingsAdapter = new FamilyDataSaveAdapter(this, deviceModels, familyMembers);
    	listView.setAdapter(settingsAdapter);	// 适配器适配
    	settingsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 更新设备信息列表--保存按钮
	 */
	private View.OnClickListener saveClickListener  = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			saveDeviceModels();
		}
	};	
	
	/**
	 * 保存设备信息列表--服务器接口请求
	 */
	final void saveDeviceModels() {

		// The map is replaced with an empty one before sending. Only selectedDeviceModels goes
		// into the update request.
		deviceModels = new HashMap<String, List<UserDeviceModelBean>>();
		ProtocolClient protocolRequest = new ProtocolClient(DataSaveSettingsActivity.this, true);
		protocolRequest.setRequest("/chims/servlet/updateUserDeviceModelListServlet", new UpdateUserDeviceModelList(selectedDeviceModels));
		protocolRequest.execute(new UpdateResponseCallback(DataSaveSettingsActivity.this));
	}
	
	/**
	 * 读取设备信息列表--服务器接口请求
	 */
	private void loadDeviceModels() {

		deviceModels = new HashMap<String, List<UserDeviceModelBean>>();
    	ProtocolClient protocolRequest = new ProtocolClient(DataSaveSettingsActivity.this, true);
    	// An empty user id is sent when USER_ID has not been stored.
    	String userId = PreferenceUtil.getString("USER_ID", "");
		protocolRequest.setRequest("/chims/servlet/searchUserDeviceModelListServlet", new SearchUserDeviceModelList(userId));
        protocolRequest.execute(new SearchResponseCallback(DataSaveSettingsActivity.this));
	}
	
	/**
	 * 加载家庭成员，默认添加1条未指定的记录，以及1条本人记录
	 */
	private void loadFamilyMembers() {
		
		familyMembers = new ArrayList<FamilyManagementData>();
		// Stored records go in first. The two entries below are each inserted at index 0, so the
		// final order is the unspecified entry, then the user, then the stored members.
		familyMembers.addAll(0, familyManagementDBHelper.getAllFamilyManagementData(null));
		
		// 添加本人记录
		FamilyManagementData selfInstance = new FamilyManagementData();
		selfInstance.setXm(PreferenceUtil.getString("NAME", ""));
		selfInstance.setNickName(PreferenceUtil.getString("NICKNAME", ""));
		selfInstance.setId(PreferenceUtil.getString("USER_ID", ""));
		selfInstance.setSex(PreferenceUtil.getString("GENDER", ""));
		selfInstance.setMobile(PreferenceUtil.getString("ACCOUNT", ""));

		String userSfzh = PreferenceUtil.getString("SFZH", "");
		selfInstance.setSfzh(userSfzh);
		// Falls back to AuthConstants.DEFAULT_AUTH_STATE when no auth state is stored, while the
		// other fields fall back to empty strings.
		selfInstance.setValidateSfzh(PreferenceUtil.getString("AUTH_STATE", AuthConstants.DEFAULT_AUTH_STATE));
		familyMembers.add(0, selfInstance);
		
		// 添加一个默认未指定成员
		FamilyManagementData instance = new FamilyManagementData();
		instance.setXm("未指定");
    	instance.setNickName("未指定");
    	instance.setId("");
		// Inserted last at index 0 so that it ends up first. Its id is empty, unlike the user
		// entry, which takes USER_ID.
		familyMembers.add(0, instance);
	}
}
