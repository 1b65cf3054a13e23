package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.platform.SaveRecomendCode.ResponseRecomendCodeInfo;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The recommend code answered (usable "1" taken, else refused): its reason said. While it is
 * asked, the code button waits.
 */
public class RecomendCodeCallback extends HttpCallback {

	private final ServiceOrderPaymentActivity activity;

	public RecomendCodeCallback(ServiceOrderPaymentActivity activity) {
		this.activity = activity;
		activity.codeEnabled = false;
	}

	@Override
	public void onSuccess(String packet) {
		ResponseRecomendCodeInfo info = new Gson().fromJson(packet, ResponseRecomendCodeInfo.class);
		activity.codeEnabled = true;
		ToastUtil.show(activity, info.getReason());
	}

	@Override
	public void onFailure(String code, String msg) {
		activity.codeEnabled = true;
		ToastUtil.show(activity, msg);
	}
}
