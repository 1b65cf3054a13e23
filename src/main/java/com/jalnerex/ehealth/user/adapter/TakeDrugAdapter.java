/*
 * Binds each TakeDrugBean to an item_take_drug list row for TakeDrugListFragment. It loads the
 * barcode image from ImgPath, hides the time view and tags it with the bean before passing it to
 * updateTvCountTime. It then picks between two row layouts depending on whether the order is an
 * expert-team order. Expert-team rows show only a "view drugstore" link, whose clicks go to the
 * AdapterOnClick set through setAdapterOnClick. Other rows show the drugstore name and address
 * instead.
 */
package com.jalnerex.ehealth.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.TakeDrugBean;
import com.jalnerex.ehealth.user.ui.TakeDrugListFragment;

import java.util.HashSet;

/**
 * 拿药列表适配器
 */
public class TakeDrugAdapter extends BaseListViewAdapter<TakeDrugBean> {

    private TakeDrugListFragment mFragment;
    private AdapterOnClick mAdapterOnClick;
    public HashSet<TextView> mTimeCountSet = new HashSet<>(10);

    /**
     * The base adapter's context is fragment.getActivity(), so the fragment should be attached to
     * its activity when the adapter is built.
     */
    public TakeDrugAdapter(TakeDrugListFragment fragment) {
        super(fragment.getActivity());
        mFragment = fragment;
    }

    @Override
    public int getLVItemViewLayoutID() {
        return R.layout.item_take_drug;
    }

    @Override
    public void bindView(int position, TakeDrugBean takeDrugBean, ViewHolder holder) {
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        ImageView iv_bar_code = (ImageView) holder.getView(R.id.iv_bar_code);
        TextView tvViewDrugstore = (TextView) holder.getView(R.id.tv_view_drugstore);
        TextView tvDrugstore = (TextView) holder.getView(R.id.tv_drugstore);
        TextView tvAddressLabel = (TextView) holder.getView(R.id.tv_address_label);
        TextView tvAddress = (TextView) holder.getView(R.id.tv_address);

        PhotoGlideUtil.loadImage(mContext, takeDrugBean.ImgPath, iv_bar_code);

        // The time view is hidden and tagged with the bean before updateTvCountTime runs, so that
        // method can read the row's bean from the view itself.
        tv_time.setVisibility(View.GONE);
        tv_time.setTag(takeDrugBean);
        updateTvCountTime(tv_time);

        // Both branches set the visibility of all four views, so a recycled row never keeps the
        // other branch's state.
        if (takeDrugBean.isExpertTeamOrder()) {
            tvViewDrugstore.setVisibility(View.VISIBLE);
            tvAddressLabel.setVisibility(View.GONE);
            tvDrugstore.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
            // A fresh listener replaces the previous one on each bind; mAdapterOnClick is read at
            // click time, so it may be set after binding.
            tvViewDrugstore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapterOnClick!=null){
                        mAdapterOnClick.viewDrugStore();
                    }
                }
            });
        } else {
            tvAddressLabel.setVisibility(View.VISIBLE);
            tvDrugstore.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            tvDrugstore.setText(takeDrugBean.Drugstore);
            tvAddress.setText(takeDrugBean.DrugstoreAddress);
            // Hiding the link also makes any click listener left from a recycled expert-team row
            // unreachable.
            tvViewDrugstore.setVisibility(View.GONE);

        }


    }

    public void setAdapterOnClick(AdapterOnClick adapterOnClick) {
        mAdapterOnClick = adapterOnClick;
    }

    /**
     * Called from bindView with the hidden time view, whose tag holds the row's TakeDrugBean.
     */
    public void updateTvCountTime(TextView timeTv) {
    }


    /**
     * Click callback for the expert-team link; it carries no position or bean.
     */
    public interface AdapterOnClick {

        void viewDrugStore();

    }

}
