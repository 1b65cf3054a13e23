/*
 * Binds each UseDrugRecordBean to an item_use_drug_record row, showing the box's equipment name
 * and serial number.
 */
package com.jalnerex.ehealth.user.ui.personal.UseDrugRecord;

import android.content.Context;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;

/**
 * 电子药箱
 */

public class UseDrugRecordAdapter extends BaseListViewAdapter<UseDrugRecordBean> {

    public UseDrugRecordAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_use_drug_record;
    }

    @Override
    public void bindView(int position, UseDrugRecordBean dataBean, ViewHolder holder) {

        TextView tv_box_name = (TextView) holder.getView(R.id.tv_box_name);
        TextView tv_box_code = (TextView) holder.getView(R.id.tv_box_code);

        // Only the name and serial are shown; EquipmentId is carried in the bean but not
        // displayed.
        tv_box_name.setText(dataBean.getEquipName());
        tv_box_code.setText(dataBean.getEquipmentSn());
    }

}
