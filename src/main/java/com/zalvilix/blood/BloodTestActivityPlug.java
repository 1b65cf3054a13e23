/*
 * Runs one device test as a series of full-screen frames, driven by three inputs: headset-jack
 * broadcasts, TransfManager callbacks posted to mHandler as MSG_TRANSF_CALLBACK, and a
 * self-reposting one-second timer message. The flow goes from the decide frame to the ready frame
 * once the jack reports a plug. It then reaches the insert frame once the device state is ready,
 * the blood frame after a strip is inserted, and a countdown waiting frame after blood is dripped.
 * The result frame comes last; its value is shown, handed to a background SaveDataTask and
 * returned through setResult. The switchTo methods keep mCurrentFrame and the timer fields in
 * step, and the timer handler reads mCurrentFrame to animate images and enforce timeouts. Most
 * failure callbacks, a timeout, an unplug or leaving the screen set mUserEnd and finish the
 * activity.
 */
package com.zalvilix.blood;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;

import com.zalvilix.blood.transf.TransfManager;
import com.zalvilix.blood.transf.TransfManager.State;

import java.util.Calendar;

@SuppressLint("HandlerLeak")
public class BloodTestActivityPlug extends Activity {
	public static final String TAG = "bsbuddy-BloodTestActivity_Plug";

	public static final int MSG_TRANSF_CALLBACK = 101;
	public static final int MSG_GET_CLIENT_STAT = 102;
	public static final int MSG_MY_TIMER = 103;
	public static final int MSG_MY_TOAST = 104;
	public static final int MSG_SYNC_DOING = 105;
	public static final int MSG_PLAY_AUDIO = 106;
	public static final int MSG_SWITCH_TO_READY = 107;

	/**
	 * True while a timer chain is live; stopTimer only clears this flag, so a tick already queued
	 * is still delivered but ignored.
	 */
	boolean mTimerRun = false;
	/**
	 * Copy of mTimerRun taken in onPause so that onResume can restart the tick chain.
	 */
	private boolean mSavedTimerRun = false;
	/**
	 * Flips on each acting tick to alternate the two animation images of the current frame.
	 */
	boolean mAniTimerReverse = false;
	int mTestType;
	String mTestCode;
	private int mTestState;
	/**
	 * mMessageSign counts every timer message sent; mLastMessageSign holds the sign of the newest
	 * one, and a tick acts only when its arg1 equals it, so older chains die out.
	 */
	int mMessageSign = 0;
	int mLastMessageSign = 0;
	/**
	 * Signs at which the blood, insert and ready frames started counting; the handler subtracts
	 * them from mLastMessageSign to get elapsed ticks.
	 */
	int mInsertStripFrom = 0;
	int mWaitingInserFrom = 0;
	int mWaitingReadyTimeoutFrom = 0;

	Drawable mInsertImage1;
	Drawable mInsertImage2;
	Drawable mBloodImage1;
	Drawable mBloodImage2;
	private Button mFinishButton;
	private Button mAgainButton;
	private ImageButton mBackButton;
	/**
	 * Set whenever the test ends by user action or error; together with mReturnToFirstFrame it
	 * makes onPause reset the screen to the decide frame.
	 */
	boolean mUserEnd = false;
	/**
	 * True from onCreate until the first onPause, so the first onResume does not restart a timer.
	 */
	private boolean mUserStart = false;
	boolean mReturnToFirstFrame = true;

	Drawable mReadyFrameBackGround1,mReadyFrameBackGround2;
	Drawable mDecideFrameBackGround1,mDecideFrameBackGround2;
	boolean mTestNotReady = true;
	
	long mSaveReadyTimeBegin = 0;
	long mSaveReadyTimeEnd = 0;
	/**
	 * Back is refused until this many milliseconds have passed since entering the ready frame or
	 * the waiting frame.
	 */
	private final int mSaveReadyTimeValue = 6 * 1000;
	private long mSaveWaitingTimeBegin = 0;
	private long mSaveWaitingTimeEnd = 0;
	private final int mSaveWaitingTimeValue = 6 * 1000;

