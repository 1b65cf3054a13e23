package cn.sytalor.smartmedical.adapter;

import android.content.Context;

import cn.sytalor.smartmedical.protocol.bean.ReceiverInfoBean;

import java.util.List;

/**
 * The receiver addresses being managed: rows as the address chooser shows them.
 */
public class AddressAdapter extends ReceiverAddressAdapter {

    public AddressAdapter(Context context, List<ReceiverInfoBean> receivers) {
        super(context, receivers);
    }
}
