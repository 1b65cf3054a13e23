/*
 * Base RecyclerView adapter that keeps a lazily created item list, inflates each row from a layout
 * the subclass picks by view type, and leaves binding to the subclass. onBindViewHolder installs a
 * click handler that passes the row's current position through an internal listener to whichever
 * listener was registered. The list-changing methods refresh the whole view, while
 * multipleChoiceSetting tracks one selected item and refreshes only the two affected rows.
 */
package com.sytalor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sytalor.common.bean.CommBaseSelectBean;
import com.sytalor.common.widget.CommRecyclerItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类
 *
 */
public abstract class CommBaseRecyclerViewAdapter<T>
        extends RecyclerView.Adapter<CommRecyclerItemView> {

    protected Context mContext;
    /**
     * Null until a method that calls checkNullData creates it; while null, getItemCount reports 0
     * and getItem returns null.
     */
    protected List<T> mData;

    public CommBaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(CommBaseRecyclerViewAdapter<T> adapter, int position);
    }

    protected boolean isNeedClickItem() {
        return true;
    }


    private OnItemClickListener<T> mItemListener;

    public void setOnItemListener(OnItemClickListener<T> listener) {
        mItemListener = listener;
    }

    /**
     * Forwards clicks only when a listener is set, so clicks made before setOnItemListener, or
     * with none set, are dropped.
     */
    private OnItemClickListener<T> mItemDefListener = new OnItemClickListener<T>() {
        @Override
        public void onItemClick(CommBaseRecyclerViewAdapter<T> adapter, int position) {
            if (mItemListener != null)
                mItemListener.onItemClick(adapter, position);
        }
    };

    @Override
    public final int getItemViewType(int position) {
        // Final so subclasses choose view types through calcItemViewType, which also receives the
        // item.
        return calcItemViewType(mData.get(position), position);
    }


    public final void clear() {
        checkNullData();
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 子类覆盖该方法, 以区分不同的ViewHolder类型
     *
     * @param data     数据类
     * @param position 位置索引
     * @return viewType
     */
    protected int calcItemViewType(T data, int position) {
        // Falls back to RecyclerView's default type, so one layout serves all rows unless
        // overridden.
        return super.getItemViewType(position);
    }

    @Override
    public CommRecyclerItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommRecyclerItemView(LayoutInflater.from(mContext)
                .inflate(getRVItemViewLayoutID(viewType), parent, false));
    }

    /**
     * 填写的item布局
     *
     * @param viewType ViewType
     * @return layoutId
     */
    protected abstract int getRVItemViewLayoutID(int viewType);

    @Override
    public final void onBindViewHolder(final CommRecyclerItemView holder, int position) {
        if (isNeedClickItem()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it reflects later inserts and removals; it is NO_POSITION (-1) if the row
                    // was already removed.
                    clickItem(holder.getAdapterPosition());
                }
            });
        }

        // getItem yields null past the end of the list, so bindData may get a null item.
        bindData(holder, getItem(position), position);
    }

    private void clickItem(int position) {
        mItemDefListener.onItemClick(this, position);
    }


    /**
     * 绑定数据
     *
     * @param holder Holder
     * @param data   数据
     * @param pos    position
     */
    protected abstract void bindData(CommRecyclerItemView holder, T data, int pos);


    @Override
    public final int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 获取数据
     *
     * @param position 索引值
     * @return 数据, 越界时为null
     */
    public T getItem(int position) {
        if (mData != null && position < mData.size()) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    /**
     * 将新的数据加入到列表头部并且刷新
     *
     * @param datas
     */
    public void addListDatas2Header(List<T> datas) {
        if (datas != null) {
            checkNullData();
            mData.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        // Returns false, not true, while the list has never been created.
        return mData != null && mData.size() == 0;
    }

    /**
     * 用新的数据替换列表并且刷新
     *
     * @param datas
     */
    public void setListData(List<T> datas) {
        checkNullData();
        mData.clear();
        if (datas != null) {
            mData.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 将新的数据加入到列表中并且刷新
     *
     * @param datas
     */
    public void addListData2Footer(List<T> datas) {
        checkNullData();
        if (datas == null) {
            return;
        }
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public T removeData(int index) {
        if (index < mData.size()) {
            // Removes the item and refreshes the whole list rather than notifying a single
            // removal.
            T data = mData.remove(index);
            notifyDataSetChanged();
            return data;
        }
        return null;
    }


    /**
     * 将新的数据加入到列表中并且刷新
     *
     * @param data
     */
    public void addListData2Footer(T data) {
        checkNullData();
        if (data == null) return;
        mData.add(data);
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        checkNullData();
        return mData;
    }

    private void checkNullData() {
        if (mData == null) {
            mData = new ArrayList<>(20);
        }
    }


    /**
     * -10 marks that nothing is selected; any negative value fails the >= 0 check in
     * multipleChoiceSetting.
     */
    private int selectPosition = -10;

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Single choice: selecting 2 and then 5 clears item 2, refreshes row 2, then marks and
     * refreshes row 5. Choosing the same position again, or an item that is not a
     * CommBaseSelectBean, changes nothing.
     */
    public void multipleChoiceSetting(int position) {
        if (getItem(position) instanceof CommBaseSelectBean) {
            if (selectPosition != position) {
                // The old position may now hold another type or lie past the end; getItem then
                // returns null and the instanceof check skips it.
                if (selectPosition >= 0 && getItem(selectPosition) instanceof CommBaseSelectBean) {
                    ((CommBaseSelectBean) getItem(selectPosition)).setSelect(false);
                    notifyItemChanged(selectPosition);
                }

                selectPosition = position;
                ((CommBaseSelectBean) getItem(selectPosition)).setSelect(true);
                notifyItemChanged(selectPosition);
            }
        }
    }
}
