/*
 * Keeps a list of items owned by the adapter and shows it in a ListView. Each add, remove, clear
 * or replace method changes that list and then calls notifyDataSetChanged, so the list redraws.
 * When no recycled row is available, getView inflates a new row through the inner ViewHolder and
 * stores the holder in the row's tag. When the ListView hands back a recycled row, getView reads
 * the holder from that tag instead. Subclasses supply the row layout id and fill each row in
 * bindView, and isNeedClickBg decides whether rows get the selector background.
 */
package com.jalnerex.ehealth.user.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sytalor.core.util.CoreViewUtil;

import com.jalnerex.ehealth.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装了BaseAdapter，并提供一个万能ViewHolder
 * <p>
 * A.在这里处理了listView中ViewHolder模式的相关逻辑，把复杂的事情简单化
 * <p>
 * B.对外提供了增删改查功能,简化刷新ListView的时候,同时调用实体+Adapter刷新的繁琐事情
 * 注意：对外提供的增删改查功能,都会对列表进行操作并自动刷新到UI中
 */
@SuppressWarnings("unchecked")
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    /**
     * Context that each new ViewHolder uses to get a LayoutInflater when a row is inflated.
     */
    protected Context mContext;

    public BaseListViewAdapter(Context context) {

        mContext = context;

        // The field has no initializer, so it is still null here and this always creates an empty
        // list; the add, remove and set methods rely on it being non-null.
        if (mListData == null) {
            mListData = new ArrayList<T>();
        }
    }

    /**
     * set View Layout id
     */
    public abstract int getLVItemViewLayoutID();

    /**
     * The default of true makes getView put the selector drawable behind every row; returning
     * false leaves the row layout's own background alone.
     */
    protected boolean isNeedClickBg() {
        return true;
    }

    /**
     * decide your view content
     * you use (ViewHolder)viewHolder.getView(viewId)
     * to find your view control
     */
    public abstract void bindView(int position, T item, ViewHolder viewHolder);

    /**
     * 列表数据
     */
    private List<T> mListData;

    /**
     * 获取列表数据
     */
    public List<T> getListData() {
        // Returns the adapter's own list rather than a copy, so changes made through it reach the
        // ListView only after notifyDataSetChanged is called.
        return mListData;
    }

    /**
     * 删除指定数据
     *
     * @param position 指定数据的下标
     */
    public T removeData(int position) {
        // A position at or past the end returns null without changing the list or refreshing; with
        // 3 items, removeData(3) returns null.
        if (position < mListData.size()) {
            T item = mListData.remove(position);
            // 通知ListView刷新
            notifyDataSetChanged();
            return item;
        }

        return null;
    }

    /**
     * 清空列表
     */
    public void clear() {

        mListData.clear();
        // 通知ListView刷新
        notifyDataSetChanged();
    }

    /**
     * 添加到末尾
     *
     * @param listDataInFooter 数据列表
     */
    public void addListData2Footer(List<T> listDataInFooter) {
        // A null list is ignored and no refresh is sent, but an empty list still triggers a
        // refresh.
        if (listDataInFooter != null) {
            mListData.addAll(listDataInFooter);
            // 通知ListView刷新
            notifyDataSetChanged();
        }
    }

    /**
     * 添加到末尾
     *
     * @param itemDataInFooter 数据
     */
    public void addListData2Footer(T itemDataInFooter) {
        // A null item is skipped, so this method never adds null entries to the list.
        if (itemDataInFooter != null) {
            mListData.add(itemDataInFooter);
            // 通知ListView刷新
            notifyDataSetChanged();
        }
    }

    /**
     * 添加到开头
     *
     * @param listDataInHeader 数据列表
     */
    public void addListData2Header(List<T> listDataInHeader) {
        if (listDataInHeader != null) {
            // Inserting at index 0 keeps the new items in their given order ahead of the old ones:
            // [C] plus [A, B] becomes [A, B, C].
            mListData.addAll(0, listDataInHeader);
            // 通知ListView刷新
            notifyDataSetChanged();
        }
    }

    /**
     * 设置列表数据
     *
     * @param listData 数据列表
     */
    public void setListData(List<T> listData) {

        // Copies into the existing list instead of keeping the caller's reference, so later
        // changes to the argument do not reach the adapter; null leaves the list empty but still
        // refreshes.
        mListData.clear();
        if (listData != null) {
            mListData.addAll(listData);
        }
        // 通知ListView刷新
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public T getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row to reuse; otherwise the tag set in the
        // ViewHolder constructor gives back that row's holder.
        if (convertView == null) {
            viewHolder = new ViewHolder(mContext, parent, getLVItemViewLayoutID());
            convertView = viewHolder.getConvertView();
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        T itemData = getItem(position);

        if (isNeedClickBg()) {
            // 设置选中状态
            convertView.setBackgroundResource(R.drawable.listview_item_selector);
        }

        // bindView runs for new and recycled rows alike, so it must set every view it uses or a
        // recycled row keeps the previous item's values.
        bindView(position, itemData, viewHolder);

        return convertView;
    }

    /**
     * 万能ViewHolder
     */
    public class ViewHolder {
        private View mConvertView;

        public ViewHolder(Context context, ViewGroup parent, int layoutResID) {

            // Passing the parent with attachToRoot false applies the layout's params but leaves
            // adding the row to the ListView.
            mConvertView = LayoutInflater.from(context).inflate(layoutResID,
                    parent, false);
            // Storing the holder as the tag is what lets getView recover it from a recycled row.
            mConvertView.setTag(this);
        }

        public View getConvertView() {
            return mConvertView;
        }

        public void setText(int viewId, String text) {
            View view = mConvertView.findViewById(viewId);
            // An id that is missing or is not a TextView is ignored without error.
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }

        public <E extends View> E getView(int viewId) {
            // The view type E is inferred from the variable the caller assigns the result to.
            return CoreViewUtil.getView(mConvertView, viewId);
        }
    }

}
