/*
 * Trims the four form fields and checks them in the order name, street, postal code, mobile,
 * showing a toast for the first empty one; only when all four are filled are they copied onto the
 * activity and saveAddress called.
 */
package cn.sytalor.smartmedical.ui;

import android.text.TextUtils;
import android.view.View;

import cn.sytalor.smartmedical.util.ToastUtil;

/**
 * The address form's save button: each field asked for while empty, then the address saved.
 */
public class AddressClickListener implements View.OnClickListener {

    private final EditAddressActivity activity;

    public AddressClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.receiverNameEt.getText().toString().trim();
        String street = activity.streetAddressEt.getText().toString().trim();
        String postalCode = activity.postalCodeEt.getText().toString().trim();
        String mobile = activity.mobileEt.getText().toString().trim();
        // The else-if chain reports one missing field per tap: with name and street both empty,
        // only the name prompt shows, and the street prompt appears on the next tap.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(activity, "请输入收货人姓名");
        } else if (TextUtils.isEmpty(street)) {
            ToastUtil.show(activity, "请输入详细地址");
        } else if (TextUtils.isEmpty(postalCode)) {
            ToastUtil.show(activity, "请输入邮政编码");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(activity, "请输入手机号码");
        } else {
            // Copied before saveAddress runs, so the activity already holds the trimmed values
            // when it saves.
            activity.receiverName = name;
            activity.streetAddress = street;
            activity.postalCode = postalCode;
            activity.mobile = mobile;
            activity.saveAddress();
        }
    }
}
