/*
 * Handles a history-row tap for four screens. The constructor used decides which field is set.
 * onItemClick tests cholesterol, then uric acid, then service history, and falls back to blood
 * pressure. On the measurement screens, a tap toggles the row while forwarding or selecting;
 * otherwise it shows the record's values and level text. In the service history, a tap opens the
 * chat for the tapped entry.
 */
package cn.sytalor.smartmedical.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.smartmedical.db.entitys.ZztjEntity;

/**
 * A history row: checked or cleared while records are forwarded or picked; otherwise the
 * measurement is shown in the screen's summary with its dial. A service log of the service
 * history: its chat with the doctor opens. A uric acid or cholesterol row: checked while forwarding, else shown.
 */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final BloodPressureActivity activity;
	private final ServiceHistoryActivity history;
	private UricAcidActivity uricAcid;
	/**
	 * uricAcid and cholesterol stay null unless their own constructor sets them, and that is what
	 * routes the tap.
	 */
	private CholesterolActivity cholesterol;

	public HistoryItemClickListener(BloodPressureActivity activity) {
		this.activity = activity;
		this.history = null;
	}

	public HistoryItemClickListener(UricAcidActivity uricAcid) {
		// Chains to the blood-pressure constructor with null so the final fields activity and
		// history get values, then sets this screen's field.
		this((BloodPressureActivity) null);
		this.uricAcid = uricAcid;
	}

	public HistoryItemClickListener(CholesterolActivity cholesterol) {
		this((BloodPressureActivity) null);
		this.cholesterol = cholesterol;
	}

	public HistoryItemClickListener(ServiceHistoryActivity history) {
		this.activity = null;
		this.history = history;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (cholesterol != null) {
			if (cholesterol.transpondMode || cholesterol.selectMode) {
				cholesterol.historyAdapter.toggle(position);
				return;
			}
			ZztjEntity record = cholesterol.historyEntities.get(position);
			cholesterol.cholesterolValue.setText(record.getSp());
			cholesterol.cholesterolDate.setText(record.getAtTime());
			cholesterol.cholesterolMessage.setText(cholesterol.classifyLevel(record.getSp()));
			return;
		}
		if (uricAcid != null) {
			if (uricAcid.isTransponding || uricAcid.isSelectMode) {
				uricAcid.recordAdapter.toggle(position);
				return;
			}
			ZztjEntity record = uricAcid.recordEntities.get(position);
			uricAcid.uricAcidValue.setText(record.getSp());
			uricAcid.uricAcidDate.setText(record.getAtTime());
			uricAcid.uricAcidMessage.setText(uricAcid.classifyValue(record.getSp()));
			return;
		}
		if (history != null) {
			Object item = parent.getItemAtPosition(position);
			if (item instanceof cn.sytalor.smartmedical.protocol.bean.ServiceHistoryBean) {
				// Rows that are not a ServiceHistoryBean are ignored.
				history.startActivity(ServiceItemClickListener.chat(history, (cn.sytalor.smartmedical.protocol.bean.ServiceHistoryBean) item));
			}
			return;
		}
		// Reached only from the blood-pressure constructor, since the other screens return
		// earlier, so activity is non-null here.
		if (activity.transpondMode || activity.selectMode) {
			activity.historyAdapter.toggle(position);
			return;
		}
		ZztjEntity record = activity.entities.get(position);
		// Systolic and diastolic are parsed as integers to pick a level row and column. Both
		// tables use the same pair; for example, systolicLevel 2 and diastolicLevel 1 read
		// levelTexts[2][1] and levelAngles[2][1].
		int sp = Integer.parseInt(record.getSp());
		int dp = Integer.parseInt(record.getDp());
		activity.systolicText.setText(record.getSp());
		activity.diastolicText.setText(record.getDp());
		activity.pulseText.setText(record.getHr());
		activity.dateText.setText(record.getAtTime());
		activity.valueText.setText(activity.levelTexts[activity.systolicLevel(sp)][activity.diastolicLevel(dp)]);
		activity.setRotatedIndicator(activity.valueImage,
				activity.levelAngles[activity.systolicLevel(sp)][activity.diastolicLevel(dp)]);
	}
}
