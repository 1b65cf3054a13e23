/*
 * Lists commodities for a keyword search in pages, with an optional type filter, on top of
 * BaseSearchFragment. The base class requests each page through getListDatas, which forwards to
 * getData. getData posts the page number, keyword and type, parses the JSON reply, and passes the
 * new items or a failure to updateDataAndUI before calling checkMode. Tapping a row opens
 * CommodityDetailActivity for that item's stuff id.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetHealthServiceListMessage;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseSearchFragment;
import com.jalnerex.ehealth.user.bean.CommodityBean;

import java.util.List;

public class MallSearchFragment extends BaseSearchFragment<CommodityBean> {

    private MallListAdapter mAdapter;
    private StateLayout mStateLayout;
    private String mFType;

    /**
     * Resetting mPageNum to 1 makes the request replace the list rather than append to it. mFType
     * stays set, so later pages and keyword searches keep filtering by it.
     */
    public void searchByType(String type) {
        mFType = type;
        mPageNum = 1;
        getData(mPageNum, true);
    }


    public static MallSearchFragment getInstance(Bundle extras) {
        MallSearchFragment fragment = new MallSearchFragment();
        fragment.setArguments(extras);
        return fragment;
    }
    @Override
    protected void initView() {
        super.initView();
        // The empty-state view wraps R.id.con_fr_all_s, which is looked up in the host activity
        // rather than in this fragment's own view. That view must therefore already exist in the
        // activity when initView runs.
        mStateLayout = new StateLayout(getActivity(), getActivity().findViewById(R.id.con_fr_all_s));
        mStateLayout.setEmptyMessage("暂无数据");
        ListView lv = mPullToRefreshListView.getRefreshableView();
        // An empty drawable together with a zero divider height removes the row separators.
        lv.setDivider(new BitmapDrawable());//去处细竖线
        lv.setDividerHeight(0);
    }

    @Override
    protected void searchData() {

    }

    /**
     * 获取 列表数据
     * @param pageNum
     * @param pageSize
     * @param showDialog
     */
    @Override
    protected void getListDatas(int pageNum, int pageSize, boolean showDialog) {
        getData(pageNum, showDialog);
    }

    public void getData(final int pageNum, boolean showDialog) {
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(getActivity(), showDialog);
        clientUtils.setNext(new FragmentNext(this));
        // The page number is sent as text, for example "3" for page 3, together with a fixed "1",
        // the current keyword and the type filter.
        clientUtils.httpPost(GetHealthServiceListMessage.ADDRESS, new GetHealthServiceListMessage("" + pageNum, "1", mKeyword, mFType));
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String resStr, AsyncHttpClientUtils.PagingResult extraInfo) {
                if (success) {
                    GetHealthServiceListMessage.Response response = CoreGsonUtil.json2bean(resStr, GetHealthServiceListMessage.Response.class);

                    if (response.isOkResult()) {
                        List<CommodityBean> listNewData = response.List;

                        // For pages after the first, a non-empty list whose code is not "-1" is
                        // appended. Otherwise a "no more data" toast appears and the list is told
                        // nothing was loaded. For example, page 3 returning an empty list shows
                        // the toast.
                        if (pageNum > 1) {
                            if (listNewData != null && listNewData.size() != 0 && !"-1".equals(response.getCode())) {
                                updateDataAndUI(true, listNewData);
                            } else {
                                showShortToast("没有更多数据了");
                                updateDataAndUI(false, null);
                            }

                        } else {//是第一次进来
                            if (listNewData != null && listNewData.size() != 0 && !"-1".equals(response.getCode())) {
                                updateDataAndUI(true, listNewData);
                            } else {
                                // An empty first page with a non-empty keyword shows a not-found
                                // toast, while an empty keyword switches to the empty-state layout
                                // instead.
                                if(!"".equals(mKeyword)) {
                                    updateDataAndUI(true, null);
                                    showShortToast("很抱歉，没有找到符合条件的文章");
                                }else {
                                    mStateLayout.showEmpty();
                                }
                            }
                        }
                    } else {//返回失败
                        updateDataAndUI(false, null);
                        showShortToast(response.getReason());
                    }
                } else {
                    updateDataAndUI(false, null);
                    showShortToast(resStr);
                }

                // Runs after every outcome: success, empty result, error code or transport
                // failure.
                checkMode();
            }
        });
    }

    @Override
    protected void returnToResultListItem(int position) {

    }

    @Override
    protected BaseListViewAdapter<CommodityBean> createListAdapter() {
        // The adapter is created once and reused on later calls.
        if(mAdapter == null) {
            mAdapter =  new MallListAdapter(getActivity());
        }
        return mAdapter;
    }

    @Override
    protected void onListViewItemClickListener(AdapterView<?> parent, View view, int position, long id) {

        // The item is taken from the parent's adapter because the position counts any header rows
        // that the ListView adds when it wraps its adapter.
        CommodityBean commodityBean = (CommodityBean) parent.getAdapter().getItem(position);
        CommodityDetailActivity.startActivity(getActivity(), commodityBean.getStuffId());
    }

    @Override
    protected String getHindText() {
        return "搜索商品名称";
    }

    @Override
    protected String getSearchEmptyTips() {
        return "未找到符合条件的商品";
    }

}
