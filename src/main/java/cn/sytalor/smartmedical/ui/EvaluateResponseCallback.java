package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.Intent;

import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The evaluation saved: said, and handed back (star, content) to the screen that asked for it.
 */
public class EvaluateResponseCallback extends HttpCallback {

	private final ServiceEvaluateActivity activity;
	private final String star;
	private final String content;

	public EvaluateResponseCallback(ServiceEvaluateActivity activity, String star, String content) {
		this.activity = activity;
		this.star = star;
		this.content = content;
	}

	@Override
	public void onSuccess(String packet) {
		ToastUtil.show(activity, "评价成功");
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("evaluationStar", star)
				.putExtra("evaluationContent", content));
		activity.finish();
	}

	@Override
	public void onFailure(String code, String msg) {
		ToastUtil.show(activity, msg);
	}
}