	/**
	 * Blocks Back with a toast during the first six seconds of the ready or waiting frame. For
	 * example, begin 10000 and end 14000 gives 4000 < 6000, so the key is consumed. Otherwise it
	 * marks the test user-ended and lets the default Back handling finish the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mSaveReadyTimeEnd = Calendar.getInstance().getTimeInMillis();
			Log.i(TAG, " begin:" + mSaveReadyTimeBegin + " end:" + mSaveReadyTimeEnd + " diff:" + (mSaveReadyTimeEnd - mSaveReadyTimeBegin));
			mSaveWaitingTimeEnd = Calendar.getInstance().getTimeInMillis();
			Log.i(TAG, " begin:" + mSaveWaitingTimeBegin + " end:" + mSaveWaitingTimeEnd + " diff:" + (mSaveWaitingTimeEnd - mSaveWaitingTimeBegin));
			if (mCurrentFrame == READY_FRAME) {
				if ((mSaveReadyTimeEnd - mSaveReadyTimeBegin) < mSaveReadyTimeValue) {
					Toast.makeText(BloodTestActivityPlug.this, R.string.device_not_ready, Toast.LENGTH_LONG).show();
					return true;
				}
			}else if (mCurrentFrame == WAITING_FRAME) {
				if ((mSaveWaitingTimeEnd - mSaveWaitingTimeBegin) < mSaveWaitingTimeValue) {
					Toast.makeText(BloodTestActivityPlug.this, R.string.device_not_ready, Toast.LENGTH_LONG).show();
					return true;
				}
			}
			mUserEnd = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts a new chain of one-second MSG_MY_TIMER messages tagged with a fresh sign. It does
	 * nothing while a chain is marked running, which is why the switch methods call stopTimer
	 * first when they need a new starting sign.
	 */
	private void startTimer() {
		Log.i(TAG, "start timer " + mTimerRun);
		if (!mTimerRun) {
			Message message = new Message();
			mMessageSign++;
			message.arg1 = mMessageSign;
			message.what = MSG_MY_TIMER;
			mHandler.sendMessageDelayed(message, 1000);
			mLastMessageSign = mMessageSign;
			Log.i(TAG, "timer to sign " + mMessageSign);
			mTimerRun = true;
			mAniTimerReverse = true;
		}
	}

	private void stopTimer() {
		Log.i(TAG, "stop timer");
		mTimerRun = false;
	}

	/**
	 * Shows only the ready frame. With a timer, it stamps the entry time for the Back guard, asks
	 * TransfManager for the client state 100 ms later through MSG_GET_CLIENT_STAT, and records the
	 * starting sign for the ten-tick ready timeout.
	 */
	final void switchToReadyFrame(boolean noTimer) {
		if (mTimerRun)
			stopTimer();

		findViewById(R.id.blood_frame).setVisibility(View.GONE);
		findViewById(R.id.waiting_frame).setVisibility(View.GONE);
		findViewById(R.id.result_frame).setVisibility(View.GONE);
		findViewById(R.id.insert_frame).setVisibility(View.GONE);
		findViewById(R.id.decide_frame).setVisibility(View.GONE);
		findViewById(R.id.ready_frame).setVisibility(View.VISIBLE);

		if (!noTimer) {
			startTimer();
			mSaveReadyTimeBegin = Calendar.getInstance().getTimeInMillis();
			mHandler.sendEmptyMessageDelayed(MSG_GET_CLIENT_STAT, 100);
			mWaitingReadyTimeoutFrom = mLastMessageSign;
		}
		mCurrentFrame = READY_FRAME;
	}

	/**
	 * Shows the frame that waits for the headset plug; with a timer, its two backgrounds alternate
	 * on each tick.
	 */
	private void switchToDecideFrame(boolean noTimer) {
		if (mTimerRun)
			stopTimer();

		findViewById(R.id.blood_frame).setVisibility(View.GONE);
		findViewById(R.id.waiting_frame).setVisibility(View.GONE);
		findViewById(R.id.result_frame).setVisibility(View.GONE);
		findViewById(R.id.insert_frame).setVisibility(View.GONE);
		findViewById(R.id.ready_frame).setVisibility(View.GONE);
		findViewById(R.id.decide_frame).setVisibility(View.VISIBLE);

		if (!noTimer)
			startTimer();
		mCurrentFrame = DECIDE_FRAME;
	}

	/**
	 * Shows the insert frame with the first guide image and, with a timer, starts the three-minute
	 * insert countdown from the current sign.
	 */
	final void switchToInsertFrame(boolean noTimer) {
		if (mTimerRun)
			stopTimer();

		findViewById(R.id.blood_frame).setVisibility(View.GONE);
		findViewById(R.id.waiting_frame).setVisibility(View.GONE);
		findViewById(R.id.result_frame).setVisibility(View.GONE);
		findViewById(R.id.ready_frame).setVisibility(View.GONE);
		findViewById(R.id.decide_frame).setVisibility(View.GONE);
		findViewById(R.id.insert_frame).setVisibility(View.VISIBLE);

		ImageView iv = (ImageView) findViewById(R.id.insert_guide_image);
		iv.setBackgroundDrawable(mInsertImage1);
		if (!noTimer) {
			startTimer();
			mWaitingInserFrom = mLastMessageSign;
		}
		mCurrentFrame = INSERT_FRAME;
	}

