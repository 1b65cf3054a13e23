/*
 * Feeds a list in one of two modes fixed when it is built. With a services list, each row is a
 * built-in two-line item filled from a ServiceNotBoughtBean. Without one, rows come from the
 * inherited map list, read under keys made of a prefix plus Name, Price and Url. getCount, getItem
 * and getView all test the same services field, so the two modes never mix.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.ServiceNotBoughtBean;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The mall's services one a row: picture, name and price (the maps HealthyMallServiceMoreActivity
 * builds: serviceItemUrl, serviceItemName, serviceItemPrice); or services found to buy: the doctor
 * (or department) and hospital, what it is good at, the price.
 */
public class ServiceListAdapter extends BaseListAdapter<WeakHashMap<String, Object>> {

    /**
     * Key prefix for map mode; the default "serviceItem" gives the keys serviceItemName,
     * serviceItemPrice and serviceItemUrl. It is null in bean mode, where it is never read.
     */
    private final String prefix;
    /**
     * Non-null only in bean mode; its nullness picks the mode in every overridden method.
     */
    private final List<ServiceNotBoughtBean> services;

    public ServiceListAdapter(Context context) {
        this(context, "serviceItem");
    }

    ServiceListAdapter(Context context, String prefix) {
        super(context);
        this.prefix = prefix;
        this.services = null;
    }

    public ServiceListAdapter(Context context, String serviceType, List<ServiceNotBoughtBean> services) {
        super(context);
        this.prefix = null;
        this.services = services;
    }

    @Override
    public int getCount() {
        return services == null ? super.getCount() : services.size();
    }

    @Override
    public Object getItem(int position) {
        return services == null ? super.getItem(position) : services.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (services != null) {
            if (convertView == null) {
                convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            ServiceNotBoughtBean s = services.get(position);
            // Uses the doctor's name when there is one, else the department's; a bean with no
            // doctor name and department X shows X.
            String who = s.getDoctorName() != null ? s.getDoctorName() : s.getDeptName();
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(s.getServiceName() + "  " + who + "  ￥" + s.getPrice());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(s.getHospitalName() + "  " + s.getExpertArea());
            return convertView;
        }
        // A recycled row here is always the goods layout, because only map mode reaches this line
        // and an adapter's mode never changes.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.healthy_mall_goods_item_layout, parent, false);
        // Values pass through String.valueOf, so a missing key shows the text "null" rather than
        // throwing.
        Map<String, Object> item = list.get(position);
        ((TextView) view.findViewById(R.id.goods_name_id)).setText(String.valueOf(item.get(prefix + "Name")));
        ((TextView) view.findViewById(R.id.goods_price_text_id)).setText(context.getString(
                R.string.healthy_mall_price_unit, String.valueOf(item.get(prefix + "Price"))));
        // The maps carry no sales figure, so that text is hidden on every bind.
        view.findViewById(R.id.goods_sales_text_id).setVisibility(View.GONE);
        ImageLoader.display((ImageView) view.findViewById(R.id.goods_image_id),
                (String) item.get(prefix + "Url"), R.drawable.goods_default);
        return view;
    }
}
