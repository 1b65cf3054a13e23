/*
 * Requests the wallet summary and models the reply. The request takes no arguments and sends an
 * empty BaseNetReqBody. The Response holds balances, bank-card details and two status flags, all
 * as strings with plain getters and setters. One helper turns the pending-withdrawal flag into a
 * boolean, while HasBankInfo is left as its raw string.
 */
package com.jalnerex.ehealth.user.apiBean.platform;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

import java.io.Serializable;

public class MyBalanceData extends BaseAspReq {
    // 31 我的钱包
    // 31.1 地址: ehealth.portalapi/api/PersonInfo/GetBalance
    public static String ADDRESS = "/ehealth.portalApi/api/PersonInfo/GetBalance";

    /**
     * Initialised at declaration, so each instance carries its own empty body without any
     * constructor code.
     */
    BaseNetReqBody body = new BaseNetReqBody();

    /**
     * Serializable lets a Response be written with Java serialization. Every field it declares is
     * a String, which is itself serializable.
     */
    public static class Response extends BaseAspResp implements Serializable {

        /**
         * Amounts arrive as strings, with two decimals per the table below, and are never parsed
         * here. Parse them before doing any arithmetic.
         */
        private String AvailableBalance;
        private String Balance;
        private String BankName;
        private String BankType;
        private String BlockedBalance;
        private String CardNo;
        private String CardholderName;
        private String HasBankInfo;
        private String HasReviewingWithDraw;
        private String SubbranchBankName;

        /**
         * True only for the exact string "1". The values "0", "", " 1" and null all give false,
         * since "1".equals(null) is false.
         */
        public boolean isHasReviewingWithDraw() {
            return "1".equals(HasReviewingWithDraw);
        }

        /**
         * Returns the raw form of the same flag, for callers that need the server's value
         * unchanged.
         */
        public String getHasReviewingWithDraw() {
            return HasReviewingWithDraw;
        }

        public void setHasReviewingWithDraw(String HasReviewingWithDraw) {
            this.HasReviewingWithDraw = HasReviewingWithDraw;
        }

        /**
         * There is no boolean helper here. The table below gives 1 for present and 0 for absent,
         * so compare with "1" the same way isHasReviewingWithDraw does.
         */
        public String getHasBankInfo() {
            return HasBankInfo;
        }

        public void setHasBankInfo(String HasBankInfo) {
            this.HasBankInfo = HasBankInfo;
        }

        public String getAvailableBalance() {
            return AvailableBalance;
        }

        public void setAvailableBalance(String AvailableBalance) {
            this.AvailableBalance = AvailableBalance;
        }

        public String getBalance() {
            return Balance;
        }

        public void setBalance(String Balance) {
            this.Balance = Balance;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        public String getBankType() {
            return BankType;
        }

        public void setBankType(String BankType) {
            this.BankType = BankType;
        }

        public String getBlockedBalance() {
            return BlockedBalance;
        }

        public void setBlockedBalance(String BlockedBalance) {
            this.BlockedBalance = BlockedBalance;
        }

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String CardNo) {
            this.CardNo = CardNo;
        }

        public String getCardholderName() {
            return CardholderName;
        }

        public void setCardholderName(String CardholderName) {
            this.CardholderName = CardholderName;
        }

        public String getSubbranchBankName() {
            return SubbranchBankName;
        }

        public void setSubbranchBankName(String SubbranchBankName) {
            this.SubbranchBankName = SubbranchBankName;
        }

//        Balance	String	账户余额（保留两位小数。即：非法币钱包总额+法币钱包可用余额
//                ）
//        AvailableBalance	String	法币账户可用余额(保留两位小数)
//        BlockedBalance	String	法币账户冻结余额(保留两位小数)
//        HasBankInfo	String	是否存在银行卡 1：存在，0：不存在
//        BankType	String	开户行名称
//        CardNo	String	银行账号
//        CardholderName	String	持卡人名称
//        SubbranchBankName	String	支行
    }

}
