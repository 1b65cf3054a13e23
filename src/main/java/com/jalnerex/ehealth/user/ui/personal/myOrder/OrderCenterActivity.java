/*
 * Shows the user's orders as three swipeable pages (drug, inquiry, mall) under a tab strip, with a
 * drop-down popup that lists status filters for the current page. Each page has its own filter
 * list built from a fixed title array. Switching tabs swaps which list the shared popup adapter
 * shows and resizes the popup's list to fit it. Choosing an entry passes its title to that page's
 * fragment and moves the selection mark. A timer thread posts a message every 60 seconds to a
 * main-thread handler, which tells the drug and inquiry fragments to add serve time; onDestroy
 * stops the timer and drops the handler.
 */
package com.jalnerex.ehealth.user.ui.personal.myOrder;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.sytalor.yxj.constants.YxjOrderStatusConstant;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.widget.LimitHeightPopupWindow;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.OrderFilterBean;
import com.jalnerex.ehealth.user.widget.DividerItemDecoration;
import com.google.android.material.tabs.TabLayout;
import com.sytalor.common.adapter.CommFragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderCenterActivity extends BaseActivity {

    TabLayout tl;
    ViewPager vp;
    /**
     * Overlay shown while the filter popup is open and hidden again by the popup's dismiss
     * listener.
     */
    View vFloat;
    /**
     * List inside the popup; its height is set by hand to fit whichever filter list is showing.
     */
    private RecyclerView rv;
    private Timer timer;
    private TimerTask timerTask;
    private MyHandler mHandler;

    private LimitHeightPopupWindow mPopupWindow;
    private OrderStatusFilterAdapter mOrderStatusFilterAdapter;

    /**
     * Message code the timer posts and MyHandler checks for.
     */
    private static final int REFRESH_PAGE = 12;//刷新;

    // 问诊的数组
    private final static String[] EXPERT_SERVICES = {"全部", "已完成", "订单关闭"};
    /**
     * Each of the three filter lists keeps its own selected flags, so a page's chosen filter is
     * still marked after switching tabs and back.
     */
    private List<OrderFilterBean> mInquiryFilterList = new ArrayList<>();

    // 药品的数组
    private final static String[] DRUG_ORDER = {"全部", "待付款", "待发货", "待收货", "等待取药", "订单超时", "订单成功", "订单关闭"};
    private List<OrderFilterBean> mDrugFilterList = new ArrayList<>();

    // 商城的数组
    private final static String[] MALL_ORDERS = {"全部"};
    private List<OrderFilterBean> mMallFilterList = new ArrayList<>();

    // fragment
    private DrugOrderLeafFragment mDrugOrderFragment;
    private InquiryOrderLeafFragment mInquiryOrderFragment;
    private HealthMallOrderLeafFragment mMallOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_center);
        // Created here on the main thread, so its messages are handled there; the Timer thread
        // reaches it only through sendMsg.
        mHandler = new MyHandler(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tl = findViewById(R.id.tlOrderCenter);
        vp = findViewById(R.id.vpOrderCenter);
        vFloat = findViewById(R.id.vTransFloat);
    }

    @Override
    protected void initView() {
        setTitle("我的订单");

        mDrugOrderFragment = new DrugOrderLeafFragment();
        mInquiryOrderFragment = new InquiryOrderLeafFragment();
        mMallOrderFragment = new HealthMallOrderLeafFragment();

        CommFragmentStatePagerAdapter pagerAdapter = new CommFragmentStatePagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(mDrugOrderFragment, "药品订单");
        pagerAdapter.addFragment(mInquiryOrderFragment, "问诊订单");
        pagerAdapter.addFragment(mMallOrderFragment, "商城订单");
        vp.setAdapter(pagerAdapter);
        tl.setupWithViewPager(vp);

        initPopupWindows();
        initFilterList();
        // The drug page is index 0 and is shown first, so the popup starts on its list; the tab
        // listener swaps the list later.
        mOrderStatusFilterAdapter.setListData(mDrugFilterList);

        // The right title button opens the filter popup.
        showBtnRightTwo(R.drawable.icon_filter, v -> showPopupWindow());

        // 设置高度
        rv.getLayoutParams().height = (getResources().getDimensionPixelOffset(R.dimen.px_88)) * mDrugFilterList.size()
                + (getResources().getDimensionPixelOffset(R.dimen.px_2)) * (mDrugFilterList.size() - 1);
        // The height set above is the row count times px_88 plus one px_2 divider between each
        // pair, so the eight drug entries give 8 × px_88 + 7 × px_2; requestLayout applies it.
        rv.requestLayout();

        // 开始更新
        startTask();
    }

    /**
     * Builds the popup once and keeps the adapter and list for reuse across tabs; tapping the
     * popup's root view closes it, and its dismiss listener hides vFloat.
     */
    private void initPopupWindows() {
        mOrderStatusFilterAdapter = new OrderStatusFilterAdapter(this);
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.popup_order_status_filter, null);
        rv = popupWindowView.findViewById(R.id.rvOrderStatus);
        rv.setAdapter(mOrderStatusFilterAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(1));
        popupWindowView.setOnClickListener(v -> {
            if (mPopupWindow != null) mPopupWindow.dismiss();
        });

        mPopupWindow = new LimitHeightPopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with a background and outside touch enabled, so a touch outside the popup
        // dismisses it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(() -> vFloat.setVisibility(View.GONE));
    }

    @Override
    protected void onDestroy() {
        // sendMsg skips the send once mHandler is null, so any timer tick that still runs after
        // this point posts nothing.
        cancelTask();
        mHandler = null;
        super.onDestroy();
    }

    private void sendMsg(int type) {
        if (null != mHandler) mHandler.sendEmptyMessage(type);
    }

    /**
     * Null checks let this run when no timer was started; both fields are cleared so a later
     * startTask begins fresh.
     */
    private void cancelTask() {
        if (null != timer) timer.cancel();
        if (null != timerTask) timerTask.cancel();
        timer = null;
        timerTask = null;
    }

    //开始定时器
    private void startTask() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                sendMsg(REFRESH_PAGE);
            }
        };
        // The first tick comes after 60 seconds and then every 60 seconds on the timer's own
        // thread; sendMsg hands each tick to the main-thread handler.
        timer.schedule(timerTask, 60 * 1000, 60 * 1000);
    }


    /**
     * Builds one OrderFilterBean per title, with its code looked up from the title, and marks
     * index 0 of each list ("全部") as selected; every array is non-empty, so get(0) always has an
     * element.
     */
    private void initFilterList() {
        for (String title : EXPERT_SERVICES) {
            OrderFilterBean orderFilterBean = new OrderFilterBean();
            orderFilterBean.setTitle(title);
            orderFilterBean.setCode(YxjOrderStatusConstant.getCodeByName(title));
            mInquiryFilterList.add(orderFilterBean);
        }
        for (String title : DRUG_ORDER) {
            OrderFilterBean orderFilterBean = new OrderFilterBean();
            orderFilterBean.setTitle(title);
            orderFilterBean.setCode(YxjOrderStatusConstant.getCodeByName(title));
            mDrugFilterList.add(orderFilterBean);
        }
        for (String title : MALL_ORDERS) {
            OrderFilterBean orderFilterBean = new OrderFilterBean();
            orderFilterBean.setTitle(title);
            orderFilterBean.setCode(YxjOrderStatusConstant.getCodeByName(title));
            mMallFilterList.add(orderFilterBean);
        }

        // 设置默认选中的
        mInquiryFilterList.get(0).setSelected(true);
        mDrugFilterList.get(0).setSelected(true);
        mMallFilterList.get(0).setSelected(true);
    }

    @Override
    protected void initListener() {

        // Needs initView to have run first, since the adapter is created there. The list used is
        // chosen by the pager's current page, and the fragment receives the entry's title rather
        // than its code. For a page outside 0..2 nothing changes and the popup stays open.
        mOrderStatusFilterAdapter.setOnItemListener((holder, position) -> {

            List<OrderFilterBean> filterList = null;

            int currentItem = vp.getCurrentItem();
            switch (currentItem) {
                case 0:
                    filterList = mDrugFilterList;
                    mDrugOrderFragment.setStatus(filterList.get(position).getTitle());
                    break;
                case 1:
                    filterList = mInquiryFilterList;
                    mInquiryOrderFragment.setStatus(filterList.get(position).getTitle());
                    break;
                case 2:
                    filterList = mMallFilterList;
                    mMallOrderFragment.setStatus(filterList.get(position).getTitle());
                    break;
            }

            if (filterList == null) return;
            mPopupWindow.dismiss();

            // Only one entry per list stays selected, because all are cleared before the chosen
            // one is set.
            for (OrderFilterBean orderFilterBean : filterList) {
                orderFilterBean.setSelected(false);
            }

            filterList.get(position).setSelected(true);
            mOrderStatusFilterAdapter.notifyDataSetChanged();
        });


        // Only selection changes are handled; the first tab's list and height are already set up
        // by initView.
        tl.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //刷新列表 药品 问诊 商城
                List<OrderFilterBean> filterList = null;
                switch (tab.getPosition()) {
                    case 0:
                        filterList = mDrugFilterList;
                        break;
                    case 1:
                        filterList = mInquiryFilterList;
                        break;
                    case 2:
                        filterList = mMallFilterList;
                        break;
                }

                if (filterList == null) return;

                mOrderStatusFilterAdapter.setListData(filterList);
                vp.setCurrentItem(tab.getPosition(), true);

                // Same sizing as in initView; the mall list's single entry gives 1 × px_88 + 0 ×
                // px_2.
                rv.getLayoutParams().height = (getResources().getDimensionPixelOffset(R.dimen.px_88)) * filterList.size()
                        + (getResources().getDimensionPixelOffset(R.dimen.px_2)) * (filterList.size() - 1);
                rv.requestLayout();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Holds the activity weakly so queued timer messages do not keep a destroyed activity alive;
     * messages that arrive after it is gone or finishing are ignored.
     */
    private static class MyHandler extends Handler {
        WeakReference<OrderCenterActivity> mReference;

        MyHandler(OrderCenterActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderCenterActivity mActivity = mReference.get();
            if (mActivity == null || mActivity.isFinishing()) return;

            // Only the inquiry and drug pages get the tick; the mall page is not told.
            if (msg.what == REFRESH_PAGE) {
                //问诊订单
                mActivity.mInquiryOrderFragment.addServeTime();

                //药品订单
                mActivity.mDrugOrderFragment.addServeTime();
            }
        }
    }

    private void showPopupWindow() {
        vFloat.setVisibility(View.VISIBLE);
        // The overlay made visible above is hidden again when the popup is dismissed.
        mPopupWindow.showAsDropDown(btnRightTwo, 10000, -15);
    }

}
