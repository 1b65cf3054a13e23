package cn.sytalor.smartmedical.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sytalor.smartmedical.photo.ImageLoader;

/**
 * 查看图片：the picture came (the progress closes) or could not be had (a word says so).
 */
public class ImageLoadCallback implements ImageLoader.LoadListener {
    private final ImageViewerActivity activity;

    public ImageLoadCallback(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(ImageView view, Bitmap bitmap) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (bitmap == null) {
            Toast.makeText(activity, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
