/*
 * Serves two dialogs owned by AddressManagementActivity, told apart by view id: the modify
 * dialog's modify and delete buttons, and the delete confirmation's yes and cancel. Deleting takes
 * two steps: delete closes the first dialog and opens the confirmation, and only yes calls
 * deleteAddress.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.view.View;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.ReceiverInfoBean;

/**
 * The address management's dialogs: modify (the form filled with the address), delete (asked
 * again), and the delete question's yes / cancel.
 */
public class AddressDialogClickListener implements View.OnClickListener {

    private final AddressManagementActivity activity;

    public AddressDialogClickListener(AddressManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.modify:
            activity.modifyDialog.dismiss();
            // selectedPosition must already index into receiverInfos (AddressLongClickListener
            // sets it before showing this dialog); each field goes out as an Intent extra so
            // EditAddressActivity can fill its form.
            ReceiverInfoBean receiver = activity.receiverInfos.get(activity.selectedPosition);
            Intent intent = new Intent(activity, EditAddressActivity.class);
            intent.putExtra("id", receiver.getId());
            intent.putExtra("receiverName", receiver.getReceiverName());
            intent.putExtra("streetAddress", receiver.getAddress());
            intent.putExtra("postalCode", receiver.getPostalCode());
            intent.putExtra("mobile", receiver.getMobile());
            // The extra keys here, proviceId included, must match the keys EditAddressActivity
            // reads back.
            intent.putExtra("proviceId", receiver.getProvinceId());
            intent.putExtra("cityId", receiver.getCityId());
            intent.putExtra("areaId", receiver.getAreaId());
            activity.startActivity(intent);
            break;
        case R.id.delete:
            activity.modifyDialog.dismiss();
            activity.deleteDialog.show();
            break;
        case R.id.yes:
            activity.deleteDialog.dismiss();
            activity.deleteAddress();
            break;
        case R.id.cancle:
            activity.deleteDialog.dismiss();
            break;
        default:
            break;
        }
    }
}
