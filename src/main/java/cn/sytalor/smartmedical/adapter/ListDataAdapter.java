/*
 * Shows mall goods, each a map of fields, in rows built from healthy_mall_goods_item_layout.
 * getView reuses or inflates a row and hands it to bindGood, which fills name, price, sales count
 * and picture from the map. The list, inflater and context are inherited from BaseListAdapter.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The mall's goods one a row: picture, name, price and sales (the maps HealthyMallGoodsMoreActivity
 * builds: goodId, goodName, goodcurrentPrice, photoPath, salesVolume).
 */
public class ListDataAdapter extends BaseListAdapter<WeakHashMap<String, Object>> {

    public ListDataAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.healthy_mall_goods_item_layout, parent, false);
        // bindGood uses String.valueOf, so a missing name or price shows as the text "null".
        bindGood(context, view, list.get(position));
        return view;
    }

    /** Shows one good in a cell of healthy_mall_goods_item_layout. */
    static void bindGood(Context context, View view, Map<String, Object> good) {
        ((TextView) view.findViewById(R.id.goods_name_id)).setText(String.valueOf(good.get("goodName")));
        ((TextView) view.findViewById(R.id.goods_price_text_id)).setText(context.getString(
                R.string.healthy_mall_price_unit, String.valueOf(good.get("goodcurrentPrice"))));
        ((TextView) view.findViewById(R.id.goods_sales_text_id)).setText(context.getString(
                R.string.healthy_mall_goods_slod_num_tip, good.get("salesVolume")));
        // The picture is loaded through ImageLoader with goods_default as the fallback image.
        // photoPath is cast, so it must hold a String or null.
        ImageLoader.display((ImageView) view.findViewById(R.id.goods_image_id),
                (String) good.get("photoPath"), R.drawable.goods_default);
    }
}
