/*
 * Shows a caller-owned list of contact maps as rows with a name and a checkbox, and records ticks
 * as row positions; getSelectedMembers maps those positions back to the contact maps in list
 * order.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sytalor.smartmedical.R;

/**
 * 选择群成员: one row a contact (map keys "jid", "name") with a box to tick; the ticked ones are the
 * members chosen.
 */
public class ClusterMemberAdapter extends BaseAdapter {
    private final Context context;
    private final List<HashMap<String, Object>> contacts;
    /**
     * Holds positions, not contacts, so it stays meaningful only while the contacts list keeps its
     * order and size.
     */
    private final List<Integer> checked = new ArrayList<Integer>();

    public ClusterMemberAdapter(Context context, List<HashMap<String, Object>> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    /** The contacts ticked, in the list's order. */
    public List<HashMap<String, Object>> getSelectedMembers() {
        List<HashMap<String, Object>> selected = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.contains(i)) {
                selected.add(contacts.get(i));
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_chat2_contact, null);
        }
        ((TextView) view.findViewById(R.id.chat2_contact_name)).setText(String.valueOf(contacts.get(position).get("name")));
        final CheckBox box = (CheckBox) view.findViewById(R.id.chat2_contact_check);
        // The listener is cleared before setChecked because a recycled row still carries the
        // listener for the position it showed before, which would otherwise record this state
        // against that old position.
        box.setOnCheckedChangeListener(null);
        box.setChecked(checked.contains(position));
        box.setOnCheckedChangeListener((button, isChecked) -> {
            // Integer.valueOf makes this remove the position as a value rather than the element at
            // that index; removing first keeps a position from being stored twice.
            checked.remove(Integer.valueOf(position));
            if (isChecked) {
                checked.add(position);
            }
        });
        return view;
    }
}
