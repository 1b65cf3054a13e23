package cn.sytalor.smartmedical.widget;

import android.widget.BaseAdapter;

/**
 * The adapter of an EasyGridView: told how many blank cells pad the last row.
 */
public abstract class GridAdapter extends BaseAdapter {

    protected int blankCount;

    public void updateBlankCount(int blankCount) {
        this.blankCount = blankCount;
    }
}