	/**
	 * Coming from the insert frame, the timer is left running, so startTimer is a no-op and the
	 * existing chain keeps ticking. mInsertStripFrom then takes the current sign, which restarts
	 * the three-minute count for the blood step.
	 */
	final void switchToBloodFrame() {
		if (mCurrentFrame != INSERT_FRAME) {
			stopTimer();
		}

		findViewById(R.id.insert_frame).setVisibility(View.GONE);
		findViewById(R.id.waiting_frame).setVisibility(View.GONE);
		findViewById(R.id.result_frame).setVisibility(View.GONE);
		findViewById(R.id.ready_frame).setVisibility(View.GONE);
		findViewById(R.id.decide_frame).setVisibility(View.GONE);
		findViewById(R.id.blood_frame).setVisibility(View.VISIBLE);

		ImageView iv = (ImageView) findViewById(R.id.blood_guide_image);
		iv.setBackgroundDrawable(mBloodImage1);

		startTimer();
		mInsertStripFrom = mLastMessageSign;
		mCurrentFrame = BLOOD_FRAME;
	}

	/**
	 * Countdown for the waiting frame's tick images; DRIP_BLOOD sets it to 5, and each timer tick
	 * lowers it by one down to 0.
	 */
	int mWaitingResultCount = 5;

	/**
	 * A first call from another frame hides the other frames, shows image index 5, restarts the
	 * timer and stamps the Back-guard start. Later calls while already waiting only swap in the
	 * image for count and ignore values outside 0 to 5, so the ticks show images 4, 3, 2, 1 and 0,
	 * and then the image stays.
	 */
	final void switchToWaitingFrame(int count) {
		final int mResultAniId[] = { R.drawable.ani_tick_0,
				R.drawable.ani_tick_1, R.drawable.ani_tick_2,
				R.drawable.ani_tick_3, R.drawable.ani_tick_4,
				R.drawable.ani_tick_5, };

		if (mCurrentFrame != WAITING_FRAME) {
			stopTimer();
			findViewById(R.id.insert_frame).setVisibility(View.GONE);
			findViewById(R.id.blood_frame).setVisibility(View.GONE);
			findViewById(R.id.result_frame).setVisibility(View.GONE);
			findViewById(R.id.ready_frame).setVisibility(View.GONE);
			findViewById(R.id.decide_frame).setVisibility(View.GONE);
			findViewById(R.id.waiting_frame).setVisibility(View.VISIBLE);

			ImageView iv = (ImageView) findViewById(R.id.result_guide_image);
			iv.setBackgroundResource(mResultAniId[5]);
			startTimer();
			mSaveWaitingTimeBegin =Calendar.getInstance().getTimeInMillis(); 
		} else if (count >= 0 && count <= 5) {
			ImageView iv = (ImageView) findViewById(R.id.result_guide_image);
			iv.setBackgroundResource(mResultAniId[count]);
		}
		mCurrentFrame = WAITING_FRAME;

	}

	/**
	 * Stops the timer, lets the screen sleep again, closes the test and fills in the result.
	 */
	final void switchToResultFrame() {
		stopTimer();

		Window win = getWindow();
		win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		findViewById(R.id.insert_frame).setVisibility(View.GONE);
		findViewById(R.id.blood_frame).setVisibility(View.GONE);
		findViewById(R.id.waiting_frame).setVisibility(View.GONE);
		findViewById(R.id.ready_frame).setVisibility(View.GONE);
		findViewById(R.id.decide_frame).setVisibility(View.GONE);
		findViewById(R.id.result_frame);

		TransfManager.getInstance(BloodTestActivityPlug.this, mHandler)
				.closeTest();
		// showTestResult must run before the click because it assigns mFinishButton and its
		// listener; the click then returns the result to the caller and finishes at once.
		showTestResult();

		mCurrentFrame = RESULT_FRAME;
		mFinishButton.performClick();
	}

	/**
	 * Frame ids compared against mCurrentFrame; the activity starts in the decide frame.
	 */
	final private int INSERT_FRAME = 0;
	final private int BLOOD_FRAME = 1;
	final private int WAITING_FRAME = 2;
	final private int RESULT_FRAME = 3;
	final private int READY_FRAME = 4;
	final private int DECIDE_FRAME = 5;
	int mCurrentFrame = DECIDE_FRAME;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// An intent carrying exit=true only finishes the activity, without building the screen.
		if(getIntent().getBooleanExtra("exit", false)) {
			finish();
			return;
		}
		
