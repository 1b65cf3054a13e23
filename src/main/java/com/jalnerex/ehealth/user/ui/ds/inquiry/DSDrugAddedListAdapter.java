/*
 * Shows the drugs already added as an editable list, binding each DrugItem's name, spec, count,
 * unit, usage, dosage and badge into a row. Unit-change and delete taps go to a ClickListener with
 * the item and the position captured at bind time. The count field writes edits back into the
 * DrugItem through a per-row InternalTextWatcher that is kept in the EditText's tag, so the list
 * data itself holds the edited counts. addElementAtHeader puts a new item at index 0 and rebinds
 * every row.
 */
package com.jalnerex.ehealth.user.ui.ds.inquiry;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.DrugItem;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.sytalor.common.widget.CommRecyclerItemView;

public class DSDrugAddedListAdapter extends CommBaseRecyclerViewAdapter<DrugItem> {

    /**
     * Set through setClickListener and may stay null; then unit and delete taps do nothing.
     */
    private ClickListener mClickListener;

    public DSDrugAddedListAdapter(Context context) {
        super(context);
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    protected int getRVItemViewLayoutID(int viewType) {
        return R.layout.item_ds_drug_added;
    }

    /**
     * Inserts into the adapter's own data list and rebinds the whole list, so every row gets its
     * shifted position again.
     */
    public void addElementAtHeader(DrugItem item) {
        getAllData().add(0, item);
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(CommRecyclerItemView holder, final DrugItem data, final int position) {
        final int count = data.getCount();

        holder.setText(R.id.tvDrugName, data.getDrugName());

        final TextView tvSpec = (TextView) holder.getView(R.id.tvSpec);

        final EditText etCount = (EditText) holder.getView(R.id.etCount);

        // 移除复用视图上残留的旧监听，避免修改到其他条目的数量
        final InternalTextWatcher oldWatcher = (InternalTextWatcher) etCount.getTag();
        if (null != oldWatcher) {
            etCount.removeTextChangedListener(oldWatcher);
        }

        // The watcher is attached before setText, so the setText below fires afterTextChanged once
        // and stores the shown count back into data; a count of 3 is written back as 3.
        final InternalTextWatcher curWatcher = new InternalTextWatcher(data, position, etCount);
        etCount.addTextChangedListener(curWatcher);
        // The tag lets the next bind of this recycled view find this watcher and detach it first.
        etCount.setTag(curWatcher);
        etCount.setText(String.valueOf(data.getCount() + ""));

        // Only visibility depends on norms being empty; the spec text is set either way.
        if (TextUtils.isEmpty(data.getNorms())) {
            tvSpec.setVisibility(View.GONE);
        } else {
            tvSpec.setVisibility(View.VISIBLE);
        }
        tvSpec.setText(String.valueOf("规格：" + data.getNorms()));

        holder.setText(R.id.etCount, String.valueOf(count));
        holder.setText(R.id.tvUnit, data.getUnit());

        // The unit tap reaches the listener only when the item has no id, which matches the arrow
        // shown only for such items below.
        holder.getView(R.id.llDrugUnit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mClickListener) {
                    if (TextUtils.isEmpty(data.getId())) {
                        mClickListener.changeUnit(data, position);
                    }
                }
            }
        });

        // 没有药品id时，才显示药品单位可选的箭头
        holder.getView(R.id.ivDrugUnit).setVisibility(TextUtils.isEmpty(data.getId()) ? View.VISIBLE : View.INVISIBLE);

        holder.getView(R.id.ivDelete).setOnClickListener(v -> {
            if (null != mClickListener)
                mClickListener.delete(data, position);
        });
        // A tap on the count field puts the cursor after the last digit.
        etCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCount.setSelection(etCount.length());
            }
        });

        // The badge is hidden only when the flag is exactly "0"; any other value, null included,
        // shows it.
        holder.getView(R.id.ivIsMedicare)
                .setVisibility("0".equals(data.getIsChronicMedication()) ? View.GONE : View.VISIBLE);

        final TextView tvDrugDosage = (TextView) holder.getView(R.id.tvDrugDosage);
        final TextView tvDrugUsage = (TextView) holder.getView(R.id.tvDrugUsage);

        if (!TextUtils.isEmpty(data.getUseage())) {
            tvDrugUsage.setText(String.valueOf("用法：" + data.getUseage()));
            tvDrugUsage.setVisibility(View.VISIBLE);
        } else {
            tvDrugUsage.setText("");
            tvDrugUsage.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(data.getDosage())) {
            tvDrugDosage.setText(String.valueOf("用量：" + data.getDosage()));
            tvDrugDosage.setVisibility(View.VISIBLE);
        } else {
            tvDrugDosage.setText("");
            tvDrugDosage.setVisibility(View.INVISIBLE);
        }

        // The usage row collapses only when both texts are empty; when only one is empty, that
        // view stays INVISIBLE and keeps its space in the row.
        if (TextUtils.isEmpty(data.getDosage()) && TextUtils.isEmpty(data.getUseage())) {
            holder.getView(R.id.rlDrugUsage).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.rlDrugUsage).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one EditText to one DrugItem so that typing updates that item's count.
     */
    private class InternalTextWatcher implements TextWatcher {

        private DrugItem data;

        private int position;

        private EditText et;

        InternalTextWatcher(DrugItem data, int position, EditText et) {
            this.data = data;
            this.position = position;
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input that does not parse as an int, such as "", "a" or "99999999999", throws and
            // sets the count to 1, while the field keeps showing the typed text; "0" parses and is
            // stored as 0.
            String input = s.toString().trim();
            try {
                int data = Integer.valueOf(input);
                this.data.setCount(data);
            } catch (Exception e) {
                e.printStackTrace();
                this.data.setCount(1);
            }
        }
    }

    /**
     * Both callbacks get the bound item and the position captured at its last bind.
     */
    public interface ClickListener {
        void changeUnit(DrugItem data, int position);

        void delete(DrugItem data, int position);
    }

}
