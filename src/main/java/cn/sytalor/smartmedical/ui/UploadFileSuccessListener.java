package cn.sytalor.smartmedical.ui;

/**
 * The free question's files all went up: the question is sent with their addresses.
 */
public class UploadFileSuccessListener {

	final FreeAskActivity activity;

	public UploadFileSuccessListener(FreeAskActivity activity) {
		this.activity = activity;
	}

	void onSuccess() {
		activity.onUploadResult(true);
	}
}