		setContentView(R.layout.blood_test_yk_plug);
		mInsertImage1 = getResources().getDrawable(R.drawable.ani_insert_1_yk);
		mInsertImage2 = getResources().getDrawable(R.drawable.ani_insert_2_yk);
		mBloodImage1 = getResources().getDrawable(R.drawable.ani_blood_1_yk);
		mBloodImage2 = getResources().getDrawable(R.drawable.ani_blood_2_yk);
		mReadyFrameBackGround1 = getResources().getDrawable(R.drawable.background4);
		mReadyFrameBackGround2 = getResources().getDrawable(R.drawable.background3);
		mDecideFrameBackGround1 = getResources().getDrawable(R.drawable.background5);
		mDecideFrameBackGround2 = getResources().getDrawable(R.drawable.background6);
		
		// Type, code and state come from the intent extras, with type and state defaulting to 1;
		// mTestState later selects the meal-timing group in showTestResult.
		Intent intent = getIntent();
		mTestType = intent.getIntExtra("teyp", 1);
		mTestCode = intent.getStringExtra("code");
		mTestState = intent.getIntExtra("state", 1);
		
		// Starts in the decide frame with a running timer and passes mHandler to the TransfManager
		// instance.
		switchToDecideFrame(false);
		TransfManager.getInstance(this, mHandler);
		mUserStart = true;
		mSavedTimerRun = false;
		mTestNotReady = true;
		mSaveReadyTimeBegin = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
		
		// The headset-plug receiver is registered only between onResume and onPause. Because this
		// broadcast is sticky, registering delivers the current plug state at once, which can move
		// the decide frame on to ready.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mBroadcastReceiver, intentFilter);
		// Restarts the tick chain only when resuming after a pause that stopped a running timer,
		// not on the first resume after onCreate.
		if(!mUserStart && mSavedTimerRun)
			startTimer();
		mUserEnd = false;
		mReturnToFirstFrame = true;
		
		Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();
		unregisterReceiver(mBroadcastReceiver);
		// Leaving the screen always closes the test, and it finishes the activity unless the
		// result is already shown.
		TransfManager.getInstance(this, mHandler).closeTest();
		if(mCurrentFrame != RESULT_FRAME) {
			Log.d(TAG, "onPause  finish me");
			finish();
		}
		mSavedTimerRun = mTimerRun;
		stopTimer();
		
