/*
 * Lets the user pick a hospital department in two steps. initView sets up two lists and calls
 * getHospitalInfo; on success that chains into getDepartmentList, and only when both requests
 * succeed are the hospital header and the parent departments shown together. Tapping a parent
 * fills the second list with its sub-departments, and tapping a sub-department opens
 * SelectDepartmentExpertActivity for it. The loading dialog opened before the first request stays
 * up across both, and is closed on the first request's error paths or in the second request's
 * doFinal.
 */
package com.jalnerex.ehealth.user.ui.registration;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.SectionListAdapter;
import com.jalnerex.ehealth.user.bean.SectionBean;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.GetDepartmentListHttpData;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.GetHospitalInfoHttpData;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科室页面
 */
public class SelectDepartmentsActivity extends BaseActivity {


    ImageView    ivHospitalSS;
    TextView     tvHospitalNameSS;
    TextView     tvHospitalAddressSS;
    RecyclerView listOne;
    RecyclerView listTwo;
    LinearLayout llRoot;

    /**
     * Left list of parent departments; the second adapter holds the sub-departments of the
     * selected parent.
     */
    private SectionListAdapter mSectionAdapterOne;
    private SectionListAdapter mSectionAdapterTwo;
    /**
     * Parent currently marked selected; kept so that the next tap clears only its flag instead of
     * scanning the list.
     */
    private SectionBean mLastSectionBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_section);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        ivHospitalSS = findViewById(R.id.ivHospitalSS);
        tvHospitalNameSS = findViewById(R.id.tvHospitalNameSS);
        tvHospitalAddressSS = findViewById(R.id.tvHospitalAddressSS);
        listOne = findViewById(R.id.llSectionOne);
        listTwo = findViewById(R.id.llSectionTwo);
        llRoot = findViewById(R.id.llContainer);
    }

    @Override
    protected void initView() {
        setTitle("选择科室");
        mSectionAdapterOne = new SectionListAdapter(this);
        mSectionAdapterTwo = new SectionListAdapter(this);

        listOne.setAdapter(mSectionAdapterOne);
        listTwo.setAdapter(mSectionAdapterTwo);
        listOne.setLayoutManager(new LinearLayoutManager(this));
        listTwo.setLayoutManager(new LinearLayoutManager(this));
        //设置分割线
        listOne.addItemDecoration(new DividerItemDecoration(1));
        listTwo.addItemDecoration(new DividerItemDecoration(1));

        getHospitalInfo();
    }

    private void showHospitalInfo(GetHospitalInfoHttpData.Response hospitalInfo) {
        // The hospital image is loaded with rounded corners into the header; all three fields come
        // from the response data.
        PhotoGlideUtil.loadRoundImage(mBaseActivity, hospitalInfo.getData().getHospitalmiddlepicurl(), ivHospitalSS);
        tvHospitalNameSS.setText(hospitalInfo.getData().getHospitalname());
        tvHospitalAddressSS.setText(hospitalInfo.getData().getHospitaladdr());
    }

    private void getHospitalInfo() {
        showLoading();
        // The result is not shown yet; it is carried into getDepartmentList so header and
        // departments appear at once.
        NetWorkOperationUtil.getApi(JavaApi.class).getHospitalInfo(new GetHospitalInfoHttpData())
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<GetHospitalInfoHttpData.Response>(mRxLifeManager) {
                    @Override
                    public void onSuccess(GetHospitalInfoHttpData.Response response) throws Exception {
                        getDepartmentList(response);
                    }

                    // Left empty so the loading dialog stays up for the chained department
                    // request; only the error paths below close it.
                    @Override
                    public void doFinal() {
                    }

                    @Override
                    public void onCodeError(GetHospitalInfoHttpData.Response errorT) throws Exception {
                        showShortToast(errorT.obtainReason());
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable, boolean isOnCodeError) throws Exception {
                        // Runs the base failure handling first, then closes the dialog since no
                        // second request will follow.
                        super.onFailure(throwable, isOnCodeError);
                        dismissLoading();
                    }
                });
    }

    /**
     * Converts the response into a two-level SectionBean tree. Parents carry only a name; each
     * child carries a name and its code as id, which the expert screen later uses as the
     * department code.
     */
    private void showDepartmentInfo2View(GetDepartmentListHttpData.Response response) {
        List<SectionBean> sectionBeans = new ArrayList<>();
        for (GetDepartmentListHttpData.DepartmentBean parentBean : response.getData()) {
            SectionBean sectionBean = new SectionBean();
            sectionBean.setName(parentBean.getParentName());
            List<SectionBean> sectionBeanSecondList = new ArrayList<>();
            for (GetDepartmentListHttpData.DepartmentChildBean childBean : parentBean.getChildDept()) {
                SectionBean sectionBeanSecond = new SectionBean();
                sectionBeanSecond.setName(childBean.getName());
                sectionBeanSecond.setId(childBean.getCode());
                sectionBeanSecondList.add(sectionBeanSecond);
            }
            sectionBean.setChildren(sectionBeanSecondList);
            sectionBeans.add(sectionBean);
        }

        // Only the parent list is filled here; the second list stays empty until a parent is
        // tapped.
        mSectionAdapterOne.setListData(sectionBeans);
        llRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only after a successful hospital request; hospitalInfo is held by the observer until
     * this request succeeds.
     */
    private void getDepartmentList(GetHospitalInfoHttpData.Response hospitalInfo) {
        NetWorkOperationUtil.getApi(JavaApi.class).getDepartmentList(new GetDepartmentListHttpData(""))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<GetDepartmentListHttpData.Response>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        // Closes the loading dialog that getHospitalInfo opened.
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(GetDepartmentListHttpData.Response response) throws Exception {
                        // Header and departments are filled together, and then llRoot is made
                        // visible.
                        showHospitalInfo(hospitalInfo);
                        showDepartmentInfo2View(response);
                    }


                    @Override
                    public void onCodeError(GetDepartmentListHttpData.Response errorT) throws Exception {
                        // On rejection only a toast is shown and llRoot is not made visible.
                        showShortToast(errorT.obtainReason());
                    }
                });
    }

    @Override
    protected void initListener() {
        // Single selection in the parent list: clears the previous parent's flag, marks the tapped
        // one and redraws the list.
        mSectionAdapterOne.setOnItemListener((sectionBeanAdapterOne, size) -> {
            if (mLastSectionBean != null) {
                mLastSectionBean.setSelected(false);
            }
            SectionBean recordsOne = sectionBeanAdapterOne.getItem(size);
            mLastSectionBean = recordsOne;
            recordsOne.setSelected(true);
            mSectionAdapterOne.notifyDataSetChanged();

            List<SectionBean> children = recordsOne.getChildren();
            // A parent with sub-departments shows them starting from the top; a parent without any
            // empties and hides the second list.
            if (children != null && children.size() > 0) {
                listTwo.setVisibility(View.VISIBLE);
                mSectionAdapterTwo.setListData(children);
                listTwo.scrollToPosition(0);
            } else {
                mSectionAdapterTwo.setListData(null);
                listTwo.setVisibility(View.GONE);
            }
        });
        // A sub-department tap opens the expert screen for that entry; the parent selection is
        // left as it is.
        mSectionAdapterTwo.setOnItemListener((sectionBeanAdapterTwo, size) -> {
            SectionBean recordsTwo = sectionBeanAdapterTwo.getItem(size);

            SelectDepartmentExpertActivity.startCurrentActivity(mBaseActivity, recordsTwo);
        });

    }
}
