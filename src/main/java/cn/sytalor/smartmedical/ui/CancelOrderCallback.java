package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * A service order cancelled (flag 2) or deleted (flag 1): said, my orders reload on their return,
 * and the detail closes.
 */
public class CancelOrderCallback extends HttpCallback {

	private final ServiceOrderDetailActivity activity;
	private final int flag;

	public CancelOrderCallback(ServiceOrderDetailActivity activity, int flag) {
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, flag == 2 ? "订单已取消" : "订单已删除");
		activity.selected = true;
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
