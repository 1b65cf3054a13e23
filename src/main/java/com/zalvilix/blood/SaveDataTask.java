/*
 * Runs a background task for the value from showTestResult: the background step logs the value and
 * returns a one-element array holding null, and the post step only logs.
 */
package com.zalvilix.blood;

import android.os.AsyncTask;
import android.util.Log;

class SaveDataTask extends AsyncTask<Void, Void, Object[]> {
	final BloodTestActivityPlug activity;
	private double mDoubleResult = 0;

	public SaveDataTask(BloodTestActivityPlug activity, double d) {
		super();
		this.activity = activity;
		mDoubleResult = d;
	}

	@Override
	protected Object[] doInBackground(Void... params) {
		Log.d(BloodTestActivityPlug.TAG, "save task on background mDoubleResult" + mDoubleResult);
		return new Object[] { null };
	}

	@Override
	protected void onPostExecute(Object[] objArr) {
		Log.d(BloodTestActivityPlug.TAG, "save task on post");
	}
}
