/*
 * Lets the user see the hospitals bound to their account and choose one as the default. Each
 * onResume calls getHospital, which posts GetHospitalList with the "PORTAL_ID" preference, fills
 * the header with the current default's name, address and icon, and replaces the adapter's rows
 * with the returned list. Tapping a row opens a confirmation dialog; confirming calls
 * saveBindHospital, which posts BindHospitals and, on success, writes the chosen clinic into
 * several preference keys before closing. The header views set up in initViewIds are what
 * getHospital's callback writes into.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.BindHospitals;
import com.jalnerex.ehealth.user.apiBean.GetHospitalList;
import com.jalnerex.ehealth.user.bean.HospitalBean;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

public class SetDefaultHospitalActivity extends BaseActivity {

    ImageView imgDoctor;
    ListView listView;
    TextView tvDefaultHospital;
    TextView tvDefaultHospitalAddress;
    private String hospitalIds = "";
    /**
     * Each row shows the clinic name, its address or the "暂无地址" placeholder when the address is
     * empty, and the clinic icon.
     */
    private QuickAdapter<HospitalBean> mAdapter = new QuickAdapter<HospitalBean>(this, R.layout.item_set_default_hospital) {
        @Override
        protected void convert(BaseAdapterHelper helper, HospitalBean item) {
            helper.setText(R.id.tv_hospital_name, item.getClinicName());
            helper.setText(R.id.tv_hospital_address, TextUtils.isEmpty(item.getClinicAddress()) ? "暂无地址" : item.getClinicAddress());
            helper.loadImage(R.id.img_doctor, item.getIconPath());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_default_hospital);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvDefaultHospital = (TextView) findViewById(R.id.tv_default_hospital);
        tvDefaultHospitalAddress = (TextView) findViewById(R.id.tv_hospital_address);
        listView = (ListView) findViewById(R.id.listView);
        imgDoctor = (ImageView) findViewById(R.id.img_doctor);
    }

    @Override
    protected void initView() {
        setTitle("我的医院");
        // The adapter is attached here, before any data arrives; getHospital fills it later
        // through clear and addAll.
        listView.setFooterDividersEnabled(true);
        listView.setAdapter(mAdapter);
        //listView条目间使用透明分割线并留出间距
        if (listView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
            listView.setDividerHeight(25);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate reloads the list every time the screen comes
        // back into view.
        getHospital();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The id, address and icon are all taken from the same tapped item and passed on to
            // the dialog and then to saveBindHospital.
            showDialog(mAdapter.getItem(position).getClinicId(), mAdapter.getItem(position).getClinicAddress(), mAdapter.getItem(position).getIconPath());
        });
    }

    public void getHospital() {
        AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(this, true);
        httpClient.httpPost("/ehealth.portalapi/api/User/GetBindClincIdList",
                new GetHospitalList(SharedPreferenceUtil.getString("PORTAL_ID", ""), "1", "", "0"));
        httpClient.setOnResultListener((isSuccess, content, pagingResult) -> {
            if (isSuccess) {
                GetHospitalList.Response response = CoreGsonUtil.json2bean(content,
                        GetHospitalList.Response.class);
                // On a reply that is not OK, the server's reason text is shown and the header and
                // list keep their previous contents.
                if (response.isOkResult()) {
                    tvDefaultHospital.setText(response.getDefaultClincName());
                    tvDefaultHospitalAddress.setText(TextUtils.isEmpty(response.getDefaultClincAddress()) ? "暂无地址" : response.getDefaultClincAddress());
                    PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, response.getIconPath(), imgDoctor);
                    // A null or empty list leaves the old rows in place instead of clearing them.
                    if (response.getObj() != null && response.getObj().size() > 0) {
                        mAdapter.clear();
                        mAdapter.addAll(response.getObj());
                    }
                } else {
                    showShortToast(response.getReason());
                }
            }
        });
    }

    /**
     * Makes the clinic the default on the server. The clinic id is passed to BindHospitals in two
     * argument positions. The address and icon saved locally come from the tapped row, not from
     * the reply.
     */
    public void saveBindHospital(String id, String clinicAddress, String iconPath) {
        AsyncHttpClientUtils httpClient = new AsyncHttpClientUtils(this, true);
        httpClient.httpPost("/ehealth.portalapi/api/User/BindClincIdList",
                new BindHospitals(SharedPreferenceUtil.getString("PORTAL_ID", ""), id, id));
        httpClient.setOnResultListener((isSuccess, content, pagingResult) -> {
            if (isSuccess) {
                BindHospitals.Response response = CoreGsonUtil.json2bean(content,
                        BindHospitals.Response.class);
                if (response.isOkResult()) {
                    // The clinic id and name are written under several preference keys, so screens
                    // that read any of these keys see the new default.
                    SharedPreferenceUtil.putString("CLINIC_ID", response.getClinicId());

                    SharedPreferenceUtil.putString("CURRENT_CLINC_ID", response.getClinicId());
                    SharedPreferenceUtil.putString("CLINC_NAME", response.getClinicName());
                    SharedPreferenceUtil.putString("CURRENT_CLINC_NAME", response.getClinicName());

                    SharedPreferenceUtil.putString("CLINC_ADDRESS", clinicAddress);
                    SharedPreferenceUtil.putString("CLINC_IMG_URL", iconPath);

                    SharedPreferenceUtil.putString("CURRENT_CLINC_ID", response.getClinicId());
                    SharedPreferenceUtil.putString("CURRENT_CLINC_NAME", response.getClinicName());
                    showShortToast("设置成功");
                    // The screen closes only on success; on either failure path it stays open with
                    // a toast, so the user can try again.
                    finish();
                } else {
                    showShortToast("设置默认医院失败");
                }
            } else {
                showShortToast("设置默认医院失败");
            }
        });
    }

    /**
     * Joins the default clinic id and the ids of every item whose isChoice is true, separated by
     * commas, then drops the trailing comma. Example: default "A" with items B (chosen) and C
     * (not) builds "A,B," and returns "A,B"; with no chosen items it returns "A".
     */
    private String generateHospitalIds(GetHospitalList.Response response) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(response.getDefaultClincId());
        buffer.append(",");
        if (response.getObj() != null && response.getObj().size() > 0) {
            for (int i = 0; i < response.getObj().size(); i++) {
                if (response.getObj().get(i).isChoice()) {
                    buffer.append(response.getObj().get(i).getClinicId());
                    buffer.append(",");
                }
            }
        }
        String temp = buffer.toString();
        return temp.substring(0, temp.length() - 1);
    }

    /**
     * Confirmation dialog: only the positive button acts, calling saveBindHospital with the
     * captured values; the negative callback is empty.
     */
    private void showDialog(final String id, final String address, final String iconPath) {
        CustomerDialog dialog = new CustomerDialog(this, R.drawable.icon_warning,
                "", "确认设置为默认医院？", true, true) {

            @Override
            public void positiveBtnClickListener() {
                saveBindHospital(id, address, iconPath);
            }

            @Override
            public void navigationBtnClickListener() {

            }

        };
        dialog.setPositiveBtnTxt("是");
        dialog.setNavigationBtnTxt("否");
        dialog.showDialog();
    }

}
