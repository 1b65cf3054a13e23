/*
 * Settings screen that sends each button's clicks to a single listener and manages the
 * gesture-lock switch. The checkbox mirrors the application's gesture-lock flag. Turning the lock
 * on when no gesture password exists opens the guide screen and sets awaitingGuide. When the
 * activity resumes, updateGestureState() checks whether a password was set during the guide and
 * turns the lock on only in that case. Enabling and disabling always update the application flag,
 * the gesture timer, the checkbox and a toast together.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.lock.pattern.GuideGesturePasswordActivity;
import cn.sytalor.smartmedical.lock.pattern.ModifyGesturePasswordActivity;

import roboguice.inject.InjectView;

/**
 * 更多设置
 *
 */
public class MoreSettingsActivity extends BaseActivity {

	@InjectView(R.id.server_address) Button serverAddressButton;
	@InjectView(R.id.gesture_pwd) Button gesturePwdButton;
	@InjectView(R.id.gesture_checkbox) CheckBox gestureCheckBox;
	@InjectView(R.id.app_upgrade) Button appUpgradeButton;
	@InjectView(R.id.suggest_feedback) Button suggestFeedbackButton;
	@InjectView(R.id.statement) Button statementButton;
	@InjectView(R.id.about) Button aboutButton;
	@InjectView(R.id.iit_config) Button iitConfigButton;

	/**
	 * Set only by toggleGesture() when it sends the user to the guide screen, and cleared by the
	 * next updateGestureState() call.
	 */
	private boolean awaitingGuide;
	private View.OnClickListener clickListener = new SettingsClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_settings);
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the checkbox is re-synced after any screen opened from
		// here returns.
		updateGestureState();
	}

	private void initListeners() {
		setTitle(R.string.personal_center_more_settings);
		serverAddressButton.setOnClickListener(clickListener);
		gesturePwdButton.setOnClickListener(clickListener);
		gestureCheckBox.setOnClickListener(clickListener);
		appUpgradeButton.setOnClickListener(clickListener);
		suggestFeedbackButton.setOnClickListener(clickListener);
		statementButton.setOnClickListener(clickListener);
		aboutButton.setOnClickListener(clickListener);
		iitConfigButton.setOnClickListener(clickListener);
	}

	/**
	 * 更新手势锁状态
	 */
	private void updateGestureState() {
		// The box is unchecked first, so if the guide ended without a password the lock stays off
		// and the box shows that.
		if (awaitingGuide) {
			// 表示用户刚从手势密码引导页过来，如果引导了，需要开启手势锁
			gestureCheckBox.setChecked(false);
			if (SmartMedicalApplication.getInstance().getGestureLockView().isPasswordSet()) {
				enableGesture();
			}
			awaitingGuide=false;
		} else {
			// Outside the guide flow, the checkbox simply reflects the stored flag, whatever the
			// user clicked before.
			boolean isLockEnabled = SmartMedicalApplication.getInstance().isGestureLockEnabled();
			gestureCheckBox.setChecked(isLockEnabled);
		}


	}

	/**
	 * 开启／关闭手势锁
	 */
	final void toggleGesture() {
		// The decision uses the application's stored flag, not the checkbox state, which the click
		// has already flipped by the time this runs.
		if (SmartMedicalApplication.getInstance().isGestureLockEnabled()) {
			// 当前是开启的，用户打算关闭时，不需要判断，直接取消锁屏设置
			disableGesture();
		} else {
			// 打算开启时，先判断当前是否设置了锁，没有设置的需要去引导页引导
			if (!SmartMedicalApplication.getInstance().getGestureLockView().isPasswordSet()) {
				Bundle dataBundle = new Bundle();
				dataBundle.putBoolean("b", false);
				this.startActivity(GuideGesturePasswordActivity.class, dataBundle);
				// 表示需要去引导页
				awaitingGuide=true;
			} else {
				// 设置了锁，就开启
				enableGesture();
			}
		}
		
	}

	/**
	 * 开启手势锁
	 */
	private void enableGesture() {
		// The flag is set before the timer starts, and the checkbox is then forced on to match.
		SmartMedicalApplication.getInstance().setGestureLockEnabled(true);
		SmartMedicalApplication.getInstance().startGestureTimer();
		gestureCheckBox.setChecked(true);
		Toast.makeText(this, "已开启手势锁", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 关闭手势锁
	 */
	private void disableGesture() {
		SmartMedicalApplication.getInstance().setGestureLockEnabled(false);
		SmartMedicalApplication.getInstance();
		SmartMedicalApplication.stopGestureTimer();
		gestureCheckBox.setChecked(false);
		Toast.makeText(this, "已关闭手势锁", Toast.LENGTH_SHORT).show();
	}

	final void openGestureSettings() {
		// An existing gesture password leads to the modify screen. Without one, the guide screen
		// is opened instead, and awaitingGuide is not set, so the lock is not turned on
		// automatically afterwards.
		if (SmartMedicalApplication.getInstance().getGestureLockView().isPasswordSet()) {
			// 表示已经有设置了的
			Bundle dataBundle = new Bundle();
			dataBundle.putBoolean("b", false);
			this.startActivity(ModifyGesturePasswordActivity.class, dataBundle);
		} else {
			// 表示还没有设置手势密码
			Bundle dataBundle = new Bundle();
			dataBundle.putBoolean("b", false);
			this.startActivity(GuideGesturePasswordActivity.class, dataBundle);
		}
	}

}
