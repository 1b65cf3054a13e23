/*
 * Shows one bank card's details and lets the user bind a new card or unbind the current one,
 * returning RESULT_OK to the caller once the server accepts the change. Callers open it through
 * startCurrentAct with a mode and an optional card bean. initView reads both back, runs updateUI
 * and fills the form from the bean. Every tap on the title-bar button runs updateUI again, which
 * switches the form between read-only and editable and stores in mMode the mode the next tap
 * applies. Bind and unbind both go through a confirmation dialog before bindOrUnBindBankCark posts
 * the request.
 */
package com.jalnerex.ehealth.user.ui.personal.myBalance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.BankInfoBean;
import com.jalnerex.ehealth.user.apiBean.platform.BankCarkInfoData;
import com.jalnerex.ehealth.user.apiBean.platform.MyBalanceData;
import com.jalnerex.ehealth.user.cache.UserCacheWrapper;
import com.jalnerex.ehealth.user.helper.BankInfoHelper;
import com.jalnerex.ehealth.user.widget.dialog.MoreBtnDownToUpDialog;
import com.jalnerex.ehealth.user.widget.dialog.model.ItemDownToUpBtnModel;

import java.util.List;

public class BankCarkInfoActivity extends BaseActivity {

    public static final String KEY_MODE = "mode";
    public static final String KEY_INFO_BEAN = "info_bean";
    /**
     * Request code the launching screen matches in onActivityResult to reload its data after a
     * successful bind or unbind.
     */
    public static final int REQUEST_CODE = 0x1234;
    EditText etCardName;
    TextView tvCardBankName;
    EditText etCardBankSecondName;
    EditText etCardNum;
    LinearLayout llCardBankName;
    TextView tvActive;
    ImageView ivCardBankName;

    public enum BankCarkInfoMode {
        EDIT, CREATE, READ
    }

    /**
     * After each updateUI pass this holds the mode the next title-button tap applies, not the one
     * on screen: a card opened as READ is shown read-only with mMode set to EDIT, which is also
     * what the tv_active handler checks.
     */
    private BankCarkInfoMode mMode;
    /**
     * Null when started through the two-argument startCurrentAct, in which case the form starts
     * empty.
     */
    private MyBalanceData.Response mBankInfoBean;

    /**
     * Bank type tag sent with a bind request; set from the bean in showData2UI and overwritten
     * when the user picks a bank in the dialog.
     */
    private String mBankType;
    /**
     * True only while the form is editable, so taps on the bank row do nothing in read-only
     * display.
     */
    private boolean mIsClickBankType = false;


    public static void startCurrentAct(Activity activity, BankCarkInfoMode currentMode) {
        startCurrentAct(activity, currentMode, null);
    }

