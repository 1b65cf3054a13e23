package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A seller's mark in the cart: checks all the seller's goods, or unchecks them when all are
 * checked already.
 */
public class StoreCheckListener implements View.OnClickListener {

    private final ShoppingCartActivity activity;
    private final ImageView storeIcon;

    public StoreCheckListener(ShoppingCartActivity activity, ImageView storeIcon) {
        this.activity = activity;
        this.storeIcon = storeIcon;
    }

    @Override
    public void onClick(View v) {
        ArrayList<CheckBox> checkBoxes = activity.findCheckBoxes(storeIcon);
        if (checkBoxes != null && !checkBoxes.isEmpty() && activity.allChecked(checkBoxes)) {
            activity.deselectAllInStore(storeIcon);
        } else {
            activity.selectAllInStore(storeIcon);
        }
    }
}
