package cn.sytalor.electronic.social.security.bean;

/**
 * Reply of the sign service: on success the signature string to append to the card page URL,
 * otherwise the reason of the failure.
 */
public class EssSignResponse {

    private boolean success;
    private String signature;
    private String reason;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
