/*
 * Shows a single picture in a PhotoView. A remote "url" extra takes priority and is loaded with an
 * ImageLoadCallback; otherwise a local file from the "path" extra is decoded, and with neither the
 * screen closes. The image is cleared from the view when the screen is destroyed.
 */
package cn.sytalor.smartmedical.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.photo.widget.PhotoView;

import java.io.File;

import roboguice.inject.InjectView;

public class ImageViewerActivity extends BaseActivity {

	@InjectView(R.id.image_viewer) PhotoView photoView;
	ProgressDialog progressDialog;
	String url;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_viewer);
		showQuickNavBtn.setVisibility(View.GONE);
		this.setTitle("查看图片");

		url = this.getIntent().getExtras().getString("url");
		path = this.getIntent().getExtras().getString("path");

		// TextUtils.isEmpty treats a missing extra and an empty string alike, so either falls
		// through to the next source.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.displayImageWithListener(photoView, url, new ImageLoadCallback(this));
		} else if (!TextUtils.isEmpty(path)) {
			ImageLoader.setImage(photoView, ImageLoader.loadBitmap(new File(path)));
		} else {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.clearImage(photoView);
	}
}