		Window win = getWindow();
		win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mUserStart = false;
		// After a user or error end, the screen is reset to the decide frame without a timer,
		// unless the finish button cleared mReturnToFirstFrame.
		if(mUserEnd && mReturnToFirstFrame)
			switchToDecideFrame(true);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
	}

	private void showTestResult() {
		TextView tvUnit = (TextView) findViewById(R.id.test_result_unit);
		mFinishButton = (Button) findViewById(R.id.result_finish_button);
		mFinishButton.setOnClickListener(onFinishButtonClickListener);
		mFinishButton.setText(getString(R.string.blood_result_finish));
		mAgainButton = (Button) findViewById(R.id.result_again_button);
		mAgainButton.setOnClickListener(onAgainButtonClickListener);
		TextView tvResult = (TextView) findViewById(R.id.test_result_text);
		Button m_share_but = (Button) findViewById(R.id.test_share);
		// Reading values are fetched from TransfManager: the result string, the raw current value,
		// the temperature and the compensation value.
		String sResult = TransfManager.getInstance(this, mHandler).getResult();
		int currentVal = TransfManager.getInstance(this, mHandler).getCurrentVal();
		float temp = TransfManager.getInstance(this, mHandler).getTemp();       
		int compansationVal = TransfManager.getInstance(this, mHandler).getCompansation();       
		Log.i(TAG, " compansationVal  "+ compansationVal+" currentVal " +currentVal+" sResult "+sResult);
		
		// Becomes 1 when the compensation path is used, and that path skips the low and high text
		// substitution below.
		int test_result_realVal = 0;
		// The compensation path is taken only when its flag is on and the two values differ by at
		// most 20. It divides the current value by 18 and rounds to one decimal: for example, 100
		// gives 5.555, which times 10 rounds to 56, giving 5.6. Otherwise the result string is
		// rounded the same way; a null string leaves tempDouble unchanged, and a non-numeric one
		// makes Float.valueOf throw NumberFormatException.
		if(BloodCodeInputActivity.useCompansationVal &&  Math.abs(compansationVal - currentVal) <=20){
			 tempDouble = Math.round((Float.valueOf(Float.valueOf(currentVal) / 18f)*10))/10.0;
			 test_result_realVal = 1;
		}else{
			if(sResult != null)
				tempDouble = Math.round(Float.valueOf(sResult)*10)/10.0;
		}
		String sResultDoubleValue = String.valueOf(tempDouble);
		// Raw-value mode prefixes the current value and either the measured or the forced
		// temperature, giving text such as "100, 25.0, 5.6".
		if(BloodCodeInputActivity.useRawValue){
			if(BloodCodeInputActivity.forceTemp)
				sResultDoubleValue = String.valueOf(currentVal)+", "+String.valueOf(BloodCodeInputActivity.forceTempVal)+ ", "+sResultDoubleValue;
			else
				sResultDoubleValue = String.valueOf(currentVal)+", "+String.valueOf(temp)+ ", "+sResultDoubleValue;
		}

		TransfManager.getInstance(this, mHandler).setState(State.STATE_WAITING_PULL_TEST_STRIP);
		tvUnit.setVisibility(View.VISIBLE);

		// States 1, 2, 4 and 6 give 1, and states 3, 5, 7 and 8 give 2; any other state keeps 1.
		// The value only selects which range branch matches below.
		int mealAround = 1;
		if(mTestState == 2 || mTestState == 4 ||mTestState == 6) //空腹
			mealAround = 1;
		else if(mTestState == 1)
			mealAround = 1;
		else if(mTestState == 8 ||mTestState == 3 ||mTestState == 5 ||mTestState == 7)//餐后
			mealAround = 2;

		Log.i(TAG, "mealAround" + mealAround);
		// Only values below 1.1 or at least 33.3 change anything. Outside the compensation path,
		// they replace the number with the low or high text, hide the unit and set issue. A value
		// in between, such as 5.6, falls into one of the range branches that leave the text as the
		// number.
		boolean issue = false;
		if (tempDouble < 1.1) {
			if(test_result_realVal == 0){
				sResultDoubleValue = getResources().getString(
						R.string.blood_sugar_level_low);
				tvUnit.setVisibility(View.GONE);
				issue = true;
			}
		} else if ((mealAround == 1 && (tempDouble < 3.9))) {
		} else if ((mealAround == 2 && (tempDouble < 3.9))) {
		} else if ((mealAround == 1 && (tempDouble >= 3.9) && (tempDouble < 6.2))) {
		} else if ((mealAround == 2 && (tempDouble >= 3.9) && (tempDouble < 7.9))) {
		} else if ((mealAround == 1 && (tempDouble >= 6.2) && (tempDouble < 7.3))) {
		} else if ((mealAround == 2 && (tempDouble >= 7.9) && (tempDouble < 10.1))) {
		} else if ((mealAround == 1 && (tempDouble >= 7.3) && (tempDouble < 33.3))) {
		} else if ((mealAround == 2 && (tempDouble >= 10.1) && (tempDouble < 33.3))) {
		} else if (tempDouble >= 33.3) {
			if(test_result_realVal == 0){
				sResultDoubleValue = getResources().getString(
						R.string.blood_sugar_level_high);
				tvUnit.setVisibility(View.GONE);
				issue = true;
			}
		}
		
		// The background task is skipped for low or high text, and a compensated value is passed
		// to it only when saveCompansationVal is set.
		tvResult.setText(sResultDoubleValue);
		/**保存数据*/
		if((test_result_realVal == 0 || BloodCodeInputActivity.saveCompansationVal) && !issue)
			new SaveDataTask(BloodTestActivityPlug.this, tempDouble).execute();
	}

	/**
	 * Builds a title from a meal-time label chosen by mealAround 1 to 8 plus the result, for
	 * example "label,5.6mmol/l,detail text", and then logs the trigger time. A value outside 1 to
	 * 8 leaves the label empty, so the title starts with a comma.
	 */
	private void setTestReportAlarm(Context context, String action,
			long triggerAtTime, int mealAround, double result, long id) {
		String msgTitle = "";
		switch (mealAround) {
		case 1:
			msgTitle = msgTitle + getString(R.string.blood_evening);
			break;
		case 2:
			msgTitle = msgTitle + getString(R.string.blood_before_breakfirst);
			break;
		case 3:
			msgTitle = msgTitle + getString(R.string.blood_after_breakfirst);
			break;
		case 4:
			msgTitle = msgTitle + getString(R.string.blood_before_lunch);
			break;
		case 5:
			msgTitle = msgTitle + getString(R.string.blood_after_lunch);
			break;
		case 6:
			msgTitle = msgTitle + getString(R.string.blood_before_dinner);
			break;
		case 7:
			msgTitle = msgTitle + getString(R.string.blood_after_dinner);
			break;
		case 8:
			msgTitle = msgTitle + getString(R.string.blood_before_dawn);
			break;
		}

		msgTitle = msgTitle + "," + result + "mmol/l,"
				+ getString(R.string.blood_notify_view_detail);
		Calendar c = Calendar.getInstance();
		Log.d(TAG, "setTestReportAlarm testTime:"+triggerAtTime);
	}

	/**
	 * Created with the activity on the main thread, so its messages run there; the same handler is
	 * passed to every TransfManager.getInstance call.
	 */
	public Handler mHandler = new MyHandler(this);

	/**
	 * Single dispatcher for device callbacks, timer ticks, toasts and the delayed switch to the
	 * ready frame; it reads and writes the activity's fields directly.
	 */
	class MyHandler extends Handler {
		final BloodTestActivityPlug activity;

		MyHandler(BloodTestActivityPlug activity) {
			super();
			this.activity = activity;
		}

		public void handleMessage(Message msg) {
			Bundle data;
			String action;
			// Handle the message
			switch (msg.what) {
			case MSG_TRANSF_CALLBACK:
				// Device callbacks carry their action name in the bundle under "action"; a message
				// without it makes action.equals throw.
				data = msg.getData();
				action = data.getString("action");
				Log.i(TAG, " receive action: " + action + " stat:"
						+ TransfManager.getInstance(activity, mHandler).getState() + " frame:" + mCurrentFrame);
				if (action.equals("com.android.bsbuddy.transf.INIT_UART")) {
				} else if (action.equals("com.android.bsbuddy.transf.WAITING_INSERT_TEST_STRIP")) {
					mTestNotReady = false;
				} else if (action.equals("com.android.bsbuddy.transf.GET_CLIENT_STATE")) {
					// A ready device gets the test type and code after a one-second sleep on this
					// thread, and the insert frame then starts its countdown. An error state maps
					// codes 1, 2, 3, 5 and 6 to their own text, keeps the ready-timeout text for
					// any other code, and ends the test.
					if (TransfManager.getInstance(activity, mHandler).getState() == State.STATE_READY) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.i(TAG, "ACTION_GET_CLIENT_STATE ==>>sleep 1000毫秒  ");
						Log.i(TAG, " setTestType ");

						TransfManager.getInstance(activity, mHandler).setTestType(
								(mTestType));
						Log.i(TAG, " setTestCode ");

						TransfManager.getInstance(activity, mHandler).setTestCode(
								mTestCode);
						
						switchToInsertFrame(false);
					} else if(TransfManager.getInstance(activity, mHandler).getState() == State.STATE_ERR)
					{
						Log.v("ACTION_GET_CLIENT_STATE_ERR","true");
						String ss = getString(R.string.ready_timeout);
						if(TransfManager.getInstance(activity, mHandler).getStateCode() == 1)
							ss = getString(R.string._state_err_code1);
						else if(TransfManager.getInstance(activity, mHandler).getStateCode() == 2)
							ss = getString(R.string._state_err_code2);
						else if(TransfManager.getInstance(activity, mHandler).getStateCode() == 3)
							ss = getString(R.string._state_err_code3);
						else if(TransfManager.getInstance(activity, mHandler).getStateCode() == 5)
							ss = getString(R.string._state_err_code5);
						else if(TransfManager.getInstance(activity, mHandler).getStateCode() == 6)
							ss = getString(R.string._state_err_code6);
						Toast.makeText(activity, ss, Toast.LENGTH_LONG).show();
						mUserEnd = true;
						finish();
					}
				} else if (action.equals("com.android.bsbuddy.transf.GET_CLIENT_STATE_FAIL")) {
				} else if (action.equals("com.android.bsbuddy.transf.SET_TEST_TYPE_FAIL")) {
					Toast.makeText(activity, R.string.ready_timeout,
							Toast.LENGTH_LONG).show();
					finish();
				} else if (action.equals("com.android.bsbuddy.transf.INSERT_TEST_STRIP")) {
					// A strip is accepted only in STATE_WAITING_TEST_STRIP_OVERTIME; in any other
					// state the callback does nothing.
					if (TransfManager.getInstance(activity, mHandler).getState() == State.STATE_WAITING_TEST_STRIP_OVERTIME) {
						TransfManager.getInstance(activity, mHandler).setState(
								State.STATE_WAITING_DRIP_BLOOD);
						Log.i(TAG, "start test");
						TransfManager.getInstance(activity, mHandler)
								.startTest();
						switchToBloodFrame();
					}
				} else if (action.equals("com.android.bsbuddy.transf.PULL_TEST_STRIP")) {
					Toast.makeText(activity, R.string.pull_test_strip,
							Toast.LENGTH_LONG).show();
					mSaveReadyTimeEnd = Calendar.getInstance().getTimeInMillis();
					Log.i(TAG, " test not ready " + mTestNotReady + " " + mSaveReadyTimeBegin + " " + mSaveReadyTimeEnd);
					mUserEnd = true;
					finish();
				} else if (action.equals("com.android.bsbuddy.transf.DRIP_BLOOD")) {
					// Acted on only in STATE_DRIP_BLOOD, where it starts the waiting countdown
					// from 5.
					if (TransfManager.getInstance(activity, mHandler).getState() == State.STATE_DRIP_BLOOD) {
						TransfManager.getInstance(activity, mHandler).setState(
								State.STATE_WAITING_TEST_COMPLETE);
						mWaitingResultCount = 5;
						switchToWaitingFrame(mWaitingResultCount);
					}
				} else if (action
						.equals("com.android.bsbuddy.transf.TEST_STRIP_OVERTIME")) {
					Toast.makeText(activity, R.string.overtime_test_strip,
							Toast.LENGTH_LONG).show();
					mUserEnd = true;
					finish();
				} else if (action.equals("com.android.bsbuddy.transf.TEST_COMPLETE")) {
					switchToResultFrame();
				} else if (action.equals("com.android.bsbuddy.transf.NO_RESPONSE")) {
					// The no-response, no-strip and no-blood callbacks each close the test before
					// finishing; the last two show the same timeout text.
					TransfManager.getInstance(activity, mHandler).closeTest();
					Toast.makeText(activity, R.string.no_response,
							Toast.LENGTH_LONG).show();
					mUserEnd = true;
					finish();
				} else if (action.equals("com.android.bsbuddy.transf.NO_TEST_STRIP")) {
					TransfManager.getInstance(activity, mHandler).closeTest();
					Toast.makeText(activity, R.string.no_strip_timeout,
							Toast.LENGTH_LONG).show();
					mUserEnd = true;
					finish();
				} else if (action.equals("com.android.bsbuddy.transf.NO_DRIP_BLOOD")) {
					TransfManager.getInstance(activity, mHandler).closeTest();
					Toast.makeText(activity, R.string.no_strip_timeout,
							Toast.LENGTH_LONG).show();
					mUserEnd = true;
					finish();
				}
				break;
			case MSG_GET_CLIENT_STAT:
				Log.i(TAG, " getClientState ");
				TransfManager.getInstance(activity, mHandler).getClientState();
				break;
			case MSG_MY_TIMER:
				Log.i(TAG, "timer " + mTimerRun + " last " + mLastMessageSign
						+ " cur " + msg.arg1);
				// Ticks from stopped or replaced chains are dropped here: only the newest sign
				// with the flag still set acts, and only an acting tick schedules the next one.
				if (mLastMessageSign == msg.arg1 && mTimerRun) {
					if (mCurrentFrame == INSERT_FRAME) {
						Log.i(TAG, "waiting insert timeout "
								+ (mLastMessageSign - mWaitingInserFrom));
						// More than 180 ticks since the frame started, about three minutes at one
						// tick a second, ends the test. For example, counting from sign 20, the
						// tick with sign 201 finishes the activity.
						if ((mLastMessageSign - mWaitingInserFrom) > 60 * 3) {
							Toast.makeText(activity, R.string.no_strip_timeout,
									Toast.LENGTH_LONG).show();
							mUserEnd = true;
							finish();
							return;
						}
						ImageView iv = (ImageView) activity
								.findViewById(R.id.insert_guide_image);
						if (mAniTimerReverse) {
							iv.setBackgroundDrawable(mInsertImage2);
						} else {
							iv.setBackgroundDrawable(mInsertImage1);
						}
					} else if (mCurrentFrame == BLOOD_FRAME) {
						Log.i(TAG, " timeout "
								+ (mLastMessageSign - mInsertStripFrom));
						// Same three-minute limit, counted from the sign stored when the blood
						// frame opened.
						if ((mLastMessageSign - mInsertStripFrom) > 60 * 3) {
							Toast.makeText(activity, R.string.no_strip_timeout,
									Toast.LENGTH_LONG).show();
							mUserEnd = true;
							finish();
							return;
						}
						ImageView iv = (ImageView) activity
								.findViewById(R.id.blood_guide_image);
						if (mAniTimerReverse) {
							iv.setBackgroundDrawable(mBloodImage2);
						} else {
							iv.setBackgroundDrawable(mBloodImage1);
						}
					} else if (mCurrentFrame == WAITING_FRAME) {
						// Moves the waiting image down one step per tick; at 0 the image stays
						// while the timer keeps ticking.
						if (mWaitingResultCount > 0) {
							--mWaitingResultCount;
							switchToWaitingFrame(mWaitingResultCount);
						}
					}else if (mCurrentFrame == READY_FRAME) {
						// The ready frame allows 10 ticks past its start, so the tick 11 signs
						// later ends the test with the ready-timeout text.
						if ((mLastMessageSign - mWaitingReadyTimeoutFrom) > 10) {
							Toast.makeText(activity, R.string.ready_timeout,
									Toast.LENGTH_LONG).show();
							mUserEnd = true;
							finish();
							return;
						}
						ImageView iv = (ImageView) activity
								.findViewById(R.id.ready_frame_image);
						if (mAniTimerReverse) {
							iv.setBackgroundDrawable(mReadyFrameBackGround1);
						} else {
							iv.setBackgroundDrawable(mReadyFrameBackGround2);
						}
					}else if (mCurrentFrame == DECIDE_FRAME) {
						ImageView iv = (ImageView) activity
								.findViewById(R.id.decide_frame_image);
						if (mAniTimerReverse) {
							iv.setBackgroundDrawable(mDecideFrameBackGround1);
						} else {
							iv.setBackgroundDrawable(mDecideFrameBackGround2);
						}
					}
					// Flips the animation phase and schedules the next tick with a fresh sign,
					// keeping the chain alive.
					mAniTimerReverse = !mAniTimerReverse;

					Message message = new Message();
					mMessageSign++;
					message.arg1 = mMessageSign;
					message.what = MSG_MY_TIMER;
					mHandler.sendMessageDelayed(message, 1000);
					mLastMessageSign = mMessageSign;
					Log.i(TAG, " message send sign " + mMessageSign);
				}
				break;
			case MSG_MY_TOAST:
				// arg1 is a string resource id.
				Toast t = Toast.makeText(activity, activity.getResources().getString(msg.arg1), Toast.LENGTH_LONG);
				t.show();
				break;
			case MSG_SWITCH_TO_READY:
				Log.d(TAG, " do ready message ... earphone:" + mEarphontStat);
				// Runs 800 ms after a plug event. The flag check skips the switch if the jack was
				// unplugged in the meantime, and the frame check keeps a test already past the
				// decide frame from restarting.
				if(mEarphontStat && mCurrentFrame == DECIDE_FRAME)
					switchToReadyFrame(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Last headset-jack state seen by the receiver: true after a plug event, false after an
	 * unplug.
	 */
	boolean mEarphontStat = false;

	/**
	 * Rounded result shared by showTestResult, the save task and the finish button; it is 0 until
	 * a result is computed.
	 */
	double tempDouble = 0;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// State 0 means unplugged: the result and decide frames ignore it, while any other
			// frame aborts the test. State 1 means plugged and schedules the move to the ready
			// frame after 800 ms. Intents without a state extra are ignored.
			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {
					Log.d(TAG, " receive earphone off frame:" + mCurrentFrame);
					mEarphontStat = false;
					if (mCurrentFrame == RESULT_FRAME || mCurrentFrame == DECIDE_FRAME)
						return;
					Toast.makeText(BloodTestActivityPlug.this,R.string.device_pull_out,Toast.LENGTH_LONG).show();
					mUserEnd = true;
					finish();
				} else if (intent.getIntExtra("state", 0) == 1) {
					Log.d(TAG, " receive earphone on");
					mEarphontStat = true;
					mHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_READY, 800);
				}
			}
		}
	};
	/**
	 * Ends the test the way Back does, but without the six-second guard.
	 */
	private OnClickListener onBackButtonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mUserEnd = true;
			finish();
		}
	};
	/**
	 * Returns isFinish true with the rounded result; clearing mReturnToFirstFrame keeps onPause
	 * from resetting the screen to the decide frame.
	 */
	private OnClickListener onFinishButtonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mUserEnd = true;
			mReturnToFirstFrame = false;
			Intent intent = new Intent();
			intent.putExtra("isFinish", true);
			intent.putExtra("result", tempDouble);
			BloodTestActivityPlug.this.setResult(RESULT_OK, intent);
			finish();
		}
	};
	/**
	 * Returns isFinish false with no result value; mReturnToFirstFrame stays true, so onPause
	 * resets the screen to the decide frame.
	 */
	private OnClickListener onAgainButtonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mUserEnd = true;
			Intent intent = new Intent();
			intent.putExtra("isFinish", false);
			BloodTestActivityPlug.this.setResult(RESULT_OK, intent);
			finish();
		}
	};
}
