/*
 * Lists the BindingEquipment entries of a BindingEquipmentActivity, one item_binding_equipment row
 * each, showing name, serial number and test item. Each row's unbind button gets an
 * UnbindClickListener built from the activity, the row's position and the equipment, so the
 * unbinding itself runs outside this adapter.
 */
package cn.sytalor.smartmedical.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.BindingEquipment;
import cn.sytalor.smartmedical.ui.BindingEquipmentActivity;
import cn.sytalor.smartmedical.ui.UnbindClickListener;

import java.util.List;

/**
 * The devices bound: name, serial number and what it measures, with an unbind button that asks
 * first (the screen's unbind dialog).
 */
public class EquipmentAdapter extends BaseAdapter {

	private final BindingEquipmentActivity activity;
	private final List<BindingEquipment> equipments;

	public EquipmentAdapter(BindingEquipmentActivity activity, List<BindingEquipment> equipments) {
		this.activity = activity;
		this.equipments = equipments;
	}

	@Override
	public int getCount() {
		return equipments.size();
	}

	@Override
	public BindingEquipment getItem(int position) {
		return equipments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated through the activity's own inflater, one reason the adapter holds the
		// activity rather than a plain Context.
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.item_binding_equipment, parent, false);
		BindingEquipment equipment = equipments.get(position);
		((TextView) row.findViewById(R.id.equipment_name)).setText(equipment.getEquipmentName());
		((TextView) row.findViewById(R.id.equipment_serial_num)).setText(equipment.getSerialNum());
		((TextView) row.findViewById(R.id.equipment_test_item)).setText(equipment.getTestItem());
		// A new listener is set on every bind, so a recycled row never keeps the position or
		// equipment of the row it showed before.
		row.findViewById(R.id.unbinding).setOnClickListener(new UnbindClickListener(activity, position, equipment));
		return row;
	}
}
