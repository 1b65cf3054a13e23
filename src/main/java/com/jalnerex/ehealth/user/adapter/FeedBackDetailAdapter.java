package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.sytalor.photo.ui.PhotoViewActivity;
import cn.sytalor.photo.util.PhotoGlideUtil;

/**
 * 反馈详情图片: the pictures of one feedback entry in a grid. Each cell shows the thumbnail
 * (simple path) when there is one for it, else the full picture; a tap opens all full pictures in
 * the photo viewer at that position. Both lists are kept by reference, so refilling them and
 * calling notifyDataSetChanged() updates the grid.
 */
public class FeedBackDetailAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mImagePaths;
    private final List<String> mSimpleImagePaths;

    public FeedBackDetailAdapter(Context context, List<String> imagePaths, List<String> simpleImagePaths) {
        this.mContext = context;
        this.mImagePaths = imagePaths;
        this.mSimpleImagePaths = simpleImagePaths;
    }

    @Override
    public int getCount() {
        return mImagePaths == null ? 0 : mImagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mImagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            int size = (int) (70 * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String url = mSimpleImagePaths != null && position < mSimpleImagePaths.size()
                ? mSimpleImagePaths.get(position) : mImagePaths.get(position);
        PhotoGlideUtil.loadImage(mContext, url, imageView);
        imageView.setOnClickListener(v ->
                PhotoViewActivity.jump(mContext, new ArrayList<>(mImagePaths), position));
        return imageView;
    }
}
