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
    private String region;
    private int provinceId;
    private int cityId;
    private int areaId;

    /** A receiver address as the address form saves it (an empty id: a new one). */
    public ReceiverInfoBean(String receiverName, String address, String postalCode, String mobile, String region,
            String id) {
        this.receiverName = receiverName;
        this.address = address;
        this.postalCode = postalCode;
        this.mobile = mobile;
        this.region = region;
        this.id = id;
    }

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

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
