/*
 * Bottom sheet that lists string options with an optional title and a cancel button, built through
 * its Builder. The constructor copies the option array into a list, binds that list to a
 * RecyclerView through the inner adapter, and sizes the window to fit the rows and title, capped
 * at half the screen height. Rows that match the selected value keep the main color. Tapping a row
 * dismisses the dialog and then reports the row's text and index to the listener.
 */
package cn.sytalor.widget.dialog;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.util.CoreViewUtil;
import cn.sytalor.widget.R;
import cn.sytalor.widget.view.WtRecyclerItemView;
import cn.sytalor.widget.view.WtRecyclerViewDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WtMoreOptionDownToUpDialog extends WtDownToUpDialog {

    private static final String TAG = WtMoreOptionDownToUpDialog.class.getSimpleName();

    private Context mContext;
    private TextView tvCancel;
    private TextView tvTitle;
    private String title;
    private ItemBtnAdapter mAdapter;
    /**
     * Backing list for the adapter, filled once in initView from mContentArray.
     */
    private List<String> mOptionList = new ArrayList<>();
    private String[] mContentArray;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Value to highlight; when it is empty, every row uses the main color.
     */
    private String mSelectContent;

    private WtMoreOptionDownToUpDialog(Context context, String title, String[] mContentArray,
                                       String mSelectContent, OnItemClickListener onItemClickListener) {
        super(context);
        mContext = context;
        this.title = title;
        this.mContentArray = mContentArray;
        this.mSelectContent = mSelectContent;
        this.mOnItemClickListener = onItemClickListener;
        // initView runs in the constructor, so all content is fixed at creation; later changes to
        // the Builder do not affect a dialog that is already built.
        initView();
    }

    private void initView() {
        setContentView(R.layout.wt_dialog_more_btn_down_to_up);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        tvCancel = findViewById(R.id.tvCancel);
        tvTitle = findViewById(R.id.tvTitle);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new WtRecyclerViewDividerItemDecoration(LinearLayoutManager.VERTICAL));
        mAdapter = new ItemBtnAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The array must be non-null, so setContentArray has to be called before create.
        mOptionList.addAll(Arrays.asList(mContentArray));
        mAdapter.notifyDataSetChanged();

        // Height is the row count times dip2px(40), plus dip2px(73), plus the title's measured
        // height, capped at half the screen. For example, with dip2px(40)=120, dip2px(73)=219 and
        // three options, that gives 579 pixels before the title.
        int height = CoreViewUtil.getHeight(mContext) / 2;
        int dialogHeight = mOptionList.size() * CoreViewUtil.dip2px(40) + CoreViewUtil.dip2px(73);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            dialogHeight += getTextViewHeight(tvTitle);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        Window mWindow = getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            // Only the height is set here; width and gravity come from the parent's onStart.
            params.height = dialogHeight <= height ? dialogHeight : height;
        }
    }

    /**
     * Measures the text at exact screen width and zero height, takes the top of the line after the
     * last one as the text height, and adds the compound top and bottom padding.
     */
    private int getTextViewHeight(TextView textView) {
        int width = View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.EXACTLY);
        textView.measure(width, height);
        Layout layout = textView.getLayout();
        int desired = layout.getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return desired + padding;
    }

    /**
     * Collects the constructor's arguments; create can be called more than once, and each call
     * builds a new dialog.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String selectContent;
        private OnItemClickListener onItemClickListener;
        private String[] contentArray;
        private boolean isAndroidStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentArray(String[] contents) {
            this.contentArray = contents;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSelectBean(String selectContent) {
            this.selectContent = selectContent;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public Builder isAndroidStyle() {
            isAndroidStyle = true;
            return this;
        }

        public WtMoreOptionDownToUpDialog create() {
            return new WtMoreOptionDownToUpDialog(context, title, contentArray, selectContent, onItemClickListener);
        }
    }

    /**
     * Inflates one wt_item_textview row for each entry of mOptionList.
     */
    private class ItemBtnAdapter extends RecyclerView.Adapter<WtRecyclerItemView> {

        public ItemBtnAdapter() {

        }

        @NonNull
        @Override
        public WtRecyclerItemView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return WtRecyclerItemView.create(mContext, R.layout.wt_item_textview, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull WtRecyclerItemView viewHolder, int position) {

            TextView textView = (TextView) viewHolder.getView(R.id.content);
            textView.setText(mOptionList.get(position));
            // When a selected value is set, only rows equal to it get colorMain and the rest get
            // color63.
            if (!TextUtils.isEmpty(mSelectContent) && !mSelectContent.equals(mOptionList.get(position))) {
                textView.setTextColor(mContext.getResources().getColor(R.color.color63));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.colorMain));
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal runs before the callback, which gets the position captured when
                    // the row was bound.
                    dismiss();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(mOptionList.get(position), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mOptionList == null ? 0 : mOptionList.size();
        }
    }

    /**
     * Receives the tapped option's text and its index in the option list.
     */
    public interface OnItemClickListener {
        void onItemClick(String optionValue, int position);
    }

}
