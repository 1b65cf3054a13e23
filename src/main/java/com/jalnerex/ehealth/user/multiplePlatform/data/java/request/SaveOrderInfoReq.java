/*
 * Request to save an order for a service package: package id, count, message and address id, all
 * held as strings in a nested body.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

public class SaveOrderInfoReq extends BaseJavaReq {


    private Body body = new Body();

    /**
     * 构造器
     *
     * @param servicePackageId 服务包id
     * @param count            数量
     * @param leaveWord        留言 可为空
     * @param addressId        住址id
     */
    public SaveOrderInfoReq(String servicePackageId, String count, String leaveWord, String addressId) {
        body.setServicePackageId(servicePackageId);
        body.setCount(count);
        body.setLeaveWord(leaveWord);
        body.setAddressId(addressId);
    }

    /**
     * Private and static, so only this class can fill or read the body.
     */
    private static class Body {
        private String servicePackageId;
        private String addressId;
        private String count;
        private String leaveWord;

        public String getLeaveWord() {
            return leaveWord;
        }

        public void setLeaveWord(String leaveWord) {
            this.leaveWord = leaveWord;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getServicePackageId() {
            return servicePackageId;
        }

        public void setServicePackageId(String servicePackageId) {
            this.servicePackageId = servicePackageId;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
