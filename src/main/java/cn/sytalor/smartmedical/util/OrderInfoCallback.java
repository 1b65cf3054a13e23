package cn.sytalor.smartmedical.util;

/**
 * A screen of an order that takes the receiver address chosen in ChooseAddressActivity.
 */
public interface OrderInfoCallback {

    void onReceiverSelected(String receiverId, String name, String address, String phone, String zipCode);
}
