/*
 * Binds DiagnoseItem entries into a recycler list, showing each name in tvDiagnoseItem with its
 * selected state, and passes a long press on that text to an optional listener.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.content.Context;
import android.view.View;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DiagnoseItem;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class DSDiagnoseAdapter extends CommBaseRecyclerViewAdapter<DiagnoseItem> {

    private LongClickListener mLongClickListener;

    public DSDiagnoseAdapter(Context context) {
        super(context);
    }

    public void setLongClickListener(LongClickListener mLongClickListener) {
        this.mLongClickListener = mLongClickListener;
    }

    @Override
    protected void bindData(CommRecyclerItemView view, DiagnoseItem data, int position) {
        view.setText(R.id.tvDiagnoseItem, data.getName());
        // The item's selected flag sets the view's selected state, so the look follows the data
        // each time a row is bound.
        view.getView(R.id.tvDiagnoseItem).setSelected(data.isSelected());
        // A new listener is set on every bind, so after a row is recycled the captured data
        // matches that row's current item.
        view.getView(R.id.tvDiagnoseItem).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener set, the press is not consumed.
                if (mLongClickListener != null)
                    return mLongClickListener.longClick(data);
                return false;
            }
        });
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_ds_diagnose;
    }

    /**
     * Returning true from longClick consumes the long press.
     */
    public interface LongClickListener {
        boolean longClick(DiagnoseItem item);
    }
}
