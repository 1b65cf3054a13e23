/*
 * Lets the user choose one or more hospitals to bind. initView loads the bound-hospital list
 * through getHospital into a QuickAdapter. Row taps toggle each hospital's selection, and the save
 * button joins the selected clinic ids and posts them through saveBindHospital. After a successful
 * save, the returned clinic id and name are written to SharedPreferences. The screen then moves to
 * the main page or to SetDefaultHospitalActivity, depending on the EXTRA_FROM value it was started
 * with.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.BindHospitals;
import com.jalnerex.ehealth.user.apiBean.GetHospitalList;
import com.jalnerex.ehealth.user.bean.HospitalBean;
import com.jalnerex.ehealth.user.constants.MainPage;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定医院
 */
@Deprecated
public class BindHospitalActivity extends BaseActivity {
    /**
     * Intent key under which startAction stores the caller tag; saveBindHospital later compares
     * that tag with PersonalArchivesActivity.EXTRA_SRING.
     */
    public static String EXTRA_FROM = "EXTRA_FROM";

    private String extraFromString;


    ListView listView;

    /**
     * Each row shows the clinic name and makes the check mark visible only when isChoice is true.
     * INVISIBLE keeps the mark's space in the row when it is hidden.
     */
    private QuickAdapter<HospitalBean> mAdapter = new QuickAdapter<HospitalBean>(this, R.layout.item_bind_hospital) {
        @Override
        protected void convert(BaseAdapterHelper baseAdapterHelper, HospitalBean bean) {
            baseAdapterHelper.setText(R.id.tv_hospital_name, bean.getClinicName());
            ImageView iv_select = (ImageView) baseAdapterHelper.getView(R.id.iv_select);
            iv_select.setVisibility(bean.isChoice() ? View.VISIBLE : View.INVISIBLE);
        }
    };

    public static void startAction(Context context, String from) {
        Intent intent = new Intent(context, BindHospitalActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_hospital);

    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initView() {
        setTitle("绑定医院");
        // Read here and kept until saveBindHospital decides where to go after saving.
        extraFromString = getIntent().getStringExtra(EXTRA_FROM);

        showBtnRightOne("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String allSelectedHospital = getAllSelectedHospital();
                // An empty result means no row is selected, so nothing is sent.
                if (TextUtils.isEmpty(allSelectedHospital)) {
                    showShortToast("请先选择医院");
                    return;
                }
                saveBindHospital(allSelectedHospital);

            }
        });

        listView.setAdapter(mAdapter);
        getHospital();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            HospitalBean item = (HospitalBean) parent.getAdapter().getItem(position);
            // Flips the item's flag between "1" and "0" based on its current isChoice state, then
            // redraws the list so the check mark follows.
            item.setFlag(item.isChoice() ? "0" : "1");
            mAdapter.notifyDataSetChanged();
        });
    }

    private String getAllSelectedHospital() {
        StringBuffer sb = new StringBuffer();
        List<HospitalBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChoice()) {
                sb.append(data.get(i).getClinicId());
                sb.append(",");
            }
        }

        String clinicIds = sb.toString();
        // Drops the trailing comma: selected ids 3 and 7 build "3,7," and return "3,7". No
        // selection returns an empty string.
        return TextUtils.isEmpty(clinicIds) ? "" : clinicIds.substring(0, clinicIds.length() - 1);
    }


    /**
     * 获取已绑定医院
     */

    public void getHospital() {
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, true);
        // Posts the portal id stored under PORTAL_ID together with the request's fixed arguments;
        // the listener below handles the reply.
        clientUtils.httpPost("/ehealth.portalapi/api/User/GetBindClincIdList",
                new GetHospitalList(SharedPreferenceUtil.getString("PORTAL_ID", ""),
                        "1", "",
                        "1"));
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String rspJson, AsyncHttpClientUtils.PagingResult pagingResult) {
                // A failed call does nothing here. A parsed response that is not OK shows its
                // reason as a toast.
                if (isSuccess) {
                    GetHospitalList.Response rqp = CoreGsonUtil.json2bean(rspJson, GetHospitalList.Response.class);
                    if (rqp.isOkResult()) {

                        // A null list becomes an empty list, so the default clinic can still be
                        // inserted.
                        List<HospitalBean> hospitalBeens = (rqp.getObj() == null) ? new ArrayList<HospitalBean>() : rqp.getObj();

                        // The default clinic is prepended as pre-selected (flag "1") only when its
                        // name and id are both present and the id is not "0".
                        if (StringUtils.isEmpty(rqp.getDefaultClincName())
                                || StringUtils.isEmpty(rqp.getDefaultClincId())
                                || "0".equals(rqp.getDefaultClincId())) {
                        } else {
                            hospitalBeens.add(0, new HospitalBean(rqp.getDefaultClincId(), rqp.getDefaultClincName(), "1"));
                        }

                        // addAll appends to whatever the adapter already holds; getHospital is
                        // called once, from initView.
                        mAdapter.addAll(hospitalBeens);
                    } else {
                        showShortToast(rqp.getReason());
                    }
                }

            }
        });
    }


    /**
     * 保存绑定信息
     *
     * @param clinicIds
     */
    public void saveBindHospital(String clinicIds) {
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, true);
        clientUtils.httpPost("/ehealth.portalapi/api/User/BindClincIdList",
                new BindHospitals(SharedPreferenceUtil.getString("PORTAL_ID", ""),
                        "", clinicIds));
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuccess, String rspJson, AsyncHttpClientUtils.PagingResult pagingResult) {
                if (isSuccess) {
                    BindHospitals.Response rqp = CoreGsonUtil.json2bean(rspJson, BindHospitals.Response.class);
                    if (rqp.isOkResult()) {

                        // The returned clinic is stored under CLINIC_ID, CLINC_NAME and
                        // CURRENT_CLINC_NAME; both name keys receive the same clinic name.
                        SharedPreferenceUtil.putString("CLINIC_ID", rqp.getClinicId());
                        SharedPreferenceUtil.putString("CLINC_NAME", rqp.getClinicName());
                        SharedPreferenceUtil.putString("CURRENT_CLINC_NAME", rqp.getClinicName());

                        // Callers that passed PersonalArchivesActivity.EXTRA_SRING go to the main
                        // page, and any other value leads to SetDefaultHospitalActivity. Either
                        // way, this screen finishes.
                        if (PersonalArchivesActivity.EXTRA_SRING.equals(extraFromString)) {
                            startActivity(new Intent(BindHospitalActivity.this, MainPage.CURRENT_MAIN));
                            finish();
                        } else {
                            startActivity(new Intent(BindHospitalActivity.this, SetDefaultHospitalActivity.class));
                            finish();
                        }

                    } else {
                        showShortToast(rqp.getReason());
                    }
                }

            }
        });
    }
}
