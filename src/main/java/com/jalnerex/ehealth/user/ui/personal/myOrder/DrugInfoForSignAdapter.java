/*
 * Binds one drug row in a sign-for-delivery list: the name followed by the model, the price in
 * two-decimal money form, and the quantity.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.DrugOrderBean;

/**
 * 药品签收-药品信息
 */
public class DrugInfoForSignAdapter extends BaseListViewAdapter<DrugOrderBean> {

    public DrugInfoForSignAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_drug_info_for_sign;
    }

    @Override
    public void bindView(int position, DrugOrderBean drugOrderBean, ViewHolder viewHolder) {
        TextView tvDrugName = (TextView) viewHolder.getView(R.id.tv_drug_name);
        TextView tvDrugPrice = (TextView) viewHolder.getView(R.id.tv_drug_price);
        TextView tvDrugNum = (TextView) viewHolder.getView(R.id.tv_drug_num);
        // Name and model are joined with no separator; for example, "Aspirin" and "100mg" give
        // "Aspirin100mg".
        tvDrugName.setText(String.format("%s%s", drugOrderBean.getDrugName(), drugOrderBean.getDrugNameModel()));
        String price = StringUtils.handleNullStr(drugOrderBean.getPrice());
        // A price that is empty after handleNullStr is treated as "0"; "12.5" becomes "12.50"
        // before handleMoney. Text that is not a number makes Float.valueOf throw.
        tvDrugPrice.setText(StringUtils.handleMoney(String.format("%.2f", Float.valueOf(TextUtils.isEmpty(price)?"0":price))));
        // The quantity is shown after " x ", so a quantity of 3 reads " x 3".
        tvDrugNum.setText(String.format(" x %s", drugOrderBean.getFqty()));
    }

}
