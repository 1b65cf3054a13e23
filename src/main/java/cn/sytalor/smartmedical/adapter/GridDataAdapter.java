/*
 * Shows goods maps from BaseListAdapter's list either one a row or, in grid mode, two a row in a
 * horizontal LinearLayout. Both modes bind each good through ListDataAdapter.bindGood on
 * healthy_mall_goods_item_layout. In grid mode adapter positions are row numbers, so getCount and
 * getItem translate between rows and goods; the caller notifies the adapter after setTwoARow.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.ui.HealthyMallGoodsMoreListItemInfoActivity;

import java.util.WeakHashMap;

/**
 * The goods list's goods: one a row, or two a row while the list is in its grid mode (a tap on a
 * good of a two-good row opens its detail, extra goodId).
 */
public class GridDataAdapter extends BaseListAdapter<WeakHashMap<String, Object>> {

    private boolean twoARow;

    public GridDataAdapter(Context context) {
        super(context);
    }

    /** Two goods a row (the list's grid mode), or one. */
    public void setTwoARow(boolean twoARow) {
        this.twoARow = twoARow;
    }

    @Override
    public int getCount() {
        // Rounds up in grid mode: 5 goods give (5 + 1) / 2 = 3 rows, the last holding one good.
        return twoARow ? (list.size() + 1) / 2 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // In grid mode a row's item is its left good: row 2 maps to good 4.
        return list.get(twoARow ? position * 2 : position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!twoARow) {
            // Rows are inflated fresh in both modes, since a recycled view could be either a
            // one-good row or a two-good row.
            View view = inflater.inflate(R.layout.healthy_mall_goods_item_layout, parent, false);
            ListDataAdapter.bindGood(context, view, list.get(position));
            return view;
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Row p covers goods 2p and 2p + 1; row 2 covers goods 4 and 5.
        for (int i = position * 2; i < position * 2 + 2; i++) {
            View cell = inflater.inflate(R.layout.healthy_mall_goods_item_layout, row, false);
            // Zero width with weight 1 splits the row evenly between the two cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            row.addView(cell, params);
            if (i >= list.size()) {
                // A missing second good still takes its half as an invisible cell, so a lone good
                // keeps half the width instead of stretching.
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            // The id is taken before the listener is built so the click opens this cell's good;
            // only grid-mode cells get this click listener here.
            final String goodId = (String) list.get(i).get("goodId");
            ListDataAdapter.bindGood(context, cell, list.get(i));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HealthyMallGoodsMoreListItemInfoActivity.class);
                    intent.putExtra("goodId", goodId);
                    context.startActivity(intent);
                }
            });
        }
        return row;
    }
}
