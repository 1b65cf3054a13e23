package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.CompoundButton;

/**
 * "Invoice" on the goods order: the invoice title shows and the order asks for an invoice (1),
 * or not (0).
 */
public class InvoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final HealthyMallGoodConfirmOrderActivity activity;

    public InvoiceSwitchListener(HealthyMallGoodConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.invoiceChildLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        activity.payType = isChecked ? 1 : 0;
    }
}
