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
 * The mall's goods two a row; a tap on a good opens its detail (extra goodId).
 */
public class GridDataAdapter extends BaseListAdapter<WeakHashMap<String, Object>> {

    public GridDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return (list.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position * 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = position * 2; i < position * 2 + 2; i++) {
            View cell = inflater.inflate(R.layout.healthy_mall_goods_item_layout, row, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            row.addView(cell, params);
            if (i >= list.size()) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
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
