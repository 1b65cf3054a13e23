/*
 * Binds a prescription's drug rows for a RecyclerView, picking one of three layouts from each
 * DrugItem's type: a catalogue drug, a custom drug with photos, and a row holding a nested
 * three-column grid of past drugs. Both drug layouts share one count editor in which the minus and
 * plus buttons and a TextWatcher keep DrugItem.count between 1 and MAX_COUNT and report each
 * change through DrugCountCallback. Delete and history-pick taps are only forwarded to the
 * callbacks set on the adapter, and the holder of those callbacks must change the list itself.
 */
package com.jalnerex.ehealth.user.ui.ds.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.core.util.CoreToastUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DrugItem;
import com.jalnerex.ehealth.user.widget.GridSpacingItemDecoration;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

/**
 * 功能：处方的适配器
 */

public class DSDrugAdapter extends CommBaseRecyclerViewAdapter<DrugItem> {
    private static String TAG = DSDrugAdapter.class.getSimpleName();
    /**
     * Upper bound on a drug's count, enforced both by the plus button and by CountWatcher when the
     * number is typed in.
     */
    private static final int MAX_COUNT = 10;
    private DrugCountCallback mDrugCountCallback;
    private DeleteCallback mDeleteCallback;
    private SelectDrugElement mSelectDrugElementImpl;

