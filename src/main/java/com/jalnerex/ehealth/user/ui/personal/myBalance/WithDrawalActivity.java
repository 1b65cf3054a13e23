/*
 * Lets the user ask to withdraw money from their balance. startCurrentAct passes a balance
 * response as JSON in the intent. initView parses it into mBean, shows the maximum amount and the
 * bank card, and adds a watcher that warns about amounts over the limit and trims input to two
 * decimals. On confirm, onViewClicked checks the amount against a minimum of 100 and the available
 * balance, posts it to the withdraw-cash address, and on success returns RESULT_OK to the caller
 * and finishes. The watcher, showBankIcon and onViewClicked all dereference mBean, so they depend
 * on initView having parsed it.
 */
package com.jalnerex.ehealth.user.ui.personal.myBalance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.platform.MyBalanceData;
import com.jalnerex.ehealth.user.apiBean.platform.WithdrawCashData;

/**
 * @类描述：申请提现
 */
public class WithDrawalActivity extends BaseActivity {
    /**
     * Request code that startCurrentAct passes to startActivityForResult; the result under it is
     * RESULT_OK only after a successful submission.
     */
    public static final int REQUEST_CODE = 9029;
    /**
     * Intent extra key: startCurrentAct stores the balance JSON under it and initView reads it
     * back.
     */
    public static final String KEY_JSON = "json_doctor_income_response";


    /**
     * Amount input; it is watched while typing and read again on confirm.
     */
    EditText etWithdrawalMoney;
    TextView tvWithdrawalMoneyMax;
    /**
     * Shows the over-limit warning and is cleared when the entry is empty or within the balance.
     */
    TextView tvTips;
    ImageView ivBankCard;
    TextView tvCardBankName;
    TextView tvCardBankNum;

    /**
     * Balance data parsed from the intent JSON in initView; it stays null when the extra is
     * absent.
     */
    private MyBalanceData.Response mBean;


    /**
     * The json argument should be a serialized MyBalanceData.Response, since initView parses it as
     * that class.
     */
    public static void startCurrentAct(Activity act, String json) {
        Intent intent = new Intent(act, WithDrawalActivity.class);
        intent.putExtra(KEY_JSON, json);
        act.startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdrawal);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etWithdrawalMoney = findViewById(R.id.tv_withdrawal_money);
        tvWithdrawalMoneyMax = findViewById(R.id.tv_withdrawal_money_max);
        tvTips = findViewById(R.id.tv_tips);
        ivBankCard = findViewById(R.id.iv_bank_card);
        tvCardBankName = findViewById(R.id.tv_card_bank_name);
        tvCardBankNum = findViewById(R.id.tv_card_bank_num);

        // The confirm button is wired here because initListener is empty.
        findViewById(R.id.tv_confirm_withdrawal).setOnClickListener(v -> onViewClicked());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // Without the extra, mBean stays null and the three labels keep their layout text.
        if (getIntent() != null && getIntent().getStringExtra(KEY_JSON) != null) {
            mBean = CoreGsonUtil.json2bean(getIntent().getStringExtra(KEY_JSON), MyBalanceData.Response.class);
            tvWithdrawalMoneyMax.setText(String.format("您最多可提现金额：%s", StringUtils.handleMoney(mBean.getAvailableBalance())));
            tvCardBankName.setText(mBean.getBankName());
            tvCardBankNum.setText(mBean.getCardNo());
        }
        setTitle("我要提现");

        etWithdrawalMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null or empty balance counts as 0, so any positive entry then shows the
                // over-limit tip.
                float maxMoney = Float.parseFloat(TextUtils.isEmpty(mBean.getAvailableBalance()) ? "0" : mBean.getAvailableBalance());
                String withdrawalMoney = s.toString();
                if (TextUtils.isEmpty(withdrawalMoney)) {
                    tvTips.setText("");
                    return;
                }

                // A lone "." cannot be parsed as a float, so it returns early and leaves the tip
                // as it was.
                if (".".equals(withdrawalMoney)) return;

