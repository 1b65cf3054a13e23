package cn.sytalor.smartmedical.ui;

import android.widget.CompoundButton;

import cn.sytalor.smartmedical.adapter.GridDataAdapter;

/**
 * The goods list's view toggle: two goods a row when checked, one a row when not; the goods
 * loaded are shown again in the new form, without a new request.
 */
public class GridToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final HealthyMallGoodsMoreActivity activity;

    public GridToggleListener(HealthyMallGoodsMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.gridMode = isChecked;
        ((GridDataAdapter) activity.dataAdapter).setTwoARow(isChecked);
        if (activity.goods != null) {
            activity.refresh();
        }
    }
}
