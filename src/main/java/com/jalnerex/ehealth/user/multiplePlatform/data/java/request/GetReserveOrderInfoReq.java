package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseListBody;

/**
 * 预约订单: list by orderStatus page by page, or one order by orderId.
 */
public class GetReserveOrderInfoReq extends BaseJavaReq {

    private Body body = new Body();

    public Body getBody() {
        return body;
    }

    public static class Body extends BaseListBody {
        private String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        private String orderId;
        private String orderStatus;
        private String pageaction;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getPageaction() {
            return pageaction;
        }

        public void setPageaction(String pageaction) {
            this.pageaction = pageaction;
        }
    }
}
