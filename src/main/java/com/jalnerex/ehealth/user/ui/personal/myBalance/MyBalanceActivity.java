/*
 * Loads the user's wallet summary, shows total, blocked and withdrawable amounts, and hosts two
 * paged lists, income and withdrawal records, with tab views kept in step with the pager. The
 * title button and content stay hidden until getDoctorIncomeInfo answers; a successful reply fills
 * the amounts, records whether a card is bound and builds the pager. That card flag decides where
 * the 银行卡 (bank card) button leads and whether a withdrawal tap proceeds or first prompts to bind
 * a card. Results from the card screen and withdrawal flow return through onActivityResult and
 * trigger a fresh load.
 */
package com.jalnerex.ehealth.user.ui.personal.myBalance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.platform.MyBalanceData;
import com.jalnerex.ehealth.user.widget.ScrollEnableViewPager;
import com.jalnerex.ehealth.user.widget.SimpleTabView;
import com.sytalor.common.adapter.CommFragmentStatePagerAdapter;

/**
 * 我的余额
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {

    TextView tvAboutWithdrawal;
    TextView tvAccountBalance;
    TextView tvWithdrawalMoney;
    TextView tvFreezeMoney;
    SimpleTabView tabMyIncome;
    SimpleTabView tabRecord;
    ScrollEnableViewPager mViewPager;
    LinearLayout llRoot;

    public SimpleTabView currentTabView = null;
    public int CURRENT_SELCET_INDEX = 0;
    /**
     * Stays false until a reply with code "0" has hasBankInfo equal to "1"; error replies keep the
     * previous value.
     */
    private boolean isHasBank = false;

    /**
     * Last parsed reply, kept even when it carries an error code; passed to the card screen as its
     * bean and to the withdrawal screen as JSON.
     */
    private MyBalanceData.Response mResponse;

    /**
     * Kept so onActivityResult can refresh it; replaced each time initRecordView runs and null
     * before the first successful load.
     */
    private BalanceRecordFragment withdrawalRecordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_balance);
    }


    @Override
    public void initViewIds() {
        super.initViewIds();
        tvAboutWithdrawal = findViewById(R.id.tv_about_withdrawal);
        tvAccountBalance = findViewById(R.id.tv_account_balance);
        tvWithdrawalMoney = findViewById(R.id.tv_withdrawal_money);
        tvFreezeMoney = findViewById(R.id.tv_freeze_money);
        tabMyIncome = findViewById(R.id.tab_my_income);
        tabRecord = findViewById(R.id.tab_record);
        mViewPager = findViewById(R.id.viewpager);
        llRoot = findViewById(R.id.ll_root);
    }

    @Override
    protected void initView() {
        setTitle("我的余额");

        // Both paths use startCurrentAct, so the card screen's result comes back to
        // onActivityResult here.
        showBtnRightOne("银行卡", v -> {
            if (isHasBank) {
                BankCarkInfoActivity.startCurrentAct(this, BankCarkInfoActivity.BankCarkInfoMode.READ, mResponse);
            } else {
                BankCarkInfoActivity.startCurrentAct(this, BankCarkInfoActivity.BankCarkInfoMode.CREATE);
            }
        });

        btnRightOne.setVisibility(View.GONE); // 初始化不显示
        getDoctorIncomeInfo();
    }


    /**
     * Runs after every successful load with a fresh adapter: income is page 0, records page 1. The
     * offscreen limit equals the page count, 2, so both pages stay alive. Ending on page 0 means a
     * reload also returns the user to the income tab.
     */
    private void initRecordView() {
        withdrawalRecordFragment = BalanceRecordFragment.getInstance(BalanceRecordListFragment.TYPE_RECORD);

        CommFragmentStatePagerAdapter pagerAdapter = new CommFragmentStatePagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(BalanceRecordFragment.getInstance(BalanceRecordListFragment.TYPE_MY_INCOM));
        pagerAdapter.addFragment(withdrawalRecordFragment);

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setScanScroll(true);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setTabSelection(0);

    }

    /**
     * Only reached when isHasBank is true, which implies mResponse was parsed. A withdrawal under
     * review leads to AuditingActivity instead of a new withdrawal.
     */
    private void jumpWithDrawalActivity() {
        if (mResponse.isHasReviewingWithDraw()) {
            startActivity(new Intent(MyBalanceActivity.this, AuditingActivity.class));
        } else {
            WithDrawalActivity.startCurrentAct(this, CoreGsonUtil.bean2json(mResponse));
        }
    }


    /**
     * 获取医生钱包信息
     */
    private void getDoctorIncomeInfo() {
        // On transport success the body arrives in reason; the title button and content become
        // visible even if the server then reports an error, while a transport failure hides both.
        AsyncHttpClientUtils asyncHttpClientUtils = new AsyncHttpClientUtils(this, true);
        asyncHttpClientUtils.httpPost(MyBalanceData.ADDRESS, new MyBalanceData());
        asyncHttpClientUtils.setOnResultListener((isOk, reason, result) -> {
            if (isOk) {
                btnRightOne.setVisibility(View.VISIBLE);
                llRoot.setVisibility(View.VISIBLE);

                mResponse = CoreGsonUtil.json2bean(reason, MyBalanceData.Response.class);
                if (mResponse.isOkResult()) {
                    if ("0".equals(mResponse.getCode())) {

                        tvAccountBalance.setText(StringUtils.handleMoney(mResponse.getBalance()));
                        tvFreezeMoney.setText(String.format("冻结金额:%s", StringUtils.handleMoney(mResponse.getBlockedBalance())));
                        tvWithdrawalMoney.setText(String.format("可提现金额:%s", StringUtils.handleMoney(mResponse.getAvailableBalance())));

                        isHasBank = "1".equals(mResponse.getHasBankInfo());

                        initRecordView();
                    } else {
                        showShortToast(mResponse.getReason());
                    }
                } else {
                    showShortToast(mResponse.getReason());
                }
            } else {
                btnRightOne.setVisibility(View.GONE);
                llRoot.setVisibility(View.GONE);
                showShortToast(reason);
            }
        });
    }

    private void showBindBankCardDialog() {
        // Its positive button opens the card screen in CREATE mode for result, so a successful
        // bind reloads this screen.
        CustomerDialog customerDialog = new CustomerDialog(this, R.drawable.ic_prompt_small_hint, "", getResources().getString(R.string.bind_bank_cark_tips), true, true) {
            @Override
            public void positiveBtnClickListener() {
                BankCarkInfoActivity.startCurrentAct(MyBalanceActivity.this, BankCarkInfoActivity.BankCarkInfoMode.CREATE);
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        customerDialog.setPositiveBtnTxt("去绑定");
        customerDialog.setNavigationBtnTxt("取消");
        customerDialog.showDialog();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_about_withdrawal).setOnClickListener(this);
        findViewById(R.id.tv_withdrawal).setOnClickListener(this);
        findViewById(R.id.tab_my_income).setOnClickListener(this);
        findViewById(R.id.tab_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_my_income:
                setTabSelection(0);
                break;
            case R.id.tab_record:
                setTabSelection(1);
                break;
            case R.id.tv_about_withdrawal:
                startActivity(new Intent(MyBalanceActivity.this, WithdrawalDescActivty.class));
                break;
            case R.id.tv_withdrawal:
                // 如果医生无银行卡信息，则点击提现之前，需要先添加银行卡
                if (isHasBank) {
                    jumpWithDrawalActivity();
                } else {
                    showBindBankCardDialog();
                }
                break;
        }
    }

    /**
     * Index 0 maps to the income page and tab, 1 to the records page and tab. Any other index
     * moves neither, so the previous tab is reselected while CURRENT_SELCET_INDEX still stores the
     * new value, e.g. 2 after 1 keeps the records tab selected with 2 stored. Repeating an index
     * ends in the same state, which matters because swipes also call this through onPageSelected.
     */
    private void setTabSelection(int index) {
        if (null != currentTabView) {
            currentTabView.setSelected(false);
        }
        switch (index) {
            case 0:
                mViewPager.setCurrentItem(0);
                currentTabView = tabMyIncome;
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                currentTabView = tabRecord;
                break;
        }
        if (null != currentTabView) {
            currentTabView.setSelected(true);
        }
        CURRENT_SELCET_INDEX = index;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled card or withdrawal screen causes no reload.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case BankCarkInfoActivity.REQUEST_CODE: // 绑定银行卡请求
                    getDoctorIncomeInfo();
                    break;
                // Also refreshes the record page held now; the reload rebuilds the pager once its
                // reply arrives.
                case 9029: // 提现请求
                    getDoctorIncomeInfo();
                    withdrawalRecordFragment.refreshData();
                    break;
            }
        }
    }


}
