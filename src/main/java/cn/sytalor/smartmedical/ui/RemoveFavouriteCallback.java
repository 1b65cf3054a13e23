/*
 * On success, marks the bean as no longer a favourite, clears the star's selected state, sets
 * needRefresh on the activity and shows a toast. On failure, only the server message is shown, and
 * the bean and star stay unchanged.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The hospital's favourite removed: its star follows, and the hospital lists reload when shown again.
 */
public class RemoveFavouriteCallback extends HttpCallback {

	private final HospitalHomeActivity activity;
	private final HospitalBean bean;

	public RemoveFavouriteCallback(HospitalHomeActivity activity, HospitalBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onSuccess(String packet) {
		bean.setFavourite(false);
		activity.favouriteIcon.setSelected(false);
		activity.needRefresh = true;
		ToastUtil.show(activity, "已取消收藏");
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
