/*
 * Groups the user's device models from the platform by device type into the screen's map, then
 * asks the screen's handler to redraw.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.UserDeviceModelBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.SearchUserDeviceModelList.SearchUserDeviceModeResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's devices: grouped by device type, and the list drawn.
 */
public class SearchResponseCallback extends HttpCallback {

	private final DataSaveSettingsActivity activity;

	public SearchResponseCallback(DataSaveSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		SearchUserDeviceModeResponse response = ProtocolClient.parse(packet, SearchUserDeviceModeResponse.class);
		// A null list is replaced by an empty one, which leaves the map as it was.
		activity.selectedDeviceModels = response.getList() == null ? new ArrayList<UserDeviceModelBean>() : response.getList();
		for (UserDeviceModelBean model : activity.selectedDeviceModels) {
			// Builds one list per device type: models m1, m2 and m3 of types A, B and A leave A
			// with [m1, m3] and B with [m2]. Models are added to lists already in the map, not to
			// fresh ones.
			List<UserDeviceModelBean> ofType = activity.deviceModels.get(model.getDeviceType());
			if (ofType == null) {
				ofType = new ArrayList<UserDeviceModelBean>();
				activity.deviceModels.put(model.getDeviceType(), ofType);
			}
			ofType.add(model);
		}
		// The redraw is posted to the screen's handler as REFRESH rather than done here.
		activity.handler.sendEmptyMessage(DataSaveHandler.REFRESH);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
