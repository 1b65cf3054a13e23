/*
 * Parses a record-detail reply into either the activity's hospitalRecord or its userRecord, chosen
 * by recordType, then sends message 0 to the activity's handler so the display happens there. On
 * failure, the server message is shown as a toast.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.GetUserBlInfo$GetUserBlInfoFromHospitalResponse;
import cn.sytalor.smartmedical.protocol.platform.GetUserBlInfo$GetUserBlInfoFromUserResponse;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * A record's detail, read in the shape of its type: a hospital's (type "3") or one the user added.
 */
public class RecordDetailCallback extends HttpCallback {

	private final HealthRecordDetailActivity activity;

	public RecordDetailCallback(HealthRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		// recordType must be non-null here, and any value other than "3" is parsed as a user
		// record.
		if (activity.recordType.equals("3")) {
			activity.hospitalRecord = JSONObject.parseObject(packet, GetUserBlInfo$GetUserBlInfoFromHospitalResponse.class).getObj();
		} else {
			activity.userRecord = JSONObject.parseObject(packet, GetUserBlInfo$GetUserBlInfoFromUserResponse.class).getObj();
		}
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
