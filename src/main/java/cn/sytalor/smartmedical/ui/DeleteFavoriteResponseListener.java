/*
 * Handles the reply to removing a doctor from favourites on the doctor page. On success it marks
 * the bean as not a favourite and unselects the star; on failure it shows the message.
 */
package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The doctor's favourite removed: the star follows.
 */
public class DeleteFavoriteResponseListener extends HttpCallback {

	private final DoctorActivity activity;
	private final DoctorBean bean;

	public DeleteFavoriteResponseListener(DoctorActivity activity, DoctorBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onSuccess(String packet) {
		// The bean is updated as well, so a later toggle sees the doctor as not a favourite.
		bean.setFavourite(false);
		activity.favouriteView.setSelected(false);
		ToastUtil.show(activity, "已取消收藏");
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
