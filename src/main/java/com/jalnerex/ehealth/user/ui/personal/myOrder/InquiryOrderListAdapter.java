/*
 * Binds expert inquiry orders to item_es_order_type rows: doctor name, date, department, hospital,
 * round avatar, state name and total. It then sets up the pay area from the order state. Pending
 * orders, state "1", show the pay area with a minutes-left hint taken from getCountdown with 30
 * passed in. Once that value drops to zero or below, the pay button only shows a timeout toast.
 * Otherwise the button forwards to the Callback that the hosting fragment set.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.MyOrderBean;
import com.sytalor.common.widget.CommRecyclerItemView;

public class InquiryOrderListAdapter extends BaseCountDownAdapter<MyOrderBean> {

    public InquiryOrderListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected void bindData(CommRecyclerItemView view, MyOrderBean bean, int position) {
        view.setText(R.id.tv_es_name_order, bean.getDoctorName());
        view.setText(R.id.tv_es_order_date, bean.getOrderDate());
        view.setText(R.id.tv_es_job_title_order,
                bean.getWorkingDepartment());
        view.setText(R.id.tv_es_hospital_order, bean.getHospitalName());

        ImageView ivICon = (ImageView) view.getView(R.id.iv_es_header);
        PhotoGlideUtil.loadCirclePatientAvatar(mContext, bean.getDoctorImageUrl(), ivICon);

        view.setText(R.id.tv_es_order_status, bean.getOrderStateName());
        view.setText(R.id.tv_es_order_detail, "计：" + StringUtils.handleMoney(bean.getFAllMoney()));
        handleESStatus(bean, view, position);
    }

    private void handleESStatus(MyOrderBean bean, CommRecyclerItemView view, int position) {
        // The result is shown as whole minutes in the hint below; zero or below is treated as
        // expired.
        int expireMinutes = getCountdown(bean, 30);
        TextView tvStatus = view.getView(R.id.tv_es_order_status);
        LinearLayout llEsPay = view.getView(R.id.ll_es_order_pay);

        view.setText(R.id.tv_es_order_status, bean.getOrderStateName());
        TextView tvEsHint = view.getView(R.id.tv_es_order_hint);
        TextView tvEsPay = view.getView(R.id.tv_es_order_pay);
        switch (bean.getOrderState()) {
            case "1": //待支付(创建订单，待支付)
                if (expireMinutes <= 0) {
                    tvEsHint.setText("订单超时，请刷新页面");
                    // A listener is set on every bind because rows are recycled; an expired row
                    // must replace any pay listener left from an earlier order.
                    tvEsPay.setOnClickListener(v -> Toast.makeText(tvEsPay.getContext(),
                            "订单超时，请刷新页面",
                            Toast.LENGTH_SHORT).show());
                } else {
                    tvEsHint.setText(expireMinutes + "分钟后未支付，将自动关闭订单");
                    tvEsPay.setOnClickListener(v -> { //去支付
                        // mCallback is read at click time, so whichever callback is set then is
                        // used; while it is null the tap does nothing.
                        Callback callback = mCallback;
                        if (callback != null) {
                            callback.pay(bean, position);
                        }
                    });
                }
                llEsPay.setVisibility(View.VISIBLE);
                break;
            // Every state other than "1" hides the pay area.
            default:
                tvStatus.setText(bean.getOrderStateName());
                llEsPay.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_es_order_type;
    }

    /**
     * Set by the hosting fragment through setCallback, and null until then.
     */
    private Callback mCallback;

    public interface Callback {
        void pay(MyOrderBean bean, int position);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
