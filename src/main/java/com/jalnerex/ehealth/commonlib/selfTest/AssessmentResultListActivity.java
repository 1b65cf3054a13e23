/*
 * Shows the logged-in user's self-test results in a swipeable list. Results are fetched when the
 * screen opens and again on each login change, but only while logged in. An empty reply clears the
 * rows and shows an empty message. A delete starts from a long press or the row's swipe button and
 * asks for confirmation. On success it drops the row from the cached list and refills the adapter
 * from it, so list indices and adapter rows stay in the same order.
 */
package com.jalnerex.ehealth.commonlib.selfTest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.base.RequireLoginActivity;
import com.jalnerex.ehealth.commonlib.bean.AssessmentResultModel;
import com.jalnerex.ehealth.commonlib.enums.AssessmentType;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.DeleteAssessmentResult;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.GetAssessmentResultList;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.interfaces.OnLoginChangeListener;
import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import java.util.List;

public class AssessmentResultListActivity extends RequireLoginActivity {
    private String TITLE = "自测结果";
    private SwipeMenuListView listView;
    private TextView tvEmpty;
    private QuickAdapter<AssessmentResultModel> mAdapter;
    /**
     * Cached copy of the last non-empty server result. Adapter row positions index into it, and
     * deletes edit it in place.
     */
    private List<AssessmentResultModel> list;

    private AsyncHttpClientUtils clientUtils;

    /**
     * Builds exactly one swipe button per row, so its index is always 0, which the menu click
     * listener checks. The width is 90 dp converted to pixels for the screen density.
     */
    private SwipeMenuCreator mSwipeCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());

            deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red_delete)));
            deleteItem.setWidth(FDUnitUtil.dp2px(AssessmentResultListActivity.this, 90));

            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);

            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_result_list);

        setTitle(TITLE);

        listView = (SwipeMenuListView) findViewById(R.id.listView);
        tvEmpty = (TextView) findViewById(R.id.tv_comm_empty);

        listView.setMenuCreator(mSwipeCreator);

        mAdapter = new QuickAdapter<AssessmentResultModel>(this, R.layout.item_assessment_result) {
            @Override
            protected void convert(BaseAdapterHelper helper, AssessmentResultModel item) {
                // The title comes from mapping the subject id to an assessment type, not from the
                // result itself. A score of 85 shows as "85分".
                AssessmentType type = AssessmentType.getTypeFromSubjectId(item.getSubjectid());

                helper.setText(R.id.tv_title, type.getTitle());
                helper.setText(R.id.tv_score, item.getScore()+"分");

                helper.setText(R.id.tv_time, item.getTime());
            }
        };

        listView.setAdapter(mAdapter);

        if (list != null && list.size()>0){
            mAdapter.addAll(list);
        }

        // 登录之后再请求，未登录不发起请求
        if (SharedPreferenceUtil.isLogin()){
            // 加载网络数据
            getAssessmentResultList();
        }

        addListener();

        // Handles a login that happens while this screen is open: the list is fetched once the new
        // state is logged in, and a logout sends no request.
        setOnLoginChangeListener(new OnLoginChangeListener() {
            @Override
            public void onLoginChange(Activity activity) {
                // 登录之后再获取网络数据
                if (SharedPreferenceUtil.isLogin()){
                    // 加载网络数据
                    getAssessmentResultList();
                }
            }
        });

    }


    private void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the list's own adapter at the tapped position and passed
                // to the result screen.
                HealthAssessmentResultActivity.startAction(AssessmentResultListActivity.this,
                        (AssessmentResultModel) parent.getAdapter().getItem(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(position);
                // Returning true consumes the long press, so the ordinary item click doesn't also
                // open the result screen.
                return true;
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0){
                    showDeleteDialog(position);
                }
                return false;
            }
        });
    }

    /**
     * 获取自评结果列表
     */
    private void getAssessmentResultList() {
        clientUtils = new AsyncHttpClientUtils(this, mAdapter.isEmpty());

        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        // The portal id is read at request time, so the next fetch picks up a change made by a
        // login.
        clientUtils.httpPost("/ehr.appservice/HInterestExam.aspx?command=getInterestHistory", new GetAssessmentResultList(portalId));
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isIntact, String response, AsyncHttpClientUtils.PagingResult pagingResult) {
                // Replies that are not intact are ignored without a message. A reply whose result
                // is not ok shows its reason as a toast and leaves the rows unchanged.
                if (isIntact) {
                    GetAssessmentResultList.Response resp = CoreGsonUtil.json2bean(response, GetAssessmentResultList.Response.class);
                    if (resp.isOk()) {
                        // An empty result removes any rows shown before and shows the empty message.
                        if (resp.getList() == null || resp.getList().size() == 0){
                            if (list != null) {
                                list.clear();
                            }
                            mAdapter.clear();
                            if (mAdapter.isEmpty()) {
                                tvEmpty.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                tvEmpty.setText("未获取到相关数据");
                            }
                        }else {
                            tvEmpty.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                            // The response list becomes the cache and replaces any earlier one, so
                            // later deletes edit this same list.
                            list = resp.getList();

                            mAdapter.clear();
                            mAdapter.addAll(list);
                        }
                    }else {
                        String errorMsg = resp.getReason();
                        showShortToast(errorMsg);
                    }
                }
            }

        });
    }

    /**
     * 删除自评数据
     */
    private void deleteAssessmentData(final String temp_id) {
        clientUtils = new AsyncHttpClientUtils(this, true);

        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");

        // The server identifies the record by its id together with the current portal id.
        clientUtils.httpPost("/ehr.appservice/HInterestExam.aspx?command=deleteInterestHistory", new DeleteAssessmentResult(portalId, temp_id));
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isIntact, String response, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (isIntact) {
                    BaseAspResp resp = CoreGsonUtil.json2bean(response, BaseAspResp.class);
                    if (resp.isOkResult()) {
                        // 后台成功删除了，本地也同步删除
                        removeDeleteDataFromList(temp_id);

                        // Refilling the adapter from the cache keeps adapter positions matching
                        // list indices, which showDeleteDialog relies on.
                        mAdapter.clear();
                        mAdapter.addAll(list);
                    }else {
                        String errorMsg = resp.getReason();
                        showShortToast(errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Linear scan that removes only the first entry whose id equals the given one. For example,
     * ids [a, b, c] with b removes index 1 and leaves [a, c]. An unknown id leaves the list
     * unchanged.
     */
    private void removeDeleteDataFromList(String id){
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getId())){
                list.remove(i);
                break;
            }
        }
    }

    //显示弹框
    private void showDeleteDialog(final int pos) {
        // The dialog deletes nothing by itself. Confirming looks up the id at pos and starts the
        // server request; cancelling only closes the dialog.
        AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);

        customBuilder.setTitle("确定删除该条数据？");

        customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // pos is the row position captured when the dialog was opened. It indexes
                        // the cached list because the adapter is filled from that list in the same
                        // order.
                        deleteAssessmentData(list.get(pos).getId());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

}