                // Example: with balance "250.5", an entry of "300" gives 250.5 < 300 and shows the
                // tip, while "200" clears it.
                if (maxMoney < Float.parseFloat(withdrawalMoney)) {
                    tvTips.setText("提现金额超限");
                } else {
                    tvTips.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "12.345" has dotIndex 2, and 6 - 2 - 1 = 3 decimals, so the character
                // at index 5 is deleted, leaving "12.34". The delete changes the Editable and
                // fires the watcher again, which trims further until only two decimals remain.
                String moneyStr = s.toString();
                int dotIndex = moneyStr.indexOf(".");
                if (dotIndex < 0) {// 没有小数点
                    return;
                }
                if ((moneyStr.length() - dotIndex - 1) > 2) {// 小数点超过2位
                    s.delete(dotIndex + 3, dotIndex + 4);
                }
            }
        });

        showBankIcon();
    }

    /**
     * 显示银行卡logo
     */
    private void showBankIcon() {
        // The bank type is used as an index into icons. Slot 0 holds no drawable, so only types of
        // 1 or more set an image. Each drawable's position is its type number, so reordering
        // entries changes which icon a type shows.
        int bankType = Integer.valueOf(mBean.getBankType());
        int[] icons = new int[]{
                0,
                R.drawable.icon_bank_js,
                R.drawable.icon_bank_ny,
                R.drawable.icon_bank_gs,
                R.drawable.icon_bank_zg,
                R.drawable.icon_bank_ms,
                R.drawable.icon_bank_zs,
                R.drawable.icon_bank_xy,
                R.drawable.icon_bank_jt,
                R.drawable.icon_bank_gd,
                R.drawable.icon_bank_zx,
                R.drawable.icon_bank_gdfz,
                R.drawable.icon_bank_shpdfz,
                R.drawable.icon_bank_huif,
                R.drawable.icon_bank_henf,
                R.drawable.icon_bank_hx,
                R.drawable.icon_bank_szfz,
                R.drawable.icon_bank_gjkf,
                R.drawable.icon_bank_bj,
                R.drawable.icon_bank_yz
        };
        if (bankType > 0) {
            ivBankCard.setImageResource(icons[bankType]);
        }
    }

    /**
     * Checks run in order: empty, lone dot, below the minimum, above the balance. Each failure
     * shows a toast and returns before any request. Exactly 100 passes because the test is
     * minMoney > amount. Example: "99.99" is rejected, and with balance "150", "120" is sent.
     */
    public void onViewClicked() {
        String money = etWithdrawalMoney.getText().toString();
        if (TextUtils.isEmpty(money)) {
            showShortToast("请输入提现金额");
            return;
        } else {
            if (".".equals(money)) {
                showShortToast("提现金额输入有误，请重新输入");
                return;
            }
            float minMoney = 100f;
            float withdrawalMoney = Float.parseFloat(money);
            if (minMoney > withdrawalMoney) {
                showShortToast("抱歉，提现金额必须大于100元");
                return;
            }
            float maxMoney = Float.parseFloat(TextUtils.isEmpty(mBean.getAvailableBalance()) ? "0" : mBean.getAvailableBalance());
            if (maxMoney < withdrawalMoney) {
                showShortToast("提现金额超限");
                return;
            }
        }
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);
        // The request carries the text as typed, not the parsed float, so "120.50" is sent as
        // written.
        client.httpPost(WithdrawCashData.ADDRESS, new WithdrawCashData(money));
        client.setOnResultListener((isOk, result, errorNo) -> {
            if (isOk) {
                BaseAspResp bean = CoreGsonUtil.json2bean(result, BaseAspResp.class);
                // Success needs both the response's OK flag and code "0". Otherwise the server's
                // reason is shown and the screen stays open so the user can try again.
                if (bean.isOkResult() && ("0").equals(bean.getCode())) {
                    showShortToast("您的提现申请已提交，请耐心等待审核");
                    // The result is set before finish so the caller receives RESULT_OK for
                    // REQUEST_CODE.
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                showShortToast(bean.getReason());
            } else {
                // On request failure, result holds the message text, which is shown as is.
                showShortToast(result);
            }
        });
    }


}
