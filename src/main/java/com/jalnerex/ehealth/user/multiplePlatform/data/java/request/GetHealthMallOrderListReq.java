package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseListBody;

/**
 * 健康商城订单列表
 */
public class GetHealthMallOrderListReq extends BaseJavaReq {

    private Body body = new Body();

    public GetHealthMallOrderListReq(int pageNum, int pageSize, String orderType, String orderStatus) {
        body.setPageNum(pageNum);
        body.setPageSize(pageSize);
        body.orderType = orderType;
        body.orderStatus = orderStatus;
    }

    private static class Body extends BaseListBody {
        private String userId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        private String orderType;
        private String orderStatus;
    }
}
