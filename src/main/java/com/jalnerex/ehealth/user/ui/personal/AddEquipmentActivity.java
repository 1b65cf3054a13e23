/*
 * Lets the user bind a device by serial number, either typed in or filled from a QR scan. The scan
 * button starts CaptureActivity for a result, and onActivityResult copies the scanned text into
 * the input. The save button runs AddEquipment, which checks the number and sends a bind request
 * through AspApi with the portal id loaded in initView. The isSubmiting flag blocks repeat
 * submissions until the response arrives.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.BindOrUnbindDeviceReq;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.google.zxing.client.android.CaptureActivity;

import io.reactivex.disposables.Disposable;

public class AddEquipmentActivity extends BaseActivity {

    ImageView scanBtn;
    Button saveBtn;
    EditText equipmentSerialNum;

    private String PortalId;
    /**
     * Set just before the request is sent and cleared in onResponse; while it is true, save taps
     * only show a toast.
     */
    private boolean isSubmiting = false;
    private BindOrUnbindDeviceReq.Response rsp = null;

    private static final int SCANNING_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        scanBtn = (ImageView) findViewById(R.id.iv_scan);
        saveBtn = (Button) findViewById(R.id.btn_save);
        equipmentSerialNum = ((EditText) findViewById(R.id.et_equipment_serial_num));
    }


    @Override
    protected void initView() {
        setTitle("添加设备");
        scanBtn.setOnClickListener(mClick);
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(mClick);
        // Portal id saved under PORTAL_ID; it defaults to an empty string when nothing is stored.
        PortalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
    }

    private View.OnClickListener mClick = view -> {
        if (view.getId() == R.id.btn_save) {
            AddEquipment();
        } else if (view.getId() == R.id.iv_scan) {
            Intent intent = new Intent(this, CaptureActivity.class);
            // CLEAR_TOP removes any activities above an existing CaptureActivity in the task
            // instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNING_REQUEST_CODE);
        }
    };

    private void AddEquipment() {//提交
        if (isSubmiting) {
            showShortToast("正在上传数据，请勿重复提交");
            return;
        }

        String serialNum = equipmentSerialNum.getText().toString().trim();

        if (TextUtils.isEmpty(serialNum)) {
            showShortToast("请先输入设备序列号或扫描设备上的二维码");
            return;
        }

        // Only 15 or 16 characters pass, counted after trimming. A 14-character entry is rejected,
        // while a 16-character one goes on to the request.
        if (serialNum.length() < 15 || serialNum.length() > 16) {
            showShortToast("请确保设备序列号位数为15-16位");
            return;
        }
        showLoading();
        // Set only after validation, so a rejected entry never leaves the flag stuck on.
        isSubmiting = true;

        NetWorkOperationUtil.getApi(AspApi.class)
                .bindOrUnbindDevice(new BindOrUnbindDeviceReq(PortalId, serialNum, "1"))
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<BindOrUnbindDeviceReq.Response>(mRxLifeManager) {
                    @Override
                    public void onResponse(boolean isSuccess, BindOrUnbindDeviceReq.Response response, String message, Disposable d) {
                        // The loading indicator is dismissed and the flag reset on both outcomes.
                        // On success the screen closes; otherwise the server message is shown.
                        dismissLoading();
                        if (isSuccess) {
                            rsp = response;
                            showShortToast("绑定成功");
                            finish();
                        } else {
                            showShortToast(message);
                        }
                        isSubmiting = false;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCANNING_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                // The scanner returns its text under the result extra. This only fills the field,
                // so the user still taps save to submit.
                String result = bundle.getString("result");
                equipmentSerialNum.setText(result);
            }
        }
    }
}
