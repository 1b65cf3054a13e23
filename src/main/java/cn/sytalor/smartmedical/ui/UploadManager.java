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
 * A remote diagnosis request's uploads: its pictures (/fms/imagesUpload) and files
 * (/fms/filesUpload) one after another to the file server of the settings (fileServerUrl); each
 * file's address there is kept. Its progress listener is told each file; its finish listener
 * whether all went up.
 */
public class UploadManager implements ImageUploader.OnUploadProcessListener {

	private final ImageUploader uploader = new ImageUploader();
	private final Map<String, String> remoteUrls = new HashMap<String, String>();
	private final List<File> queue = new ArrayList<File>();
	private UploadProgressListener progressListener;
	private UploadFinishListener finishListener;
	private int pictures;
	private int sent;

	public UploadManager() {
		uploader.setUploadListener(this);
	}

	public void setOnProgressListener(UploadProgressListener listener) {
		progressListener = listener;
	}

	public void setOnFinishListener(UploadFinishListener listener) {
		finishListener = listener;
	}

	/** Forgets what was sent; the request's pictures and files are queued anew. */
	public void reset() {
		remoteUrls.clear();
		queue.clear();
		queue.addAll(progressListener.activity.picFiles);
		pictures = queue.size();
		queue.addAll(progressListener.activity.fileFiles);
		sent = 0;
	}

	public void start() {
		progressListener.onStart(queue.size());
		next();
	}

	/** The address on the file server of the file sent from that path (null for one not sent). */
	public String getRemoteUrl(String localPath) {
		return remoteUrls.get(localPath);
	}

	private void next() {
		if (sent == queue.size()) {
			finishListener.onFinish(true);
			return;
		}
		File file = queue.get(sent);
		progressListener.onProgress(sent + 1, queue.size(), file.getName());
		String server = PreferenceUtil.getString("fileServerUrl", "");
		uploader.upload(file, file.getAbsolutePath(), server + (sent < pictures ? "/fms/imagesUpload" : "/fms/filesUpload"),
				new HashMap<String, String>());
	}

	@Override
	public void initUpload(String tag, int fileSize) {
	}

	@Override
	public void onUploadProcess(String tag, String taskId, int uploadSize, int fileSize) {
	}

	@Override
	public void onUploadDone(final String tag, final int responseCode, final String message) {
		progressListener.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String url = null;
				try {
					JsonObject item = new Gson().fromJson(message, JsonObject.class).getAsJsonArray("list").get(0).getAsJsonObject();
					url = (item.has("o_path") ? item.get("o_path") : item.get("path")).getAsString();
				} catch (RuntimeException e) {
					url = null;
				}
				if (responseCode != ImageUploader.UPLOAD_SUCCESS_CODE || url == null) {
					finishListener.onFinish(false);
					return;
				}
				remoteUrls.put(tag, url);
				sent++;
				next();
			}
		});
	}
}
