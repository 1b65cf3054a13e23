/*
 * Shows receiver addresses in a ListView, filling a recycled row with the contact, phone, default
 * flag and detail address through a ViewHolder. The adapter does not act on taps itself: deletes
 * go out through DelCallback and row taps through EditCallback, both set by the host after
 * construction. It keeps a reference to the caller's list, so edits to that list show up once the
 * host calls notifyDataSetChanged. While mSL holds an open swipe row, a row tap only closes that
 * row and does not report the address.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.ReceiverAddress;
import com.jalnerex.ehealth.user.widget.SwipeLayout;

import java.util.List;

/**
 * 用于显示收货地址的列表
 */
public class AddrListAdapter extends BaseAdapter {

    /**
     * Allowed values for the constructor's type argument, whose IntRange annotation limits it to 1
     * through 2.
     */
    public static final int TYPE_SLECT = 1;
    public static final int TYPE_EDIT = 2;

    /**
     * Open swipe row, if any; while it is non-null a row tap closes it instead of calling
     * EditCallback.
     */
    private SwipeLayout mSL = null;
    private Context mContext;
    private List<ReceiverAddress> mList;
    private LayoutInflater mInflater;
    private int mType;
    /**
     * Both callbacks stay null until their setters run, and taps do nothing while they are null.
     */
    private DelCallback mCL;
    private EditCallback mEC;

    public AddrListAdapter(Context context, List<ReceiverAddress> list, @IntRange(from = TYPE_SLECT, to = TYPE_EDIT) int type) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        mType = type;
    }

    public interface DelCallback {
        void deleteAddress(String addressId, int position);
    }

    public void setDelCallback(DelCallback cl) {
        mCL = cl;
    }

    public interface EditCallback {
        void clickAddress(ReceiverAddress ra);
    }

    public void setEditCallback(EditCallback ec) {
        mEC = ec;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void closeSL() {
        // Closes the open row with the argument true and clears mSL, so the next tap reports the
        // address; any exception is printed and not passed on to the click handler.
        try {
            if (mSL != null) {
                mSL.close(true);
                mSL = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder vh;
        ReceiverAddress item = (ReceiverAddress) getItem(position);
        if (view == null) {
            // Inflated against the parent without attaching, so the parent's layout params apply;
            // the root is then cast to SwipeLayout, so the layout's root must be a SwipeLayout.
            view = mInflater.inflate(R.layout.item_address_list, viewGroup, false);
            vh = new ViewHolder();
            view.setTag(vh);
            vh.sl = (SwipeLayout) view;
            vh.tvName = (TextView) view.findViewById(R.id.tv_name_addr_item);
            vh.tvPhone = (TextView) view.findViewById(R.id.tv_phone_addr_item);
            vh.rl = (RelativeLayout) view.findViewById(R.id.rl_address_item);
            vh.tvDel = (TextView) view.findViewById(R.id.tv_delete_address);
            vh.tvDefaultFlag = (TextView) view.findViewById(R.id.tv_default_flag_addr_item);
            vh.tvAddrDetail = (TextView) view.findViewById(R.id.tv_detail_addr_item);
            vh.tvDelete = (TextView) view.findViewById(R.id.tv_detail_addr_delete);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        item = (ReceiverAddress) getItem(position);
        vh.tvName.setText(item.getContactMan());
        vh.tvPhone.setText(item.getPhoneNumber());
        // Only an isDefault of exactly 1 shows the flag; INVISIBLE keeps its space so rows stay
        // aligned.
        vh.tvDefaultFlag.setVisibility(item.getIsDefault() == 1 ? View.VISIBLE : View.INVISIBLE);
        vh.tvAddrDetail.setText(item.getDetailAddress());
        // Listeners are replaced on every bind because views are recycled; each one captures the
        // position of the current bind.
        vh.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mCL) {
                    // Sends both the id and the position, so the host can remove the entry at that
                    // index.
                    mCL.deleteAddress(((ReceiverAddress) getItem(position)).getAddressId(), position);
                }
            }
        });
        // Swiping is turned off for every row, so deletion goes through the tvDelete and tvDel
        // click handlers.
        vh.sl.setSwipeEnabled(false);
        /*
         * 给删除按钮绑定单击监听器
         */
        vh.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCL) {
                    mCL.deleteAddress(((ReceiverAddress) getItem(position)).getAddressId(), position);
                }
            }
        });
        /*
         * 点击条目：若有展开的SwipeLayout则先关闭，否则回调点击地址
         */
        vh.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a swipe row is open, the tap is used to close it and no address is
                // reported.
                if (mSL != null) {
                    closeSL();
                } else {
                    if (mEC != null) {
                        mEC.clickAddress((ReceiverAddress) getItem(position));
                    }
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        TextView tvName, tvPhone, tvDefaultFlag, tvAddrDetail;
        RelativeLayout rl;
        TextView tvDelete, tvDel;
        SwipeLayout sl;
        ImageView ivSelectedStatus;
    }
}
