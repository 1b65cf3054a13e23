/*
 * Loads banner images stretched to fill their view, and chooses a fallback drawable for empty URLs
 * by the type given at construction.
 */
package com.jalnerex.ehealth.user.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 自定义图片加载器，图片拉伸铺满
 */
public class BannerImageLoader extends ImageLoader {

    /**
     * Default type; its empty-URL fallback is hospital_norm_bg.
     */
    public final static int TYPE_YIXIANGJI = 1;
    /**
     * 健康管理师
     */
    public final static int TYPE_HEALTH_MANAGER = 2;

    private int mType = TYPE_YIXIANGJI;//默认类型

    public BannerImageLoader() {
    }

    public BannerImageLoader(int type) {
        mType = type;
    }

    /**
     * Returns a new loader on each call, not a shared instance.
     */
    public static BannerImageLoader getInstance(int type) {
        return new BannerImageLoader(type);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸铺满
        if (path instanceof String) {// 如果是网络图片，推荐使用第三方的图片加载库（例如Picasso、Glide等）
            if (TextUtils.isEmpty((String) path)) {//url为空，加载默认图片
                // Any type other than TYPE_YIXIANGJI gets the health-manager fallback.
                imageView.setImageResource(mType == TYPE_YIXIANGJI ? R.drawable.hospital_norm_bg : R.drawable.health_manager_norm_bg);
            } else {
                PhotoGlideUtil.loadImage(context, (String) path, R.drawable.loading_def_pic, imageView);
            }
        } else if (path instanceof Integer) {
            imageView.setImageResource((Integer) path);
        } else {//加载默认图片
            PhotoGlideUtil.loadImage(context, "", R.drawable.loading_def_pic, imageView);
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        // FIT_XY is set here when the view is created and again on each displayImage call.
        ImageView imageView = super.createImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸铺满
        return imageView;
    }

}
