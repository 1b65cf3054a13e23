/*
 * A ListView adapter for the intervention details shown inside each InterveneItemAdapter row. Each
 * InterveneBean's type picks its row: type 0 inflates a content row with up to five title/content
 * sections, and any other type inflates an empty placeholder row. The owning row swaps in a new
 * list through setBeen whenever its selected tab changes, and that call triggers a rebind.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.InterveneBean;

import java.util.List;

class InterveneInfoAdapter extends BaseAdapter {

    /**
     * This list is held by reference and must not be null, because getCount calls size on it.
     */
    private List<InterveneBean> mBeen;
    private LayoutInflater mInflater;

    InterveneInfoAdapter(Context context, List<InterveneBean> beens) {
        mBeen = beens;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without copying it, then notifies so the ListView rebinds its
     * visible rows.
     */
    void setBeen(List<InterveneBean> beens) {
        mBeen = beens;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to lie between 0 and getViewTypeCount()
        // minus 1, so a bean's type must be 0 or 1 here.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((InterveneBean) getItem(position)).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // type 0 carries content, any other type shows the empty layout
        if (getItemViewType(position) == 0) {
            // The ListView passes in only convertViews of the same view type, so a recycled type-0
            // view always carries the ViewHolder set below.
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_intervene_info, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            showContent(holder, position);
        } else {
            // The empty layout has no holder and nothing to bind, so a recycled one is returned
            // unchanged.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_empty_intervene, parent, false);
            }
        }
        return convertView;
    }

    /**
     * Each of the five sections reads row [0] of its data array, taking cell [0] as the title and
     * cell [1] as the content. A section is hidden when its title is null or empty, which
     * TextUtils.isEmpty checks. Visibility is set in both branches because holders are reused, and
     * a GONE left by an earlier item would otherwise stick. For example, if getData1() returns
     * {{"Diet", "Less salt"}}, the first section is shown with title "Diet", and an empty title
     * there hides it.
     */
    private void showContent(ViewHolder holder, int position) {
        InterveneBean bean = mBeen.get(position);

        // Each getDataN array must be non-null and hold a first row with at least two cells, or
        // this indexing throws.
        if (TextUtils.isEmpty(bean.getData1()[0][0])) {
            holder.layoutIntervene1.setVisibility(View.GONE);
        } else {
            holder.layoutIntervene1.setVisibility(View.VISIBLE);
            holder.titleIntervene1.setText(bean.getData1()[0][0]);
            holder.contentIntervene1.setText(bean.getData1()[0][1]);
        }

        if (TextUtils.isEmpty(bean.getData2()[0][0])) {
            holder.layoutIntervene2.setVisibility(View.GONE);
        } else {
            holder.layoutIntervene2.setVisibility(View.VISIBLE);
            holder.titleIntervene2.setText(bean.getData2()[0][0]);
            holder.contentIntervene2.setText(bean.getData2()[0][1]);
        }

        if (TextUtils.isEmpty(bean.getData3()[0][0])) {
            holder.layoutIntervene3.setVisibility(View.GONE);
        } else {
            holder.layoutIntervene3.setVisibility(View.VISIBLE);
            holder.titleIntervene3.setText(bean.getData3()[0][0]);
            holder.contentIntervene3.setText(bean.getData3()[0][1]);
        }

        if (TextUtils.isEmpty(bean.getData4()[0][0])) {
            holder.layoutIntervene4.setVisibility(View.GONE);
        } else {
            holder.layoutIntervene4.setVisibility(View.VISIBLE);
            holder.titleIntervene4.setText(bean.getData4()[0][0]);
            holder.contentIntervene4.setText(bean.getData4()[0][1]);
        }

        if (TextUtils.isEmpty(bean.getData5()[0][0])) {
            holder.layoutIntervene5.setVisibility(View.GONE);
        } else {
            holder.layoutIntervene5.setVisibility(View.VISIBLE);
            holder.titleIntervene5.setText(bean.getData5()[0][0]);
            holder.contentIntervene5.setText(bean.getData5()[0][1]);
        }

    }

    /**
     * Holds the fifteen views found once when a content row is inflated. Each section has a title,
     * a content view and the layout whose visibility hides the section as a whole.
     */
    static class ViewHolder {
        TextView titleIntervene1;
        TextView contentIntervene1;
        RelativeLayout layoutIntervene1;
        TextView titleIntervene2;
        TextView contentIntervene2;
        RelativeLayout layoutIntervene2;
        TextView titleIntervene3;
        TextView contentIntervene3;
        RelativeLayout layoutIntervene3;
        TextView titleIntervene4;
        TextView contentIntervene4;
        RelativeLayout layoutIntervene4;
        TextView titleIntervene5;
        TextView contentIntervene5;
        RelativeLayout layoutIntervene5;

        ViewHolder(View view) {
            titleIntervene1 = (TextView) view.findViewById(R.id.titleIntervene1);
            contentIntervene1 = (TextView) view.findViewById(R.id.contentIntervene1);
            layoutIntervene1 = (RelativeLayout) view.findViewById(R.id.layoutIntervene1);
            titleIntervene2 = (TextView) view.findViewById(R.id.titleIntervene2);
            contentIntervene2 = (TextView) view.findViewById(R.id.contentIntervene2);
            layoutIntervene2 = (RelativeLayout) view.findViewById(R.id.layoutIntervene2);
            titleIntervene3 = (TextView) view.findViewById(R.id.titleIntervene3);
            contentIntervene3 = (TextView) view.findViewById(R.id.contentIntervene3);
            layoutIntervene3 = (RelativeLayout) view.findViewById(R.id.layoutIntervene3);
            titleIntervene4 = (TextView) view.findViewById(R.id.titleIntervene4);
            contentIntervene4 = (TextView) view.findViewById(R.id.contentIntervene4);
            layoutIntervene4 = (RelativeLayout) view.findViewById(R.id.layoutIntervene4);
            titleIntervene5 = (TextView) view.findViewById(R.id.titleIntervene5);
            contentIntervene5 = (TextView) view.findViewById(R.id.contentIntervene5);
            layoutIntervene5 = (RelativeLayout) view.findViewById(R.id.layoutIntervene5);

        }
    }
}
