/*
 * Shows the user's patients as a paged, pull-to-refresh list. getData fetches a page from the API,
 * and wrapData puts the account holder, built from the response's self info, in front on page 1
 * before passing the list to updateData. A row tap opens the edit screen with a converted bean. A
 * delete tap shows a confirmation dialog and then posts a delete request, and on success
 * autoRefresh reloads the list. The fragment is registered with EventBus only while its view
 * exists, so a RefreshPatientListEvent also triggers a reload during that time.
 */
package com.jalnerex.ehealth.user.ui.ds.paient;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.apiBean.SaveTreatMember;
import com.jalnerex.ehealth.user.base.SmartRecyclerViewFragment;
import com.jalnerex.ehealth.user.bean.PatientBean;
import com.jalnerex.ehealth.user.events.RefreshPatientListEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.GetPatientListResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetPatientListReq;
import com.jalnerex.ehealth.user.ui.personal.InquiryPatientActivity;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DSPatientListFragment extends SmartRecyclerViewFragment<GetPatientListResp.MemberListBean> {

    @Override
    protected CommBaseRecyclerViewAdapter<GetPatientListResp.MemberListBean> obtainAdapter() {
        return new DSPatientListAdapter(mBaseActivity);
    }

    @Override
    protected RecyclerView.ItemDecoration obtainItemDecoration() {
        return new DividerItemDecoration(1);
    }

    @Override
    protected void getData(int page, int pageSize) {
        // Only the page number goes into the request. ioMainScheduler delivers the response on the
        // main thread, where the adapter can be updated.
        NetWorkOperationUtil.getApi(AspApi.class)
                .getPatientList(new GetPatientListReq(page))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<GetPatientListResp>(mRxManager) {
                    @Override
                    public void onResponse(boolean isSuccess, GetPatientListResp data, String errorMsg,
                                           Disposable disposable) {
                        // On success, wrapData adds the self entry before the list is shown. On
                        // failure, updateData gets no list and the server's reason.
                        if (isSuccess) {
                            wrapData(page, data);
                        } else {
                            updateData(false, null, data.getReason());
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        super.initListener();
        ((DSPatientListAdapter) (mAdapter)).setClickListener(new DSPatientListAdapter.ClickListener() {
            @Override
            public void click(GetPatientListResp.MemberListBean patientInfoBean, int position) {
                //就诊人被点击，展开修改就诊人页面
                InquiryPatientActivity.editPatientFromInquiry(mBaseActivity,
                        wrapPatient(patientInfoBean), 1);
            }

            @Override
            public void delete(GetPatientListResp.MemberListBean patientInfoBean, int position) {
                //唤出删除确认框
                hintDeletePatient(patientInfoBean, position);
            }
        });
    }

    /**
     * EventBus calls this on the main thread because of the method's name. It reloads through the
     * same pull-to-refresh path as a user swipe.
     */
    public void onEventMainThread(RefreshPatientListEvent event) {
        rlSmart.autoRefresh();
    }

    /**
     * Copies the list entry into the PatientBean that the edit screen takes. The age becomes text,
     * so 35 turns into "35".
     */
    private PatientBean wrapPatient(GetPatientListResp.MemberListBean patientInfoBean) {
        PatientBean bean = new PatientBean();
        bean.setSelf(patientInfoBean.isSelf());
        bean.setMemberName(patientInfoBean.getMemberName());
        bean.setMemberId(patientInfoBean.getMemberId());
        bean.setSex(patientInfoBean.getSex());
        bean.setMemberDob(patientInfoBean.getMemberDob());
        bean.setIdCard(patientInfoBean.getIdCard());
        bean.setAgeText(String.valueOf(patientInfoBean.getMemberAge()));
        bean.setMobile(patientInfoBean.getMobile());
        return bean;
    }

    /**
     * 确认框，询问用户是否删除就诊人
     */
    private void hintDeletePatient(GetPatientListResp.MemberListBean dataBean, int position) {
        CustomerDialog dialog = new CustomerDialog(mBaseActivity, -1,
                "确定要移除该就诊人信息吗？", "", true, true) {
            @Override
            public void positiveBtnClickListener() {
                // Any open swipe menu is closed before the delete request is sent.
                if (SwipeMenuLayout.getViewCache() != null) {
                    //若有swipeMenu处于打开状态时
                    SwipeMenuLayout.getViewCache().smoothClose();
                }
                deletePatient(dataBean, position);
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };

        dialog.setPositiveBtnTxt("确定");
        dialog.setNavigationBtnTxt("取消");
        dialog.showDialog();
    }

    /**
     * 删除一个就诊人
     */
    private void deletePatient(GetPatientListResp.MemberListBean bean, int position) {
        // Removal goes through the save-member endpoint with sqlType "0", the member's own
        // details, and the stored PORTAL_ID. PORTAL_ID is an empty string if it was never saved.
        String idCard = bean.getIdCard();
        String name = bean.getMemberName();
        String sex = bean.getSex();
        String mobile = bean.getMobile();
        String sqlType = "0";
        String memberId = bean.getMemberId();
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(mBaseActivity, true);
        clientUtils.httpPost("/ehealth.portalapi/api/User/SaveTreatMember",
                new SaveTreatMember(SharedPreferenceUtil.getString("PORTAL_ID", ""), idCard, name, sex, mobile, sqlType, memberId));
        clientUtils.setOnResultListener((isSuccess, jsonData, resultCode) -> {
            // The list is reloaded from the server only after the server reports success.
            if (isSuccess) {
                showShortToast("删除就诊人信息成功！");
                //服务器删除成功后，重新加载就诊人列表
                rlSmart.autoRefresh();
            } else {
                // Every failure shows the same network message, whatever the result code is.
                showShortToast("删除失败，请检查网络状态后重试！");
            }
        });
    }

    private void wrapData(int page, GetPatientListResp resp) {
        // A null member list is treated as empty. This lets the self entry still be added and
        // keeps updateData from ever getting null on success.
        List<GetPatientListResp.MemberListBean> beans = resp.getMemberList();
        if (beans == null) {
            beans = new ArrayList<>();
        }
        // The self entry is added only on page 1 and only when exactly one self record comes back.
        // Page 2, or a response with zero or two self records, leaves the member list as the
        // server sent it.
        if (page == 1 && resp.getSelfInfo() != null && resp.getSelfInfo().size() == 1) {
            GetPatientListResp.SelfInfoBean selfInfoBean = (GetPatientListResp.SelfInfoBean) resp.getSelfInfo().get(0);
            GetPatientListResp.MemberListBean bean = new GetPatientListResp.MemberListBean();
            // The self flag makes the adapter disable swiping on this row and append the self
            // suffix to its name.
            bean.setSelf(true);
            bean.setMemberName(selfInfoBean.getMemberName());
            bean.setMemberId(selfInfoBean.getMemberId());
            bean.setSex(selfInfoBean.getSex());
            bean.setMemberDob(selfInfoBean.getMemberDob());
            bean.setIdCard(selfInfoBean.getIdCard());
            bean.setAgeText(String.valueOf(selfInfoBean.getMemberAge()));
            bean.setMobile(selfInfoBean.getMobile());
            // Index 0 puts the account holder above every other patient.
            beans.add(0, bean);
        }
        updateData(true, beans, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration follows view creation, so a refresh event never reaches the fragment before
        // rlSmart exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView stops events from calling rlSmart once the view
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
