/*
 * Binds each BrainPowerDrugBoxBean to an item_brain_power_drug_box row, showing its DContent and
 * CreatedDate and colouring the content text by the bean's flag.
 */
package com.jalnerex.ehealth.user.ui.personal.BrainPowerDrugBox;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;

/**
 * 脑动力药箱用药记录adapter
 */

public class BrainPowerDrugBoxAdapter extends BaseListViewAdapter<BrainPowerDrugBoxBean> {

    public BrainPowerDrugBoxAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_brain_power_drug_box;
    }

    @Override
    public void bindView(int position, BrainPowerDrugBoxBean dataBean, ViewHolder holder) {

        TextView tv_use_position = (TextView) holder.getView(R.id.tv_use_position);
        TextView tv_use_time = (TextView) holder.getView(R.id.tv_use_time);

        tv_use_position.setText(dataBean.getDContent());
        tv_use_time.setText(dataBean.getCreatedDate());

        // A null flag counts as not urgent; otherwise isUrgencyBox decides. So Flag "1" gives red
        // #FF4242, and "0" or any other value gives grey #999999.
        boolean isRedBox;

        if (dataBean.getIsUrgencyBox() == null) {
            isRedBox = false;
        } else {
            isRedBox = dataBean.isUrgencyBox();
        }

        // 根据是否为应急药盒显示不同文本颜色
        tv_use_position.setTextColor(isRedBox ? Color.parseColor("#FF4242") : Color.parseColor("#999999"));
    }
}
