/*
 * Collects an ID card number, name and gender for the current portal user, shows them in three
 * text rows, and posts them to the server as an AddUserInfoMessage. Each row opens a shared input
 * or single-choice screen, and that screen's answer comes back through onActivityResult under the
 * row's own request code. A camera scan of an ID card, run by ScanIdCardManager, can fill all
 * three rows at once. The three launch flags read from the Intent decide both the back navigation
 * and the route after a successful save: either finish with a result for the caller, or open the
 * main page. The save step reads only the three text views, so whatever they show is exactly what
 * gets submitted.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.scan.idcard.ScanIdCardManager;
import cn.sytalor.scan.idcard.bean.ScanIdCardBean;
import cn.sytalor.scan.idcard.callback.ScanResultCallback;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.commonActivity.InputActivity;
import com.jalnerex.ehealth.commonlib.commonActivity.SingleChoiceActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.AddUserInfoMessage;
import com.jalnerex.ehealth.user.constants.MainPage;
import com.jalnerex.ehealth.user.utils.IDCardUtils;

public class PersonalArchivesActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout rlIDCard;
    RelativeLayout rlName;
    RelativeLayout rlGender;

    TextView tvIdNumber;
    TextView tvName;
    TextView tvGender;
    /**
     * These codes must stay distinct from each other so that onActivityResult can route each
     * returning result to exactly one row.
     */
    public final static int REQUEST_CODE_IDCARD = 1001;
    public final static int REQUEST_CODE_NAME = 1002;
    public final static int REQUEST_CODE_GENDER = 1003;
    private boolean fromPatientListAty;//从患者列表过来的
    private boolean fromDoctorActivity;//从选择主治医生过来的
    /**
     * Passed to BindHospitalActivity as the tag that identifies this screen as the caller.
     */
    public static String EXTRA_SRING = "EXTRA_FROM_PersonalArchivesActivity";
    private boolean fromMainFragment = false;//是否来自首页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_personal_archive);
    }

    /**
     * Built at field initialisation with this activity as its host, and released in onDestroy, so
     * its lifetime matches the activity.
     */
    private ScanIdCardManager mScanIdCardManager = new ScanIdCardManager(this);

    @Override
    public void initViewIds() {
        super.initViewIds();
        rlIDCard = (RelativeLayout) findViewById(R.id.rl_idcar);
        rlName = (RelativeLayout) findViewById(R.id.rl_name);
        rlGender = (RelativeLayout) findViewById(R.id.rl_gender);
        tvIdNumber = (TextView) findViewById(R.id.tv_personal_archive_idnumber);
        tvName = (TextView) findViewById(R.id.tv_personal_archive_name);
        tvGender = (TextView) findViewById(R.id.tv_personal_archive_gender);
        initView();
        initListener();
        // When an extra is absent, the field's current value is the fallback, which is false for
        // all three flags.
        fromPatientListAty = getIntent().getBooleanExtra("fromPatientListAty", fromPatientListAty);
        fromDoctorActivity = getIntent().getBooleanExtra("fromDoctorActivity", fromDoctorActivity);
        fromMainFragment = getIntent().getBooleanExtra("mainFragment",fromMainFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanIdCardManager.release();
    }

    @Override
    protected void initView() {
        setTitle("个人档案");
        // The right toolbar button acts as the save button, and its clicks go to onClick.
        btnRightOne.setText("保存");
        btnRightOne.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        rlIDCard.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlGender.setOnClickListener(this);
        btnRightOne.setOnClickListener(this);
        // The details icon starts a camera scan of an ID card instead of typing the number by
        // hand.
        findViewById(R.id.ic_details_press).setOnClickListener(this);
    }

    @Override
    protected void onBackBtnClick() {
        //如果是从医生、患者列表或首页过来的，直接进行返回就可以了
        if(fromPatientListAty||fromDoctorActivity||fromMainFragment){
            // RESULT_CANCELED tells a caller that is waiting for a result that nothing was saved.
            setResult(RESULT_CANCELED, null);
            finish();
        }else{
            //跳转
            Intent intent = new Intent(this, MainPage.CURRENT_MAIN);
            // CLEAR_TOP removes the activities above an existing main page in the task instead of
            // stacking a new copy of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (getIntent() != null) {
                String from = getIntent().getStringExtra("from");
                // With from equal to "register", the main page receives showGuide=true; any other
                // value or a missing extra sends no flag.
                if (!TextUtils.isEmpty(from) && "register".equals(from))
                    intent.putExtra("showGuide", true);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same route as the toolbar back button, and returning
        // true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackBtnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void submit() {
        // Falls back to the default given here when no portal id is stored, and the request is
        // still sent in that case.
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        final String idCard = tvIdNumber.getText().toString();
        final String sex = tvGender.getText().toString();
        final String name = tvName.getText().toString();
        // Only the ID number and name are checked, so an empty gender text is submitted as it
        // stands.
        if (TextUtils.isEmpty(idCard)) {
            showShortToast("请输入身份证号");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入姓名");
            return;
        }
        AddUserInfoMessage addUserInfoMessage = new AddUserInfoMessage(portalId, idCard, name, sex);
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, true);
        clientUtils.httpPost(AddUserInfoMessage.ADDRESS, addUserInfoMessage);
        // The body is parsed only when the transport reports success; any other outcome shows the
        // generic failure toast.
        clientUtils.setOnResultListener((isSuccess, strMessage, obj) -> {
            if (isSuccess) {
                AddUserInfoMessage.AddInfoResponse result = CoreGsonUtil.json2bean(strMessage,
                        AddUserInfoMessage.AddInfoResponse.class);

                // The result field reports on the call itself, and code is examined only when
                // result is "0". For example, result "0" with code "-1" means the card is already
                // bound, "-2" means a missing user id, "0" means saved, and any other code gives a
                // retry toast.
                if (!"0".equals(result.getResult())) {
                    showShortToast("通信异常，保存失败！");
                } else if ("-1".equals(result.getCode())) {
                    showShortToast("身份证号码已被绑定");
                } else if ("-2".equals(result.getCode())) {
                    showShortToast("用户id为空");
                }else if ("0".equals(result.getCode())) {
                    // The submitted values are written to shared preferences under these keys only
                    // after the server confirms the save.
                    SharedPreferenceUtil.putString("NAME", name);
                    SharedPreferenceUtil.putString("SFZH", idCard);
                    SharedPreferenceUtil.putString("GENDER", sex);
                    //如果是从医生、患者列表或首页过来的，返回结果
                    if(fromPatientListAty||fromDoctorActivity||fromMainFragment){
                        // RESULT_OK tells the caller that the profile was saved, unlike the
                        // RESULT_CANCELED sent on back.
                        setResult(RESULT_OK, null);
                        finish();
                    }else{
                        //跳转
                        Intent intent = new Intent(this, MainPage.CURRENT_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (getIntent() != null) {
                            String from = getIntent().getStringExtra("from");
                            if (!TextUtils.isEmpty(from) && "register".equals(from))
                                intent.putExtra("showGuide", true);
                        }
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showShortToast("操作失败，请重试");
                }
            } else {
                showShortToast("通信异常，保存失败！");
            }
        });

    }

    /**
     * Asks after a save whether to bind a hospital next. Yes opens BindHospitalActivity tagged
     * with EXTRA_SRING, while no opens the main page and closes this screen.
     */
    private void showDialog() {
        CustomerDialog dialog = new CustomerDialog(this, R.drawable.ic_prompt_succeed,
                "", "提交成功，是否继续绑定医院以查看健康档案？", true, true) {
            @Override
            public void positiveBtnClickListener() {
                BindHospitalActivity.startAction(PersonalArchivesActivity.this, EXTRA_SRING);
            }

            @Override
            public void navigationBtnClickListener() {
                startActivity(new Intent(PersonalArchivesActivity.this, MainPage.CURRENT_MAIN));//跳到首页
                finish();
            }
        };
        dialog.setPositiveBtnTxt("是");
        dialog.setNavigationBtnTxt("否");
        dialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_idcar:
                // The current text is passed in so the input screen opens with the existing value,
                // and INPUT_IDCARD selects its ID card mode.
                InputActivity.startAction(this, "身份证", tvIdNumber.getText().toString(), InputActivity.INPUT_IDCARD, REQUEST_CODE_IDCARD);
                break;
            case R.id.rl_name:
                InputActivity.startAction(this, "姓名", tvName.getText().toString(), InputActivity.INPUT_DEFAULT, REQUEST_CODE_NAME);
                break;
            case R.id.rl_gender:
                // Display labels and their codes are parallel arrays, and the current gender text
                // is passed in as the preselected choice.
                SingleChoiceActivity.startAction(this, "性别", new String[]{"男", "女"}, new String[]{"0", "1"}, tvGender.getText().toString(), REQUEST_CODE_GENDER);
                break;
            // Clicks on the view with id save_btn trigger the server submission.
            case R.id.save_btn:
                submit();
                break;
            case R.id.ic_details_press:
                mScanIdCardManager.startScanIdCard();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent returns before the scan manager sees the result, so a scan result is
        // handled only when the returning screen supplies an Intent.
        if (null == data)
            return;
        // Only RESULT_OK updates a row, and empty input is ignored too, so a row cannot be cleared
        // through its input screen.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQUEST_CODE_IDCARD) {
                    if (!TextUtils.isEmpty(data.getStringExtra("input_data"))) {
                        tvIdNumber.setText(data.getStringExtra("input_data"));
                        //性别自动匹配
                        IDCardUtils idCardUtils = new IDCardUtils();
                       // The gender derived from the new number overwrites any earlier gender
                       // choice, which is why the toast tells the user about it.
                       String gender = idCardUtils.getIdcardSex(data.getStringExtra("input_data"));
                        tvGender.setText(gender);
                        showShortToast("已自动为您匹配性别");
                    }
                } else if (requestCode == REQUEST_CODE_NAME) {
                    if (!TextUtils.isEmpty(data.getStringExtra("input_data")))
                        tvName.setText(data.getStringExtra("input_data"));
                } else if (requestCode == REQUEST_CODE_GENDER) {
                    if (!TextUtils.isEmpty(data.getStringExtra("item")))
                        tvGender.setText(data.getStringExtra("item"));
                }
                break;
        }

        // Every result, including those for the three rows, is also handed to the scan manager,
        // and the callback receives the parsed card fields.
        mScanIdCardManager.registerOnActivityResult(requestCode, resultCode, data, new ScanResultCallback() {
            @Override
            public void call(ScanIdCardBean scanIdCardBean) {
                String idCard = scanIdCardBean.getIdCard();//身份证号
                String sex = scanIdCardBean.getSex();// 性别
                String name = scanIdCardBean.getName();// 姓名
                IDCardUtils idcardUtils = new IDCardUtils();
                // An invalid number ends the callback, so the scanned sex and name are dropped as
                // well and all three rows keep their text.
                if(idcardUtils.IDCardValidate(idCard)){
                    tvIdNumber.setText(idCard);

                }else{
                    return ;
                }
                // Empty scanned fields leave the current row text in place.
                if (!TextUtils.isEmpty(sex)) {
                    tvGender.setText(sex);
                }
                if (!TextUtils.isEmpty(name)) {
                    tvName.setText(name);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The camera permission result goes only to the scan manager; the return skips the
        // superclass handling for that request code.
        if (ScanIdCardManager.REQUEST_CODE_CHECK_CAMERA_PERMISSION == requestCode) {
            // 扫描身份证所需的Camera权限结果交给扫描管理器处理
            mScanIdCardManager.registerOnRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
