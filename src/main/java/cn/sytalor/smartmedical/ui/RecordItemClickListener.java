/*
 * Handles row taps for either a temperature list or a blood-coagulation list, depending on which
 * constructor was used. In transpond or select mode, a tap toggles the row's check. Otherwise, the
 * tapped entity's value, time and description fill the screen's summary fields.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;

/**
 * A temperature row: checked or cleared while records are forwarded or picked; otherwise shown
 * in the screen's summary with its grade. A blood coagulation row alike.
 */
public class RecordItemClickListener implements AdapterView.OnItemClickListener {

	private final TemperatureActivity activity;
	/**
	 * Set only by the coagulation constructor; it takes precedence in onItemClick, and activity is
	 * then null.
	 */
	private BloodCoagulationActivity coagulation;

	public RecordItemClickListener(TemperatureActivity activity) {
		this.activity = activity;
	}

	public RecordItemClickListener(BloodCoagulationActivity coagulation) {
		this((TemperatureActivity) null);
		this.coagulation = coagulation;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (coagulation != null) {
			if (coagulation.transpondMode || coagulation.selectMode) {
				coagulation.recordAdapter.toggle(position);
				return;
			}
			// position indexes the entity list directly, so that list must stay in step with the
			// adapter's rows.
			ZztjEntity record = coagulation.entities.get(position);
			coagulation.bloodCoagulationValue.setText(record.getSp());
			coagulation.bloodCoagulationDate.setText(record.getAtTime());
			coagulation.bloodCoagulationMessage.setText(coagulation.describeValue(record.getSp()));
			return;
		}
		if (activity.transpondMode || activity.selectMode) {
			activity.adapter.toggle(position);
			return;
		}
		// position indexes records directly, so records must hold the same rows in the same order
		// as the adapter.
		ZztjEntity record = activity.records.get(position);
		activity.bodyTemperatureValue.setText(record.getSp());
		activity.bodyTemperatureDate.setText(record.getAtTime());
		activity.bodyTemperatureMessage.setText(activity.getTemperatureLevel(record.getSp()));
	}
}
