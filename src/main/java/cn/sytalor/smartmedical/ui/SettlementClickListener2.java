/*
 * On each click it asks the server again for the order whose number the detail screen holds. When
 * the reply comes back, it opens the payment screen with the first returned order's fields. The
 * price, coupon state and account therefore come from the server's reply, not from what the detail
 * screen shows.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

import cn.sytalor.smartmedical.protocol.bean.MyOrderListBean;
import cn.sytalor.smartmedical.protocol.bean.StoreOrdersBean;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.RequestOrderList;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.gson.Gson;

/**
 * The order detail's pay button: the order's payment, with its price, coupon state and seller as
 * the server holds them now.
 */
public class SettlementClickListener2 implements View.OnClickListener {

    private final MyOrderInfoActivity activity;

    public SettlementClickListener2(MyOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProtocolClient client = new ProtocolClient(activity);
        // The order number is read from the activity at click time; "-1" is passed as the
        // request's first argument.
        client.request("/mms/servlet/getCommodityOrderList", new RequestOrderList("-1", activity.orderNo));
        client.setCallback(new HttpCallback() {
            @Override
            public void onSuccess(String packet) {
                MyOrderListBean orders = new Gson().fromJson(packet, MyOrderListBean.class);
                // A missing or empty list ends here with no screen and no message.
                if (orders.getList() == null || orders.getList().isEmpty()) {
                    return;
                }
                // Only the first order in the list is used; the request names a single order
                // number.
                StoreOrdersBean order = orders.getList().get(0);
                // The extras use the same keys as SettlementClickListener, so the payment screen
                // reads both the same way.
                Intent intent = new Intent(activity, MyOrderPaymentOrderActivity.class);
                intent.putExtra("healthyMallOrderNo", order.getOrderNo());
                intent.putExtra("healthyMallOrderPrice", order.getTotalPrice());
                intent.putExtra("healthyMallOrderIsCoupon", order.isCouponUse());
                intent.putExtra("myOrderGoodBeanAccount", order.getAccount());
                activity.startActivity(intent);
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the server's message is shown and nothing opens.
                ToastUtil.show(activity, msg);
            }
        });
    }
}
