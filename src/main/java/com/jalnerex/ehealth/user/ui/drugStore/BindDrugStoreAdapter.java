/*
 * Renders each row of the bind screen: the store name, the address, and a selected or unselected
 * marker taken from the bean's checked flag, which the activity toggles before calling
 * notifyDataSetChanged.
 */
package com.jalnerex.ehealth.user.ui.drugStore;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;

public class BindDrugStoreAdapter extends BaseListViewAdapter<DrugStoreBean> {

    Activity mActivity;

    public BindDrugStoreAdapter(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_bind_drugstore;
    }

    @Override
    public void bindView(int pos, DrugStoreBean item, ViewHolder holder) {
        holder.setText(R.id.tv_name, item.getDrugStoreName());
        TextView tvAddress = (TextView) holder.getView(R.id.tv_address);
        tvAddress.setText(item.getDrugStoreAddress());
        // A row with id "-1" hides its address. Every other row sets it visible again, since a
        // recycled row view keeps the previous row's visibility.
        if ("-1".equals(item.getId())) {
            tvAddress.setVisibility(View.GONE);
        } else {
            tvAddress.setVisibility(View.VISIBLE);
        }
        ImageView ivImg = (ImageView) holder.getView(R.id.iv_img);
        if (item.isChecked()) {
            ivImg.setImageResource(R.drawable.pay_way_selected);
        } else {
            ivImg.setImageResource(R.drawable.pay_way_unselected);
        }
    }
}
