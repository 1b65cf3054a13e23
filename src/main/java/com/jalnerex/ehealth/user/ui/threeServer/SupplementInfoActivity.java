/*
 * Collects a user's sign-up details (ID card number, name, medical insurance number, home region
 * and chronic illness types) and submits them to a server. On start, initView registers with
 * EventBus and fetches any stored sign info, then fills the fields from the response or from
 * SharedPreferenceUtil values. Region picks arrive as EventBus List<City> events, while illness
 * picks and ID-card scans arrive as activity results. Submit runs checkInput and then
 * saveSignInfo, which blocks repeat submissions with isSaveSignInfo, caches the saved values under
 * TEMP_ keys and hands the village code to ThreeServerListActivity before finishing. The chosen
 * village code is kept as the tag on tvLocationSPI, and its name is kept in mVillageName.
 */
package com.jalnerex.ehealth.user.ui.threeServer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.scan.idcard.ScanIdCardManager;
import cn.sytalor.scan.idcard.bean.ScanIdCardBean;
import cn.sytalor.scan.idcard.callback.ScanResultCallback;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.City;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetSignInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.SaveSignInfoReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.GetSignInfoResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.mall.RegionSelectActivity;
import com.jalnerex.ehealth.user.utils.IDCardUtils;
import com.jalnerex.ehealth.user.widget.MsgHintDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 补充个人信息
 */
public class SupplementInfoActivity extends BaseActivity {

    /**
     * Form views bound in initViewIds; they are null until that runs.
     */
    EditText etIdCardSPI;
    EditText etNameSPI;
    EditText etMedicareCard;
    TextView tvLocationSPI;
    TextView tvIllnessTypeSPI;
    LinearLayout llRoot;

    /**
     * Request code passed to SelectChronicIllnessActivity and matched in onActivityResult to
     * recognise the illness picker's reply.
     */
    private static final int SELECT_CHRONIC = 112;

