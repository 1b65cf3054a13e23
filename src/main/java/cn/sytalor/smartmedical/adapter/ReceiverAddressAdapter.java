/*
 * Shows the user's receiver addresses one per row, from the list passed to the constructor, which
 * takes the place of BaseListAdapter's list field. Each row shows name, mobile number and address,
 * and a default marker that is visible only when the flag is "1".
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.ReceiverInfoBean;

import java.util.List;

/**
 * The user's receiver addresses: name, phone, address, the default one marked.
 */
public class ReceiverAddressAdapter extends BaseListAdapter<ReceiverInfoBean> {

    public ReceiverAddressAdapter(Context context, List<ReceiverInfoBean> receivers) {
        super(context);
        // Assigned after super, so it replaces whatever the base constructor put in the field.
        list = receivers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.receiver_address_item_layout, parent, false);
        ReceiverInfoBean receiver = list.get(position);
        ((TextView) view.findViewById(R.id.receiver_name_id)).setText(receiver.getReceiverName());
        ((TextView) view.findViewById(R.id.receiver_phone_id)).setText(receiver.getMobile());
        ((TextView) view.findViewById(R.id.receiver_address_id)).setText(receiver.getAddress());
        // equals is called on the literal, so a null flag just hides the marker, as any value
        // other than "1" does.
        view.findViewById(R.id.receiver_default_id).setVisibility(
                "1".equals(receiver.getFlag()) ? View.VISIBLE : View.GONE);
        return view;
    }
}
