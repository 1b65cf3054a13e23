/*
 * Binds each SectionDayBean to a RecyclerView item showing the weekday and the date. It copies the
 * bean's selected flag onto the item container and onto both text views, so state-dependent
 * drawables or colors on any of them follow the bean.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.SectionDayBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class SectionDayAdapter extends CommBaseRecyclerViewAdapter<SectionDayBean> {

    public SectionDayAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_section_day;
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, SectionDayBean sectionDayBean, int position) {
        holder.setText(R.id.tvDaySectionItem, sectionDayBean.getWeekDay());
        holder.setText(R.id.tvDateSectionItem, sectionDayBean.getDate());

        // Selection lives in the bean, not in the adapter. To change the chosen day, update the
        // beans' flags and rebind, because this method only reads isSelected.
        holder.getView(R.id.llSectionDayItem).setSelected(sectionDayBean.isSelected());
        holder.getView(R.id.tvDaySectionItem).setSelected(sectionDayBean.isSelected());
        holder.getView(R.id.tvDateSectionItem).setSelected(sectionDayBean.isSelected());
    }

}
