package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

/**
 * The address list's "add" button: the new address form; the list is fetched again on return.
 */
public class AddAddressClickListener implements View.OnClickListener {

    private final ChooseAddressActivity activity;

    public AddAddressClickListener(ChooseAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.needsRefresh = true;
        Intent intent = new Intent();
        intent.setClassName(activity, "cn.sytalor.smartmedical.ui.EditAddressActivity");
        activity.startActivity(intent);
    }
}
