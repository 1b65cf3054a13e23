package cn.sytalor.smartmedical.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

/**
 * Shows an article's detail: title, date and its text (HTML as the platform writes it).
 */
public class HealthInfoViewHandler extends Handler {

	private final HealthInfoViewActivity activity;

	public HealthInfoViewHandler(HealthInfoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.detailData == null) {
			return;
		}
		activity.titleView.setText(activity.detailData.getTitle());
		activity.dateView.setText(activity.detailData.getTime());
		String content = activity.detailData.getContent();
		activity.contentView.setText(content == null ? "" : Html.fromHtml(content));
	}
}
