/*
 * Shows a paged, pull-to-refresh list of the user's orders, filtered by a type and a status passed
 * in the fragment arguments, and sends taps and order actions to detail screens or order-operation
 * dialogs. getData posts one page request; its result listener parses the response and fills or
 * extends mList through updateData, and checkMode then advances mPage and turns off pull-up
 * loading after the last page. While the list has rows, a one-minute Timer posts REFRESH_PAGE to a
 * weakly referenced Handler, so the adapter advances its server time on the handler's thread. The
 * isGet flag allows only one request in flight, and EventBus RefreshOrderList events reload from
 * page one.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.base.BaseFragment;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.MyOrderListAdapter;
import com.jalnerex.ehealth.user.apiBean.GetMyOrderList;
import com.jalnerex.ehealth.user.bean.MyOrderBean;
import com.jalnerex.ehealth.user.events.RefreshOrderList;
import com.jalnerex.ehealth.user.ui.PaySuccessActivity;
import com.jalnerex.ehealth.user.ui.doctorService.InquiryPayActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.ExpertVisitsOrderDetailActivity;
import com.jalnerex.ehealth.user.utils.OrderOperateFragmentUtil;
import com.jalnerex.ehealth.user.utils.OrderOperateUtil;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 公用订单列表
 */
public class CommonOrderListFragment extends BaseFragment {

    private static final String TAG_STATUS = "TAG_STATUS";
    private static final String TAG_TYPE = "TAG_TYPE";
    /**
     * Message code that the timer posts and MHandler handles by refreshing the adapter's time.
     */
    private static final int REFRESH_PAGE = 0x0c;
    private String mType;
    private String mStatus;
    /**
     * Backing list shared with the adapter; updateData changes it in place, so the adapter sees
     * the same instance.
     */
    private final List<MyOrderBean> mList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; checkMode raises it after each good load, so while it
     * is 1 the next load replaces the list instead of appending.
     */
    private int mPage = 1;
    private AsyncHttpClientUtils mUtils;
    /**
     * True while a request is in flight; getData and initPage both return early while it is set.
     */
    private boolean isGet = false;
    private MyOrderListAdapter mAdapter;
    private StateLayout mStateLayout;
    PullToRefreshListView mLV;
    private Timer timer;
    private TimerTask timerTask;
    private MHandler mHandler;

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep it reachable;
     * messages are dropped once the fragment is gone or detached.
     */
    private static class MHandler extends Handler {
        WeakReference<CommonOrderListFragment> mReference;

        MHandler(CommonOrderListFragment infoAddFragment) {
            this.mReference = new WeakReference<>(infoAddFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommonOrderListFragment f = mReference.get();
            if (f != null) {
                if (!f.isDetached()) {
                    switch (msg.what) {

                        case REFRESH_PAGE:
                            // Advances the adapter's server time by a tick, then redraws the rows
                            // so time-dependent text follows it.
                            f.mAdapter.addServeTime();
                            f.mAdapter.notifyDataSetChanged();
                            break;

                    }
                }
            }
        }
    }

