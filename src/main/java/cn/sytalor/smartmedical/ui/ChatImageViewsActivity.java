/*
 * Shows a preview of one image from either the camera or the gallery, chosen by the "type" extra.
 * "0" starts a capture that writes to a file named after the current time; any other value opens
 * the image picker. onActivityResult decodes a bitmap scaled to the screen into the PhotoView and
 * stores its path in imagePath. Any result that is not RESULT_OK closes the activity. goto_btn
 * gets a ChatImageGotoListener holding this activity and the same type value.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.photo.widget.PhotoView;
import cn.sytalor.smartmedical.util.BitmapUtil;
import cn.sytalor.smartmedical.util.FileManager;

import java.util.Calendar;

import roboguice.inject.InjectView;

public class ChatImageViewsActivity extends BaseActivity {


	@InjectView(R.id.image_viewer)
	PhotoView imageViewer;
	/**
	 * photoFileName must survive from launch to result, because the capture result is read back
	 * from that file; imagePath is set only after a successful result.
	 */
	String imagePath,photoFileName;
	
	/**
	 * Request codes that let onActivityResult tell the camera result from the picker result.
	 */
	int requestCapture = 1;
	int requestPick = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_viewer);
		setTitle("图片预览");
		launchImageSource();
	}

	private void launchImageSource() {

		Intent intent1 = getIntent();
		String switchId = intent1.getStringExtra("type");
		showQuickNavBtn.setVisibility(View.GONE);
		goto_btn.setVisibility(View.VISIBLE);
		if (switchId.equals("0")) {
			// 拍照
			photoFileName = Calendar.getInstance().getTime() + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to the file from getOutputFile; the result branch reads it back by
			// the same name through getImageFile.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileManager.getInstance().getOutputFile(photoFileName)));
			startActivityForResult(intent, requestCapture);

		} else {
			// 相册
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, requestPick);
		}
		goto_btn.setOnClickListener(new ChatImageGotoListener(this,switchId));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCapture == requestCode) {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Screen width and height in pixels are the target size for the sampled decode, so
				// a large photo is not loaded at full resolution.
				Bitmap bitmap = BitmapUtil.decodeSampledBitmap(FileManager.getInstance().getImageFile(photoFileName).getAbsolutePath(), metrics.widthPixels, metrics.heightPixels);
				imagePath = FileManager.getInstance().getImageFile(photoFileName).getAbsolutePath();
				imageViewer.setImageBitmap(bitmap);
			} else if (requestPick == requestCode) {
				Uri selectImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// The DATA column gives a file path for the picked Uri; if the query returns null,
				// nothing is shown and the activity stays open.
				Cursor cursor = getContentResolver().query(selectImage, filePathColumn, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String photoPath = cursor.getString(columnIndex);
					cursor.close();
					DisplayMetrics metrics = getResources().getDisplayMetrics();
					Bitmap bitmap = BitmapUtil.decodeSampledBitmap(photoPath, metrics.widthPixels, metrics.heightPixels);
					imagePath = photoPath;
					imageViewer.setImageBitmap(bitmap);
				}
			}
		} else {
			// A cancelled or failed capture or pick closes the preview.
			finish();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any load that ImageLoader may still have pending for the viewer.
		ImageLoader.cancelDisplay(imageViewer);
	}
}
