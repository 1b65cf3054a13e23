package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The platform took the choice: "不保存" (id -1) drops the urine analysis here too, else it is kept
 * locally under the member chosen and the screen tells so.
 */
public class ExaminationCallback extends HttpCallback {

	private final UrineAnalysisSaveActivity activity;

	public ExaminationCallback(UrineAnalysisSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String packet) {
		String memberId = activity.selectedMember.getId();
		if ("-1".equals(memberId)) {
			activity.helper.deleteZztjInfoByMessageId(activity.recordId);
			activity.finish();
			return;
		}
		String sfzh = activity.selectedMember.getSfzh();
		activity.helper.updateZztjInfoSfzhById(activity.recordId, sfzh == null || sfzh.isEmpty() ? memberId : sfzh,
				activity.selectedMember.getXm(), memberId);
		activity.userSelectLayout.setVisibility(View.GONE);
		activity.savedUserName.setVisibility(View.VISIBLE);
		activity.savedUserName.setText(activity.selectedMember.getXm());
		activity.adviseText.setText(activity.getString(R.string.zztj_saved));
		activity.confirmButton.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