    /**
     * Stores type and status in the arguments Bundle; onCreate reads them back through
     * getDataFromBundle.
     */
    public static CommonOrderListFragment getInstance(String type, String status) {
        CommonOrderListFragment mFragment = new CommonOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_TYPE, type);
        bundle.putString(TAG_STATUS, status);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString(TAG_TYPE);
            mStatus = bundle.getString(TAG_STATUS);
        }
    }

    /**
     * Called from the Timer thread; sendEmptyMessage hands the work to the handler's thread. This
     * does nothing if the handler has not been created yet.
     */
    private void sendMsg(int what) {
        if (this.mHandler == null) {
            return;
        }
        int what2 = what;
        this.mHandler.sendEmptyMessage(what2);
    }

    /**
     * 清空已有的数据 从第一页开始获取数据
     */
    private void resetPage() {
        // If a load is already in flight, initPage keeps mPage and getData returns at once, so the
        // reset is skipped in that case.
        initPage();
        getData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancels any earlier timer first, so only one runs. The first tick comes after 60 s and then
     * every 60 s, and a tick posts nothing while the list is empty.
     */
    private void startTask() {
        cancelTask();
        this.timer = new Timer();
        this.timerTask = new TimerTask() {

            @Override
            public void run() {
                if (null != mList && mList.size() > 0) {
                    sendMsg(REFRESH_PAGE);
                }
            }
        };

        this.timer.schedule(this.timerTask, 60 * 1000, 60 * 1000);
    }

    @Override
    public void onDetach() {
        // Pairs with the register call in onCreate and stops the timer so no more ticks are
        // posted.
        EventBus.getDefault().unregister(this);
        cancelTask();
        super.onDetach();
    }

    /**
     * Cancels both objects and nulls them, so repeated calls and a later startTask are harmless.
     */
    private void cancelTask() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
        this.timer = null;
        this.timerTask = null;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    private void initPage() {
        // mPage is left alone while a request is pending, because the response handler reads mPage
        // to decide whether to clear the list; resetting it mid-request would make a later page
        // replace the list.
        if (isGet) return;
        mPage = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here, before initListener's first getData can start the timer
        // that posts to it.
        mHandler = new MHandler(this);
        getDataFromBundle();
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_order_list, container, false);
    }

    @Override
    public void initViewIds(View view) {
        super.initViewIds(view);
        mLV = (PullToRefreshListView) view.findViewById(R.id.lv_common_order_list);
    }

    @Override
    protected void initView() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).mCustomLoadingDialog.setCancelable(false);
        }
        mAdapter = new MyOrderListAdapter(getActivity(), mList);
        mLV.setAdapter(mAdapter);
        // Both directions start enabled; checkMode narrows this to pull-from-start once the last
        // page is loaded.
        mLV.setMode(PullToRefreshBase.Mode.BOTH);
        mLV.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.colorBg)));
        mLV.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.px_16));
        mStateLayout = new StateLayout(getActivity(), mLV);
    }

    @Override
    protected void initListener() {
        mLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to page 1. Pull-up requests the current mPage, which
                // checkMode has already moved to the next page.
                initPage();
                getData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(false);
            }
        });

        mAdapter.setClickCallback(myOrderBean -> {

            // Order type 2 opens the mall order detail when the first entry is non-null. Type 1
            // with state "1" goes to payment, and other states go to the inquiry detail. Type 3
            // opens the drug order detail, and other types do nothing.
            if (2 == myOrderBean.getOrderType()) { //商品
                if (myOrderBean.getListEntryOrder().get(0) != null) {
                    MallOrderDetailActivity.showOrderDetail(getActivity(), myOrderBean.getOrderId());
                }
            } else if (1 == myOrderBean.getOrderType()) { //问诊
                if ("1".equals(myOrderBean.getOrderState())) {
                    InquiryPayActivity.pay(mBaseActivity, myOrderBean.getOrderId());
                } else {
                    ExpertVisitsOrderDetailActivity.startCurrentAct(mBaseActivity, myOrderBean.getOrderId());
                }
            } else if (3 == myOrderBean.getOrderType()) { //药品
                DrugOrderDetailActivity.startCurrentAct(mBaseActivity, myOrderBean.getOrderId());
            }
        });

        mAdapter.setmOperateMallOrder(new MyOrderListAdapter.OperateMallOrder() {
            @Override
            public void pay(final MyOrderBean bean, int position) {
                // After a successful payment, the list reloads from page one and the pay-success
                // screen opens for the same order.
                new OrderOperateFragmentUtil(CommonOrderListFragment.this, bean, position).setPayCallback((myOrderBean, position1) -> {
                    resetPage();
                    PaySuccessActivity.paySuccess(mBaseActivity, bean.getOrderType(), bean.getOrderId());
                }).showHintDialog(OrderOperateUtil.OperateEnums.PAY_MALL_ORDER);
            }

            @Override
            public void refund(MyOrderBean bean, int position) {
                new OrderOperateFragmentUtil(CommonOrderListFragment.this, bean, position).setOperateCallback((myOrderBean, position1) -> resetPage()).initRefundsDialog();
            }

            @Override
            public void confirmReceived(MyOrderBean bean, int position) {
                new OrderOperateFragmentUtil(CommonOrderListFragment.this, bean, position).setOperateCallback((myOrderBean, position1) -> resetPage()).showHintDialog(OrderOperateUtil.OperateEnums.CONFIRM_RECEIVED_MALL_ORDER);
            }
        });

        mAdapter.setmOperateExpertInquiryOrder((myOrderBean, position) -> {
            // No callback is set on this one, so this path does not reload the list.
            new OrderOperateFragmentUtil(CommonOrderListFragment.this, myOrderBean, position).payExpertInquiryOrder();
        });
        mAdapter.setmOperateDrugOrder(new MyOrderListAdapter.OperateDrugOrder() {
            @Override
            public void pay(MyOrderBean bean, int position) {
                new OrderOperateFragmentUtil(CommonOrderListFragment.this, bean, position).setOperateCallback((myOrderBean, position1) -> resetPage()).showHintDialog(OrderOperateUtil.OperateEnums.PAY_DRUG_ORDER);
            }

            @Override
            public void cancelOrder(MyOrderBean bean, int position) {
                new OrderOperateFragmentUtil(CommonOrderListFragment.this, bean, position).setOperateCallback((myOrderBean, position1) -> resetPage()).showHintDialog(OrderOperateUtil.OperateEnums.CANCEL_DRUG_ORDER);
            }

            @Override
            public void notifySend(MyOrderBean bean, int position) {
                new OrderOperateFragmentUtil(CommonOrderListFragment.this, bean, position).setOperateCallback((myOrderBean, position1) -> resetPage()).notifySendDrugOrder();
            }

            @Override
            public void confirmReceived(MyOrderBean bean, int position) {
                new OrderOperateFragmentUtil(CommonOrderListFragment.this, bean, position).setOperateCallback((myOrderBean, position1) -> resetPage()).showHintDialog(OrderOperateUtil.OperateEnums.CONFIRM_RECEIVED_DRUG_ORDER);
            }

        });

        // The first load shows the loading dialog; pull refreshes call getData(false) and show
        // none.
        getData(true);
    }

    private void getData(boolean bShowDialog) {
        if (isGet) return;
        // The timer is stopped while a load runs; it restarts only when a response reports ok.
        cancelTask();
        isGet = true;
        mUtils = new AsyncHttpClientUtils(getActivity(), bShowDialog);
        mUtils.setNext(new FragmentNext(this));
        mUtils.setOnResultListener((success, json, handledData) -> {
                    // These fields are cleared before the success check, so a failed or rejected
                    // load still ends the refresh animation and allows a retry.
                    mUtils = null;
                    mLV.onRefreshComplete();
                    isGet = false;
                    if (success) {
                        GetMyOrderList.Response response = CoreGsonUtil.json2bean(json, GetMyOrderList.Response.class);
                        if (response.isOk()) {
                            startTask();
                            List<MyOrderBean> list = response.listOrder;
                            if (null != list) {
                                // An empty page 1 shows the empty state. An empty later page still
                                // goes through updateData, which appends nothing but still
                                // advances mPage.
                                if (list.size() == 0 && mPage == 1) {
                                    mStateLayout.showEmpty();
                                } else {
                                    // The server time from each response resets the adapter's
                                    // clock that the timer ticks forward.
                                    mAdapter.setServerTime(response.serverTime);
                                    updateData(list, response.pageCount);
                                    mStateLayout.showContent();
                                }
                            } else {
                                mStateLayout.showEmpty();
                            }
                        } else {
                            showShortToast("获取数据失败，请检查网络状态后重试");
                        }
                    } else {
                        showShortToast("获取数据失败，请检查网络状态后重试");
                    }
                }
        );
        // The request carries the type, the stored portal id (empty string if none is saved), the
        // fixed value "90000", the status and the page number.
        mUtils.httpPost("/ehealth.portalapi/api/OrderPay/GetOrderList", new GetMyOrderList(mType, SharedPreferenceUtil.getString("PORTAL_ID", ""), "90000", mStatus, mPage));
    }

    private void updateData(List<MyOrderBean> list, int pageCount) {
        // Page 1 replaces the rows, and later pages append to them.
        if (mPage == 1) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        checkMode(pageCount);
    }

    private void checkMode(int PageCount) {
        // For example, with pageCount 3, loading page 3 makes mPage 4, which is greater than 3, so
        // only pull-down stays enabled. Loading page 2 makes mPage 3, which keeps BOTH.
        mPage++;
        if (mPage > PageCount) {
            mLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mLV.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Reloads page one with a dialog; the event is ignored while a load is already in flight.
     */
    public void onEventMainThread(RefreshOrderList event) {
        initPage();
        getData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still pending when the fragment is destroyed is cancelled through the same
        // utility instance.
        if (mUtils != null) {
            mUtils.cancel();
        }
    }

}
