package cn.sytalor.smartmedical.protocol.bean;

/**
 * One picture of the goods detail's top gallery.
 */
public class ShopAdBean {
    private String picAddress;

    public String getPicAddress() {
        return picAddress;
    }

    public void setPicAddress(String picAddress) {
        this.picAddress = picAddress;
    }
}
