/*
 * Collects up to five pictures, any number of picked text documents and a typed note, then posts
 * them as one health service log entry. submit() posts at once when there are no attachments.
 * Otherwise UploadManager uploads the files, and onUploadResult calls upload() on success, which
 * builds the message from the URLs the uploader returns for each local path. Pictures come from
 * the camera (request 1001), the gallery (1002) or the multi-image chooser (99, compressed on an
 * ImageCompressThread). Documents come from the file picker (1003). Each change rebuilds a grid
 * from the current lists. The static helpers turn a file path into an ACTION_VIEW intent chosen by
 * the file's extension.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ViewImgsActivity;
import cn.sytalor.smartmedical.photo.chooser.ChooseImageActivity;
import cn.sytalor.smartmedical.photo.chooser.bean.Image;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.HealthServiceMessage;
import cn.sytalor.smartmedical.protocol.platform.HealthServiceMessage.HealthServiceBody;
import cn.sytalor.smartmedical.protocol.platform.HealthServiceMessage.HealthServiceContent;
import cn.sytalor.smartmedical.util.BitmapUtil;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import roboguice.inject.InjectView;

public class RemoteDiagnosisActionActivity extends RequireLoginActivity {
	@InjectView(R.id.remote_diagnosis_send_tips)
	TextView tipsTv;
	@InjectView(R.id.remote_diagnosis_pic_grid)
	NoScrollGridView picGrid;
	@InjectView(R.id.remote_diagnosis_file_grid)
	NoScrollGridView fileGrid;
	@InjectView(R.id.remote_diagnosis_input)
	EditText inputEt;
	@InjectView(R.id.remote_diagnosis_input_tips)
	TextView inputTipsTv;
	@InjectView(R.id.remote_diagnosis_submit)
	TextView submitTv;


	/**
	 * Local files chosen as pictures and as documents. Grid tiles are built in list order, so a
	 * tile position indexes straight into these lists for viewing and removal.
	 */
	ArrayList<File> picFiles;
	ArrayList<File> fileFiles;

	private ImageGridAdapter picAdapter;
	private ImageGridAdapter fileAdapter;

	/**
	 * Camera target file, created lazily in pickImage. After request 1001 it is replaced by the
	 * resized copy, added to picFiles, and reset to null so the next pick creates a new one.
	 */
	private File cameraFile;

	/**
	 * Taken from the "hsId" extra and sent as the body's hsId. It is null when the extra is
	 * absent.
	 */
	private String hsId;
	
	/**
	 * Created on the first submit that has attachments and reused afterwards. sendServiceLog only
	 * reads it inside the attachment loops, and those loops are empty on the direct-post path.
	 */
	private UploadManager uploader;

	private ProgressDialog progressDialog;
	/**
	 * Separate from progressDialog: this one covers image compression, while progressDialog covers
	 * uploading.
	 */
	private ProgressDialog processingDialog;

	/**
	 * openChosenImages sends message 11 to this handler before compression starts.
	 */
	UiHandler uiHandler = new UiHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_diagnosis_action);
		setTitle(R.string.diagnosis);
		hsId = getIntent().getStringExtra("hsId");
		initViews();
	}

	/**
	 * The lists must exist before the refresh calls, because refreshing iterates them. The
	 * adapters are filled before they are attached to their grids.
	 */
	private void initViews() {
		picFiles = new ArrayList<File>();
		fileFiles = new ArrayList<File>();

		picAdapter = new ImageGridAdapter(this, this, 1);
		fileAdapter = new ImageGridAdapter(this, this, 2);

		this.refreshPicGrid();
		this.refreshFileGrid();

		picGrid.setAdapter(picAdapter);
		fileGrid.setAdapter(fileAdapter);
		submitTv.setOnClickListener(new SubmitClickListener(this));
		inputEt.addTextChangedListener(new InputTextWatcher2(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both dialogs are dismissed so neither is left showing after the window is gone.
		dismissProcessing();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 提交发送
	 */
	public void submit() {

		// With nothing to upload, the log is posted immediately. With attachments, it is posted
		// only after onUploadResult reports success.
		if (picFiles.size() <= 0 && fileFiles.size() <= 0) {
			upload();
		}else {
			startUpload();
		}
	}

	private void upload() {
		sendServiceLog();
	}

	/**
	 * Builds one content entry per picture (type 2), one per document (type 5), and one for the
	 * note (type 0) if text was typed, all with sort 1. They are posted under type "yczd" with an
	 * empty illness type id. For example, two pictures, one document and a note give four entries.
	 */
	private void sendServiceLog() {
		String illessTypeId = "";
		String type = "yczd";
		List<HealthServiceContent> healthServiceContents = new ArrayList<HealthServiceContent>();
		HealthServiceContent healthServiceContent;
		int fileSize = 0;
		for (File file : picFiles) {
			healthServiceContent = new HealthServiceContent();
			// Replaces the local path with the URL that the uploader returns for that same
			// absolute path.
			healthServiceContent.setContent(uploader.getRemoteUrl(file.getAbsolutePath()));
			healthServiceContent.setSort(1);
			healthServiceContent.setType(2);
			healthServiceContents.add(healthServiceContent);
		}
		for (File file : fileFiles) {
			healthServiceContent = new HealthServiceContent();
			healthServiceContent.setContent(uploader.getRemoteUrl(file.getAbsolutePath()));
			healthServiceContent.setSort(1);
			healthServiceContent.setType(5);
			healthServiceContents.add(healthServiceContent);
			fileSize++;
		}
		if (inputEt.getText().toString().length() > 0){
			healthServiceContent = new HealthServiceContent();
			healthServiceContent.setContent(inputEt.getText().toString());
			healthServiceContent.setSort(1);
			healthServiceContent.setType(0);
			healthServiceContents.add(healthServiceContent);
		}
		HealthServiceBody healthServiceBody = new HealthServiceBody();
		healthServiceBody.setType(type);
		healthServiceBody.setHsId(hsId);
		healthServiceBody.setIllnessTypeId(illessTypeId);
		healthServiceBody.setServiceLogContents(healthServiceContents);

		HealthServiceMessage healthServiceMessage = new HealthServiceMessage(healthServiceBody);
		HttpRequest h = new HttpRequest(this, true);
		h.setCallback(new SendCallback(this));
		h.post("/hrs/servlet/newHealthServiceLog", healthServiceMessage);
	}

	/**
	 * Each list is cleared before its grid is refreshed, so the tips and the add tiles reflect the
	 * empty form. The text box is emptied last.
	 */
	final void resetForm() {
		picFiles.clear();
		this.refreshPicGrid();
		fileFiles.clear();
		this.refreshFileGrid();

		inputEt.setText("");
	}

	/**
	 * Listeners are attached only when the manager is first created. reset() runs before every
	 * start, including a resubmission after a failed upload.
	 */
	private void startUpload() {
		if (uploader == null) {
			uploader = new UploadManager();
			uploader.setOnProgressListener(new UploadProgressListener(this));
			uploader.setOnFinishListener(new UploadFinishListener(this));
		}
		uploader.reset();
		uploader.start();
	}



	/**
	 * Picks the largest 1024-based unit the size reaches, and drops the decimal for MB and KB
	 * values above 100. For example, 1572864 bytes gives "1.5 MB", 157286400 gives "150 MB", and
	 * 512 gives "512 B".
	 */
	@SuppressLint("DefaultLocale")
	private String formatFileSize(long size) {
		long MB = 1024 * 1024;
		long GB = MB * 1024;
		if (size >= GB) {
			return String.format("%.1f GB", (float) size / GB);
		}
		else if (size >= MB) {
			float f = (float) size / MB;
			return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		}
		else if (size >= 1024) {
			float f = (float) size / 1024;
			return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		}
		else {
			return String.format("%d B", size);
		}
	}

	/**
	 * Created once and not cancelable, then reused for every upload.
	 */
	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("准备上传..");
		}

		progressDialog.show();
	}

	/**
	 * Needs showProgress to have created the dialog first; otherwise progressDialog is still null.
	 */
	final void setProgressMessage(String msg) {
		progressDialog.setMessage(msg);
	}

	/**
	 * On success, posts the log using the uploaded URLs. On failure, the lists are kept so the
	 * user can submit again. The progress dialog is dismissed in both cases.
	 */
	void onUploadResult(boolean bool) {
		if (bool) {
			ToastUtil.show(this, "上传文件成功");
			this.upload();
		}
		else {
			ToastUtil.show(this, "上传文件失败, 请尝试重新提交");
		}
		progressDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The multi-image chooser answers request 99 with result code 88, not RESULT_OK, so it is
		// checked before the RESULT_OK branch.
		if (requestCode == 99 && resultCode == 88) { // choose multi images
			openChosenImages(data.<Image> getParcelableArrayListExtra("images_choosed"));
		}
		else if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				// Camera shot: decode with 1920x1080 bounds, delete the original capture, and save
				// the decoded bitmap under the same file name.
				Bitmap bitmap = BitmapUtil.decodeSampledBitmap(cameraFile.getAbsolutePath(), 1920, 1080);
				cameraFile.delete();
				cameraFile = FileManager.getInstance().saveBitmap(cameraFile.getName(), bitmap);
				// The bitmap is recycled only after saveBitmap has written it.
				cn.sytalor.smartmedical.photo.ImageLoader.recycle(bitmap);
				picFiles.add(cameraFile);
				// Cleared so pickImage creates a new camera file for the next capture.
				cameraFile = null;
				this.refreshPicGrid();
			}
			else if (requestCode == 1002) {
				// A gallery result without a resolvable path is ignored.
				String uriPath = cn.sytalor.smartmedical.photo.ImageLoader.getPathFromResult(this, data);
				if (uriPath != null) {
					Bitmap bitmap = BitmapUtil.decodeSampledBitmap(uriPath, 1920, 1080);
					// A random UUID name keeps repeated picks of the same image from overwriting
					// each other's saved copies.
					File file = FileManager.getInstance().saveBitmap(UUID.randomUUID().toString() + ".jpg", bitmap);
					picFiles.add(file);
					this.refreshPicGrid();
				}
			}else if (requestCode == 1003 && resultCode == RESULT_OK) {
	            String path = getPathFromUri(data.getData());
	            // providers without a file path are skipped
	            if (path != null) {
	                File f = new File(path);
	                fileFiles.add(f);
	                this.refreshFileGrid();
	            }
	        }
		}
	}

	/**
	 * Shows processing through uiHandler first, then hands the chosen images to a separate
	 * ImageCompressThread.
	 */
	private void openChosenImages(ArrayList<Image> choosedImages) {
		uiHandler.sendEmptyMessage(11);
		new ImageCompressThread(this, choosedImages).start();

	}

	final void showProcessing() {
		if (processingDialog == null) {
			processingDialog = new ProgressDialog(this);
			processingDialog.setCancelable(false);
			processingDialog.setMessage("正在处理图片...");
		}
		// The isShowing check prevents a second show() call on a dialog that is already visible.
		if (!processingDialog.isShowing()) {
			processingDialog.show();
		}
	}

	final void dismissProcessing() {
		if (processingDialog != null && processingDialog.isShowing()) {
			processingDialog.dismiss();
		}
	}

	/**
	 * For a content URI, queries the "_data" column and returns the first row. For a file URI,
	 * returns its path directly. Any other scheme, an empty cursor, or an exception during the
	 * query yields null, which onActivityResult treats as skip. The cursor is closed in every
	 * case.
	 */
	public String getPathFromUri(Uri uri) {
	    if ("content".equalsIgnoreCase(uri.getScheme())) {
	        String[] projection = { "_data" };
	        Cursor cursor = null;

	        try {
	            cursor = getContentResolver().query(uri, projection, null, null, null);
	            int column_index = cursor.getColumnIndexOrThrow("_data");
	            if (cursor.moveToFirst()) {
	                return cursor.getString(column_index);
	            }
	        } catch (Exception e) {
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
	        return uri.getPath();
	    }

	    return null;
	}

	/**
	 * Rebuilds the whole tile list: one type 0 tile per picture with its file URI, then a type 1
	 * add tile while there are fewer than five pictures. For example, three pictures give four
	 * tiles; five pictures give five tiles and no add tile.
	 */
	final void refreshPicGrid() {
		this.updateTips();

		List<GridItem2> items = new ArrayList<GridItem2>();

		for (File file : picFiles) {
			GridItem2 gi = new GridItem2(this);
			gi.type = 0;
			gi.imageUri = cn.sytalor.smartmedical.photo.ImageLoader.fileUri(file);
			items.add(gi);
		}
		if (picFiles.size() < 5) {
			GridItem2 gi = new GridItem2(this);
			gi.imageUri = cn.sytalor.smartmedical.photo.ImageLoader.getDrawableUri(R.drawable.free_ask_add);
			gi.type = 1;
			items.add(gi);
		}
		picAdapter.setItems(items);
	}

	/**
	 * Same layout as the picture grid, except each document shows a generic file icon and carries
	 * its path for opening.
	 */
	void refreshFileGrid() {
		this.updateTips();

		List<GridItem2> items = new ArrayList<GridItem2>();

		for (File file : fileFiles) {
			GridItem2 gi = new GridItem2(this);
			gi.type = 0;
			gi.path = file.getAbsolutePath();
			gi.imageUri = cn.sytalor.smartmedical.photo.ImageLoader.getDrawableUri(R.drawable.file_image);
			items.add(gi);
		}
		if (fileFiles.size() < 5) {
			GridItem2 gi = new GridItem2(this);
			gi.imageUri = cn.sytalor.smartmedical.photo.ImageLoader.getDrawableUri(R.drawable.free_ask_add);
			gi.type = 1;
			items.add(gi);
		}
		fileAdapter.setItems(items);
	}

	@Override
	public void onBackPressed() {
		// Leaves without asking only when the note, documents and pictures are all empty;
		// otherwise the user must confirm losing the form.
		if (inputEt.getText().length() <= 0 && fileFiles.size() <= 0 && picFiles.size() <= 0) {
			super.onBackPressed();
		}
		else {
			confirmExit();
		}
	}

	private void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出提示");
		builder.setMessage("您的问题未提交，退出将丢失，是否退出？");
		builder.setPositiveButton("确定退出", new ExitConfirmListener2(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Shows the remaining picture slots as 5 minus the picture count; documents do not change the
	 * number. A missing list counts as zero.
	 */
	private void updateTips() {
		int count = picFiles == null ? 0 : picFiles.size();
		tipsTv.setText(this.getString(R.string.remote_diagnosis_tips, 5 - count));
	}

	/**
	 * Prepares the camera file in advance and passes the free slot count to the chooser. For
	 * example, two pictures already chosen allow three more.
	 */
	final void pickImage() {
		if (cameraFile == null) {
			cameraFile = FileManager.getInstance().createImageFile(null);
		}
		ChooseImageActivity.start(this, 5 - (picFiles == null ? 0 : picFiles.size()));
	}

	/**
	 * Offers only openable text/plain content, and the result returns as request 1003. A toast is
	 * shown when no app can handle the request.
	 */
	final void pickFile() {
		Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.setType("text/plain");
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
               Intent.createChooser(fileIntent, "Select a File to Upload"),
               1003);
        } 
        catch (ActivityNotFoundException ex) {
            ToastUtil.show(this, "Please install a File Manager.");
        }
	}

	/**
	 * Passes every picture's URI, so the viewer can page through all of them starting at the
	 * tapped index.
	 */
	void openPicViewer(int index) {
		ArrayList<String> uris = new ArrayList<String>(picFiles.size());
		for (File file : picFiles) {
			uris.add(cn.sytalor.smartmedical.photo.ImageLoader.fileUri(file));
		}
		ViewImgsActivity.start(this, uris, index);
	}

	void openFile(int index) {

		// Does nothing when createOpenIntent returns null for a missing file.
		Intent intent = createOpenIntent(fileFiles.get(index).getAbsolutePath());
		if (intent != null) {
			startActivity(intent);
		}
	}

	void removePic(int index, ImageView imgView) {
		// Any pending display into this view is cancelled before the list shrinks and the grid is
		// rebuilt.
		cn.sytalor.smartmedical.photo.ImageLoader.cancelDisplay(imgView);
		picFiles.remove(index);
		this.refreshPicGrid();
	}

	void removeFile(int index) {
		fileFiles.remove(index);
		this.refreshFileGrid();
	}
	
	/**
	 * 打开文件
	 */
	public static Intent createOpenIntent(String filePath)
    {
        // 取得文件名
        File file = new File(filePath);
        // Returns null for a missing file; openFile checks for this.
        if(!file.exists()) return null;
        String end = file
                .getName()
                .substring(file.getName().lastIndexOf(".") + 1,
                        file.getName().length()).toLowerCase();

        
        
        // / 依扩展名的类型决定MimeType
        if(end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            return createAudioIntent(filePath);
        }else if(end.equals("3gp") || end.equals("mp4")) {
            return createVideoIntent(filePath);
        }else if(end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            return createImageIntent(filePath);
        }else if(end.equals("apk")) {
            return createApkIntent(filePath);
        }else if(end.equals("ppt")) {
            return createPptIntent(filePath);
        }else if(end.equals("xls")) {
            return createExcelIntent(filePath);
        }else if(end.equals("doc")) {
            return createWordIntent(filePath);
        }else if(end.equals("pdf")) {
            return createPdfIntent(filePath);
        }else if(end.equals("chm")) {
            return createChmIntent(filePath);
        }else if(end.equals("txt")) {
            return createTextIntent(filePath, false);
        }else {
            return createAnyFileIntent(filePath);
        }
    }


	
    /**
     * 不指定文件格式
     */
    public static Intent createAnyFileIntent(String param){
    	Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "*/*");
        return intent;
    }
	/**
	 * Android获取一个用于打开Apk文件的intent
	 */
	public static Intent createApkIntent(String param)
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(param));
		// Uses the Android package archive MIME type so the file is offered as an APK.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent;
	}
    
    /**
     * Unlike the other helpers, this one sets CLEAR_TOP instead of NEW_TASK and adds "oneshot" and
     * "configchange" extras set to 0.
     */
    public static Intent createAudioIntent(String filePath) {
        // Audio 
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "audio/*");
        return intent;
    }

    private static Intent createVideoIntent(String filePath) {
        // Video: opened as audio is, with the video type
        Intent intent = createAudioIntent(filePath);
        // setDataAndType is used because setType alone would clear the data URI copied from the
        // audio intent.
        intent.setDataAndType(intent.getData(), "video/*");
        return intent;
    }

    /**
     * The image, PowerPoint, Excel, Word, CHM, text and PDF helpers share one pattern: VIEW
     * action, DEFAULT category, NEW_TASK flag and a file URI, with only the MIME type differing.
     */
    public static Intent createImageIntent(String filePath) {
        // Image
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "image/*");
        return intent;
    }

    public static Intent createPptIntent(String filePath) {
        // PPT
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        return intent;
    }

    public static Intent createExcelIntent(String filePath) {
        // Excel
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        return intent;
    }

    public static Intent createWordIntent(String filePath) {
        // word
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    public static Intent createChmIntent(String filePath) {
        // CHM
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/x-chm");
        return intent;
    }

    /**
     * With isUriString true, the argument is parsed as a URI; otherwise it is treated as a path.
     * createOpenIntent passes false.
     */
    public static Intent createTextIntent(String filePath, boolean isUriString) {
        // Text
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isUriString) {
            Uri uri = Uri.parse(filePath);
            intent.setDataAndType(uri, "text/plain");
        } else {
            Uri uri = Uri.fromFile(new File(filePath));
            intent.setDataAndType(uri, "text/plain");
        }
        return intent;
    }

    /**
     * Reached from createOpenIntent only for the "pdf" extension.
     */
    public static Intent createPdfIntent(String filePath) {
        // PDF
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }

	
}
