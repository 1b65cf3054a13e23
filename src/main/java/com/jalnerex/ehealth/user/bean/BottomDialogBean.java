/*
 * Describes one entry in a bottom pop-up list: a title, an int type, a Callback to run, and
 * optional text color and style. Three constructors set growing subsets of these, and setters can
 * change any of them afterwards.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 *
 * Describe: 弹出底边框 功能列表Item
 */

public class BottomDialogBean implements Serializable {

    private static final long serialVersionUID = 6542334L;

    private String mTitle;
    private Callback mCallback;
    private int type;
    /**
     * Starts at -1. Only the four-argument constructor or setTvColor changes it.
     */
    private int tvColor = -1; // 文字颜色
    /**
     * Starts at -1. No constructor sets it, so only setTvStyle changes it.
     */
    private int tvStyle = -1; // 文字样式

    public BottomDialogBean() {
    }

    public BottomDialogBean(String title, int type, Callback callback) {
        mTitle = title;
        this.type = type;
        mCallback = callback;
    }

    public BottomDialogBean(String title, int type, Callback callback, int tvColor) {
        mTitle = title;
        this.type = type;
        mCallback = callback;
        this.tvColor = tvColor;
    }

    /**
     * Leaves type at 0 and both text settings at -1.
     */
    public BottomDialogBean(String title, Callback callback) {
        mTitle = title;
        mCallback = callback;
    }

    public void setTvColor(int tvColor) {
        this.tvColor = tvColor;
    }

    public void setTvStyle(int tvStyle) {
        this.tvStyle = tvStyle;
    }

    public int getTvColor() {
        return tvColor;
    }

    public int getTvStyle() {
        return tvStyle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Callback getmCallback() {
        return mCallback;
    }

    public void setmCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmTitle() {
        return mTitle;
    }

    /**
     * Action for an entry. The bean only stores it; nothing here calls callback().
     */
    public interface Callback {
        /**
         * 触发
         */
        void callback();
    }
}
