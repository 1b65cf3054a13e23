/*
 * Marks the doctor on the doctor page as a favourite after the platform accepts it, setting the
 * bean's flag and selecting the star so both agree; a failure changes neither and shows the
 * message.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The doctor's favourite saved: the star follows.
 */
public class SaveFavoriteResponseListener extends HttpCallback {

	private final DoctorActivity activity;
	private final DoctorBean bean;

	public SaveFavoriteResponseListener(DoctorActivity activity, DoctorBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onSuccess(String packet) {
		bean.setFavourite(true);
		activity.favouriteView.setSelected(true);
		ToastUtil.show(activity, "收藏成功");
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
