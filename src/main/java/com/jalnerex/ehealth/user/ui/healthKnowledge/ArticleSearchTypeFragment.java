/*
 * Lists the articles of one category page by page and offers a quick keyword search over the same
 * endpoint, plugging into BaseSearchFragment through its overridden hooks. The base class calls
 * getListDatas for each page. getData posts the request and then either hands rows to
 * updateDataAndUI, shows a toast or shows the empty state. searchData fetches matches for the
 * current keyword and keeps two lists in the same order, one for the quick-result display and one
 * for opening the article. Taps on either list open ArticleDetailActivity with the article's
 * fields and this category's title.
 */
package com.jalnerex.ehealth.user.ui.healthKnowledge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.ArticleListAdapter;
import com.jalnerex.ehealth.user.apiBean.GetArticleList;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseSearchFragment;
import com.jalnerex.ehealth.user.bean.ArticleBean;
import com.jalnerex.ehealth.user.bean.QuickSearchResultBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleSearchTypeFragment extends BaseSearchFragment {

    /**
     * initView reads these arguments back under the same three keys, so the fragment must be
     * created through this method.
     */
    public static ArticleSearchTypeFragment newInstance(String categoryId, String articleTag, String sortTitle) {
        ArticleSearchTypeFragment asf = new ArticleSearchTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("articleTag", articleTag);
        bundle.putString("sortTitle", sortTitle);
        asf.setArguments(bundle);
        return asf;
    }

    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored activity is used later for the state layout, the adapter and the detail
        // launches.
        this.mActivity = activity;
    }

    @Override
    protected void initView() {
        categoryId = getArguments().getString("categoryId");
        articleTag = getArguments().getString("articleTag");
        sortTitle = getArguments().getString("sortTitle");
        // The state layout wraps a view looked up in the host activity's layout, not the
        // fragment's own view, and it is created before super.initView runs.
        mStateLayout = new StateLayout(mActivity, mActivity.findViewById(R.id.con_fr_all_s));

        mStateLayout.setEmptyMessage("暂无数据");
        super.initView();
        getPullToRefreshListView().getRefreshableView().setDividerHeight(0);

    }

    @Override
    protected void getListDatas(int page, int size, boolean isShowProgress) {
        getData(page, isShowProgress);
    }

    private StateLayout mStateLayout;
    private String categoryId;
    private String articleTag;
    private String sortTitle;

    private void getData(final int pageNum, boolean isShowProgress) {
        // On the first page, a non-empty keyword clears the current rows first, so results replace
        // rather than append. A null keyword also clears, since "".equals(null) is false.
        if (pageNum <= 1 && !"".equals(mKeyword)) {
            getmAdapter().getListData().clear();
        }
        SharedPreferenceUtil.getString("PORTAL_ID", "guest");
        clientUtils = new AsyncHttpClientUtils(getActivity(), isShowProgress);
        clientUtils.setNext(new FragmentNext(this));
        // The page number is sent as a string, so page 2 becomes "2". The keyword is sent as it
        // is, including null.
        clientUtils.httpPost("/ehealth.portalapi/api/User/GetArticleList", new GetArticleList("90000", categoryId, pageNum + "", mKeyword));
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String response, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (isSuccess) {
                    GetArticleList.Response resp = CoreGsonUtil.json2bean(response, GetArticleList.Response.class);
                    // For a later page with no rows or code -1, a no-more toast is shown and the
                    // method returns before checkMode. A first page with rows is shown. A first
                    // page with no rows shows a not-found toast when the keyword is not exactly
                    // the empty string, and the empty state otherwise.
                    if (resp.isOkResult()) {
                        if (pageNum > 1) {
                            if (null == resp.getList() || resp.getList().size() < 1 || "-1".equals(resp.getCode())) {
                                showShortToast("没有更多数据了");
                                updateDataAndUI(false, null);
                                return;
                            }
                            updateDataAndUI(true, resp.getList());
                        } else if (null != resp.getList() && resp.getList().size() >= 1 && !"-1".equals(resp.getCode()))
                            updateDataAndUI(true, resp.getList());
                        else if (!"".equals(mKeyword)) {
                            updateDataAndUI(true, null);
                            showShortToast("很抱歉，没有找到符合条件的文章");
                        } else {
                            mStateLayout.showEmpty();
                        }
                    } else {
                        // Both a server-side failure and a transport failure stop the load with no
                        // data and show a toast. For a transport failure the toast shows the raw
                        // response string.
                        updateDataAndUI(false, null);
                        showShortToast(resp.getReason());
                    }
                } else {
                    updateDataAndUI(false, null);
                    showShortToast(response);
                }
                // Runs after every branch except the early return for a later page that came back
                // empty.
                checkMode();
            }
        });
    }

    @Override
    protected String getHindText() {
        return "搜索关键词";
    }

    @Override
    protected String getSearchEmptyTips() {
        return "暂无搜索结果";
    }

    @Override
    protected BaseListViewAdapter<ArticleBean> createListAdapter() {
        return new ArticleListAdapter(mActivity);
    }

    @Override
    protected void returnToResultListItem(int position) {
        // position indexes aList, which searchData fills in the same order as the displayed qList,
        // so the two lists must stay aligned.
        ArticleDetailActivity.startAction(mActivity, aList.get(position).getTitle(), aList.get(position).getArticleId(), sortTitle, aList.get(position).getUrl(), aList.get(position).getSummary());
    }

    private AsyncHttpClientUtils clientUtils;
    private List<ArticleBean> aList;
    private List<QuickSearchResultBean> qList;

    @Override
    protected void searchData() {
        // Replaces any earlier client, so onDetach can cancel only the most recent request from
        // either method.
        clientUtils = new AsyncHttpClientUtils(mActivity, false);
        clientUtils.setNext(new FragmentNext(this));
        // Sends an empty page string, unlike the numbered paging requests in getData.
        clientUtils.httpPost("/ehealth.portalapi/api/User/GetArticleList", new GetArticleList("90000", categoryId, "", mKeyword));
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String response, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (isSuccess) {
                    GetArticleList.Response resp = CoreGsonUtil.json2bean(response, GetArticleList.Response.class);
                    if (resp.isOkResult()) {
                        // When the list is empty, the code is -1 or the server reports failure,
                        // showQuickSearchData is not called and aList keeps the previous results.
                        if (resp.getList() != null && resp.getList().size() > 0 && !"-1".equals(resp.getCode())) {
                            List<ArticleBean> list = resp.getList();
                            qList = new ArrayList<>();
                            aList = new ArrayList<>();
                            QuickSearchResultBean bean;
                            for (ArticleBean item : list) {
                                bean = new QuickSearchResultBean(item.getTitle(), item.getArticleId(), "", "");
                                aList.add(item);
                                qList.add(bean);
                            }
                            showQuickSearchData(qList);
                        }
                    }
                } else showShortToast("网络环境异常,请检查您的网络");
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the last client created by getData or searchData is cancelled.
        if (null != clientUtils)
            clientUtils.cancel();
    }

    /**
     * 不同页面设置不同的标签
     */
    @Override
    protected String getSearchHistoryStringTag() {
        // Returning articleTag keeps search history separate per category; the two tabs in
        // HealthKnowledgeActivity pass 40003 and 40004.
        return articleTag;
    }

    @Override
    protected String geteventTag() {
        // This is the same tag the host activities post in ActivityBackEvent, which ties their
        // back presses to this fragment.
        return articleTag;
    }

    @Override
    protected void onListViewItemClickListener(AdapterView parent, View view, int position, long id) {
        // The list position is shifted down by one before the adapter data is indexed, so the
        // first article row arrives as position 1. These rows come from the adapter, not from
        // aList.
        ArticleDetailActivity.startAction(mActivity, ((ArticleBean) getmAdapter().getListData().get(position - 1)).getTitle(),
                ((ArticleBean) getmAdapter().getListData().get(position - 1)).getArticleId(),
                sortTitle,
                ((ArticleBean) getmAdapter().getListData().get(position - 1)).getUrl(),
                ((ArticleBean) getmAdapter().getListData().get(position - 1)).getSummary());
    }
}
