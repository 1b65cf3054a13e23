package cn.sytalor.smartmedical.protocol.bean;

/**
 * One receiver address of the user (/hrs getReceiverInfoList): who receives, the phone, the
 * address and postal code, and whether it is the default one (flag "1").
 */
public class ReceiverInfoBean {
    private String id;
    private String receiverName;
    private String mobile;
    private String address;
    private String postalCode;
    private String flag;

    public String getId() {
        return id;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getFlag() {
        return flag;
    }
}
