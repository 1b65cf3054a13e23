/*
 * Binds or unbinds a device for an account. The body holds the portal ID, the device serial number
 * and a confirm flag. Response reports a bindFlag and tightens the success test.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

public class BindOrUnbindDeviceReq extends BaseAspReq {
    /**
     * The field is typed as Object, but the constructor always assigns a Request to it.
     */
    private Object body;

    public BindOrUnbindDeviceReq(String portalId, String equipmentSn, String isConfirm) {
        this.body = new Request(portalId, equipmentSn, isConfirm);
    }

    public static class Response extends BaseAspResp {
        String bindFlag;

        public String getBindFlag() {
            return bindFlag;
        }

        public void setBindFlag(String bindFlag) {
            this.bindFlag = bindFlag;
        }

        /**
         * For example, a base success with code "1", or with no code at all, gives false. Calling
         * equals on the literal "0" means a null code returns false instead of throwing.
         */
        @Override
        public boolean isSuccess() {
            // 除基础结果外，code 也须为 0
            return super.isSuccess() && "0".equals(getCode());
        }
    }

    private class Request {
        String PortalId;
        String EqipmentSn;
        String IsConfirm;

        public Request(String portalId, String equipmentSn, String isConfirm) {
            PortalId = portalId;
            EqipmentSn = equipmentSn;
            IsConfirm = isConfirm;
        }
    }
}
