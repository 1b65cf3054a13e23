/*
 * Android screen that lists doctors from the portal doctor-list API and lets the user search them,
 * open a doctor's detail page or start an XMPP chat. The startAction variants pass launch options
 * as intent extras, and initView reads them to pick the title and decide whether requests are
 * filtered by department. The base search activity's paging hook reaches getData, which posts the
 * request, feeds the doctors into the list and caches the unfiltered JSON in sourceJson.
 * searchData fills searchDoctorList and the quick-result rows, whose positions
 * returnToResultListItem uses. EventBus payment events and payment results from onActivityResult
 * update rows or open chat.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.DoctorCommunicationListAdapter;
import com.jalnerex.ehealth.user.apiBean.DoctorCommunicationPlatform;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseSearchActivity;
import com.jalnerex.ehealth.user.bean.DoctorCommunicationModel;
import com.jalnerex.ehealth.user.bean.QuickSearchResultBean;
import com.jalnerex.ehealth.user.enums.OrderTypeEnum;
import com.jalnerex.ehealth.user.events.AskOrderPaySuccessEvent;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.ui.doctorService.DepartmentDoctorDetailActivity;
import com.jalnerex.ehealth.user.ui.doctorService.ExpertDetailActivity;
import com.jalnerex.ehealth.user.utils.OperateJudgeUtil;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FreeAskActivity extends BaseSearchActivity {

    /**
     * When true, getData redisplays searchDoctorList instead of sending a request; both back
     * actions reset it to false.
     */
    private boolean isRun = false;
    private StateLayout mStateLayout;

    /**
     * The type travels as a Serializable extra; without the "isShowHealthManager" extra, initView
     * defaults that flag to true.
     */
    public static void startAction(OrderTypeEnum type, Context context) {

        Intent intent = new Intent(context, FreeAskActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    public static void startAction(OrderTypeEnum type, Context context,boolean isShowHealthManager) {

        Intent intent = new Intent(context, FreeAskActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isShowHealthManager", isShowHealthManager);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private static final String KEY_DEP_NAME = "mDepName";

    /**
     * No "type" extra is set, so type is null in initView: the title becomes the doctor list,
     * department filtering is on, requests send type code "6", and the adapter's last flag is
     * false.
     */
    public static void startAction(Activity context,String deptName) {

        Intent intent = new Intent(context, FreeAskActivity.class);
        intent.putExtra(KEY_DEP_NAME,deptName);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        type = (OrderTypeEnum) getIntent().getSerializableExtra("type");
        isShowHealthManager = getIntent().getBooleanExtra("isShowHealthManager",true);
        // Health manager and picture consultation get their own titles; any other value, including
        // null, turns on department filtering with the name from KEY_DEP_NAME.
        if (OrderTypeEnum.TYPE_ASK_HEALTH_MANAGER == type) {
            setTitle("问健管师");
        } else if (OrderTypeEnum.TYPE_PICTURE == type) {
            setTitle("专家问诊");
        }else {
            setTitle("医生列表");
            isShowDepDoctor=true;
            mDepName=getIntent().getStringExtra(KEY_DEP_NAME);
        }
        getPullToRefreshListView().getRefreshableView().setDividerHeight(0);
        super.initView();

        // The loading state stays until the first response arrives, whose listener switches to
        // content.
        mStateLayout = new StateLayout(this, findViewById(R.id.con_fr_all_a));
        mStateLayout.setEmptyMessage("暂无咨询");
        mStateLayout.showLoading();
    }

    @Override
    protected void onBackBtnClick() {
        hideSoftKeyBroad();
        isRun = false;
        OnBack();
    }

    @Override
    public void onBackPressed() {
        isRun = false;
        OnBack();
    }

    /**
     * Back works in stages: close the search list first; otherwise clear a non-empty keyword and
     * restore the cached list; only an exact "" keyword finishes. A null keyword therefore takes
     * the clearing branch, and the next back finishes.
     */
    @Override
    protected void OnBack() {
        if (isSearchView()) {
            hideSearchListView();
        } else {
            if ("".equals(mKeyword)) {
                finish();
            } else {
                mKeyword = "";
                etInput.setText("");
                // Rebuilds the list from the cached unfiltered JSON rather than sending a new
                // request.
                restoreSourceData();
            }
        }
    }

    @Override
    protected void getListDatas(int page, int pageSize, boolean showDialog) {
        // pageSize is dropped; only the page number reaches the request.
        getData(page, showDialog);
    }

    @Override
    protected PullToRefreshBase.Mode getListviewMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    /**
     * Rows are built from searchDoctorList in the same order, so a quick-result position is also
     * an index into searchDoctorList.
     */
    private List<QuickSearchResultBean> qList = new ArrayList<>();

    private void getData(int page, boolean showDialog) {
        if (isRun) {
            updateDataAndUI(true, searchDoctorList);
        } else {
            AsyncHttpClientUtils client = new AsyncHttpClientUtils(FreeAskActivity.this, showDialog);
            String hospitalId = "90000";
            TextUtils.isEmpty(hospitalId);

            // Portal id comes from shared preferences (default ""), the type code falls back to
            // "6" when type is null, and the current keyword is sent as the filter.
            DoctorCommunicationPlatform request=new DoctorCommunicationPlatform(SharedPreferenceUtil.getString("PORTAL_ID","")
                    , type!=null?String.valueOf(type.getCode()):"6", page, mKeyword,"1");
            if(isShowDepDoctor){
                request.setDepName(mDepName);
            }

            client.httpPost("/ehealth.portalapi/api/User/GetExpertDoctorList"
                    ,request);

            client.setOnResultListener((success, json, result) -> {
                // Content is shown before success is checked so the loading view always clears; a
                // network failure then switches to the empty state.
                mStateLayout.showContent();
                if (success) {
                    DoctorCommunicationPlatform.Response response = CoreGsonUtil.json2bean(json, DoctorCommunicationPlatform.Response.class);
                    if (response.isOkResult()) {
                        updateDataAndUI(true, response.DoctorList);

                        List<DoctorCommunicationModel> doctorCommunicationModels = response.DoctorList;

                        // Holds only the latest response's list, so after loading page 2 it
                        // contains page 2 alone.
                        doctorList = doctorCommunicationModels;

                        // Only unfiltered responses are cached. With paging, sourceJson holds the
                        // most recent unfiltered page, and restoreSourceData shows just that page.
                        if (TextUtils.isEmpty(mKeyword)) {
                            this.sourceJson = json;
                        }
                    } else {
                        updateDataAndUI(false, null);
                        showShortToast(response.getReason());
                    }
                } else {
                    mStateLayout.showEmpty();
                    updateDataAndUI(false, null);
                }
            });
        }
    }

    List<DoctorCommunicationModel> doctorList = new ArrayList<>();

    @Override
    protected BaseListViewAdapter createListAdapter() {
        // The last argument is true exactly when the screen was launched with a type.
        return new DoctorCommunicationListAdapter(this, type, isShowHealthManager,type!=null);
    }
    List<DoctorCommunicationModel> searchDoctorList = new ArrayList<>();
    private OrderTypeEnum type;
    private String sourceJson = "";
    private boolean isShowHealthManager=true;
    //是否展示科室医生
    private boolean isShowDepDoctor=false;
    //科室名称
    private String mDepName;
    /**
     * EventBus calls this on the main thread after registration in initView. It sets VisitState to
     * "1" on every adapter row whose DoctorId matches the paid doctor, then refreshes.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AskOrderPaySuccessEvent event) {

        for (DoctorCommunicationModel model : ((DoctorCommunicationListAdapter) getmAdapter()).getListData()) {
            if (event.getDoctorId().equals(model.DoctorId)) {
                model.VisitState = "1";
            }
        }
        ((DoctorCommunicationListAdapter) getmAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void returnToResultListItem(int position) {

        if (OrderTypeEnum.TYPE_ASK_HEALTH_MANAGER == type) {

            boolean isRegistered = isRegisterXmppAccount(searchDoctorList.get(position).IsXmppRegistered);

            if (isRegistered) {
                if(!OperateJudgeUtil.canOpen(FreeAskActivity.this))return;
                enterChatActivity(searchDoctorList.get(position));

            } else {
                getDoctorInfoDatas(position,searchDoctorList.get(position));
            }
        } else if (OrderTypeEnum.TYPE_PICTURE == type) {

            ExpertDetailActivity.expertInquiry(this, searchDoctorList.get(position).DoctorId, 1);

        }else {
            DepartmentDoctorDetailActivity.toDetail(this,searchDoctorList.get(position).DoctorId);

        }
    }

    @Override
    protected void searchData() {
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(FreeAskActivity.this, false);
        DoctorCommunicationPlatform request=new DoctorCommunicationPlatform(SharedPreferenceUtil.getString("PORTAL_ID","")
                , type!=null?String.valueOf(type.getCode()):"6",1, mKeyword,"1");
        if(isShowDepDoctor){
            request.setDepName(mDepName);
        }
        client.httpPost("/ehealth.portalapi/api/User/GetExpertDoctorList"
                ,request);
        client.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String json, AsyncHttpClientUtils.PagingResult result) {
                if (success) {
                    DoctorCommunicationPlatform.Response response = CoreGsonUtil.json2bean(json, DoctorCommunicationPlatform.Response.class);
                    if (response.isOkResult() && response.DoctorList != null && response.DoctorList.size() > 0 && !"-1".equals(response.getCode())) { //有数据
                        List<DoctorCommunicationModel> temp = response.DoctorList;
                        // Read later by returnToResultListItem and by getData while isRun is true.
                        searchDoctorList = temp;
                        qList = new ArrayList<>();
                        for (DoctorCommunicationModel model : temp) {
                            QuickSearchResultBean bean = new QuickSearchResultBean(model.DoctorName, model.DoctorId, model.Department, "");
                            qList.add(bean);
                        }
                        showQuickSearchData(qList);
                    }
                } else {
                    showShortToast("网络环境异常,请检查您的网络");
                }
            }
        });
    }

    @Override
    protected String getHindText() {
        return type!=null?"请输入医院名、医生名、科室名、病症":"请输入医生名";
    }

    @Override
    protected String getSearchEmptyTips() {
        return "暂无医生";
    }

    @Override
    protected void onListViewItemClickListener(AdapterView parent, View view, int position, long id) {
        Object adapter = parent.getAdapter().getItem(position);

        DoctorCommunicationModel doctorCommunicationModel = (DoctorCommunicationModel) adapter;
        if (OrderTypeEnum.TYPE_ASK_HEALTH_MANAGER == type) {

            FreeAskDetailActivity.startAction(type, doctorCommunicationModel.DoctorId, doctorCommunicationModel.ConsultPrice, FreeAskActivity.this);
        } else if (OrderTypeEnum.TYPE_PICTURE == type){
            ExpertDetailActivity.expertInquiry(this, doctorCommunicationModel.DoctorId, 1);
        }else {
            DepartmentDoctorDetailActivity.toDetail(this,doctorCommunicationModel.DoctorId);

        }
    }

    // 是否已经注册了 XMPP 账号
    private boolean isRegisterXmppAccount(String isXmppRegistered) {
        // Only the exact string "1" counts; null or any other value means not registered.
        return "1".equals(isXmppRegistered);
    }

    // 进入聊天页面
    private void enterChatActivity(DoctorCommunicationModel entity) {
        // The doctor's XMPP URI comes from XmppAccountHelper. The params match the shape used
        // after payment, with order id and order type both "0".
        ChatActivity.startAction(FreeAskActivity.this
                , Uri.parse(XmppAccountHelper.getDoctorAccount(entity.DoctorId))
                ,new ChatParams(entity.DoctorName,entity.ImageUrl, "0","0","6"));
    }

    /**
     * 为医生注册 XMPP 账号，成功后进入聊天页面并标记为已注册
     */
    private void getDoctorInfoDatas(int position , DoctorCommunicationModel entity) {
        // On success, chat opens first. The clicked entity and every adapter row with the same
        // DoctorId are then marked "1", so the next tap skips registration. On failure nothing
        // happens.
        XmppAccountHelper.registerAccount(entity.DoctorId,"", isLoginSuccess -> {
            if (isLoginSuccess) {
                enterChatActivity(entity);
                entity.IsXmppRegistered = "1";
                for (DoctorCommunicationModel model : ((DoctorCommunicationListAdapter) getmAdapter()).getListData()) {
                    if (entity.DoctorId.equals(model.DoctorId)) {
                        model.IsXmppRegistered = "1";
                    }
                }
                getmAdapter().notifyDataSetChanged();
            }
        });

    }

    /**
     * An empty cache, an unparseable cache or a cached empty list shows the empty state. For
     * example, when the first unfiltered load failed, sourceJson is still "" and clearing a
     * keyword shows the empty view.
     */
    private void restoreSourceData() {
        if (TextUtils.isEmpty(sourceJson)) {
            mStateLayout.showEmpty();
            return;
        }
        DoctorCommunicationPlatform.Response response = CoreGsonUtil.json2bean(sourceJson, DoctorCommunicationPlatform.Response.class);
        if (!(response != null && response.DoctorList != null && response.DoctorList.size() != 0)) {
            mStateLayout.showEmpty();
            return;
        }
        updateDataAndUI(true, response.DoctorList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful result for REQUEST_CODE_PAY. It reads the order and doctor
        // extras and opens chat with the real order id and order type. The local type shadows the
        // field.
        if (RESULT_OK == resultCode && REQUEST_CODE_PAY == requestCode) {
            String payoutId = data.getStringExtra("orderId");
            String aimId = data.getStringExtra("doctorId");
            String doctorName = data.getStringExtra("doctorName");
            String doctorThumb = data.getStringExtra("doctorAvatar");
            String type = data.getStringExtra("orderType");
            ChatActivity.startAction(this
                    ,Uri.parse(XmppAccountHelper.getDoctorAccount(aimId))
                    ,new ChatParams(doctorName,doctorThumb,payoutId,type,"6"));
        }
    }

    /**
     * 0x7b is 123. A result with this code must carry the extras orderId, doctorId, doctorName,
     * doctorAvatar and orderType that onActivityResult reads.
     */
    public static final int REQUEST_CODE_PAY = 0x7b;

}
