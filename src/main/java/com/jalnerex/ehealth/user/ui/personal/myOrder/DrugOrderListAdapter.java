/*
 * Binds each MyOrderBean to the item_drug_order row. Depending on the prescription type, the row
 * shows either a one-drug western preview or a joined list of every Chinese-drug entry, followed
 * by the total count and money. handleDrugStatus then sets the status text and shows only the
 * action buttons allowed by the order state. The buttons do no work themselves: they forward the
 * bound order and its position to the Callback given to setCallback. Because rows are recycled,
 * handleDrugStatus first hides the button bar and resets the status text, and each state case then
 * sets the views it needs.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.MyOrderBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class DrugOrderListAdapter extends CommBaseRecyclerViewAdapter<MyOrderBean> {

    /**
     * Null until setCallback is called. Each click listener checks it at click time, so a callback
     * set after binding still gets clicks, and clicks before that are dropped.
     */
    private Callback mCallback;
    public interface Callback {
        /**
         * 立即付款
         */
        void pay(MyOrderBean myOrderBean, int position);

        /**
         * 取消订单
         */
        void cancelOrder(MyOrderBean myOrderBean, int position);

        /**
         * 提醒发货
         */
        void notifySend(MyOrderBean myOrderBean, int position);

        /**
         * 确认收货
         */
        void confirmReceived(MyOrderBean myOrderBean, int position);


    }

    public DrugOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(CommRecyclerItemView itemView, final MyOrderBean bean, final int position) {
        TextView tvMedicineDetail = itemView.getView(R.id.tv_drug_order_detail);
        StringBuilder sb = new StringBuilder();
        // An order with no entries skips the preview and total line; only the status area below is
        // bound.
        if (bean.getListEntryOrder() != null && bean.getListEntryOrder().size() > 0) {
            // The first entry supplies the price and count shown in both layouts.
            MyOrderBean.MallOrder subBean = bean.getListEntryOrder().get(0);
            // A prescription type of 1 takes the western layout; any other value, including 0,
            // takes the Chinese layout.
            if (bean.getPrescriptionType() == 1) {
                // 处方类型：1：西药
                itemView.getView(R.id.ll_drug_chinese).setVisibility(View.GONE);
                itemView.getView(R.id.rl_drug_western).setVisibility(View.VISIBLE);
                itemView.setText(R.id.tv_drug_western_preview, subBean.getStuffName());
                itemView.setText(R.id.tv_price_western_preview, StringUtils.handleMoney(subBean.getPrice()));
                itemView.setText(R.id.tv_count_drug_western_preview, "X" + subBean.getFqty());
                // Html.fromHtml turns the font tag into a colored span, so only the money part of
                // the total line is colored.
                tvMedicineDetail.setText(Html.fromHtml("共" + bean.getFAllqty() + "件药品 合计：<font color='#ff4f02'>" + StringUtils.handleMoney(bean.getFAllMoney()) + "</font>"));
            } else {
                itemView.getView(R.id.ll_drug_chinese).setVisibility(View.VISIBLE);
                itemView.getView(R.id.rl_drug_western).setVisibility(View.GONE);
                // Appends each entry as name, quantity and package unit, followed by two spaces;
                // for example, entries (A, 10, g) and (B, 5, g) give "A10g  B5g  ", trailing
                // spaces included.
                for (MyOrderBean.MallOrder listEntryOrder : bean.getListEntryOrder()) {
                    sb.append(listEntryOrder.getStuffName());
                    sb.append(listEntryOrder.getFqty());
                    sb.append(listEntryOrder.getPresPackageUnit());
                    sb.append("  ");
                }
                itemView.setText(R.id.tv_drug_chinese_preview, sb.toString());
                // Price and count still come from the first entry only, even though the preview
                // above lists every entry.
                itemView.setText(R.id.tv_price_chinese_preview, StringUtils.handleMoney(subBean.getPrice()));
                itemView.setText(R.id.tv_count_drug_chinese_preview, "X" + subBean.getFqty());
                tvMedicineDetail.setText(Html.fromHtml("共" + bean.getFAllqty() + "件药品 合计：<font color='#ff4f02'>" + StringUtils.handleMoney(bean.getFAllMoney()) + "</font>"));
            }
        }
        handleDrugStatus(bean, itemView, position);
    }

    /**
     * 处理药品订单按钮状态
     */
    private void handleDrugStatus(final MyOrderBean bean, final CommRecyclerItemView itemView, final int position) {
        RelativeLayout rlContainer = (RelativeLayout) itemView.getView(R.id.rl_drug_order_pay);
        TextView tvStatus = (TextView) itemView.getView(R.id.tv_drug_order_status);
        // Hidden and reset first, because a recycled row may still show the buttons and status
        // text of the order it held before.
        rlContainer.setVisibility(View.GONE);
        tvStatus.setText(bean.getOrderStateName());
        TextView tvPay = itemView.getView(R.id.tv_drug_order_pay);
        TextView tvCancel = itemView.getView(R.id.tv_drug_order_cancel);
        // The state is compared as a string, so it must not be null: a Java switch on a null
        // String throws NullPointerException.
        switch (bean.getOrderState()) {
            // State "1" offers pay and cancel; for expert-team orders, cancel is hidden but still
            // gets its listener.
            case "1":
                tvPay.setOnClickListener(view -> {
                    if (mCallback != null) {
                        mCallback.pay(bean, position);
                    }
                });
                rlContainer.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.VISIBLE);
                tvCancel.setText("取消订单");
                // 专家团订单不展示取消按钮
                if (bean.isExpertTeamInquiry()) {
                    tvCancel.setVisibility(View.GONE);
                }
                tvCancel.setOnClickListener(view -> {
                    if (mCallback != null) {
                        mCallback.cancelOrder(bean, position);
                    }
                });
                tvPay.setText("立即付款");
                break;
            // State "2" reuses the pay button as the only visible button, relabelled as the
            // remind-to-ship action.
            case "2":
                rlContainer.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("提醒发货");
                tvPay.setOnClickListener(view -> {
                    if (mCallback != null) {
                        mCallback.notifySend(bean, position);
                    }
                });
                break;
            // State "15" shows no buttons; its status text is replaced only for an expert-team
            // order whose get-drug way is "1", and otherwise keeps the server's status name.
            case "15":
                rlContainer.setVisibility(View.GONE);
                String fGetDrugWay = bean.getFGetDrugWay();
                if (!TextUtils.isEmpty(fGetDrugWay)) {
                    if (bean.isExpertTeamInquiry() && "1".equals(fGetDrugWay)) {
                        tvStatus.setText("待配送");
                    }
                }
                break;
            // State "3" reuses the pay button as the confirm-receipt action.
            case "3":
                rlContainer.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("确认收货");
                tvPay.setOnClickListener(view -> {
                    if (mCallback != null) {
                        mCallback.confirmReceived(bean, position);
                    }
                });
                break;
            // Any other state shows only the status name from the server.
            default:
                rlContainer.setVisibility(View.GONE);
                break;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_drug_order;
    }
}
