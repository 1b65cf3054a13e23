/*
 * Lets the user pick one drug store to bind, from a paged, searchable list fetched by portal id.
 * The base search activity calls getListDatas for plain pages and getSearchListDatas for a history
 * keyword. Both go through getData, which posts the request, moves the cached bound store to the
 * top of page one and passes the list to updateDataAndUI. Rows are single-select through each
 * bean's checked flag, which doItemClick sets and getCheckedDrugStore reads back. The right-hand
 * button confirms the checked store in a dialog, and only the dialog's positive button writes the
 * choice to the user cache and closes the page.
 */
package com.jalnerex.ehealth.user.ui.drugStore;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.apiBean.GetDrugStoreListReq;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseSearchActivity2;
import com.jalnerex.ehealth.user.base.BaseSearchHistoryItemBean;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.enums.SearchHistoryType;

import java.util.List;

public class BindDrugStoreActivity2 extends BaseSearchActivity2<DrugStoreBean, BaseSearchHistoryItemBean> {

    @Override
    protected void getListDatas(int pageNum, int pageSize, boolean onlyLoadLocalData) {
        // An empty key asks for the unfiltered list, and pageSize is not passed on to getData.
        getData(pageNum, "", onlyLoadLocalData);
    }

    @Override
    protected void getSearchListDatas(int pageNum, int pageSize, BaseSearchHistoryItemBean item, boolean onlyLoadLocalData) {
        getData(pageNum, item.getKey(), onlyLoadLocalData);
    }

    @Override
    protected void initParam() {
        setTitle("绑定药店");
        showBtnRightOne("绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the adapter's current data, so it reflects whatever
                // doItemClick or the page-one load last marked checked.
                DrugStoreBean bean = getCheckedDrugStore();
                if (bean == null) {
                    showShortToast("请先选择需要绑定的药店");
                    return;
                }
                showConfirmDialog(bean);
            }
        });
        setSearchHint("请输入药店名称");
    }

    @Override
    protected void doItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing every loaded row before checking the clicked one leaves exactly one checked row
        // after a click, which getCheckedDrugStore relies on when it returns the first match.
        for (DrugStoreBean bean : getmAdapter().getListData()) {
            bean.setChecked(false);
        }
        DrugStoreBean item = (DrugStoreBean) parent.getAdapter().getItem(position);
        item.setChecked(true);
        getmAdapter().notifyDataSetChanged();
    }

    @Override
    protected BaseSearchHistoryItemBean generateSearchHistoryItemBean(String item) {
        return new BaseSearchHistoryItemBean(item);
    }

    @Override
    protected SearchHistoryType getSearchHistoryStringTag() {
        return SearchHistoryType.BIND_DRUG_STORE;
    }

    @Override
    protected BaseListViewAdapter<DrugStoreBean> createListAdapter() {
        return new BindDrugStoreAdapter(this);
    }


    public void getData(final int currentPage, final String key, boolean onlyLoadLocalData) {
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");

        final AsyncHttpClientUtils loadHelper = new AsyncHttpClientUtils(this, onlyLoadLocalData);
        // Both coordinate arguments are empty here, unlike the nearby-store screen, and the
        // request carries the un-logged-in header.
        GetDrugStoreListReq req = new GetDrugStoreListReq(currentPage, "", "", portalId, key);
        req.setUnLoginHeader();
        loadHelper.httpPost("/ehealth.portalapi/api/ApiRequest/GetDrugStoreList", req);

        loadHelper.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuc, String result, AsyncHttpClientUtils.PagingResult pagingResult) {
                // A failed transport or a non-OK result only shows a toast and leaves the list as
                // it was.
                if (isSuc) {
                    GetDrugStoreListReq.Response response = CoreGsonUtil.json2bean(result, GetDrugStoreListReq.Response.class);
                    if (response.isOkResult()) {
                        if (response.getBody() != null && response.getBody().getList() != null) {
                            List<DrugStoreBean> list = response.getBody().getList();
                            // The cached bound store is marked checked, so on page one it becomes
                            // the preselected row.
                            DrugStoreBean bean = UserCacheWrapper.getBindDrugStore(BindDrugStoreActivity2.this);
                            bean.setChecked(true);
                            String id = bean.getId();
                            // A missing id is treated as the "0" id of the do-not-bind entry, so
                            // the loop below filters on "0" in that case.
                            if (TextUtils.isEmpty(id)) {
                                id = "0";
                            }
                            // drop the already bound store from the page, uncheck the rest
                            for (int i = list.size() - 1; i >= 0; i--) {
                                // Walking from the end means remove(i) only shifts indices that
                                // were already visited.
                                if (id.equals(list.get(i).getId())) {
                                    list.remove(i);
                                } else {
                                    list.get(i).setChecked(false);
                                }
                            }
                            // Page one only: the bound store goes to index 0, then, if its id is
                            // real (not empty and not "0"), a do-not-bind entry with id "0" is
                            // pushed above it. Example: bound id "12" gives [不绑定药店, store 12
                            // checked, the rest unchecked].
                            if (1 == currentPage) {
                                list.add(0, bean);
                                if (bean != null && !TextUtils.isEmpty(bean.getId()) && !"0".equals(bean.getId())) {
                                    list.add(0, new DrugStoreBean("0", "不绑定药店", ""));
                                }
                            }
                            // list is the same object as response.getBody().getList(), so the
                            // removals and insertions above are what reach the adapter.
                            updateDataAndUI(true, response.getBody().getList());
                        }
                    } else {
                        showShortToast(response.getReason());
                    }
                } else {
                    showShortToast(result);
                }
            }
        });
    }

    /**
     * Returns the first checked row, or null when the data is null, empty or has nothing checked;
     * the bind button turns null into a prompt.
     */
    private DrugStoreBean getCheckedDrugStore() {
        List<DrugStoreBean> listData = getmAdapter().getListData();
        if (listData == null || listData.size() == 0) {
            return null;
        }
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).isChecked()) {
                return listData.get(i);
            }
        }
        return null;
    }

    private void showConfirmDialog(final DrugStoreBean bean) {
        String msgStr = "确定绑定" + bean.getDrugStoreName() + "吗？";
        // Id "0" is the do-not-bind entry and gets its own wording, but confirming it still saves
        // that entry as the bound store.
        if("0".equals(bean.getId())){
            msgStr = "确认选中不绑定吗？";
        }
        CustomerDialog customerDialog = new CustomerDialog(BindDrugStoreActivity2.this, -1, "信息提示", msgStr, true, true) {
            @Override
            public void positiveBtnClickListener() {
                // The chosen bean is cached before finish(), so the next load of this page puts it
                // at the top.
                UserCacheWrapper.saveBindDrugStore(BindDrugStoreActivity2.this, bean);
                finish();
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        customerDialog.showDialog();
    }

}
