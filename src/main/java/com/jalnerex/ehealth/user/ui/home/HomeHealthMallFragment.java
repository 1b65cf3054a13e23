/*
 * Shows up to three health-mall items in a fixed three-column grid and opens a detail screen when
 * one is tapped. Each Data entry in the response is converted into a CommodityBean, and the list
 * goes to HomeCommodityAdapter. The items are fetched again on every resume and each time the
 * fragment is shown again. The tap handler picks the detail activity from the type copied out of
 * each entry's flag.
 */
package com.jalnerex.ehealth.user.ui.home;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.HomeCommodityAdapter;
import com.jalnerex.ehealth.user.base.BaseMultiStateFragment;
import com.jalnerex.ehealth.user.bean.CommodityBean;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetHealthMallListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetHealthMallListResp;
import com.jalnerex.ehealth.user.ui.healthMall.ServiceComboDetailActivity;
import com.jalnerex.ehealth.user.ui.mall.CommodityDetailActivity;
import com.jalnerex.ehealth.user.widget.SpacesItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeHealthMallFragment extends BaseMultiStateFragment {

    /**
     * Created in initView; initListener calls methods on it, so the view setup must come first.
     */
    private HomeCommodityAdapter mCommodityAdapter;

    /**
     * 查询商品数据
     */

    @Override
    public void reLoad() {
        // No loading view is shown here, so the current content stays visible until the response
        // replaces it.
        getHealthMallData();
    }

    @Override
    public void onResume() {
        super.onResume();
        reLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches only when the fragment is being shown rather than hidden, and only once
        // isAttachView is set.
        if (isAttachView && !hidden) {
            reLoad();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView myRecyclerView = flMultiRoot.findViewById(R.id.rcvHealthMall);
        // Spacing between grid cells comes from the px_20 dimension resource.
        myRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.px_20)));
        // Three columns with scrolling disabled in both directions, so the grid never scrolls on
        // its own; nested scrolling is switched off below as well.
        myRecyclerView.setLayoutManager(new GridLayoutManager(mBaseActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        myRecyclerView.setNestedScrollingEnabled(false);
        mCommodityAdapter = new HomeCommodityAdapter(getActivity());
        myRecyclerView.setAdapter(mCommodityAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCommodityAdapter.setOnItemListener((baseMyAdapter, position) -> {
            CommodityBean commodityBean = baseMyAdapter.getItem(position);
            // Type "1" opens the service-combo detail; any other value, including null, opens the
            // commodity detail.
            if ("1".equals(commodityBean.getType()))
                ServiceComboDetailActivity.toDetail(getActivity(), commodityBean.getStuffId());
            else
                CommodityDetailActivity.startActivity(getActivity(), commodityBean.getStuffId());
        });

    }

    private void getHealthMallData() {
        GetHealthMallListReq getHealthMallListReq = new GetHealthMallListReq("", 1, 3);
        NetWorkOperationUtil.getApi(JavaApi.class).getHealthMallList(getHealthMallListReq)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<GetHealthMallListResp>(mRxManager) {
                    @Override
                    public void onResponse(boolean isSuccess, GetHealthMallListResp responseInfo, String errorMessage, Disposable d) {
                        if (isSuccess) {
                            List<GetHealthMallListResp.Data> data = responseInfo.getData();
                            List<CommodityBean> commodityBeanList = new ArrayList<>();
                            // A null list and an empty list are handled the same way: both show
                            // the empty view, not the error view.
                            if (data != null && data.size() > 0) {
                                showContentView();

                                // Caps the count at three, for example five entries give 3 and two
                                // entries give 2.
                                int sum = 3 >= data.size() ? data.size() : 3;
                                for (int i = 0; i < sum; i++) {
                                    CommodityBean commodityBean = new CommodityBean();
                                    GetHealthMallListResp.Data data1 = data.get(i);
                                    // Only the first opath entry is used as the image; if there is
                                    // none, the image path stays unset.
                                    if (data1.getOpath() != null && data1.getOpath().size() > 0)
                                        commodityBean.setStuffImagePath(data1.getOpath().get(0).getOpath());
                                    commodityBean.setRetailPrice(data1.getPrice());
                                    commodityBean.setStuffId(data1.getId());
                                    commodityBean.setStuffName(data1.getName());
                                    // The flag value becomes the type that the click listener
                                    // compares with "1".
                                    commodityBean.setType(data1.getFlag());
                                    commodityBeanList.add(commodityBean);
                                }
                                // Replaces the adapter's whole list with the items just built.
                                mCommodityAdapter.setListData(commodityBeanList);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            showErrorView();
                            showShortToast(errorMessage);
                        }
                    }
                });
    }

    @Override
    protected int getContentViewLayoutResId() {
        return R.layout.fragment_home_health_mall;
    }
}
