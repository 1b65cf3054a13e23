package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a managed address: the modify / delete choice for it.
 */
public class AddressLongClickListener implements AdapterView.OnItemLongClickListener {

    private final AddressManagementActivity activity;

    public AddressLongClickListener(AddressManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedPosition = position;
        activity.modifyDialog.show();
        return true;
    }
}
