/*
 * Binds section names to RecyclerView items. It sets the item frame's selected state from the
 * bean, so a state-dependent drawable on the frame can mark the chosen section.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.SectionBean;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class SectionListAdapter extends CommBaseRecyclerViewAdapter<SectionBean> {

    public SectionListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_section;
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, SectionBean sectionBean, int position) {
        holder.setText(R.id.tvSectionName, sectionBean.getName());
        // Only the frame is marked selected here; the name text view's selected state is not
        // touched.
        holder.getView(R.id.flSection).setSelected(sectionBean.isSelected());
    }

}
