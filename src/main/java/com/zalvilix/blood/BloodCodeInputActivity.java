/*
 * Lets the user pick a blood-test code and a measurement period on two CoverFlow galleries while a
 * clock with a blinking separator runs, then starts BloodTestActivityPlug with the choice. On
 * every resume the period gallery is steered to the position that matches the current hour. The
 * code gallery is steered once after creation to a position derived from the one saved on pause.
 * The clock tick, both steering jobs and a delayed hint all run as messages on mHandler, and a
 * gallery moves one step every 100 ms when it is fed D-pad key events. onPause stops the clock,
 * drops every pending message and saves the code position, and a finished test result is passed
 * back to this screen's caller.
 */
package com.zalvilix.blood;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import com.zalvilix.blood.util.ShareConfig;
import com.zalvilix.blood.widget.CoverFlow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("HandlerLeak") public class BloodCodeInputActivity extends Activity {
	public final String				TAG							= "blood2-CodeInputActivity";
	// test state value map position.

	private final int				TYPE_TAB_BEFORE_BREAKFAST_SELECTED				= 2;
	private final int				TYPE_TAB_AFTER_BREAKFAST_SELECTED				= 3;
	private final int				TYPE_TAB_BEFORE_LUNCH_SELECTED					= 4;
	private final int				TYPE_TAB_AFTER_LUNCH_SELECTED					= 5;
	private final int				TYPE_TAB_BEFORE_DINNER_SELECTED					= 6;
	private final int				TYPE_TAB_AFTER_DINNER_SELECTED					= 7;
	private final int				TYPE_TAB_EVENING_SELECTED						= 1;

	private final int				TYPE_TAB_BEFORE_DAWN_SELECTED					= 8;

	private final int				REQUEST_CODE_FOR_BLOODTEST = 10;

	private TextView				timeHour;

	private TextView				timeMid;

	private TextView				timeMinute;

	/**
	 * True while the one-second clock tick should keep rescheduling itself. startTimer sets it and
	 * stopTimer clears it.
	 */
	boolean							mTimerRun					= false;

	/**
	 * Flipped on every tick. When it is true, updateTime shows a space instead of the colon, so
	 * the separator blinks once a second.
	 */
	boolean							mReverse					= false;

	/**
	 * Set before each automatic step of the period gallery so the selection listener skips the
	 * hint. The listener clears it again after every selection.
	 */
	boolean							mAutoCheckTimeSwing			= false;

	List<String>					mCheckCodeEntrys;

	List<String>					mCheckTimeEntrys;

	CoverFlow						mGalleryCheckCode;

	CoverFlow						mGalleryCheckTime;

	SparseIntArray					mCheckTimeVaulesToPos;

	SparseIntArray					mCheckTimePosToValue;

	int								testState					= 1;

	int								testType					= 1;

	String							testCode					= "";

	private View.OnClickListener	onNextButtonClickListener	= new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		// Both positions are read from the galleries at
																		// click time, so the last scroll always wins. The
																		// period position is turned into its value through
																		// mCheckTimePosToValue; for example, position 0
																		// sends state 8 and position 7 sends state 1.
																		int codePos = mGalleryCheckCode
																				.getSelectedItemPosition();
																		testCode = mCheckCodeEntrys
																				.get(codePos);
																		int checkTimePos = mGalleryCheckTime
																				.getSelectedItemPosition();
																		testState = mCheckTimePosToValue
																				.get(checkTimePos);
																		Intent intent = new Intent(
																				BloodCodeInputActivity.this,
																				BloodTestActivityPlug.class);
																		intent.putExtra(
																				"type",
																				testType);
																		intent.putExtra(
																				"code",
																				testCode);
																		intent.putExtra(
																				"state",
																				testState);
																		// Request code 10 lets onActivityResult recognise
																		// the reply from the test screen.
																		startActivityForResult(
																				intent,
																				REQUEST_CODE_FOR_BLOODTEST);
																	}
																};

	/**
	 * Sorts the hour stored by the last updateTime call into a period value. At 10:30, mHour is
	 * 10, which is not below 9 but is below 11, so the result is 3, which sits at gallery position
	 * 2. Hours 0 to 5 give 8, and hours 22 and 23 give 1.
	 */
	final int getCurrentCheckTimeValue() {
		int checkValue = 1;
		if (mHour < 6) {
			checkValue = TYPE_TAB_BEFORE_DAWN_SELECTED;
		} else if (mHour < 9) {
			checkValue = TYPE_TAB_BEFORE_BREAKFAST_SELECTED;
		} else if (mHour < 11) {
			checkValue = TYPE_TAB_AFTER_BREAKFAST_SELECTED;
		} else if (mHour < 12) {
			checkValue = TYPE_TAB_BEFORE_LUNCH_SELECTED;
		} else if (mHour < 17) {
			checkValue = TYPE_TAB_AFTER_LUNCH_SELECTED;
		} else if (mHour < 18) {
			checkValue = TYPE_TAB_BEFORE_DINNER_SELECTED;
		} else {
			if (mHour < 22) {
				checkValue = TYPE_TAB_AFTER_DINNER_SELECTED;
			} else {
				checkValue = TYPE_TAB_EVENING_SELECTED;
			}

		}
		return checkValue;
	}

	// 设置物理键返回
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back finishes the screen directly and consumes the key. Every other key goes to the
			// superclass.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:// 回退
				finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

	private final int				MSG_MY_TIMER				= 103;

	private final int				MSG_CHECKTIME_SWING_BEGIN	= 104;

	private final int				MSG_CHECKTIME_SWING_DONG	= 105;

	private final int				MSG_CHECKTIME_VOICE_HINT	= 106;

	private final int				MSG_TESTCODE_SWING_BEGIN	= 107;

	private final int				MSG_TESTCODE_SWING_DONG		= 108;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// An "exit" extra closes the screen before any view is set up.
		if (getIntent().getBooleanExtra("exit", false)) {
			finish();
		} else {
			Log.d(TAG, "onCreate set content view");
			setContentView(R.layout.blood_code_input_activity);

			timeHour = (TextView) findViewById(R.id.time_hour);
			timeMid = (TextView) findViewById(R.id.time_mid);
			timeMinute = (TextView) findViewById(R.id.time_minute);
			// Fills the clock and sets mHour and mMin before the period gallery needs the current
			// hour.
			updateTime(false);
			
			nextButton = (Button) findViewById(R.id.code_input_next_button);
	        nextButton.setOnClickListener(onNextButtonClickListener );

			mCheckTimeEntrys = new ArrayList<String>();

			String[] stringArray = this.getResources().getStringArray(
					R.array.test_state_time_table);
			// The loop starts at index 1, so the array's first entry is never shown. Gallery
			// position p shows array entry p + 1.
			for (int i = 1; i < stringArray.length; i++) {
				mCheckTimeEntrys.add(stringArray[i]);
			}
			mGalleryCheckTime = (CoverFlow) findViewById(R.id.gallery_check_time);
			mGalleryCheckTime
					.setAdapter(new GalleryCheckTimeAdapter(this, this));

			mCheckTimeVaulesToPos = new SparseIntArray();
			// Value to position: periods 2 to 7 sit at positions 1 to 6, value 8 at position 0,
			// and value 1 at the last position, 7. The map built below is its exact inverse.
			mCheckTimeVaulesToPos.put(1, 7);
			mCheckTimeVaulesToPos.put(2, 1);
			mCheckTimeVaulesToPos.put(3, 2);
			mCheckTimeVaulesToPos.put(4, 3);
			mCheckTimeVaulesToPos.put(5, 4);
			mCheckTimeVaulesToPos.put(6, 5);
			mCheckTimeVaulesToPos.put(7, 6);
			mCheckTimeVaulesToPos.put(8, 0);

			mCheckTimePosToValue = new SparseIntArray();
			mCheckTimePosToValue.put(0, 8);
			mCheckTimePosToValue.put(1, 2);
			mCheckTimePosToValue.put(2, 3);
			mCheckTimePosToValue.put(3, 4);
			mCheckTimePosToValue.put(4, 5);
			mCheckTimePosToValue.put(5, 6);
			mCheckTimePosToValue.put(6, 7);
			mCheckTimePosToValue.put(7, 1);

			// The gallery starts at position 0. onResume then swings it to the current period.
			mGalleryCheckTime.setSelection(0);
			mGalleryCheckTime
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> pAdapterView,
								View pView, int position, long id) {

							Log.d(TAG, " onItemSelected " + position
									+ " mAutoCheckTimeSwing"
									+ mAutoCheckTimeSwing);
							// Only a selection that the automatic swing did not cause, and that is
							// not at position 0, schedules the hint. Removing and reposting
							// restarts the 1200 ms wait, so quick scrolling ends in a single hint.
							if (!mAutoCheckTimeSwing) {
								if (position > 0) {
									mHandler.removeMessages(MSG_CHECKTIME_VOICE_HINT);
									mHandler.sendEmptyMessageDelayed(
											MSG_CHECKTIME_VOICE_HINT, 1200);
								}
							}
							// Cleared on every selection, so each automatic step has to set the
							// flag again before it sends its key event.
							mAutoCheckTimeSwing = false;
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapter) {
						}
					});

			mCheckCodeEntrys = new ArrayList<String>();
			String[] codeArray = this.getResources().getStringArray(
					R.array.test_state_code_table);
			for (int i = 0; i < codeArray.length; i++) {
				mCheckCodeEntrys.add(codeArray[i]);
			}

			mGalleryCheckCode = (CoverFlow) findViewById(R.id.gallery_check_code);
			mGalleryCheckCode
					.setAdapter(new GalleryCheckCodeAdapter(this, this));
			// Begins at the middle entry. MSG_TESTCODE_SWING_BEGIN then walks from here toward the
			// saved position.
			mGalleryCheckCode.setSelection(mCheckCodeEntrys.size() / 2);
			mGalleryCheckCode.setAngle(10);
			mGalleryCheckCode.setZoom(0);
			// Sent only here, so the saved code position is restored once per creation and not on
			// each resume.
			mHandler.sendEmptyMessageDelayed(MSG_TESTCODE_SWING_BEGIN, 10);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("exit", false)) {
			finish();
		}
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		startTimer();
		mAutoCheckTimeSwing = false;
		mGalleryCheckTime.setMyStaticTransformationsEnabled(true);
		// Lines the period gallery up with the clock on every resume, because the hour may have
		// changed while the screen was paused.
		mHandler.sendEmptyMessageDelayed(MSG_CHECKTIME_SWING_BEGIN, 10);
		mGalleryCheckTime.invalidate();

		mGalleryCheckCode.setMyStaticTransformationsEnabled(true);
		mGalleryCheckCode.invalidate();

	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		stopTimer();
		// Drops every pending message, including the clock tick and any swing in progress, so
		// nothing moves the views while paused. stopTimer has cleared mTimerRun, so startTimer
		// posts a fresh tick on resume.
		mHandler.removeCallbacksAndMessages(null);

		mGalleryCheckTime.setMyStaticTransformationsEnabled(false);
		mGalleryCheckTime.invalidate();

		mGalleryCheckCode.setMyStaticTransformationsEnabled(false);

		// Stores the code gallery position under "appBloodTestCode", which
		// MSG_TESTCODE_SWING_BEGIN reads back.
		ShareConfig.setConfig(this, "appBloodTestCode", mGalleryCheckCode.getSelectedItemPosition());
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	static public boolean		useRandomValue				= false;

	static public boolean		useRawValue					= false;

	static public boolean		useCompansationVal			= true;

	static public boolean		saveCompansationVal			= true;

	static public boolean		temperatureAlways23			= false;

	static public boolean		forceTemp					= false;

	static public float			forceTempVal				= 0;

	static public boolean		initUart					= false;

	private void startTimer() {
		Log.d(TAG, "start timer " + mTimerRun);
		// The flag stops a second tick chain from starting. The first tick arrives after one
		// second.
		if (!mTimerRun) {
			Message msg = new Message();
			msg.what = MSG_MY_TIMER;
			mHandler.sendMessageDelayed(msg, 1000);
			Log.d(TAG, "timer to run ");
			mTimerRun = true;
		}

	}

	private void stopTimer() {

		Log.d(TAG, "stop timer");
		// Only clears the flag. A tick that is already queued sees false and does not reschedule.
		mTimerRun = false;
	}

	/**
	 * Reads the hour and minute fresh on each call, which keeps the display and
	 * getCurrentCheckTimeValue in step with the clock. The two branches differ only in the
	 * separator.
	 */
	final void updateTime(boolean bReverse) {
		Calendar calendar = Calendar.getInstance();
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMin = calendar.get(Calendar.MINUTE);
		if (!bReverse) {
			timeHour.setText(String.format("%02d", mHour));
			timeMid.setText(":");
			timeMinute.setText(String.format("%02d", mMin));
		} else {
			timeHour.setText(String.format("%02d", mHour));
			timeMid.setText(" ");
			timeMinute.setText(String.format("%02d", mMin));
		}
	}

	/**
	 * Feeds the period gallery from mCheckTimeEntrys. Item and id are simply the position.
	 */
	public static class GalleryCheckTimeAdapter extends BaseAdapter {
		private Context					myContext;

		final BloodCodeInputActivity	activity;

		GalleryCheckTimeAdapter(BloodCodeInputActivity activity, Context c) {
			this.activity = activity;
			this.myContext = c;
		}

		public int getCount() {
			return activity.mCheckTimeEntrys.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView t;

			// Reuses a recycled TextView when one is given. Text size is set only on new views, so
			// each cell keeps size 28.
			if (convertView == null) {
				t = new TextView(myContext);
				t.setTextSize((float) 28.0);
			} else {
				t = (TextView) convertView;
			}

			t.setText(activity.mCheckTimeEntrys.get(position));
			return t;
		}

	}

	public static class GalleryCheckCodeAdapter extends BaseAdapter {
		private Context					myContext;

		final BloodCodeInputActivity	activity;

		GalleryCheckCodeAdapter(BloodCodeInputActivity activity, Context c) {
			this.activity = activity;
			this.myContext = c;
			// Runs while the setAdapter argument is being built, which is after mGalleryCheckCode
			// was assigned, so the gallery already exists here.
			activity.mGalleryCheckCode.setSelection(activity.mCheckCodeEntrys
					.size() / 2);
		}

		public int getCount() {
			return activity.mCheckCodeEntrys.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView t;

			if (convertView == null) {
				t = new TextView(myContext);
				t.setTextSize((float) 32);
			} else {
				t = (TextView) convertView;
			}

			t.setText(activity.mCheckCodeEntrys.get(position));
			return t;
		}

	}

	private int	mHour;

	private int	mMin;

	class MyHandler extends Handler {
		final BloodCodeInputActivity	activity;

		MyHandler(BloodCodeInputActivity activity) {
			this.activity = activity;
		}

		public void handleMessage(Message msg) {
			int msgWhat = msg.what;
			switch (msgWhat) {
			case MSG_MY_TIMER: {
				Log.d(TAG, "timer " + activity.mTimerRun);
				// Clearing queued ticks first keeps a single tick chain, even if another tick was
				// posted.
				activity.mHandler.removeMessages(MSG_MY_TIMER);
				if (activity.mTimerRun) {
					// blink the separator every second
					activity.updateTime(activity.mReverse);
					activity.mReverse = !activity.mReverse;
					Message newMsg = new Message();
					newMsg.what = MSG_MY_TIMER;
					activity.mHandler.sendMessageDelayed(newMsg, 1000);
					Log.d(TAG, " message send sign again");

				}
			}
				break;
			case MSG_CHECKTIME_SWING_BEGIN: {
				// The target is the current hour's period translated through
				// mCheckTimeVaulesToPos. Nothing is sent if the gallery already sits there.
				int targetPos = activity.mCheckTimeVaulesToPos.get(activity
						.getCurrentCheckTimeValue());
				int nowPos = activity.mGalleryCheckTime
						.getSelectedItemPosition();
				if (targetPos != nowPos) {
					Message newMsg = new Message();
					newMsg.what = MSG_CHECKTIME_SWING_DONG;
					newMsg.arg1 = nowPos;
					newMsg.arg2 = targetPos;
					this.sendMessageDelayed(newMsg, 100);
				}
			}
				break;
			case MSG_CHECKTIME_SWING_DONG: {
				// Each step flags the move as automatic, moves the gallery one item with a D-pad
				// key, moves arg1 one closer and reposts after 100 ms until arg1 equals arg2.
				// Going from 0 to 2 takes two steps, about 200 ms.
				if (msg.arg1 < msg.arg2) {
					activity.mAutoCheckTimeSwing = true;
					activity.mGalleryCheckTime.onKeyDown(
							KeyEvent.KEYCODE_DPAD_RIGHT, null);
					activity.mGalleryCheckTime.invalidate();
					Message newMsg = new Message();
					newMsg.what = MSG_CHECKTIME_SWING_DONG;
					newMsg.arg1 = msg.arg1 + 1;
					newMsg.arg2 = msg.arg2;
					this.sendMessageDelayed(newMsg, 100);
				} else if (msg.arg1 > msg.arg2) {
					activity.mAutoCheckTimeSwing = true;
					activity.mGalleryCheckTime.onKeyDown(
							KeyEvent.KEYCODE_DPAD_LEFT, null);
					activity.mGalleryCheckTime.invalidate();
					Message newMsg = new Message();
					newMsg.what = MSG_CHECKTIME_SWING_DONG;
					newMsg.arg1 = msg.arg1 - 1;
					newMsg.arg2 = msg.arg2;
					this.sendMessageDelayed(newMsg, 100);
				}
				Log.d(TAG, "MSG_CHECKTIME_SWING_DONG");
			}
				break;
			// Fires 1200 ms after a manual selection away from position 0 and uses the position
			// the gallery holds at that moment.
			case MSG_CHECKTIME_VOICE_HINT: {
				int nowPos = activity.mGalleryCheckTime
						.getSelectedItemPosition();
				Log.d(TAG, "ok binggo " + nowPos);
				playChecktimeHint(nowPos);
			}
				break;
			case MSG_TESTCODE_SWING_BEGIN:
				// The saved position defaults to 0 when nothing has been stored.
				int codeBeginPos = ShareConfig.getConfigInt(activity, "appBloodTestCode", 0);
				int nowPos = activity.mGalleryCheckCode.getSelectedItemPosition();
				int mid = activity.mCheckCodeEntrys.size()/2;
				// shift a saved position far from the middle by mid + 1
				if(codeBeginPos > (mid + mid/2)) codeBeginPos -= (mid+1);
				else if(codeBeginPos < (mid - mid/2)) codeBeginPos += (mid+1);
				// Example with 20 codes: mid is 10, so a saved position above 15 drops by 11 and
				// one below 5 rises by 11. So 17 becomes 6, 2 becomes 13, and the default 0
				// becomes 11; the walk then starts from the middle.
				if (codeBeginPos != nowPos) {
					Message newMsg = new Message();
					newMsg.what = MSG_TESTCODE_SWING_DONG;
					newMsg.arg1 = nowPos;
					newMsg.arg2 = codeBeginPos;
					this.sendMessageDelayed(newMsg, 100);
				}
				break;
			case MSG_TESTCODE_SWING_DONG:
				// Same one-item-per-100 ms walk as the period swing, but it never touches
				// mAutoCheckTimeSwing.
				if (msg.arg1 < msg.arg2) {
					activity.mGalleryCheckCode.onKeyDown(
							KeyEvent.KEYCODE_DPAD_RIGHT, null);
					activity.mGalleryCheckCode.invalidate();
					Message newMsg = new Message();
					newMsg.what = MSG_TESTCODE_SWING_DONG;
					newMsg.arg1 = msg.arg1 + 1;
					newMsg.arg2 = msg.arg2;
					this.sendMessageDelayed(newMsg, 100);
				} else if (msg.arg1 > msg.arg2) {
					activity.mGalleryCheckCode.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
					activity.mGalleryCheckCode.invalidate();
					Message newMsg = new Message();
					newMsg.what = MSG_TESTCODE_SWING_DONG;
					newMsg.arg1 = msg.arg1 - 1;
					newMsg.arg2 = msg.arg2;
					this.sendMessageDelayed(newMsg, 100);
				}
				Log.d(TAG, "MSG_TESTCODE_SWING_DONG");
				break;
			}

		}

		private void playChecktimeHint(int selectedPosition) {
			if (selectedPosition == 2 || selectedPosition == 4
					|| selectedPosition == 6) {
				Calendar cl = Calendar.getInstance();
				cl.add(Calendar.HOUR_OF_DAY, -2);
			}
		}

	}

	/**
	 * Built together with the activity, so its messages run on the thread that creates it, the
	 * main thread. The same handler also posts the follow-up steps.
	 */
	public Handler						mHandler			= new MyHandler(this);

	private Button nextButton;

	class testStateSpinnerListener implements AdapterView.OnItemSelectedListener {
		final BloodCodeInputActivity	activity;

		testStateSpinnerListener(BloodCodeInputActivity activity) {
			this.activity = activity;

		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// Turns a zero-based spinner position into a one-based state.
			activity.testState = pos + 1;
			Log.d(TAG, "testState onItemSelected =" + activity.testState);

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			Log.d(TAG, "testState onNothingSelected ");

		}
	}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent
	 intent){
		super.onActivityResult(requestCode, resultCode, intent);  
        // Only a successful reply to request 10 with isFinish set passes the test's intent on to
        // this screen's caller and closes this screen. Any other reply leaves it open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_BLOODTEST) {  
				boolean isFinish = intent.getBooleanExtra("isFinish", false);
        		if(isFinish){
        			setResult(RESULT_OK, intent);
        			finish();
        		}		
            } 
        }  
	 }

}
