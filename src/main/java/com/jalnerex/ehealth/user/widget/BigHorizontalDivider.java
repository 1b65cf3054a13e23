/*
 * Item decoration that leaves a gap of the px_20 dimension below every RecyclerView item, the last
 * one included, without drawing anything in it.
 */
package com.jalnerex.ehealth.user.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.ehealth.user.R;

public class BigHorizontalDivider extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = parent.getResources().getDimensionPixelOffset(R.dimen.px_20);
    }
}
