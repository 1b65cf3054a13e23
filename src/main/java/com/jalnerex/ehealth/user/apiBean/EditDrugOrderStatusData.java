/*
 * Changes the status of a prescription order at the EditPrescriptionOrderStatus endpoint. The body
 * carries the current user name, the order number and an operation flag, plus an account value
 * read from YydAccountHelper when the body is built. DrugOrderStatu lists the four flag codes. The
 * constructor takes the flag as a String, so a constant's getCode() supplies it.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.user.helper.YydAccountHelper;

/**
 * 修改处方单状态
 */
public class EditDrugOrderStatusData extends BaseAspReq {
    public static  String ADDRESS = "/ehealth.portalapi/api/ApiRequest/EditPrescriptionOrderStatus";
    NetReqBody body;

    public EditDrugOrderStatusData(String userName, String orderNo, String optFlag) {
        body = new NetReqBody(userName, orderNo, optFlag);
    }

    //处方单状态
    public enum DrugOrderStatu {
        CANCEL_ORDER("1", "取消订单"),
        PAY_FINISH("2", "完成支付"),
        CONFIRM_GOODS("3", "确认收货"),
        REMIND_GOODS("4", "发货提醒");
        /**
         * code matches the optFlag values listed on the body, and name is the matching label text.
         */
        String code, name;

        DrugOrderStatu(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class NetReqBody extends BaseNetReqBody {
        /**
         * Field initializers run before the constructor body, so the account is read once when the
         * request is created. A later change of account does not update this request.
         */
        String userAccount = YydAccountHelper.getYydAccount();
        String userName;            //当前账号的用户名
        String orderNo;
        String optFlag;     //状态变化，1：取消订单 2：完成支付 3：确认收货 4：发货提醒

        public NetReqBody(String userName, String orderNo, String optFlag) {
            this.userName = userName;
            this.orderNo = orderNo;
            this.optFlag = optFlag;
        }
    }
}
