/*
 * Answers the add-to-favourites request for one hospital. Success marks the bean and the star icon
 * selected and sets the activity's needRefresh flag; failure only shows the server's message.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The hospital's favourite saved: its star follows, and the hospital lists reload when shown again.
 */
public class AddFavouriteCallback extends HttpCallback {

	private final HospitalHomeActivity activity;
	private final HospitalBean bean;

	public AddFavouriteCallback(HospitalHomeActivity activity, HospitalBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onSuccess(String packet) {
		// The bean is updated as well, so later reads of it agree with the star shown.
		bean.setFavourite(true);
		activity.favouriteIcon.setSelected(true);
		activity.needRefresh = true;
		ToastUtil.show(activity, "收藏成功");
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
