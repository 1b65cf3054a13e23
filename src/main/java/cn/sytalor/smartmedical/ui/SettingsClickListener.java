package cn.sytalor.smartmedical.ui;

import android.view.View;

import cn.sytalor.smartmedical.R;
import com.ralmenix.iit.activity.setting.SettingMediaActivity;

/**
 * More settings' rows: the server address, the gesture lock (its switch and its pattern), the
 * upgrade, feedback, statement and about screens, and the SIP audio/video settings.
 */
public class SettingsClickListener implements View.OnClickListener {

	private final MoreSettingsActivity activity;

	public SettingsClickListener(MoreSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.server_address:
			new ConfigClickListener(activity).onClick(v);
			break;
		case R.id.gesture_pwd:
			activity.openGestureSettings();
			break;
		case R.id.gesture_checkbox:
			activity.toggleGesture();
			break;
		case R.id.app_upgrade:
			activity.startActivity(AppUpgradeActivity.class);
			break;
		case R.id.suggest_feedback:
			activity.startActivity(SuggestFeedbackActivity.class);
			break;
		case R.id.statement:
			activity.startActivity(StatementActivity.class);
			break;
		case R.id.about:
			activity.startActivity(AboutActivity.class);
			break;
		case R.id.iit_config:
			activity.startActivity(SettingMediaActivity.class);
			break;
		default:
			break;
		}
	}
}
