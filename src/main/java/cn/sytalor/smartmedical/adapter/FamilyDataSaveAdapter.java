/*
 * Builds one row per device model, each with a spinner choosing the family member that device's
 * data is saved under. The constructor flattens the map of device lists in key order and collects
 * member names in member order, so spinner index i always matches members.get(i). Choosing a
 * member writes that member's id into the model's relativesId, so the caller reads the choices
 * back from the same model objects.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.protocol.bean.UserDeviceModelBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One row a device (by type): the family member its measurements are saved to, picked from the
 * members (unspecified, the user, the family).
 */
public class FamilyDataSaveAdapter extends BaseAdapter {

	private final Context context;
	private final List<UserDeviceModelBean> models = new ArrayList<UserDeviceModelBean>();
	private final List<FamilyManagementData> members;
	private final List<String> names = new ArrayList<String>();

	public FamilyDataSaveAdapter(Context context, Map<String, List<UserDeviceModelBean>> deviceModels,
			List<FamilyManagementData> members) {
		this.context = context;
		this.members = members;
		// Copying into a TreeMap orders device types by key, so rows keep a stable order whatever
		// the given map's iteration order; keys B and A give A's models first.
		for (List<UserDeviceModelBean> ofType : new TreeMap<String, List<UserDeviceModelBean>>(deviceModels).values()) {
			models.addAll(ofType);
		}
		// Names follow the order of members, so spinner positions line up with the member list.
		for (FamilyManagementData member : members) {
			names.add(member.getXm());
		}
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserDeviceModelBean model = models.get(position);
		// Each row is inflated fresh with no recycling, so each spinner and its listener belong to
		// one model only.
		View row = LayoutInflater.from(context).inflate(R.layout.data_save_item, parent, false);
		((TextView) row.findViewById(R.id.device_name)).setText(model.getDeviceType() + "  " + model.getDeviceModel());
		Spinner memberSpinner = (Spinner) row.findViewById(R.id.device_member);
		memberSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names));
		int selected = 0;
		for (int i = 0; i < members.size(); i++) {
			// A model with no relativesId is compared as empty text; when no member id matches,
			// the spinner starts on the first member, and with duplicate ids the last match wins.
			if (members.get(i).getId().equals(model.getRelativesId() == null ? "" : model.getRelativesId())) {
				selected = i;
			}
		}
		// false skips the animation to the starting member.
		memberSpinner.setSelection(selected, false);
		memberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
				// The index is a position in names, which mirrors members, so the chosen member's
				// id goes straight into the model.
				model.setRelativesId(members.get(index).getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return row;
	}
}
