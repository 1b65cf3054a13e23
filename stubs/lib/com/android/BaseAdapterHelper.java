/*
 * Stand-in for the "base-adapter-helper" library (com.android copy): the row holder of
 * QuickAdapter. It caches the row's child views by id and offers setters for them.
 */
package com.android;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Inflates a row once and tags the row with its holder, so get can reuse that holder for a
 * recycled row of the same layout id. Each child looked up by id is cached in a SparseArray.
 * Setters return the holder for chaining, and images load through Glide with the holder's context.
 */
public class BaseAdapterHelper {

    private final SparseArray<View> views;
    private final Context context;
    private final View convertView;
    private int position;
    private final int layoutId;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.layoutId = layoutId;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row of the same layout, or inflates a new row.
     */
    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
            BaseAdapterHelper existing = (BaseAdapterHelper) convertView.getTag();
            if (existing.layoutId == layoutId) {
                existing.position = position;
                return existing;
            }
        }
        return new BaseAdapterHelper(context, parent, layoutId, position);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * Loads an image from a URL or file path into the ImageView.
     */
    public BaseAdapterHelper loadImage(int viewId, String imageUrl) {
        ImageView view = getView(viewId);
        Glide.with(context).load(imageUrl).into(view);
        return this;
    }

    public BaseAdapterHelper loadImage(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        Glide.with(context).load(imageResId).into(view);
        return this;
    }

    /**
     * true shows the view, false makes it GONE.
     */
    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
