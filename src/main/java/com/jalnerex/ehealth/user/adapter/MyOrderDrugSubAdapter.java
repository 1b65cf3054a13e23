/*
 * Fills item_order_drug rows for a base ListView adapter, one drug per row. bindView shows a
 * prescription-tagged name, a price fixed to two decimals, and the quantity.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.DrugOrderBean;

public class MyOrderDrugSubAdapter extends BaseListViewAdapter<DrugOrderBean> {

    public MyOrderDrugSubAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_order_drug;
    }

    @Override
    public void bindView(int position, DrugOrderBean item, ViewHolder holder) {
        TextView name = (TextView) holder.getView(R.id.tv_drug_name);
        TextView price = (TextView) holder.getView(R.id.tv_drug_price);
        TextView amount = (TextView) holder.getView(R.id.tv_drug_num);

        // Drug name and model are joined with no separator after the fixed prescription tag.
        name.setText(String.format("【处方】 %s%s", item.getDrugName(), item.getDrugNameModel()));

        // The raw price passes through handleNullStr, and an empty result is parsed as "0".
        String priceStr = StringUtils.handleNullStr(item.getPrice());

        // Float parsing then formatting with two decimals gives "12.5" as "12.50" and an empty
        // price as "0.00". A non-numeric price throws NumberFormatException.
        price.setText(String.format("%.2f", Float.valueOf(TextUtils.isEmpty(priceStr) ? "0" :
                priceStr)));
        // A quantity of 3 shows as " x 3".
        amount.setText(String.format(" x %s", item.getFqty()));
    }
}
