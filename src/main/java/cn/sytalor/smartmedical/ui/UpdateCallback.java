package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The platform took a blood glucose's grade: the measurement is kept here and the history read
 * again.
 */
public class UpdateCallback extends HttpCallback {

	private final BloodGlucoseActivity activity;
	private final ZztjEntity entity;
	private final String isNormal;

	public UpdateCallback(BloodGlucoseActivity activity, ZztjEntity entity, String isNormal) {
		this.activity = activity;
		this.entity = entity;
		this.isNormal = isNormal;
	}

	@Override
	public void onSuccess(String packet) {
		entity.setZzType(isNormal);
		activity.helper.insertZztjInfo(entity);
		ToastUtil.show(activity, "保存成功");
		activity.reloadData();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
