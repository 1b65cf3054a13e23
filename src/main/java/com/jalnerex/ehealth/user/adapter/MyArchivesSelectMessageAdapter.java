/*
 * Shows a list of items as single-line rows, each row being the item's toString() plus a check
 * mark, and tracks which rows are checked. Selection lives in a parallel list of 0/1 flags, one
 * per item, which the constructor seeds from the preselected positions. checkItem changes the
 * flags by single- or multi-select rules and calls notifyDataSetChanged, so getView redraws every
 * mark from the flags. getSelectPositionList reads the checked indices back out. The flags are
 * sized once in the constructor, so they follow the data list only as it stood then.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnerex.ehealth.user.R;

import java.util.ArrayList;
import java.util.List;

public class MyArchivesSelectMessageAdapter<T> extends BaseAdapter {
    private Context mContext;
    private List<T> mDatas;
    private LayoutInflater inflater;
    private List<Integer> mCheckList;
    //是否多选
    private boolean mIsDuble;
    /**
     * In multi-select mode, a position of 0 or more names an exclusive item that can't be checked
     * together with any other; -1 means there is no such item.
     */
    private int mConflictItemPosition = -1;
    private List<Integer> mSelectPositon = new ArrayList<>();

    /**
     * Passes -1 as the conflict position, so no item is exclusive.
     */
    public MyArchivesSelectMessageAdapter(Context context, List<T> datas, List<Integer> selectPosition, boolean isDouble) {
        this(context, datas, selectPosition, isDouble, -1);
    }

    public MyArchivesSelectMessageAdapter(Context context, List<T> datas, List<Integer> selectPosition, boolean isDouble, int conflictPosition) {
        this.mContext = context;
        mDatas = datas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSelectPositon = selectPosition;
        this.mIsDuble = isDouble;
        this.mConflictItemPosition = conflictPosition;
        //初始化选择状态的list
        if (mDatas != null) {
            // Every item starts at 0; a flag of 1 means the row is checked.
            mCheckList = new ArrayList<>();
            for (int i = 0; i < mDatas.size(); i++) {
                mCheckList.add(0);
            }
        }
        //有默认选项则选中默认选项
        if (mSelectPositon != null) {
            // Each preselected index is marked 1, so every index must be below the data size or
            // set throws IndexOutOfBoundsException.
            for (int i = 0; i < mSelectPositon.size(); i++) {
                mCheckList.set(mSelectPositon.get(i), 1);
            }
        }

    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_my_archives_select_message_listview_item, parent, false);
            holder = new Holder();
            holder.mTextName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mCheckImg = (ImageView) convertView.findViewById(R.id.img_select_states);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        try {
            // A position with no flag throws inside the try, and that row then shows no mark.
            holder.mCheckImg.setVisibility(1 == mCheckList.get(position) ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            holder.mCheckImg.setVisibility(View.GONE);
        }
        holder.mTextName.setSingleLine(true);
        holder.mTextName.setEllipsize(TextUtils.TruncateAt.END);
        holder.mTextName.setText(mDatas.get(position).toString());
        return convertView;
    }

    public void checkItem(int position) {

        // Single-select clears every flag and then checks the clicked row, so clicking a checked
        // row keeps it checked; flags [0,1,0] with a click on 2 become [0,0,1].
        if (!mIsDuble) {
            for (int i = 0; i < mCheckList.size(); i++) {
                mCheckList.set(i, 0);
            }
            mCheckList.set(position, 1);
            notifyDataSetChanged();
        } else {
            if (mConflictItemPosition >= 0) {
                if (position != mConflictItemPosition) {
                    // While the exclusive item is checked, clicking any other row changes no flag
                    // and only shows a toast naming that item.
                    if (1 == mCheckList.get(mConflictItemPosition)) {
                        try {
                            // The toast shows the conflict item's toString(), as the row does.
                            Toast.makeText(mContext, "您已经选择了" + String.valueOf(getItem(mConflictItemPosition)), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    } else {
                        // 1 - flag turns 0 into 1 and 1 into 0.
                        mCheckList.set(position, 1 - mCheckList.get(position));
                    }
                } else {
                    // Clicking the exclusive item unchecks it if it was checked; otherwise it
                    // checks it and clears all others, so with conflict position 2, flags [1,1,0]
                    // become [0,0,1].
                    if (1 == mCheckList.get(position)) {
                        mCheckList.set(position, 0);
                    } else {
                        for (int i = 0; i < mCheckList.size(); i++) {
                            if (i == mConflictItemPosition) {
                                mCheckList.set(i, 1);
                            } else {
                                mCheckList.set(i, 0);
                            }
                        }
                    }
                }
            } else {
                // With no exclusive item, every click just toggles that row.
                mCheckList.set(position, 1 - mCheckList.get(position));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list of checked indices in ascending order, which is empty when nothing is
     * checked.
     */
    public List<Integer> getSelectPositionList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mCheckList.size(); i++) {
            if (1 == mCheckList.get(i)) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * Stored as the row view's tag, so a recycled row reuses its looked-up views without calling
     * findViewById again.
     */
    public static class Holder {
        public TextView mTextName;
        public ImageView mCheckImg;
    }
}
