/*
 * ListView adapter for place search results or search history, with each row built from a
 * CustomerPoiItem. Items of type 0 inflate a place row showing the title and an address made from
 * city name, ad name and snippet. Any other type inflates the clear-history layout and binds no
 * data to it. The ShowType fixed at construction decides whether place rows show the arrow icon,
 * which appears only in TYPE_HISTORY. setData swaps the whole list and asks the view to redraw.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.CustomerPoiItem;

import java.util.List;

public class PositionSearchAdapter extends BaseAdapter {

    private List<CustomerPoiItem> list;
    private Context mContext;
    private ShowType showType;

    public PositionSearchAdapter(Context mContext,ShowType showType, List<CustomerPoiItem> list) {
        this.mContext = mContext;
        this.showType = showType;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any data is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerPoiItem tip = (CustomerPoiItem) getItem(position);
        int layoutID = tip.getType() == 0 ? R.layout.item_position_search : R.layout.layout_item_clear_history;
        // convertView is ignored. Each call inflates a fresh view in whichever of the two layouts
        // the item's type selects.
        View view = View.inflate(mContext, layoutID, null);

        if (tip.getType() == 0) {
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            TextView address = (TextView) view.findViewById(R.id.tv_address);
            ImageView seekArrow = (ImageView)view.findViewById(R.id.iv_seek_arrow);
            name.setText(tip.getTitle());
            // The three address parts are joined with no separator between them.
            address.setText(tip.getCityName() + tip.getAdName() + tip.getSnippet());
            seekArrow.setVisibility(ShowType.TYPE_HISTORY == showType ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    /**
     * Replaces the list reference, where null is shown as an empty list, then notifies the view so
     * it calls getCount and getView again.
     */
    public void setData(List<CustomerPoiItem> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public enum ShowType {
        TYPE_SEARCH,
        TYPE_HISTORY
    }
}
