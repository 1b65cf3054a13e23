package cn.sytalor.smartmedical.ui;

/**
 * The uploads of a remote diagnosis request ended: on success the request is sent with the files'
 * addresses; else it says to try again.
 */
public class UploadFinishListener {

	private final RemoteDiagnosisActionActivity activity;

	public UploadFinishListener(RemoteDiagnosisActionActivity activity) {
		this.activity = activity;
	}

	void onFinish(boolean ok) {
		activity.onUploadResult(ok);
	}
}
