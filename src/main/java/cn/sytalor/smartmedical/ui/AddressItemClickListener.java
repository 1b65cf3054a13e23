/*
 * Looks up the tapped receiver by list position and hands its id, name, address, mobile and postal
 * code to every OrderInfoCallback registered with ActivityCollector, then closes the chooser.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.ReceiverInfoBean;
import cn.sytalor.smartmedical.util.ActivityCollector;
import cn.sytalor.smartmedical.util.OrderInfoCallback;

/**
 * An address chosen: it becomes the receiver of the open order screens, and the list closes.
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {

    private final ChooseAddressActivity activity;

    public AddressItemClickListener(ChooseAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReceiverInfoBean receiver = activity.receiverList.get(position);
        // Each registered callback gets the same receiver; with none registered the choice goes
        // nowhere and the screen still closes.
        for (OrderInfoCallback callback : ActivityCollector.getInstance().getOrderInfoCallbacks()) {
            callback.onReceiverSelected(receiver.getId(), receiver.getReceiverName(), receiver.getAddress(),
                    receiver.getMobile(), receiver.getPostalCode());
        }
        activity.finish();
    }
}
