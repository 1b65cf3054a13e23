/*
 * Shows balance records as rows of amount and date, plus a status line that depends on the type
 * passed in at construction. In income mode the status line shows the record's source. In record
 * mode it shows the server's status name, or a label built from the status code when that name is
 * empty.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.platform.BalanceRecordData;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.ui.personal.myBalance.BalanceRecordListFragment;

public class BalanceRecordAdapter extends BaseListViewAdapter<BalanceRecordData.Response.InfoListBean> {
    /**
     * Compared with BalanceRecordListFragment's TYPE_MY_INCOM and TYPE_RECORD; for any other value
     * the status view keeps whatever visibility and text its layout or last bind left.
     */
    private int mType;

    public BalanceRecordAdapter(Context context, int type) {
        super(context);
        mType = type;
    }

    @Override
    public void bindView(int position, BalanceRecordData.Response.InfoListBean itemBean,  ViewHolder holder) {
        TextView tvStatus = holder.getView(R.id.tv_status);
        if(BalanceRecordListFragment.TYPE_MY_INCOM == mType){
            tvStatus.setVisibility(View.VISIBLE);
            if(itemBean.getSource()!=null){
                tvStatus.setText(itemBean.getSource());
            }else{
                // A null source falls back to a fixed label; an empty string is shown as it is.
                tvStatus.setText("来源");
            }
        }else if(BalanceRecordListFragment.TYPE_RECORD == mType){
            tvStatus.setVisibility(View.VISIBLE);
            // The status name wins when present; for example, an empty name with status "3" shows
            // the failed-withdrawal label.
            if(TextUtils.isEmpty(itemBean.getStatusName())){
                tvStatus.setText(getStatusText(itemBean.getStatus()));
            }else {
                tvStatus.setText(itemBean.getStatusName());
            }
        }
        holder.setText(R.id.tv_money,itemBean.getAmount());
        holder.setText(R.id.tv_time,itemBean.getDate());

    }

    /**
     * 1 处理中   2 提现成功  3 提现失败
     */
    private String getStatusText(String status){
        // Any code other than "1", "2" or "3", including null, yields an empty string.
        if("1".equals(status)){
            return "处理中";
        }
        if("2".equals(status)){
            return "提现成功";
        }
        if("3".equals(status)){
            return "提现失败";
        }
        return "";
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_balance_record;
    }
}