    public DSDrugAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        // Types outside 0–2 return layout id 0, which has no layout behind it, so every DrugItem
        // must have type 0, 1 or 2.
        switch (viewType) {
            case 0:
                return R.layout.item_ds_add_drug_demo;
            case 1:
                return R.layout.item_ds_add_custom_drug_demo;
            case 2:
                return R.layout.item_ds_drug_history_list;
        }
        return 0;
    }

    @Override
    protected int calcItemViewType(DrugItem drugItem, int position) {
        return drugItem.getType();
    }

    /**
     * The whole list is redrawn rather than only the first row, so rows already bound are rebound
     * with their new positions.
     */
    public void addElementAtHeader(DrugItem data) {
        getAllData().add(0, data);
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(CommRecyclerItemView itemView, DrugItem data, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                loadNormalData(itemView, data, position);
                break;
            case 1:
                loadCustomDrug(itemView, data, position);
                break;
            case 2:
                loadHistory(itemView, data, position);
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void loadNormalData(CommRecyclerItemView itemView, DrugItem drugItem, int position) {
        // Falls back to the universal name when the trade name is empty; the history grid uses the
        // reverse order.
        String drugName = !TextUtils.isEmpty(drugItem.getDrugName()) ? drugItem.getDrugName() : drugItem.getUniversalName();
        itemView.setText(R.id.tvDrugName, drugName);

        StringBuilder buffer = new StringBuilder();
        if (!TextUtils.isEmpty(drugItem.getUseage())) {
            buffer.append("用法：").append(drugItem.getUseage()).append("    ");
        }
        if (!TextUtils.isEmpty(drugItem.getDosage())) {
            buffer.append("用量：").append(drugItem.getDosage());
        }
        // Placeholder used only when both usage and dosage are empty.
        if (buffer.length() == 0) {
            buffer.append("用法用量信息待补充");
        }
        // INVISIBLE rather than GONE keeps the row's height the same whether or not a spec exists.
        itemView.getView(R.id.tvDrugNorms).setVisibility(TextUtils.isEmpty(drugItem.getNorms()) ? View.INVISIBLE : View.VISIBLE);
        itemView.setText(R.id.tvDrugNorms, "规格：" + drugItem.getNorms());
        itemView.setText(R.id.tvDrugUsage, buffer.toString());

        // The position is the one captured at this bind, so it stays correct only while nothing is
        // inserted or removed before the row without the row being rebound.
        itemView.getView(R.id.ivDelete).setOnClickListener(v -> {
            if (mDeleteCallback != null) {
                mDeleteCallback.delete(drugItem, position);
            }
        });

        handleDrugCount(itemView , drugItem , position);
    }

    private void handleDrugCount(CommRecyclerItemView itemView, DrugItem drugItem, int position) {
        EditText etCount = (EditText) itemView.getView(R.id.etDrugCount);

        // A recycled EditText still carries the watcher of the item it showed before; removing it
        // first stops the setText below from overwriting that other item's count.
        if (etCount.getTag() != null && etCount.getTag() instanceof CountWatcher) {
            etCount.removeTextChangedListener((CountWatcher) etCount.getTag());
        }
        // No watcher is attached at this point, so filling in the stored count does not fire
        // DrugCountCallback during binding.
        etCount.setText(String.valueOf(drugItem.getCount()));
        CountWatcher watcher = new CountWatcher(drugItem, position, mDrugCountCallback);
        etCount.addTextChangedListener(watcher);
        etCount.setTag(watcher);
        // The tag keyed by R.id.etDrugCount marks that this EditText view already has its global
        // layout listener, so rebinding a recycled view adds no second one.
        if (etCount.getTag(R.id.etDrugCount) == null) {
            etCount.setTag(R.id.etDrugCount, Boolean.TRUE);
            etCount.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Rect r = new Rect();
                // The adapter must be built with an Activity context, otherwise this cast throws
                // ClassCastException.
                Activity activity = (Activity)mContext;
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
                // The keyboard counts as shown when more than a third of the root height is hidden
                // below the visible frame. Example: height 1920 with r.bottom 1100 hides 820 >
                // 640, so it is shown; with r.bottom 1800 only 120 is hidden, so focus is cleared.
                boolean heightDifference = (screenHeight - r.bottom) > (screenHeight / 3);
                if (heightDifference == false) {
                    CoreLogUtil.i(TAG, "软键盘隐藏");
                    etCount.clearFocus();
                }
            });
        }
        // An empty field left on focus loss is reset to "1", and the watcher then stores 1 instead
        // of the 0 that empty text produced.
        etCount.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String countStr = etCount.getText().toString().trim();
                if (TextUtils.isEmpty(countStr)) {
                    CoreToastUtil.showShort("数量超出范围");
                    etCount.setText("1");
                }
            }
        });
        // Below 1 the field is pinned to 1. Text that is not a number is left unchanged. setText
        // already made the watcher call the callback, so the callback fires again here.
        itemView.getView(R.id.ivSubtractDrug).setOnClickListener( v -> {
            String countStr = etCount.getText().toString();
            try {
                int count = Integer.valueOf(countStr) - 1;
                if (count <= 0) {
                    etCount.setText(String.valueOf(1));
                    CoreToastUtil.showShort("药品数量不能小于1");
                } else {
                    etCount.setText(String.valueOf(count));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mDrugCountCallback != null) {
                mDrugCountCallback.callback();
            }
        });
        // Example: with the field at 10, 10 + 1 = 11 exceeds MAX_COUNT, so the field stays at 10
        // and a toast is shown.
        itemView.getView(R.id.ivAddDrug).setOnClickListener( v -> {
            String countStr = etCount.getText().toString();
            try {
                int count = Integer.valueOf(countStr) + 1;
                if (count > MAX_COUNT) {
                    etCount.setText(String.valueOf(MAX_COUNT));
                    CoreToastUtil.showShort("药品数量不能大于" + MAX_COUNT);
                } else {
                    etCount.setText(String.valueOf(count));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mDrugCountCallback != null) {
                mDrugCountCallback.callback();
            }
        });
    }

    /**
     * 添加自定义药品
     * @param itemView
     * @param drugItem
     * @param position
     */
    @SuppressLint("ClickableViewAccessibility")
    private void loadCustomDrug(CommRecyclerItemView itemView, DrugItem drugItem, int position) {
        // addDrugType 1 labels the row by barcode; any other value labels it by drug name.
        if (drugItem.getAddDrugType() == 1) {
            itemView.setText(R.id.tvDrugBarCode, "药品条码：" + drugItem.getBarCode());
        } else {
            itemView.setText(R.id.tvDrugBarCode, "药品名称：" + drugItem.getDrugName());
        }
        // Photos load only when the comma-separated URL string has exactly three parts; the second
        // and third go to the two image views, and the first is not shown here.
        String[] urls = drugItem.getPic_url().split(",");
        if (urls.length == 3) {
            ImageView ivName = (ImageView)itemView.getView(R.id.ivName);
            ImageView ivSpec = (ImageView)itemView.getView(R.id.ivSpec);

            PhotoGlideUtil.loadImage(mContext, urls[1], ivName);
            PhotoGlideUtil.loadImage(mContext, urls[2], ivSpec);
        }
        itemView.getView(R.id.ivDelete).setOnClickListener(v -> {
            if (mDeleteCallback != null) {
                mDeleteCallback.delete(drugItem, position);
            }
        });

        handleDrugCount(itemView , drugItem , position);
    }

    private void loadHistory(CommRecyclerItemView itemView, DrugItem drugItem, int position) {
        try {
            RecyclerView rlvHistoryDrugList = (RecyclerView) itemView.getView(R.id.rlvDrugHistory);
            if (rlvHistoryDrugList.getLayoutManager() == null) {
                // Scrolling is turned off in both directions so the grid sizes itself inside the
                // outer list instead of scrolling on its own.
                rlvHistoryDrugList.setLayoutManager(new GridLayoutManager(mContext, 3){
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
            }

            // The decoration is kept as a tag so a rebind does not stack a second spacing
            // decoration on the grid.
            if (rlvHistoryDrugList.getTag(R.id.historyDrugList) == null) {
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3,
                        (int) mContext.getResources().getDimension(R.dimen.px_10), false);
                rlvHistoryDrugList.addItemDecoration(decoration);
                rlvHistoryDrugList.setTag(R.id.historyDrugList, decoration);
            }
            // A reused view keeps the adapter it was first given. Later binds give it the current
            // list and redraw it.
            if (rlvHistoryDrugList.getAdapter() == null) {
                DrugElementAdapter adapter = new DrugElementAdapter(mContext);
                rlvHistoryDrugList.setAdapter(adapter);
                adapter.setListData(drugItem.getHistoryDrug());
                // The cell is marked selected only when a SelectDrugElement is set, and only after
                // it has been notified; no other cell is unselected here.
                adapter.setOnItemListener((adapter1, position1) -> {
                    if (mSelectDrugElementImpl != null) {
                        mSelectDrugElementImpl.select(adapter1.getItem(position1), position1);

                        adapter1.getItem(position1).setSelected(true);
                        adapter1.notifyItemChanged(position1);
                    }
                });
            } else {
                ((DrugElementAdapter) rlvHistoryDrugList.getAdapter()).setListData(drugItem.getHistoryDrug());
                rlvHistoryDrugList.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectDrugElementImpl(SelectDrugElement selectDrugElement) {
        this.mSelectDrugElementImpl = selectDrugElement;
    }

    /**
     * 药品数量控制
     */
    private static class CountWatcher implements TextWatcher {
        private DrugItem data;
        private int position;
        private DrugCountCallback mCallback;

        public CountWatcher(DrugItem drugItem, int position, DrugCountCallback mCallback) {
            this.data = drugItem;
            this.position = position;
            this.mCallback = mCallback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Empty or non-numeric text stores count 0. Example: "15" stores 10 and replaces
                // the text with "10". Editing s here makes afterTextChanged run again with "10",
                // which stores 10 a second time.
                int count = Integer.valueOf(s.toString());
                if (count > MAX_COUNT) {
                    data.setCount(MAX_COUNT);
                    s.delete(0 , s.length());
                    s.append(String.valueOf(MAX_COUNT));
                } else {
                    data.setCount(count);
                }
            } catch (Exception e) {
                data.setCount(0);
                e.printStackTrace();
            }

            if (mCallback != null) {
                mCallback.callback();
            }
        }
    }

    /**
     * Carries no arguments, so the receiver must read the current counts back from the DrugItems.
     */
    public interface DrugCountCallback {
        void callback();
    }

    public void setDrugCountCallback(DrugCountCallback callback) {
        this.mDrugCountCallback = callback;
    }

    /**
     * The adapter removes nothing itself; the receiver has to take the item out of the list and
     * refresh it.
     */
    public interface DeleteCallback {
        public void delete(DrugItem drugItem, int position);
    }

    public void setDeleteCallback(DeleteCallback deleteCallback) {
        this.mDeleteCallback = deleteCallback;
    }

    /**
     * 选择历史药品
     */
    public interface SelectDrugElement {
        void select(DrugItem element, int position);
    }

    /**
     * 历史用药
     */
    private static class DrugElementAdapter extends CommBaseRecyclerViewAdapter<DrugItem> {

        /**
         * Holds one history row's past drugs and shows each as a name cell whose selected state
         * comes from DrugItem.isSelected.
         */
        DrugElementAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getRVItemViewLayoutID(int viewType) {
            return R.layout.item_ds_drug_history_element;
        }

        @Override
        protected void bindData(CommRecyclerItemView itemView, DrugItem data, int position) {

            TextView tvDrug = (TextView)itemView.getView(R.id.tvDrugName);
            String drugName = !TextUtils.isEmpty(data.getUniversalName()) ? data.getUniversalName() : data.getDrugName();

            tvDrug.setText(drugName);
            // Setting the view's selected state lets a state-based background or text color mark
            // the drugs that were picked.
            tvDrug.setSelected(data.isSelected());
        }
    }
}
