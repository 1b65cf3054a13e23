/*
 * Feeds an ExpandableListView with cities grouped under an initial, taken from an AllCityBean's
 * list of CityGroup entries. Group rows show the group's initial and child rows show a city name.
 * Group ids come from the position, and child ids come from the city key parsed as a long. Child
 * rows reuse recycled views through a ViewHolder kept in the view's tag, while group rows are
 * inflated fresh on each call.
 */
package com.jalnerex.ehealth.user.ui.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.AllCityBean;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseExpandableListAdapter {
    /**
     * Holds either the bean's list or an empty list when no bean was given; getGroupCount still
     * guards against the bean itself returning null.
     */
    private List<AllCityBean.CityGroup> groups;

    private Context context;

    public CityAdapter(Context context, AllCityBean allCity) {
        this.context = context;
        // A null bean gives zero groups, so the list view shows nothing instead of failing on a
        // null list.
        this.groups = allCity == null ? new ArrayList<>() : allCity.getAllCity();
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        AllCityBean.CityGroup group = groups.get(groupPosition);
        // A null group or a null city list counts as zero children, so such a group shows its
        // header with nothing under it.
        return group == null || group.getCitys() == null ? 0 : group.getCitys().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCitys().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The city_key must be a numeric string, since Long.parseLong throws NumberFormatException
        // for anything else.
        return Long.parseLong(groups.get(groupPosition).getCitys().get(childPosition).getCity_key());
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list view not to rely on these ids across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_city_group, null);
        TextView tvINitial = (TextView) view.findViewById(R.id.tv_group_name);
        tvINitial.setText(((AllCityBean.CityGroup) getGroup(groupPosition)).getInitial());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder stores itself in the view's tag in its constructor, which is what lets the
        // else branch read it back from a recycled view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_city, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvCity.setText(((AllCityBean.CityBean) getChild(groupPosition, childPosition)).getCity_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        TextView tvCity;

        /**
         * setTag(this) is how getChildView recovers this holder when a row view is reused.
         */
        public ViewHolder(View view) {
            tvCity = view.findViewById(R.id.tv_city);
            view.setTag(this);
        }
    }
}
