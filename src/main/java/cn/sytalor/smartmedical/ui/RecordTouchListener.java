package cn.sytalor.smartmedical.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按住说话: pressed, the recording starts (and its marks move); let go, it ends and goes back to
 * the question.
 */
public class RecordTouchListener implements View.OnTouchListener {

	private final FreeAskAudioRecordActivity activity;

	public RecordTouchListener(FreeAskAudioRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.tipsText.setText("松开结束");
			activity.startAnim(activity.leftButton);
			activity.startAnim(activity.rightButton);
			activity.startRecording();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			activity.stopAnim(activity.leftButton);
			activity.stopAnim(activity.rightButton);
			activity.stopRecording();
			activity.finishWithResult();
		}
		return true;
	}
}
