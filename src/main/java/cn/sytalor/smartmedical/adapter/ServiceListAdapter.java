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
 * The mall's services one a row: picture, name and price (the maps HealthyMallServiceMoreActivity
 * builds: serviceItemUrl, serviceItemName, serviceItemPrice).
 */
public class ServiceListAdapter extends BaseListAdapter<WeakHashMap<String, Object>> {

    private final String prefix;

    public ServiceListAdapter(Context context) {
        this(context, "serviceItem");
    }

    ServiceListAdapter(Context context, String prefix) {
        super(context);
        this.prefix = prefix;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.healthy_mall_goods_item_layout, parent, false);
        Map<String, Object> item = list.get(position);
        ((TextView) view.findViewById(R.id.goods_name_id)).setText(String.valueOf(item.get(prefix + "Name")));
        ((TextView) view.findViewById(R.id.goods_price_text_id)).setText(context.getString(
                R.string.healthy_mall_price_unit, String.valueOf(item.get(prefix + "Price"))));
        view.findViewById(R.id.goods_sales_text_id).setVisibility(View.GONE);
        ImageLoader.display((ImageView) view.findViewById(R.id.goods_image_id),
                (String) item.get(prefix + "Url"), R.drawable.goods_default);
        return view;
    }
}
