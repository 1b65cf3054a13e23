/*
 * Shows the chronic-disease education categories as an icon grid and opens an article list for the
 * tapped category. initView binds each category to a grid cell, reads the portal id from shared
 * preferences and posts it to the category endpoint; a good reply is appended to the grid's
 * adapter, and failures show a toast. initListener then reads the tapped category back from the
 * grid's adapter and starts the article search screen with it. The hosting activity kept by
 * onAttach is the context for both the adapter and that navigation.
 */
package com.jalnerex.ehealth.user.ui.healthKnowledge;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetSlowDiseasesCategory;
import com.jalnerex.ehealth.user.bean.SlowDiseasesTypeBean;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

/**
 * 健康科普 - 慢病知识科普
 */
public class SlowDiseaseEducationFragment extends BaseFragment {

    /**
     * Set in onAttach and used as the context for the grid adapter and for starting
     * ArticleSearchTypeActivity, so both need the fragment to be attached first.
     */
    private Activity mActivity;
    GridView gridView;
    private QuickAdapter<SlowDiseasesTypeBean> slowDiseasesAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void initViewIds(View view) {
        super.initViewIds(view);
        gridView = view.findViewById(R.id.gv_slow_edu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_slow_disease_education, container, false);
    }

    @Override
    protected void initView() {
        // Each grid cell gets the category's small icon loaded into the image view and its
        // category name as the label.
        slowDiseasesAdapter = new QuickAdapter<SlowDiseasesTypeBean>(mActivity, R.layout.fr_slow_disease_education_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, SlowDiseasesTypeBean item) {
                helper.loadImage(R.id.iv_slow_edu, item.getSmallIcon());
                helper.setText(R.id.tv_slow_edu, item.getCategoryName());
            }
        };
        gridView.setAdapter(slowDiseasesAdapter);
        // A missing portal id falls back to an empty string and is still sent, so the request is
        // made either way.
        final String portalId = SharedPreferenceUtil.getString("PORTAL_ID","");
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(getActivity(), true);
        httpClientUtils.setNext(new FragmentNext(this));
        httpClientUtils.httpPost("/ehealth.portalapi/api/User/GetDiseasesCategory", new GetSlowDiseasesCategory(portalId));
        httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isOk, String json, AsyncHttpClientUtils.PagingResult pagingResult) {
                // Two failure levels: isOk false is treated as a network problem, while a parsed
                // reply whose isOkResult is false is treated as a server-side error, each with its
                // own toast.
                if (isOk) {
                    GetSlowDiseasesCategory.Response response = CoreGsonUtil.json2bean(json, GetSlowDiseasesCategory.Response.class);
                    if (response.isOkResult()) {
                        slowDiseasesAdapter.addAll(response.getList());
                    } else {
                        showShortToast("服务器异常");
                    }
                } else {
                    showShortToast("网络连接异常，请检查您的网络");
                }
            }
        });

    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid's adapter is the one built in initView, so the position maps straight
                // to a SlowDiseasesTypeBean; its category id is passed as both the first and the
                // third argument, with the name in between.
                SlowDiseasesTypeBean item = (SlowDiseasesTypeBean) gridView.getAdapter().getItem(position);
                ArticleSearchTypeActivity.startAction(mActivity, item.getCategoryId(), item.getCategoryName(), item.getCategoryId());
            }
        });
    }
}
