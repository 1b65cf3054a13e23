package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.CompoundButton;

/**
 * "Invoice" on the cart's order: the invoice title shows and the order asks for an invoice (1),
 * or not (0).
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final MyShoppingCartConfirmOrderActivity activity;

    public CheckedChangeListener(MyShoppingCartConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.invoiceChildLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        activity.deliveryType = isChecked ? 1 : 0;
    }
}
