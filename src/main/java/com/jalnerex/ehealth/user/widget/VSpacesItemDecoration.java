/*
 * Gives every RecyclerView item a bottom offset of space pixels and leaves the other sides at
 * zero, separating the rows of a vertical list.
 */
package com.jalnerex.ehealth.user.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public VSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }

}
