/*
 * Collects the old, new and confirmation passwords, checks them locally, and posts a change
 * request with the stored portal id. When the server accepts the change, a custom dialog is shown.
 * Its confirm button broadcasts the close action, clears the saved password and logs the user out.
 * One click listener handles both the title-bar save button and the dialog's confirm button, and
 * the dialog is built in initView so it exists before either result or confirm can reach it.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.ModifyPassword;
import com.jalnerex.ehealth.user.utils.LoginUtil;

public class ModifyPasswordActivity extends BaseActivity {
    /**
     * Intent action broadcast from the success dialog's confirm button, so any receiver listening
     * for this string can react before logout.
     */
    public static final String action="close.activity.action";
    EditText oldPassNameEt, newPassNameEt, againPassNameEt;
    private boolean isSubmit = true;
    private boolean isSuccess;
    private String oldPass, newPass, againNewPass;
    private View layout;
    private Dialog dialog;
    private Button yes_Btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        oldPassNameEt = (EditText) findViewById(R.id.old_pass_name_et);
        newPassNameEt = (EditText) findViewById(R.id.new_pass_name_et);
        againPassNameEt = (EditText) findViewById(R.id.again_enter_new_pass_name_et);
    }

    @Override
    protected void initView() {
        setTitle("修改密码");
        btnRightOne.setVisibility(View.VISIBLE);
        btnRightOne.setText("保存");
        btnRightOne.setOnClickListener(mClick);
        // Inflated with no parent because it becomes the content view of the AlertDialog built in
        // newDialog; its yes button shares mClick with the save button.
        layout = getLayoutInflater().inflate(R.layout.modify_pass_success_dialog, null);
        yes_Btn = (Button) layout.findViewById(R.id.yes);
        yes_Btn.setOnClickListener(mClick);
        // Built once here and reused, since onResult calls dialog.show() and the yes case calls
        // dialog.dismiss(); both would fail on a null dialog.
        newDialog();
    }

    @Override
    protected void initListener() {
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id, so each button attached to this listener needs a distinct id
            // handled below.
            switch (v.getId()) {
                case R.id.save_btn:
                    modifyPassword();
                    break;
                case R.id.yes:
                    dialog.dismiss();
                    Intent intent = new Intent(action);
                    sendBroadcast(intent);
                    // Overwrites the saved PASSWORD entry with an empty string before logging out.
                    SharedPreferenceUtil.putString("PASSWORD", "");
                    LoginUtil.loginOutAndJumpLoginPage();
                    break;
            }
        }
    };


    /**
     * 修改密码
     */
    private void modifyPassword() {
        // Trimmed values are kept in fields because submit() reads oldPass and newPass from them
        // instead of taking parameters.
        oldPass = oldPassNameEt.getText().toString().trim();
        newPass = newPassNameEt.getText().toString().trim();
        againNewPass = againPassNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPass)) {
            showShortToast("原密码不能为空！");
            return;
        }

        // At this point oldPass is non-empty, so an equal newPass is also non-empty; the equality
        // check can safely run before the empty check on newPass.
        if (oldPass.equals(newPass)) {
            showShortToast("新密码与原密码相同！");
            return;
        }

        if (TextUtils.isEmpty(newPass)) {
            showShortToast("新密码不能为空！");
            return;
        }
        if (!isValidPassword(newPass)) {
            showShortToast("密码必须为数字、下划线与字母组合且长度为6到30");
            return;
        }

        if (TextUtils.isEmpty(againNewPass)){
            showShortToast("请再次输入新密码！");
            return;
        }

        // submit() runs only when the confirmation matches exactly, after trimming; for example
        // "abc_123" against "abc_123 " matches once the trailing space is trimmed.
        if (newPass.equals(againNewPass)){
            submit();
        }else {
            showShortToast("确认密码有误！");
            return;
        }

    }

    private boolean isValidPassword(String password) {
        // String.matches must match the whole string, so "abc_123" (7 chars) passes, "abc-123"
        // fails on the hyphen, and a 13-character value fails the {6,12} length.
        String regExp = "[a-zA-Z_0-9]{6,12}";
        return password.matches(regExp);
    }

    private void submit() {
        String PortalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this);
        ModifyPassword modifyPassword = new ModifyPassword(PortalId, oldPass, newPass);
        clientUtils.httpPost("/ehr.appservice/PersonInfo.aspx?command=updateUserPassword", modifyPassword);
        clientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isOk, String json, AsyncHttpClientUtils.PagingResult pagingResult) {
                // isOk reports only the request outcome; the response body's own flags are checked
                // separately below.
                isSuccess = isOk;
                if (isOk){
                    ModifyPassword.ModifyPasswordResponse modifyPasswordResponse = CoreGsonUtil.json2bean(json,ModifyPassword.ModifyPasswordResponse.class);
                    // The dialog shows only when both body flags are true; otherwise the body's
                    // reason is shown (a wrong old password is answered with code "0").
                    if (modifyPasswordResponse.isOk() && modifyPasswordResponse.isModifyPassOk()) {
                        dialog.show();
                    }else {
                        String reason = modifyPasswordResponse.getReason();
                        showShortToast(reason);
                    }
                }else {
                    // A failed request gets a fixed retry message rather than a server reason.
                    showShortToast("修改密码失败，请重试！");
                }
                isSubmit = false;
            }
        });

    }

    private void newDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        dialog = builder.create();
    }
}
