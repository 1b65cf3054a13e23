/*
 * Sends an order number and a recommend code to ADDRESS and describes the reply as
 * ResponseRecomendCodeInfo, whose usable and reason fields are both plain strings.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class SaveRecomendCode extends BaseMessage{

    public static final String ADDRESS = "/mms/servlet/saveRecomendCode";

    /**
     * Typed as Object, but the one constructor always sets it to a RequstBody.
     */
    private Object body;
    
    public SaveRecomendCode(String orderNo, String recommendCode) {
        body = new RequstBody(orderNo, recommendCode);
    }

    class RequstBody {
        
        private String orderNo;
        
        private String recommendCode;
        
        public RequstBody(String orderNo, String recommendCode) {
            this.orderNo = orderNo;
            this.recommendCode = recommendCode;
        }
    }

    public static class ResponseRecomendCodeInfo {

        private String reason;
        
        /**
         * Held as a string rather than a boolean, so its values are whatever text the reply holds.
         */
        private String usable;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getUsable() {
            return usable;
        }

        public void setUsable(String usable) {
            this.usable = usable;
        }
        
    }
}
