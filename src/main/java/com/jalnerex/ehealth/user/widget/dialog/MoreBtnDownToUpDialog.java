/*
 * Bottom sheet that lists any number of text buttons. The builder collects the labels, optional
 * tags, a preselected model and a click listener, then passes them to the constructor unchanged.
 * The constructor builds the views at once and turns each label into an ItemDownToUpBtnModel held
 * in mList. ItemBtnAdapter shows mList, colours the selected entry and, when a row is tapped,
 * dismisses the dialog and then reports the entry. The dialog height grows with the number of
 * rows, up to half the screen.
 */
package com.jalnerex.ehealth.user.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.util.CoreViewUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;
import com.jalnerex.ehealth.user.widget.dialog.model.ItemDownToUpBtnModel;
import com.sytalor.common.widget.CommRecyclerItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 功能描述：自下向上弹出的多按钮窗口，按钮数量不固定，按钮用tag整体处理
 */
public class MoreBtnDownToUpDialog extends CommDownToUpDialog {
    private Context mContext;
    /**
     * Selection is matched by btnTag, not by label; null means that every row is shown in the
     * highlight colour.
     */
    private ItemDownToUpBtnModel mSelectModel;
    private OnItemClickListener mOnItemClickListener;
    private List<ItemDownToUpBtnModel> mList = new ArrayList<>();
    private ItemBtnAdapter mAdapter;

    private TextView cancelTv;
    private String[] mAllContentStrs;
    private String[] mAllContentTags;

    /**
     * create() passes the collected values through unchanged; setAllContentStrs must be called,
     * because initViews reads the length of that array.
     */
    public static class builder {
        private Context context;
        private ItemDownToUpBtnModel selectModel;
        private String[] allContentStrs;
        private String[] allContentTags;
        private OnItemClickListener onItemClickListener;

        public builder(Context context) {
            this.context = context;
        }

        public builder setSelectModel(ItemDownToUpBtnModel selectModel) {
            this.selectModel = selectModel;
            return this;
        }


        public builder setAllContentStrs(String[] allContentStrs) {
            this.allContentStrs = allContentStrs;
            return this;
        }

        public builder setAllContentTags(String[] allContentTags) {
            this.allContentTags = allContentTags;
            return this;
        }

        public builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public MoreBtnDownToUpDialog create() {
            return new MoreBtnDownToUpDialog(context, selectModel, allContentStrs, allContentTags, onItemClickListener);
        }

    }

    /**
     * initViews runs last, because it reads the arrays and context stored just above.
     */
    public MoreBtnDownToUpDialog(Context context, ItemDownToUpBtnModel selectModel, String[] allContentStrs, String[] allContentTags, OnItemClickListener onItemClickListener) {
        super(context);
        mContext = context;
        mSelectModel = selectModel;
        mAllContentStrs = allContentStrs;
        mAllContentTags = allContentTags;
        mOnItemClickListener = onItemClickListener;
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {
        setContentView(R.layout.dialog_more_btn_down_to_up);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(v -> dismiss());
        //初始化滚动容器
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(1));
        mAdapter = new ItemBtnAdapter();
        recyclerView.setAdapter(mAdapter);
        // When tags are given, the tags array must be at least as long as the labels array, or the
        // indexing throws. Without tags, each tag is the label followed by its index, for example
        // "Edit" at index 1 becomes "Edit1".
        for (int i = 0; i < mAllContentStrs.length; i++) {
            ItemDownToUpBtnModel model = new ItemDownToUpBtnModel();
            model.btnString = mAllContentStrs[i];
            if (mAllContentTags != null) {
                model.btnTag = mAllContentTags[i];
            } else {
                model.btnTag = mAllContentStrs[i] + i;
            }
            mList.add(model);
        }
        mAdapter.notifyDataSetChanged();

        //根据内容设置高度，最高为半屏
        int halfScreenHeight = CoreViewUtil.getHeight(mContext) / 2;
        // Each row counts as 40dp, plus a fixed 73dp. For example, 3 rows give 120 + 73 = 193dp,
        // converted to pixels and then capped at half the screen height.
        int contentHeight = mList.size() * CoreViewUtil.dip2px(40) + CoreViewUtil.dip2px(73);
        final Window win = getWindow();
        win.getAttributes().height = Math.min(contentHeight, halfScreenHeight);
    }

    private class ItemBtnAdapter extends RecyclerView.Adapter<CommRecyclerItemView> {

        @Override
        public CommRecyclerItemView onCreateViewHolder(ViewGroup parent, int viewType) {
            return CommRecyclerItemView.create(UserApp.getInstance(), R.layout.item_only_textview, parent);
        }

        @Override
        public void onBindViewHolder(CommRecyclerItemView holder, int position) {
            final TextView textView = (TextView) holder.getView(R.id.textView);
            textView.setText(mList.get(position).btnString);
            // A row gets the main colour when nothing is preselected or its tag equals the
            // preselected tag; every other row gets the secondary colour.
            if (mSelectModel == null || mList.get(position).btnTag.equals(mSelectModel.btnTag)) {
                textView.setTextColor(mContext.getResources().getColor(R.color.colorMain));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.color69));
            }
            // The dialog is dismissed before the listener runs, and the listener receives the
            // model and the position captured when the row was bound.
            holder.itemView.setOnClickListener(v -> {
                dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 if mList is null.
            return mList == null ? 0 : mList.size();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemDownToUpBtnModel model, int index);
    }

}
