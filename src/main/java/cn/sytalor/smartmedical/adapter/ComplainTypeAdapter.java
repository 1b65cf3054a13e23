/*
 * Lists strings in a caller-chosen row layout and marks at most one row selected by position;
 * setSelectedPosition redraws the list so the old mark clears and the new one shows.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;

import java.util.List;

/**
 * The choices of a popup list (order types, complaint and refund reasons) in the given row
 * layout, the chosen one marked.
 */
public class ComplainTypeAdapter extends BaseListAdapter<String> {

    private final int layout;
    /**
     * -1 matches no position, so no row is marked until a choice is set.
     */
    private int selectedPosition = -1;

    public ComplainTypeAdapter(Context context, List<String> texts, int layout) {
        super(context);
        this.list = texts;
        this.layout = layout;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        // The given layout must contain a TextView with id order_type_item_text.
        TextView text = (TextView) view.findViewById(R.id.order_type_item_text);
        text.setText(list.get(position));
        text.setSelected(position == selectedPosition);
        return view;
    }
}
