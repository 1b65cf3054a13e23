package cn.sytalor.smartmedical.ui;

/**
 * The uploads of a remote diagnosis request: the progress dialog shows which file goes up.
 */
public class UploadProgressListener {

	final RemoteDiagnosisActionActivity activity;

	public UploadProgressListener(RemoteDiagnosisActionActivity activity) {
		this.activity = activity;
	}

	void onStart(int total) {
		activity.showProgress();
	}

	void onProgress(int index, int total, String name) {
		activity.setProgressMessage("正在上传 " + index + "/" + total + "：" + name);
	}
}
