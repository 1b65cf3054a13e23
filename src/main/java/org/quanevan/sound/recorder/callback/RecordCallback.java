package org.quanevan.sound.recorder.callback;

/** What a WaveRecorder tells of saving its recording: fileName is the recording's name. */
public interface RecordCallback {

	void onSaveStart();

	void onSaveResult(boolean success, String desc, String fileName);
}
