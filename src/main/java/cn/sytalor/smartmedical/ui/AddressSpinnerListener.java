package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.R;

/**
 * The address form's province and city spinners: a province chosen lists its cities, a city its
 * areas; the first choice the form makes itself keeps the address's own city.
 */
public class AddressSpinnerListener implements AdapterView.OnItemSelectedListener {

    private final EditAddressActivity activity;

    public AddressSpinnerListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.province_spinner) {
            activity.loadCities(position, activity.isFirstLoad);
            activity.isFirstLoad = false;
        } else if (parent.getId() == R.id.city_spinner) {
            activity.loadAreas(position, true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
