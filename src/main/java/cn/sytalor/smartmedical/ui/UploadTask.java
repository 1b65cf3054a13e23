package cn.sytalor.smartmedical.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.sytalor.smartmedical.util.ImageUploader;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A free question's uploads: its pictures (/fms/imagesUpload) and recordings (/fms/filesUpload)
 * one after another to the file server of the settings (fileServerUrl); each file's address there
 * is kept. Its success listener is told when all went up, its failure listener when one did not.
 */
public class UploadTask implements ImageUploader.OnUploadProcessListener {

	private final ImageUploader uploader = new ImageUploader();
	private final Map<String, String> remoteUrls = new HashMap<String, String>();
	private final List<File> queue = new ArrayList<File>();
	private UploadFileSuccessListener onSuccess;
	private UploadFileFailureListener onFailure;
	private int pictures;
	private int sent;
	private boolean cancelled;

	public UploadTask() {
		uploader.setUploadListener(this);
	}

	public void setOnSuccess(UploadFileSuccessListener listener) {
		onSuccess = listener;
	}

	public void setOnFailure(UploadFileFailureListener listener) {
		onFailure = listener;
	}

	/** The question's pictures and recordings queued anew; the progress shows. */
	public void prepare() {
		remoteUrls.clear();
		queue.clear();
		queue.addAll(onSuccess.activity.picFiles);
		pictures = queue.size();
		queue.addAll(onSuccess.activity.audioFiles);
		sent = 0;
		cancelled = false;
		onSuccess.activity.showProgress();
	}

	public void upload() {
		if (cancelled) {
			return;
		}
		if (sent == queue.size()) {
			onSuccess.onSuccess();
			return;
		}
		File file = queue.get(sent);
		onSuccess.activity.setProgressMessage("正在上传 " + (sent + 1) + "/" + queue.size());
		uploader.upload(file, file.getAbsolutePath(), PreferenceUtil.getString("fileServerUrl", "")
				+ (sent < pictures ? "/fms/imagesUpload" : "/fms/filesUpload"), new HashMap<String, String>());
	}

	/** No more answers are heard. */
	public void cancel() {
		cancelled = true;
	}

	/** The address on the file server of the file sent from that path. */
	public String resolve(String localPath) {
		return remoteUrls.get(localPath);
	}

	@Override
	public void initUpload(String tag, int fileSize) {
	}

	@Override
	public void onUploadProcess(String tag, String taskId, int uploadSize, int fileSize) {
	}

	@Override
	public void onUploadDone(final String tag, final int responseCode, final String message) {
		onSuccess.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				String url;
				try {
					JsonObject item = new Gson().fromJson(message, JsonObject.class).getAsJsonArray("list").get(0).getAsJsonObject();
					url = (item.has("o_path") ? item.get("o_path") : item.get("path")).getAsString();
				} catch (RuntimeException e) {
					url = null;
				}
				if (responseCode != ImageUploader.UPLOAD_SUCCESS_CODE || url == null) {
					onFailure.onFailure();
					return;
				}
				remoteUrls.put(tag, url);
				sent++;
				upload();
			}
		});
	}
}
