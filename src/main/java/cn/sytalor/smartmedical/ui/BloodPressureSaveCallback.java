package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The platform took the choice: "不保存" (id -1) drops the measurement here too, else it is kept
 * locally under the member chosen and the screen tells so.
 */
public class BloodPressureSaveCallback extends HttpCallback {

	private final BloodPressureSaveActivity activity;

	public BloodPressureSaveCallback(BloodPressureSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		if ("-1".equals(activity.memberId)) {
			activity.helper.deleteZztjInfoByMessageId(activity.recordId);
			activity.finish();
			return;
		}
		String sfzh = activity.selectedMember.getSfzh();
		activity.helper.updateZztjInfoSfzhById(activity.recordId,
				sfzh == null || sfzh.isEmpty() ? activity.memberId : sfzh, activity.selectedMember.getXm(),
				activity.memberId);
		activity.uiHandler.sendEmptyMessage(0);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
