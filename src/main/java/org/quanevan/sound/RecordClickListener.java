package org.quanevan.sound;

import android.view.View;

/** The record button starts the recording, and on the second tap stops and saves it. */
public class RecordClickListener implements View.OnClickListener {

	private final FetusRecordActivity activity;

	public RecordClickListener(FetusRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.recorder.isRecording()) {
			activity.recordButton.setSelected(false);
			activity.recorder.stop();
		} else {
			activity.recordButton.setSelected(true);
			activity.recorder.start(activity);
		}
	}
}
