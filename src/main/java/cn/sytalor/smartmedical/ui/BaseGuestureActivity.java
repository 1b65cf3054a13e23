/*
 * Adds gesture-lock handling to every screen that extends it. When the app leaves the foreground,
 * onStop records in isVerify whether the lock is enabled. The next onStart then shows the unlock
 * gesture if a gesture is set, and onResume restarts the application's gesture timer and clears
 * the flag. Touches report user activity to the application, and a screen-off event launches
 * UnlockGesturePasswordActivity unless it is already showing.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.lock.ScreenObserver;
import cn.sytalor.smartmedical.lock.pattern.UnlockGesturePasswordActivity;

import roboguice.activity.RoboFragmentActivity;

/**
 * 需要使用手势密码锁的Activity,均需继承此类
 */
public class BaseGuestureActivity extends RoboFragmentActivity {
	private final String TAG = getClass().getSimpleName();

	String ISFOREGROUND_KEY = "ISFOREGROUND_KEY";

	boolean isForeGround = true;

	public SmartMedicalApplication mApplication;
	private ScreenObserver mScreenObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (SmartMedicalApplication) this.getApplication();
		// Registered here and stopped in onDestroy, so the listener lives as long as the activity.
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.requestScreenStateUpdate( new ScreenObserver.ScreenStateListener() {

					@Override
					public void onScreenOn() {
						doSomethingOnScreenOn();

					}

					@Override
					public void onScreenOff() {
						doSomethingOnScreenOff();
					}

					@Override
					public void onUserPresent() {
						// do nothing
					}

				});
	}

	@Override
	protected void onStart() {
		super.onStart();
        // Runs before onResume, which clears isVerify, so the flag recorded by the last onStop is
        // still intact here.
        if (SmartMedicalApplication.getInstance().getGestureLockView() != null && 
                (isVerify || needForceVerify) &&
                SmartMedicalApplication.getInstance().getGestureLockView().isGestureSet()) {
            mApplication.showUnlockGesture();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (SmartMedicalApplication.getInstance().getGestureLockView() != null) {
			if (SmartMedicalApplication.getInstance().getGestureLockView().isGestureSet()) {
				((SmartMedicalApplication) getApplication())
						.startGestureTimer();
			}
			setVerify(false);
		}
	}

	@Override
	protected void onStop() {
		// Only a stop that leaves the app in the background arms the check. Moving between the
		// app's own screens leaves isVerify untouched.
		if (!mApplication.isAppForeground(this)) {
			isVerify = SmartMedicalApplication.getInstance()
					.isGestureLockEnabled();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mScreenObserver.stopScreenStateUpdate();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (SmartMedicalApplication.getInstance().getGestureLockView() == null) {
			return super.dispatchTouchEvent(ev);
		}
		if (SmartMedicalApplication.getInstance().isGestureLockEnabled()
				&& SmartMedicalApplication.getInstance().getGestureLockView()
						.isGestureSet()) {
			// Called on every dispatched touch while the lock is enabled and a gesture exists. The
			// event is dispatched normally either way.
			mApplication.onUserActive();
		}
		return super.dispatchTouchEvent(ev);
	}

	final void doSomethingOnScreenOn() {

	}

	final void doSomethingOnScreenOff() {
		if (SmartMedicalApplication.getInstance().getGestureLockView() != null) {
			if (SmartMedicalApplication.getInstance().isGestureLockEnabled()
					&& SmartMedicalApplication.getInstance().getGestureLockView()
					.isGestureSet()) {
				// This guard keeps repeated screen-off events from stacking several unlock
				// screens.
				if (!UnlockGesturePasswordActivity.isShowing) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							UnlockGesturePasswordActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Set in onStop, read in onStart, cleared in onResume.
	 */
	private boolean isVerify = false;
	private boolean needForceVerify = false;

    public boolean isVerify() {
        return isVerify;
    }

    public void setVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }
	
	
}
