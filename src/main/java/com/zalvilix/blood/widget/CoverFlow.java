/*
 * Extends Gallery to show text items, with the selected one highlighted and drawn on top of its
 * neighbours. During each child's static transformation, the previously selected view is reset to
 * the unselected color and the current selection gets mSelColor. mOldSelectView carries that state
 * between calls, and the transformation itself is left to Gallery. The rotation, zoom, alpha and
 * circle settings are stored and exposed through accessors, and mCoveflowCenter is recomputed on
 * every size change.
 */
package com.zalvilix.blood.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.TextView;

public class CoverFlow extends Gallery {

    public static final String TAG = "bsbuddy-CoverFlow";

    /**未被选Item文字颜色*/
    public static final int mUnselColor = Color.rgb(0, 0, 0);
    /**被选中Item文字颜色*/
    public static final int mSelColor = Color.rgb(53, 165, 197);


    /**最大旋转角度*/
    private int mMaxRotationAngle = 50;
    /**最大放大比例*/
    private int mMaxZoom = 200;
    /**中心坐标*/
    private int mCoveflowCenter;

    private boolean mAlphaMode = true;
    private boolean mCircleMode = false;

    /**上一个被选中的item*/
    private View mOldSelectView = null;


    public CoverFlow(Context context) {
        super(context);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setZoom(int zoom) {
        mMaxZoom = zoom;
    }

    public void setAngle(int angle) {
        this.mMaxRotationAngle = angle;
    }

    public void setMyStaticTransformationsEnabled(boolean enabled) {
        this.setStaticTransformationsEnabled(enabled);
    }

    public int getMaxRotationAngle() {
        return mMaxRotationAngle;
    }

    public void setMaxRotationAngle(int maxRotationAngle) {
        mMaxRotationAngle = maxRotationAngle;
    }

    public boolean getCircleMode() {
        return mCircleMode;
    }

    public void setCircleMode(boolean circleMode) {
        mCircleMode = circleMode;
    }

    public boolean getAlphaMode() {
        return mAlphaMode;
    }

    public void setAlphaMode(boolean alphaMode) {
        mAlphaMode = alphaMode;
    }

    public int getMaxZoom() {
        return mMaxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        mMaxZoom = maxZoom;
    }

    private int getCenterOfCoverflow() {
        // Center of the content area: a width of 400 with paddings of 10 and 30 gives (400 - 40) /
        // 2 + 10 = 190.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }


    public static int getCenterOfView(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Every child is cast to TextView, so the adapter must supply TextView items or a
        // ClassCastException follows.
        if (getSelectedView() != child) {
            ((TextView) child).setTextColor(mUnselColor);
        }


        if (this.getSelectedView() != null) {
            // Resetting the old view before coloring the current one means the highlight follows
            // the selection when it moves.
            if (mOldSelectView!=null){
                ((TextView) mOldSelectView).setTextColor(mUnselColor);
            }
            mOldSelectView = getSelectedView();
            ((TextView) getSelectedView()).setTextColor(mSelColor);
        }


        return super.getChildStaticTransformation(child, t);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Runs before passing on to Gallery; getWidth already reports the new width here.
        mCoveflowCenter = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * With 5 children, i = 0..4 maps to 0, 1, 4, 3, 2, so the middle child is drawn last and
     * overlaps its neighbours.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Children in the right half are drawn in reverse order
        return i >= childCount / 2 ? (childCount - i - 1) + childCount / 2 : i;
    }
}