    /**
     * Starts for result with REQUEST_CODE so the calling activity learns when the card changes; a
     * null bean travels as null and makes initView skip filling the form.
     */
    public static void startCurrentAct(Activity activity, BankCarkInfoMode currentMode, MyBalanceData.Response bankInfoBean) {
        Intent intent = new Intent(activity, BankCarkInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MODE, currentMode);
        bundle.putSerializable(KEY_INFO_BEAN, bankInfoBean);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bank_card_info);
    }


    @Override
    public void initViewIds() {
        super.initViewIds();
        etCardName = findViewById(R.id.et_card_name);
        tvCardBankName = findViewById(R.id.tv_card_bank_name);
        etCardBankSecondName = findViewById(R.id.et_card_bank_second_name);
        etCardNum = findViewById(R.id.et_card_num);

        llCardBankName = findViewById(R.id.ll_card_bank_name);
        ivCardBankName = findViewById(R.id.iv_card_bank_name);
        tvActive = findViewById(R.id.tv_active);

        findViewById(R.id.tv_active).setOnClickListener(v -> BankCarkInfoActivity.this.onViewClicked(v));
        findViewById(R.id.ll_card_bank_name).setOnClickListener(v -> BankCarkInfoActivity.this.onViewClicked(v));
    }

    @Override
    protected void initView() {
        // Mode and bean must be read before updateUI, which branches on mMode; a missing mode
        // matches no branch and leaves the layout as inflated.
        if (null != getIntent()) {
            Intent intent = getIntent();
            mMode = (BankCarkInfoMode) intent.getSerializableExtra(KEY_MODE);
            mBankInfoBean = (MyBalanceData.Response) intent.getSerializableExtra(KEY_INFO_BEAN);
        }
        setTitle("银行卡信息");
        // Each tap reruns updateUI, which advances the read, edit and save cycle.
        showBtnRightOne("", v -> {
            updateUI();
        });

        updateUI();

        if (null != mBankInfoBean) {
            showData2UI();
        }
    }

    /**
     * Set when a read-only card turns editable, so the next title-button tap in READ validates and
     * asks to bind instead of going back to read-only.
     */
    private boolean isClickSaveBtn = false;


    /**
     * Cycle for an existing card: the first pass shows it read-only with an 编辑 (edit) button and
     * the unbind action, then sets mMode to EDIT; the next tap makes the fields editable, shows 保存
     * (save), hides the unbind action and sets mMode to READ with isClickSaveBtn true; the tap
     * after that validates and opens the bind confirmation. CREATE makes the form editable, hides
     * the title button and shows tv_active as 绑定 (bind).
     */
    private void updateUI() {
        if (mMode == BankCarkInfoMode.EDIT) {
            this.btnRightOne.setVisibility(View.VISIBLE);
            btnRightOne.setText("保存");

            etCardName.setFocusable(true);
            etCardName.setFocusableInTouchMode(true);
            etCardBankSecondName.setFocusable(true);
            etCardBankSecondName.setFocusableInTouchMode(true);
            etCardNum.setFocusable(true);
            etCardNum.setFocusableInTouchMode(true);

            mIsClickBankType = true;
            ivCardBankName.setVisibility(View.VISIBLE);
            tvActive.setVisibility(View.GONE);

            mMode = BankCarkInfoMode.READ;
            isClickSaveBtn = true;
        } else if (mMode == BankCarkInfoMode.READ) {
            if (isClickSaveBtn) {
                // A failed check leaves the form editable with a toast naming the first empty
                // field.
                if (checkInfoIsOK()) {
                    showSecondSureDialog(true);
                }
            } else {
                this.btnRightOne.setVisibility(View.VISIBLE);
                btnRightOne.setText("编辑");

                etCardName.setFocusable(false);
                etCardName.setFocusableInTouchMode(false);
                etCardBankSecondName.setFocusable(false);
                etCardBankSecondName.setFocusableInTouchMode(false);
                etCardNum.setFocusable(false);
                etCardNum.setFocusableInTouchMode(false);

                mIsClickBankType = false;
                ivCardBankName.setVisibility(View.GONE);
                tvActive.setVisibility(View.VISIBLE);
                mMode = BankCarkInfoMode.EDIT;

                isClickSaveBtn = false;
            }
        } else if (mMode == BankCarkInfoMode.CREATE) {
            this.btnRightOne.setVisibility(View.GONE);

            etCardName.setFocusable(true);
            etCardName.setFocusableInTouchMode(true);
            etCardBankSecondName.setFocusable(true);
            etCardBankSecondName.setFocusableInTouchMode(true);
            etCardNum.setFocusable(true);
            etCardNum.setFocusableInTouchMode(true);

            mIsClickBankType = true;
            ivCardBankName.setVisibility(View.VISIBLE);
            tvActive.setVisibility(View.VISIBLE);
            tvActive.setText("绑定");
        }

    }

    private void showData2UI() {
        etCardName.setText(mBankInfoBean.getCardholderName());
        tvCardBankName.setText(mBankInfoBean.getBankName());
        etCardBankSecondName.setText(mBankInfoBean.getSubbranchBankName());
        etCardNum.setText(mBankInfoBean.getCardNo());
        mBankType = mBankInfoBean.getBankType();
    }

    private void showAllBankDialog() {
        if (mIsClickBankType) {
            // The cached bank list is only used when this stored flag reads "1"; otherwise the
            // user sees a retry toast, the list is fetched again and no dialog opens on this tap.
            String isGetBankSuccess = SharedPreferenceUtil.getString("getBankInfoSuccess");
            if (!"1".equals(isGetBankSuccess)) {
                showShortToast("获取银行列表信息失败，请稍后重试...");
                BankInfoHelper.getBankInfoActive(this, null); // 重新获取
                return;
            }

            List<BankInfoBean> bankInfo = UserCacheWrapper.getBankInfo(this);
            // Parallel arrays filled from one list in one order, so the clicked position picks the
            // matching name and type tag.
            final String[] bankStrs = new String[bankInfo.size()];
            final String[] bankTags = new String[bankInfo.size()];
            for (int i = 0; i < bankInfo.size(); i++) {
                bankStrs[i] = bankInfo.get(i).getBankName();
                bankTags[i] = bankInfo.get(i).getBankType();
            }
            MoreBtnDownToUpDialog.builder builder = new MoreBtnDownToUpDialog.builder(this)
                    .setAllContentStrs(bankStrs)
                    .setAllContentTags(bankTags)
                    .setOnItemClickListener(new MoreBtnDownToUpDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(ItemDownToUpBtnModel data, int position) {
                            tvCardBankName.setText(bankStrs[position]);
                            mBankType = bankTags[position];
                        }
                    });
            builder.create().show();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_card_bank_name:
                showAllBankDialog();
                break;
            // tv_active binds in CREATE mode after validation, and unbinds while a card is shown
            // read-only, when mMode is EDIT; it is hidden while the form is editable.
            case R.id.tv_active:
                // 绑定或者是申请解绑
                if (mMode == BankCarkInfoMode.CREATE) {
                    if (checkInfoIsOK()) {
                        showSecondSureDialog(true);
                    }
                } else if (mMode == BankCarkInfoMode.EDIT) {
                    showSecondSureDialog(false);
                }
                break;
        }
    }

    /**
     * Stops at the first problem in form order: holder name, bank, branch, card number. The bank
     * check only rejects the exact 请选择 (please select) prompt text, and a field of spaces counts
     * as filled since TextUtils.isEmpty only rejects zero length.
     */
    private boolean checkInfoIsOK() {
        if (TextUtils.isEmpty(etCardName.getText().toString())) {
            showShortToast("请输入持卡人姓名");
            return false;
        }

        if ("请选择".equals(tvCardBankName.getText().toString())) {
            showShortToast("请选择银行卡类型");
            return false;
        }

        if (TextUtils.isEmpty(etCardBankSecondName.getText().toString())) {
            showShortToast("请输入支行名称");
            return false;
        }

        if (TextUtils.isEmpty(etCardNum.getText().toString())) {
            showShortToast("请输入银行卡卡号");
            return false;
        }

        return true;
    }


    /**
     * Only the positive button sends the request; the negative handler does nothing.
     */
    private void showSecondSureDialog(boolean isBind) {
        CustomerDialog dialog;
        if (isBind) {
            dialog = new CustomerDialog(this, R.drawable.ic_prompt_small_hint, "", "是否确认绑定该银行卡？", true, true) {
                @Override
                public void positiveBtnClickListener() {
                    bindOrUnBindBankCark(true);
                }

                @Override
                public void navigationBtnClickListener() {
                }
            };
        } else {
            dialog = new CustomerDialog(this, R.drawable.ic_prompt_small_hint, "", "是否确认解绑该银行卡", true, true) {
                @Override
                public void positiveBtnClickListener() {
                    bindOrUnBindBankCark(false);
                }

                @Override
                public void navigationBtnClickListener() {
                }
            };
        }
        dialog.setPositiveBtnTxt("确定");
        dialog.setNavigationBtnTxt("取消");
        dialog.showDialog();
    }

    /**
     * Bind sends operation "1" with the form values and mBankType; unbind sends "2" with every
     * other field empty. On transport success the JSON body arrives in reason; only an ok result
     * with code "0" sets RESULT_OK and closes the screen, and any other outcome stays here with a
     * toast.
     */
    private void bindOrUnBindBankCark(boolean isBind) {
        BankCarkInfoData bankCarkInfoData = null;
        if (isBind) {
            bankCarkInfoData = new BankCarkInfoData("1", etCardName.getText().toString(), etCardNum.getText().toString(), mBankType, tvCardBankName.getText().toString(), etCardBankSecondName.getText().toString());
        } else {
            bankCarkInfoData = new BankCarkInfoData("2", "", "", "", "", "");
        }

        AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(this, true);
        asyncHttpClientUtils.httpPost(BankCarkInfoData.ADDRESS, bankCarkInfoData);
        asyncHttpClientUtils.setOnResultListener((isOk, reason, result) -> {
            if (isOk) {
                BaseAspResp resp = CoreGsonUtil.json2bean(reason, BaseAspResp.class);
                if (resp.isOkResult()) {
                    if ("0".equals(resp.getCode())) {
                        // true 更新页面，返回
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showShortToast(resp.getReason());
                    }
                } else {
                    showShortToast(resp.getReason());
                }

            } else {
                showShortToast(reason);
            }
        });
    }
}