    /**
     * Holds the latest region path delivered through EventBus; each event replaces it wholesale.
     */
    private List<City> list = new ArrayList<>();
    /**
     * Created at field initialisation with this activity and released in onDestroy.
     */
    private ScanIdCardManager mScanIdCardManager = new ScanIdCardManager(this);
    /**
     * Passed to RegionSelectActivity.startAction as the region code the picker starts from.
     */
    private static final String YINCHUAN_CODE = "6401";
    /**
     * Name of the selected village, set either from a region pick or from the loaded address, and
     * sent with the village code on save.
     */
    private String mVillageName;
    /**
     * Guard flag that is true from the start of a save request until its doFinal, so further
     * submit taps do nothing while a request is in flight.
     */
    private boolean isSaveSignInfo = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the illness picker's reply is handled directly here; its "result" extra is the
        // comma-joined illness text shown in tvIllnessTypeSPI.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_CHRONIC) {
            String result = data.getStringExtra("result");
            tvIllnessTypeSPI.setText(result);
        }
        // Every result is also offered to the scan manager, which receives the request code and,
        // for a scan, delivers the parsed card through the callback.
        mScanIdCardManager.registerOnActivityResult(requestCode, resultCode, data, new ScanResultCallback() {
            @Override
            public void call(ScanIdCardBean idCardBean) {
                // The name is filled only when an ID number was read; a scan without an ID number
                // shows a failure toast and leaves both fields untouched.
                if (!TextUtils.isEmpty(idCardBean.getIdCard())) {
                    String idCard = idCardBean.getIdCard();
                    String name = idCardBean.getName();
                    if (!TextUtils.isEmpty(idCard)) {
                        etIdCardSPI.setText(idCard);
                        if (!TextUtils.isEmpty(name)) {
                            etNameSPI.setText(name);
                        }
                    }
                } else {
                    showShortToast("身份证扫描失败");
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_supplement_personal_info);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etIdCardSPI = findViewById(R.id.etIdCardSPI);
        etNameSPI = findViewById(R.id.etNameSPI);
        etMedicareCard = findViewById(R.id.etMedicareCard);
        tvLocationSPI = findViewById(R.id.tvLocationSPI);
        tvIllnessTypeSPI = findViewById(R.id.tvIllnessTypeSPI);
        llRoot = findViewById(R.id.llSupplementInfo);

        // All four clickable views route to onViewClicked, which dispatches by view id.
        findViewById(R.id.btnScanIdCard).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.btnSubmitSPI).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.llIllnessTypeSPI).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.llLocationSPI).setOnClickListener(v -> onViewClicked(v));
    }

    @Override
    protected void initView() {
        setTitle("提交信息");
        // Registering before the fetch lets region-selection events reach onEventMainThread; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        getSupplementInfo();
    }

    /**
     * EventBus handler that runs on the main thread and receives the region path chosen in
     * RegionSelectActivity; the last entry of the list is treated as the village.
     */
    public void onEventMainThread(List<City> cities) {
        list.clear();
        list = cities;
        createRegionData(list);
    }

    /**
     * Builds the display text by joining each level's name with no separator, skipping four
     * placeholder names and null names. For example, names [A, 县, B, C] give "ABC". The last
     * entry's code becomes the tag on tvLocationSPI and its name becomes mVillageName, which
     * saveSignInfo sends as the village.
     */
    private void createRegionData(List<City> datas) {
        StringBuilder stringBuilderTemp = new StringBuilder();
        for (City city : datas) {
            if ("市辖区".equals(city.getName())
                    || "市辖县".equals(city.getName())
                    || "县".equals(city.getName())
                    || "-".equals(city.getName())) {
                stringBuilderTemp.append("");
            } else {
                stringBuilderTemp.append(city.getName() != null ? city.getName() : "");
            }
        }
        Log.i("WTF", datas.get(datas.size() - 1).toString());
        tvLocationSPI.setText(stringBuilderTemp);
        tvLocationSPI.setTag(datas.get(datas.size() - 1).getCode());
        mVillageName = datas.get(datas.size() - 1).getName();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no EventBus delivery reaches the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mScanIdCardManager != null) {
            mScanIdCardManager.release();
        }
    }

    /**
     * Fetches existing sign info with an empty request. The root layout stays hidden until a
     * callback makes it visible, and doFinal dismisses the loading indicator shown here.
     */
    private void getSupplementInfo() {
        showLoading();
        GetSignInfoReq req = new GetSignInfoReq();
        NetWorkOperationUtil.getApi(JavaApi.class).getSignInfo(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<GetSignInfoResp>(mRxLifeManager) {
                    @Override
                    public void doFinal() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(GetSignInfoResp body) throws Exception {
                        loadLayout(body);
                    }

                    @Override
                    public void onCodeError(GetSignInfoResp body) throws Exception {
                        // Result code 600003 shows the form and prefills it from
                        // SharedPreferenceUtil alone; any other error code only shows the server's
                        // reason and leaves the layout hidden.
                        if ("600003".equals(body.getResult())) {
                            //1.加载布局
                            llRoot.setVisibility(View.VISIBLE);
                            //身份证号
                            String idCardNum = SharedPreferenceUtil.getIdCardNum();
                            if (!TextUtils.isEmpty(idCardNum)) {
                                etIdCardSPI.setText(idCardNum);
                                // A locally stored ID number locks both the ID field and the scan
                                // button, so the number cannot be changed.
                                etIdCardSPI.setEnabled(false);
                                findViewById(R.id.btnScanIdCard).setEnabled(false);
                            }
                            //姓名
                            String userName = SharedPreferenceUtil.getString("NAME");
                            if (!TextUtils.isEmpty(userName)) {
                                etNameSPI.setText(userName);
                            }
                        } else {
                            showShortToast(body.obtainReason());
                        }
                    }
                });
    }

    /**
     * Fills the form from server data, with a separate precedence rule per field. The ID number
     * prefers the locally stored value, which then locks the field, over the server's value. The
     * name prefers the server's value over the local NAME preference.
     */
    private void loadLayout(GetSignInfoResp body) {
        GetSignInfoResp.DataBean data = body.getData();
        //1.加载布局
        llRoot.setVisibility(View.VISIBLE);

        //身份证号
        String idCardNum = SharedPreferenceUtil.getIdCardNum();
        if(!TextUtils.isEmpty(idCardNum)){
            etIdCardSPI.setText(idCardNum);
            etIdCardSPI.setEnabled(false);
            findViewById(R.id.btnScanIdCard).setEnabled(false);
        }else if (!TextUtils.isEmpty(data.getIdCard())) {
            etIdCardSPI.setText(data.getIdCard());
        }
        //姓名
        if(!TextUtils.isEmpty(data.getUserName())){
            etNameSPI.setText(data.getUserName());
        }else if(!TextUtils.isEmpty(SharedPreferenceUtil.getString("NAME"))) {
            etNameSPI.setText(SharedPreferenceUtil.getString("NAME"));
        }
        //医保卡号
        if (!TextUtils.isEmpty(data.getMedicalInsuranceNumber())) {
            etMedicareCard.setText(data.getMedicalInsuranceNumber());
        }
        //家庭住址
        GetSignInfoResp.DataBean.AddressBean address = data.getAddress();
        // The address is applied only when it has a village code, since that code becomes the tag
        // that saveSignInfo sends; the display text joins five levels without separators.
        if (address != null && !TextUtils.isEmpty(address.getVillageCode())) {
            mVillageName = address.getVillageName();
            tvLocationSPI.setTag(address.getVillageCode());
            tvLocationSPI.setText(address.getProvinceName() +
                    address.getCityName() +
                    address.getAreaName() +
                    address.getStreetName() +
                    address.getVillageName());
        }
        List<String> illnessList = data.getIllnessList();
        if (illnessList != null && illnessList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String illness : illnessList) {
                stringBuilder.append(illness)
                        .append(",");
            }
            // Drops the trailing comma, so [a, b] gives "a,b," and then "a,b", the same format
            // saveSignInfo splits on.
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            tvIllnessTypeSPI.setText(stringBuilder);
        }
    }

    private void showHintDialog(String msg) {
        MsgHintDialog dialog = new MsgHintDialog(this, msg);
        dialog.showDialog();
    }

    /**
     * Checks each field in order and stops at the first failure, showing a dialog. The ID must be
     * present and must pass IDCardUtils.IDCardValidate. The trimmed name must be non-empty and the
     * location text must be non-empty. The illness text must be neither empty nor the value 无.
     */
    private boolean checkInput() {
        String idCardNum = etIdCardSPI.getText().toString();
        if (TextUtils.isEmpty(idCardNum)) {
            showHintDialog("请输入18位中国大陆身份证号码");
            return false;
        }
        if (!new IDCardUtils().IDCardValidate(idCardNum)) {
            showHintDialog("请输入合法的身份证号码");
            return false;
        }
        if (TextUtils.isEmpty(etNameSPI.getText().toString().trim())) {
            showHintDialog("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(tvLocationSPI.getText().toString())) {
            showHintDialog("请选择所在社区");
            return false;
        }
        if (TextUtils.isEmpty(tvIllnessTypeSPI.getText().toString())
                || "无".equals(tvIllnessTypeSPI.getText().toString())) {
            showHintDialog("请选择慢病类型");
            return false;
        }
        return true;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnScanIdCard:
                mScanIdCardManager.startScanIdCard();
                break;
            case R.id.btnSubmitSPI:
                // This check and the one inside saveSignInfo both stop a second submission while
                // one is pending.
                if (!isSaveSignInfo) {
                    if (checkInput()) {
                        saveSignInfo();
                    }
                }
                break;
            case R.id.llIllnessTypeSPI:
                choiceChronicDisease();
                break;
            case R.id.llLocationSPI:
                // Opens the region picker; its choice comes back through EventBus, not through
                // onActivityResult.
                RegionSelectActivity.startAction(this, "111", YINCHUAN_CODE);
                break;
        }
    }

    /**
     * Reads the form, splits the illness text on commas into a list, and sends it together with
     * the stored PORTAL_ID and ACCOUNT preferences. For example, "a,b" gives [a, b] and "a" gives
     * [a].
     */
    private void saveSignInfo() {
        if (!isSaveSignInfo) {
            isSaveSignInfo = true;
            showLoading();
            String ehUserName = etNameSPI.getText().toString().trim();
            String idCardNum = etIdCardSPI.getText().toString().trim();
            String medicalInsuranceNumber = etMedicareCard.getText().toString().trim();
            String portalId = SharedPreferenceUtil.getString("PORTAL_ID");
            String deviceUserId = SharedPreferenceUtil.getString("ACCOUNT");
            List<String> illnessList = new ArrayList<>();
            // The village code is read from the view tag set by createRegionData or loadLayout.
            String villageCode = (String) tvLocationSPI.getTag();
            String illnessStr = tvIllnessTypeSPI.getText().toString();
            if (illnessStr.contains(",")) {
                illnessList.addAll(Arrays.asList(illnessStr.split(",")));
            } else {
                illnessList.add(illnessStr);
            }
            SaveSignInfoReq req = new SaveSignInfoReq(portalId, ehUserName, deviceUserId, idCardNum, villageCode, mVillageName, medicalInsuranceNumber, illnessList);
            NetWorkOperationUtil.getApi(JavaApi.class).saveSignInfo(req)
                    .compose(RxScheduler.ioMainScheduler())
                    .subscribe(new BaseObserver<BaseJavaResp>(mRxLifeManager) {
                        @Override
                        public void doFinal() {
                            dismissLoading();
                            // Clearing the flag here allows another submit once the request has
                            // ended.
                            isSaveSignInfo = false;
                        }

                        @Override
                        public void onSuccess(BaseJavaResp body) throws Exception {
                            showShortToast("保存成功");
                            String userIdCard = etIdCardSPI.getText().toString().trim();
                            // On success, the submitted values are cached under TEMP_ keys, with
                            // the gender derived from the ID number by IDCardUtils.getIdcardSex.
                            // The village code is then passed to ThreeServerListActivity and this
                            // screen closes.
                            SharedPreferenceUtil.putString("TEMP_ID_CARD_NUM", userIdCard);
                            SharedPreferenceUtil.putString("TEMP_USER_NAME", etNameSPI.getText().toString().trim());
                            SharedPreferenceUtil.putString("TEMP_USER_GENDER", new IDCardUtils().getIdcardSex(userIdCard));
                            SharedPreferenceUtil.putString("TEMP_USER_VILLAGE_CODE", villageCode);
                            SharedPreferenceUtil.putString("TEMP_USER_VILLAGE_NAME", mVillageName);
                            SharedPreferenceUtil.putString("TEMP_MEDICAL_CARD", medicalInsuranceNumber);
                            SharedPreferenceUtil.putString("TEMP_USER_CHRONIC_ILLNESS_TYPE", illnessStr);
                            ThreeServerListActivity.selectThreeSeverTeam(SupplementInfoActivity.this, villageCode);
                            finish();
                        }

                        @Override
                        public void onCodeError(BaseJavaResp body) throws Exception {
                            showHintDialog(body.obtainReason());
                        }
                    });
        }
    }

    /**
     * 选择慢病类型
     */
    private void choiceChronicDisease() {
        // Passes the current illness text together with SELECT_CHRONIC; the reply is matched on
        // that code in onActivityResult.
        SelectChronicIllnessActivity.selectChronicIllness(this,
                tvIllnessTypeSPI.getText().toString(),
                SELECT_CHRONIC);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Camera permission results for the scanner go to the scan manager; all other results go
        // to the base class.
        if (ScanIdCardManager.REQUEST_CODE_CHECK_CAMERA_PERMISSION == requestCode) {
            mScanIdCardManager.registerOnRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
