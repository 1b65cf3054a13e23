package com.zalvilix.blood.transf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalvilix.blood.BloodTestActivityPlug;

/**
 * The test screen's side of the glucometer: it starts the talk with the meter (BloodGlucoseInterface)
 * when asked for the meter's state, turns the meter's messages into the screen's actions (posted to
 * its handler as MSG_TRANSF_CALLBACK with the "action" named), and works out the reading from the
 * meter's value (mg/dL) and the strip's temperature.
 */
public class TransfManager {

	public enum State {
		STATE_NONE, STATE_READY, STATE_ERR, STATE_WAITING_TEST_STRIP_OVERTIME, STATE_WAITING_DRIP_BLOOD,
		STATE_DRIP_BLOOD, STATE_WAITING_TEST_COMPLETE, STATE_TEST_COMPLETE, STATE_WAITING_PULL_TEST_STRIP
	}

	private static final String ACTION = "com.android.bsbuddy.transf.";
	private static TransfManager instance;

	/** The meter's serial number, when it tells it. */
	public String sn;
	private Context context;
	private Handler handler;
	private BloodGlucoseInterface device;
	private volatile State state = State.STATE_NONE;
	private int stateCode;
	private int testType;
	private String testCode;
	private int currentVal;
	private float temp;
	private int compensation;
	private String result;

	public static synchronized TransfManager getInstance(Context context) {
		if (instance == null) {
			instance = new TransfManager();
		}
		instance.context = context;
		return instance;
	}

	public static TransfManager getInstance(Context context, Handler handler) {
		TransfManager manager = getInstance(context);
		manager.handler = handler;
		return manager;
	}

	private BloodGlucoseInterface device() {
		if (device == null) {
			device = BloodGlucoseInterface.getInstance(context);
		}
		return device;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	/** The meter's status when it is not ready (1-6). */
	public int getStateCode() {
		return stateCode;
	}

	public void getClientState() {
		state = State.STATE_NONE;
		device().getClientState();
	}

	/** Asks the meter to measure; the strip is awaited from now on. */
	public void setTestType(int type) {
		testType = type;
		state = State.STATE_WAITING_TEST_STRIP_OVERTIME;
		device().setTestType(type);
	}

	public void setTestCode(String code) {
		testCode = code;
	}

	public void startTest() {
		device().startTest();
	}

	public void closeTest() {
		if (device != null) {
			device.closeTest();
			device = null;
		}
	}

	/** The reading after temperature compensation, in mmol/L. */
	public String getResult() {
		return result;
	}

	/** The meter's value, in mg/dL. */
	public int getCurrentVal() {
		return currentVal;
	}

	/** The strip's temperature, in °C. */
	public float getTemp() {
		return temp;
	}

	/** The meter's value compensated for the strip's temperature (1% for each degree off 25 °C), in mg/dL. */
	public int getCompansation() {
		return compensation;
	}

	/** A message from the meter (BloodGlucoseInterface's MESG_* id) with its value. */
	public void onCallback(int value, int mesg) {
		switch (mesg) {
		case 1:
			stateCode = value;
			state = value == 0 ? State.STATE_READY : State.STATE_ERR;
			post("GET_CLIENT_STATE");
			break;
		case 7:
			post("WAITING_INSERT_TEST_STRIP");
			break;
		case 10:
			post("INSERT_TEST_STRIP");
			break;
		case 11:
			state = State.STATE_DRIP_BLOOD;
			post("DRIP_BLOOD");
			break;
		case 8:
			currentVal = value;
			break;
		case 9:
			temp = value / 10f;
			compensation = Math.round(currentVal * (1 - (temp - 25) / 100f));
			result = String.valueOf(compensation / 18f);
			state = State.STATE_TEST_COMPLETE;
			post("TEST_COMPLETE");
			break;
		case 18:
			post("TEST_STRIP_OVERTIME");
			break;
		case 20:
			post("PULL_TEST_STRIP");
			break;
		case 21:
			post("NO_DRIP_BLOOD");
			break;
		case 22:
			post("NO_TEST_STRIP");
			break;
		case 23:
			post("NO_RESPONSE");
			break;
		default:
			break;
		}
	}

	private void post(String action) {
		if (handler == null) {
			return;
		}
		Message message = handler.obtainMessage(BloodTestActivityPlug.MSG_TRANSF_CALLBACK);
		Bundle data = new Bundle();
		data.putString("action", ACTION + action);
		message.setData(data);
		handler.sendMessage(message);
	}
}
