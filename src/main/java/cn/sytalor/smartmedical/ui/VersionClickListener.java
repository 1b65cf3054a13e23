/*
 * Makes a tapped version the only selection. The id and "model/type" lists are emptied and
 * refilled with that one entry, the tapped row is marked, and a positive price becomes the unit
 * price.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.protocol.bean.GoodVersionBean;

/**
 * A version chosen: it is the one selection (id and model/type), marked, and its price is the
 * unit price.
 */
public class VersionClickListener implements AdapterView.OnItemClickListener {

    private final HealthyMallChooseAttributeActivity activity;

    public VersionClickListener(HealthyMallChooseAttributeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GoodVersionBean version = activity.goodVersions.get(position);
        activity.selectedIds.clear();
        activity.selectedIds.add(version.getId());
        activity.selectedModels.clear();
        // For model "A1" and type "Blue" the entry is "A1/Blue".
        activity.selectedModels.add(version.getModel() + "/" + version.getType());
        // Only rows currently on screen are children, so only those get their selected state set;
        // the tapped view is found by identity.
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setSelected(parent.getChildAt(i) == view);
        }
        // A price of zero or less keeps the previous unit price and price text.
        if (version.getPrice() > 0) {
            activity.unitPrice = version.getPrice();
            activity.currentPriceView.setText(activity.formatPrice(version.getPrice()));
        }
    }
}
