/*
 * Finishes loading the large avatar. The progress bar is hidden in both outcomes; then either a
 * failure toast appears or the scroll view holding the image is made visible.
 */
package cn.sytalor.smartmedical.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * 查看头像: when the large avatar came, the progress goes and the image shows.
 */
public class ImageCallback implements ImageLoader.LoadListener {
    private final ShowFriendInfoActivity activity;
    private final ProgressBar progressBar;
    private final ScrollView scrollView;

    public ImageCallback(ShowFriendInfoActivity activity, ProgressBar progressBar, ScrollView scrollView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
    }

    @Override
    public void onLoaded(ImageView view, Bitmap bitmap) {
        // Hidden before the bitmap is checked, so the spinner goes away whether the load worked or
        // not.
        progressBar.setVisibility(View.GONE);
        // A null bitmap means the load failed, and the scroll view is not made visible here.
        if (bitmap == null) {
            ToastUtil.show(activity, "头像加载失败");
        } else {
            scrollView.setVisibility(View.VISIBLE);
        }
    }
}
