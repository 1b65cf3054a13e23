/*
 * A bottom-up dialog lists a fixed set of drug unit strings in a five-column grid that does not
 * scroll and lets the user pick one. Selection lives in each DrugUnitItem's flag plus
 * mSelectedUnit. showDialogWithSelectedUnit presets it before showing, and item taps move it and
 * report through Callback.clickUnit. Confirm and cancel hand the current unit to the callback.
 * Every dismissal clears the selection, so each show starts only from the unit the caller passes
 * in.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.util.CoreLogUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.widget.GridSpacingItemDecoration;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommDownToUpDialog;
import com.sytalor.common.widget.CommRecyclerItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品单位选择
 */

public class DSDrugUnitSelectDialog extends CommDownToUpDialog {

    private static final String TAG = DSDrugUnitSelectDialog.class.getSimpleName();

    private ItemAdapter mItemAdapter;
    private RecyclerView mRlv;
    private TextView mCancel;
    private TextView mConfirm;

    private View root;
    /**
     * Filled once in the constructor, in the order of the units array; the adapter is given this
     * same list.
     */
    private List<DrugUnitItem> mList = new ArrayList<>();

    /**
     * 当前选中的单位，用于判断选项的选中状态
     */
    private String mSelectedUnit = "";
    /**
     * May be null; then confirm just dismisses, and taps and cancel report nothing.
     */
    private Callback mCallback;

    public DSDrugUnitSelectDialog(Context context, String[] units, Callback callback) {
        super(context);

        // Each string becomes its own entry, so duplicate units appear twice in the grid.
        for (String unit : units) {
            DrugUnitItem item = new DrugUnitItem();
            item.unit = unit;
            mList.add(item);
        }

        this.mCallback = callback;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_ds_drug_unit_select);
        root = findViewById(R.id.llDialogDrugUnit);
        mCancel = (TextView) findViewById(R.id.tvCancel);
        mConfirm = (TextView) findViewById(R.id.tvConfirm);
        mRlv = (RecyclerView) findViewById(R.id.rlvDrugUnit);
        mItemAdapter = new ItemAdapter(getContext());
        // Five columns with vertical scrolling turned off, so the grid cannot scroll inside the
        // dialog.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5,
                GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRlv.setLayoutManager(gridLayoutManager);
        mRlv.setAdapter(mItemAdapter);
        mItemAdapter.setListData(mList);
        // The span count 5 here must match the grid's column count.
        mRlv.addItemDecoration(// 边距
                new GridSpacingItemDecoration(5, getContext().getResources()
                        .getDimensionPixelSize(R.dimen.px30),
                        false));
        initListener();
    }

    /**
     * Every entry equal to unit is marked, and all the others are cleared; if nothing matches,
     * nothing is shown as selected and mSelectedUnit keeps its old value, which is "" after a
     * dismissal.
     */
    public void showDialogWithSelectedUnit(String unit) {
        for (DrugUnitItem datum : mList) {
            if (datum.unit.equals(unit)) {
                datum.isSelected = true;
                mSelectedUnit = unit;
            } else {
                datum.isSelected = false;
            }
        }
        mItemAdapter.notifyDataSetChanged();
        show();
    }

    private void initListener() {

        // A tap on the unit that is already selected returns early, so clickUnit fires only when
        // the selection actually moves to a new single item.
        mItemAdapter.setOnItemListener((adapter, position) -> {
            DrugUnitItem item = adapter.getItem(position);
            if (item.isSelected) {
                return;
            }

            for (DrugUnitItem datum : mList) {
                datum.isSelected = false;
            }
            item.isSelected = true;
            mSelectedUnit = item.unit;
            mItemAdapter.notifyDataSetChanged();

            if (null != mCallback) {
                mCallback.clickUnit(item.unit);
            }
        });

        // Closes only if there is no callback or confirm returns true; confirm gets "" when
        // nothing was selected since the last dismissal.
        mConfirm.setOnClickListener(v -> {
            if (null == mCallback) {
                dismiss();
            } else if (mCallback.confirm(mSelectedUnit)) {
                dismiss();
            } else {
                CoreLogUtil.i(TAG, "不关闭药品单位选择窗口");
            }
        });

        // Cancel reports the current unit and then always dismisses.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallback) {
                    mCallback.cancel(mSelectedUnit);
                }
                dismiss();
            }
        });

        // Runs on every dismissal, whether from confirm, cancel or any other dismiss, resetting
        // both the flags and mSelectedUnit.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSelectedUnit = "";
                for (DrugUnitItem datum : mList) {
                    datum.isSelected = false;
                }
                mItemAdapter.notifyDataSetChanged();
            }
        });
    }

    private static class ItemAdapter extends CommBaseRecyclerViewAdapter<DrugUnitItem> {

        ItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getRVItemViewLayoutID(int viewType) {
            return R.layout.item_ds_drug_unit;
        }

        @Override
        protected void bindData(CommRecyclerItemView holder, DrugUnitItem data, int position) {
            holder.setText(R.id.itemDrugUnit, data.unit);
            holder.getView(R.id.itemDrugUnit).setSelected(data.isSelected);
        }
    }

    /**
     * Row model; isSelected drives the selected state of the item view.
     */
    private static class DrugUnitItem {
        boolean isSelected;
        String unit;
    }

    public interface Callback {
        /**
         * Called for each tap that changes the selection, before any confirm.
         */
        void clickUnit(String unit);

        /**
         * 是否真的关闭
         */
        boolean confirm(String unit);

        void cancel(String unit);
    }

}
