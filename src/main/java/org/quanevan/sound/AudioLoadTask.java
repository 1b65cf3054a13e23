/*
 * onPreExecute shows a progress dialog and makes the screen the playback listener, and
 * doInBackground loads the file off the main thread. onPostExecute closes the dialog, then either
 * leaves with a toast or sets the progress bar's maximum and the info line.
 */
package org.quanevan.sound;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import cn.sytalor.smartmedical.util.ToastUtil;

import java.io.File;

/** Loads the recording to play; the screen shows its length, or leaves when it can't be read. */
public class AudioLoadTask extends AsyncTask<Void, Void, Boolean> {

	private final FetusPlayActivity activity;

	public AudioLoadTask(FetusPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage("正在加载...");
		activity.progressDialog.show();
		activity.player.setPlaybackListener(activity);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// recordTime is used as the path of the file.
		activity.audioFile = new File(activity.recordTime);
		return activity.player.load(activity.audioFile);
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		activity.progressDialog.dismiss();
		if (!loaded) {
			ToastUtil.show(activity, "胎音文件不存在");
			activity.finish();
			return;
		}
		// This runs only after a successful load, because the duration comes from the loaded file.
		activity.progressBar.setMax(activity.player.getDuration());
		activity.infoText.setText(activity.fetusName + "      妊娠: " + activity.pregnancyWeeks + " 周 "
				+ activity.pregnancyDays + " 天");
	}
}
