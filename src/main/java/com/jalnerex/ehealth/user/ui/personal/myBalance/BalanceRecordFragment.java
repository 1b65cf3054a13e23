/*
 * Wraps a balance record list for one record type. The type arrives in the arguments and decides
 * which of two header columns becomes visible. It is also passed to the child
 * BalanceRecordListFragment placed in frame_layout. refreshData lets an owner reload the child's
 * records once initListener has found or created the child.
 */
package com.jalnerex.ehealth.user.ui.personal.myBalance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.user.R;

public class BalanceRecordFragment extends BaseFragment {


    /**
     * Defaults to 0 without arguments, which matches neither type, so neither header column is
     * shown.
     */
    private int mType = 0;
    private BalanceRecordListFragment fragment;
    TextView tvStatus;
    TextView tvSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt(BalanceRecordListFragment.KEY_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so root layout attributes that need a parent
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_my_balance, null);
        return view;
    }

    @Override
    public void initViewIds(View view) {
        super.initViewIds(view);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvSource = (TextView) view.findViewById(R.id.tv_source);
    }

    public static BalanceRecordFragment getInstance(int type) {
        BalanceRecordFragment fragment = new BalanceRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BalanceRecordListFragment.KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // Both views must be found before either is shown; the income type reveals the source
        // column and the record type reveals the status column.
        if (tvStatus != null && tvSource != null) {
            if (BalanceRecordListFragment.TYPE_MY_INCOM == mType) {
                tvSource.setVisibility(View.VISIBLE);
            } else if (BalanceRecordListFragment.TYPE_RECORD == mType) {
                tvStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initListener() {
        // The child fragment manager restores the child after recreation, so it is looked up first
        // and created only when absent.
        fragment = (BalanceRecordListFragment) getChildFragmentManager().findFragmentById(R.id.frame_layout);
        if (fragment == null) {
            fragment = BalanceRecordListFragment.getInstance(mType);

            getChildFragmentManager().beginTransaction().add(R.id.frame_layout,fragment).commit();
        }

    }

    public void refreshData(){
        if (fragment != null) {
            // Does nothing until initListener has set fragment.
            fragment.getRecordInfo();
        }
    }
}
