/*
 * A ListView adapter for health intervention plans. Each row shows the plan name and creation
 * time, an arrow that expands or collapses a detail panel, a strip of six tabs, and a nested
 * InterveneInfoAdapter that lists the data for the selected tab. The open flag and the selected
 * tab index are stored on each HealthInterveneBean, so a recycled row restores them on every bind.
 * The holder keeps the per-view state: the nested adapter and whether the tab strip has been
 * filled.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.HealthInterveneBean;
import com.jalnerex.ehealth.user.widget.LimitLengthListView;
import com.jalnerex.ehealth.user.widget.SelectTextView;
import com.jalnerex.ehealth.user.widget.SmartHSV;

import java.util.ArrayList;
import java.util.List;

public class InterveneItemAdapter extends BaseAdapter {
    private static final String TAG = "InterveneItemAdapter";
    /**
     * There are six labels, and the click loop in reloadHolder walks six tab children in layoutTab
     * to match.
     */
    private static final String[] TABS = {"干预计划", "膳食处方", "运动处方", "心理干预", "戒烟戒酒", "注意事项"};
    private List<HealthInterveneBean> mBeen;
    private LayoutInflater mInflater;
    private Context mContext;

    public InterveneItemAdapter(Context context, List<HealthInterveneBean> beens) {
        mBeen = beens;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list becomes an empty one, so getCount always has a list to size after this call.
     */
    public void setBeen(List<HealthInterveneBean> beens) {
        if (beens != null) {
            mBeen = beens;
        } else {
            mBeen = new ArrayList<>();
        }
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_health_intervene, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        reloadHolder(holder, position);
        return convertView;
    }

    private void reloadHolder(final ViewHolder holder, int position) {
        final HealthInterveneBean bean = (HealthInterveneBean) getItem(position);
        // The nested adapter lives in the holder. The first bind uses the list for the bean's
        // saved tab. Later binds of a recycled holder swap in the list for the bean's saved tab.
        if (holder.infoAdapter == null) {
            holder.infoAdapter = new InterveneInfoAdapter(mContext, bean.getList(bean.getmIndex()));
            holder.lvInterveneInfo.setAdapter(holder.infoAdapter);
        } else {
            holder.infoAdapter.setBeen(bean.getList(bean.getmIndex()));
        }

        // The labels are applied to the tab strip only once per holder. The isSet flag keeps a
        // rebind of a recycled row from setting them again.
        if (holder.HSVTab.isSet() == false) {
            holder.HSVTab.setStrs(TABS);
            holder.HSVTab.setSet(true);
        }

        // A recycled holder may still have another item's tab selected. For example, if the strip
        // is on tab 3 and the bean has index 1, child 3 is deselected, child 1 is selected, and
        // the strip moves to 1. The unconditional select that follows covers a first bind, where
        // the two indexes already match.
        if (holder.HSVTab.getmIndex() != bean.getmIndex()) {
            ((SelectTextView) holder.layoutTab.getChildAt(holder.HSVTab.getmIndex()))
                    .setIsSelected(false);
            ((SelectTextView) holder.layoutTab.getChildAt(bean.getmIndex()))
                    .setIsSelected(true);
            holder.HSVTab.setIndex(bean.getmIndex());
        }
        ((SelectTextView) holder.layoutTab.getChildAt(bean.getmIndex()))
                .setIsSelected(true);

        holder.tvInterveneType.setText(bean.getSolutionName());
        holder.tvInterveneTime.setText(bean.getCreateTime());

        // The arrow icon and the panel visibility are both derived from bean.isOpen on every bind,
        // so each recycled row shows the current item's state.
        holder.ivArrowIntervene.setImageResource(bean.isOpen() ? R.drawable.icon_up_arrow :
                R.drawable.icon_down_arrow);
        holder.layoutInterveneInfo.setVisibility(bean.isOpen() ? View.VISIBLE : View.GONE);

        // The listener is replaced on every bind so that it captures the current bean and holder.
        // Without this, a recycled row's clicks would toggle the item the row showed before.
        holder.ivArrowIntervene.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The open flag is stored on the bean, so the expanded state survives scrolling
                // away and back.
                if (bean.isOpen()) {
                    holder.ivArrowIntervene.setImageResource(R.drawable.icon_down_arrow);
                    bean.setOpen(false);
                } else {
                    holder.ivArrowIntervene.setImageResource(R.drawable.icon_up_arrow);
                    bean.setOpen(true);
                }
                holder.layoutInterveneInfo.setVisibility(bean.isOpen() ? View.VISIBLE : View
                        .GONE);
                holder.lvInterveneInfo.invalidate();
            }
        });

        // Each tab click deselects the tab stored in the bean, saves the new index in the bean,
        // selects the clicked tab, moves the strip, and swaps the nested list to that tab's data.
        // The redraw is then requested after a 100 ms delay.
        for (int i = 0; i < 6; i++) {
            final SelectTextView childAt = (SelectTextView) holder.layoutTab.getChildAt(i);
            final int position1 = i;
            childAt.setOnClickListener(view -> {
                ((SelectTextView) holder.layoutTab.getChildAt(bean.getmIndex()))
                        .setIsSelected(false);
                bean.setmIndex(position1);
                childAt.setIsSelected(true);
                holder.HSVTab.setIndex(position1);

                holder.infoAdapter.setBeen(bean.getList(position1));
                holder.lvInterveneInfo.postDelayed(() -> holder.lvInterveneInfo.invalidate(), 100);
            });
        }
    }

    /**
     * infoAdapter stays null until the first reloadHolder call on this holder creates it.
     */
    static class ViewHolder {
        InterveneInfoAdapter infoAdapter;
        ImageView ivIconIntervene;
        TextView tvInterveneType;
        TextView tvInterveneTime;
        ImageView ivArrowIntervene;
        View dividerIntervene;
        LinearLayout layoutTab;
        SmartHSV HSVTab;
        LimitLengthListView lvInterveneInfo;
        LinearLayout layoutInterveneInfo;
        RelativeLayout layoutHealthIntervene;

        ViewHolder(View view) {
            ivIconIntervene = (ImageView) view.findViewById(R.id.ivIconIntervene);
            tvInterveneType = (TextView) view.findViewById(R.id.tvInterveneType);
            tvInterveneTime = (TextView) view.findViewById(R.id.tvInterveneTime);
            ivArrowIntervene = (ImageView) view.findViewById(R.id.ivArrowIntervene);
            dividerIntervene = view.findViewById(R.id.dividerIntervene);
            layoutTab = (LinearLayout) view.findViewById(R.id.layoutTab);
            HSVTab = (SmartHSV) view.findViewById(R.id.HSVTab);
            lvInterveneInfo = (LimitLengthListView) view.findViewById(R.id.lvInterveneInfo);
            layoutInterveneInfo = (LinearLayout) view.findViewById(R.id.layoutInterveneInfo);
            layoutHealthIntervene = (RelativeLayout) view.findViewById(R.id.layoutHealthIntervene);
        }
    }

}
