package cn.sytalor.smartmedical.ui;

/**
 * A file of the free question did not go up: it says to try again.
 */
public class UploadFileFailureListener {

	private final FreeAskActivity activity;

	public UploadFileFailureListener(FreeAskActivity activity) {
		this.activity = activity;
	}

	void onFailure() {
		activity.onUploadResult(false);
	}
}
