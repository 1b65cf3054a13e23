package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The address list's "add" button (choosing for an order, or managing them): the new address
 * form; the list is fetched again on return.
 */
public class AddAddressClickListener implements View.OnClickListener {

    private final Activity activity;

    public AddAddressClickListener(ChooseAddressActivity activity) {
        this.activity = activity;
    }

    public AddAddressClickListener(AddressManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof ChooseAddressActivity) {
            ((ChooseAddressActivity) activity).needsRefresh = true;
        }
        activity.startActivity(new Intent(activity, EditAddressActivity.class));
    }
}
