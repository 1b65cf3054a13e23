package cn.sytalor.smartmedical.ui;

import android.widget.CompoundButton;

/**
 * The packages' list/grid toggle: checked shows them as a grid, else as a list.
 */
public class PackageCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final HospitalPackageActivity activity;

	public PackageCheckedListener(HospitalPackageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.layoutMode = isChecked ? "grid" : "list";
		activity.switchLayout(activity.layoutMode);
	}
}
