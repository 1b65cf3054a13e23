/*
 * Requests the account's income and expense records and models the reply. The only request
 * parameter is a type string, wrapped in a BaseNetReqBody subclass. The reply holds a list of
 * record beans, each a set of string fields with plain getters and setters. Status codes and
 * amounts stay as raw strings, so any numeric or code interpretation is left to the caller.
 */
package com.jalnerex.ehealth.user.apiBean.platform;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

import java.util.List;

public class BalanceRecordData extends BaseAspReq {
    // 32 获取账户收支明细
    // 32.1 接口地址: ehealth.portalapi/api/PersonInfo/GetIncomeInfoList
    public static String ADDRESS = "/ehealth.portalApi/api/PersonInfo/GetIncomeInfoList";
    /**
     * Set here only by the constructor, so the chosen type is fixed for each request object.
     */
    NetReqBody body;

    public BalanceRecordData(String type){
        this.body = new NetReqBody(type);
    }

    public static class NetReqBody extends BaseNetReqBody {
        /**
         * Sent exactly as given; the class applies no check on which type values are valid.
         */
        String Type;

        public NetReqBody(String type) {
            Type = type;
        }
    }

    public static class Response extends BaseAspResp {


        /**
        InfoList	Object	返回的明细 见infoList对象
                Reason	String	该条记录依据的凭证[期限]
        OperationId	String	操作流水号
                Date	DateTime	日期
        Amount	String	额度
                StatusName	String	状态名称
        Status	String	状态 1	退款成功
                2	退款失败
        3	审核失败
                4	账户入账提现操作成功
                5	账户入账提现操作失败
        6	网络问诊入账成功
                7	网络问诊入账失败
        8	网络问诊分账成功
                9	网络问诊分账失败
        10	电子处方订单退款成功
                11	电子处方订单退款失败
                12	电子处方分账成功
        13	电子处方分账失败
                14	电子处方订单转单成功
        15	电子处方订单转单失败
                16	电子处方订单入账成功
        17	电子处方订单入账失败
                18	电子处方订单流单成功
        19	转单后付款成功
                20	转单后付款失败
         *
         */

        private List<InfoListBean> InfoList;

        /**
         * Returns the stored list itself, so changes the caller makes to it are visible through
         * later calls.
         */
        public List<InfoListBean> getInfoList() {
            return InfoList;
        }

        public void setInfoList(List<InfoListBean> list) {
            InfoList = list;
        }

        /**
         * Holds one record per entry. Source is read and written like the other fields, though the
         * table above does not list it.
         */
        public static class InfoListBean {
            private String Amount;
            private String Date;
            private String OperationId;
            private String Reason;
            private String Status;
            private String StatusName;
            private String Source;

            public String getAmount() {
                return Amount;
            }

            public void setAmount(String amount) {
                Amount = amount;
            }

            public String getDate() {
                return Date;
            }

            public void setDate(String date) {
                Date = date;
            }

            public String getOperationId() {
                return OperationId;
            }

            public void setOperationId(String operationId) {
                OperationId = operationId;
            }

            public String getReason() {
                return Reason;
            }

            public void setReason(String reason) {
                Reason = reason;
            }

            /**
             * Returns the raw code string, such as "6", rather than a label. The matching text
             * comes separately through getStatusName.
             */
            public String getStatus() {
                return Status;
            }

            public void setStatus(String status) {
                Status = status;
            }

            public String getStatusName() {
                return StatusName;
            }

            public void setStatusName(String statusName) {
                StatusName = statusName;
            }

            public String getSource() {
                return Source;
            }

            public void setSource(String source) {
                Source = source;
            }
        }
    }

}
