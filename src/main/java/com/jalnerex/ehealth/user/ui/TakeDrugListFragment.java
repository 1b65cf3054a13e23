/*
 * Shows the user's paged list of drug orders to collect, letting the base list fragment drive
 * paging and refresh through refreshListData. Each page is fetched by getTakeDrugList and handed
 * back with updateDataAndUI. Tapping a row opens one of two order-detail screens depending on the
 * order type, and the adapter's store callback opens drug-store selection. The nested handler runs
 * two repeating loops against a weakly held fragment: a one-second tick that updates the adapter's
 * countdown text views, and a two-minute timer that reloads the list.
 */
package com.jalnerex.ehealth.user.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.user.adapter.TakeDrugAdapter;
import com.jalnerex.ehealth.user.apiBean.GetTakeDrugListData;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseListviewFragment;
import com.jalnerex.ehealth.user.bean.TakeDrugBean;
import com.jalnerex.ehealth.user.ui.drugStore.SelectDrugStoreActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailForSignActivity;
import com.sytalor.common.helper.CommAvoidHandlerGC;

public class TakeDrugListFragment extends BaseListviewFragment<TakeDrugBean> {

    /**
     * Set only in createListAdapter, so the base class must have created the adapter before
     * onViewCreated calls setAdapterOnClick.
     */
    private TakeDrugAdapter mAdapter;

    public TakeDrugListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRefreshLayout().setOnItemClickListener((parent, view2, position, id) -> {
            // The item is read from the parent's adapter with the raw position, which covers any
            // header the list view wraps around it.
            final TakeDrugBean item = (TakeDrugBean) parent.getAdapter().getItem(position);

            // Expert-team orders go to the sign-order detail screen; all other orders go to the
            // ordinary detail screen. Both receive the order id.
            if (item.isExpertTeamOrder()) {
                DrugOrderDetailForSignActivity.startCurrentActivity(mBaseActivity, item.OrderId);
            }
            else {
                DrugOrderDetailActivity.startCurrentAct(mBaseActivity, item.OrderId);
            }
        });
        // The first page loads as soon as the view exists, passing true.
        doRefresh(true);
        mAdapter.setAdapterOnClick(new TakeDrugAdapter.AdapterOnClick() {
            @Override
            public void viewDrugStore() {
                // The "modeTakeDrug" string sets the mode the store selection screen opens in.
                SelectDrugStoreActivity.startCurrentActivity(mBaseActivity, "modeTakeDrug");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void isListViewPullDown() {
        super.isListViewPullDown();
    }

    @Override
    protected void refreshListData(int pageNum, int pageSize, boolean isShow) {
        // Page size is not passed on; only the page number is sent to the server.
        getTakeDrugList(pageNum, isShow);
    }

    @Override
    protected BaseListViewAdapter<TakeDrugBean> createListAdapter() {
        mAdapter = new TakeDrugAdapter(this);
        return mAdapter;
    }

    private void getTakeDrugList(final int pageNum, boolean isShowProgressDialog) {
        AsyncHttpClientUtils utils = new AsyncHttpClientUtils(mBaseActivity, isShowProgressDialog);
        utils.setNext(new FragmentNext(this));
        // The request body holds only the page number.
        utils.httpPost(GetTakeDrugListData.ADDRESS, new GetTakeDrugListData(pageNum));
        utils.setOnResultListener((flag, value, data) -> {
            if (flag) {
                final GetTakeDrugListData.Response resp = CoreGsonUtil.json2bean(value, GetTakeDrugListData.Response
                        .class);
                if (resp.isOkResult()) {
                    // Success passes true with the order list; both failure paths pass false with
                    // null, after a toast with the reason or the error text.
                    updateDataAndUI(true, resp.getListOrder());
                }
                else {
                    showShortToast(resp.getReason());
                    updateDataAndUI(false, null);
                }
            }
            else {
                showShortToast(value);
                updateDataAndUI(false, null);
            }
        });
    }

    /**
     * Holds the fragment through the base class's weak reference and rechecks getWeakInstance on
     * every use, so a message that arrives after the fragment is gone does nothing.
     */
    public static class CountDownTimeHandler extends CommAvoidHandlerGC<TakeDrugListFragment> {

        private static final int REFRESH_TIME_DELAY = 1000;//刷新计时时间的消息延迟
        /**
         * Two minutes in milliseconds: 2 × 60 × 1000 = 120000.
         */
        private static final int INSPECTION_SERVER_TIME_DELAY = 2 * 60 * 1000;//检查服务器计时时间的消息延迟

        /**
         * Two distinct message codes, one for each loop, so each loop can be removed without
         * affecting the other.
         */
        private static final int MSG_REFRESH_TIME = 0x77A6;//刷新计时时间
        private static final int MSG_INSPECTION_SERVER_TIME = 0x6677;//检查服务器时间

        /**
         * Grows by 1000 on every tick, so five ticks after resetCountTime it reads 5000.
         */
        public long mCountTime;
        public boolean isStop;
        public long isStopTime;

        public CountDownTimeHandler(TakeDrugListFragment takenewHandlerActivity) {
            super(takenewHandlerActivity);
        }

        /**
         * 重制倒计时数据
         */
        private void resetCountTime() {
            mCountTime = 0;
            isStopTime = System.currentTimeMillis();
        }

        /**
         * 刷新倒计时时间
         */
        private void refreshDelayTime() {
            // Removing before sending keeps at most one pending tick, so calling this twice does
            // not double the rate.
            removeMessages(MSG_REFRESH_TIME);
            sendEmptyMessageDelayed(MSG_REFRESH_TIME, REFRESH_TIME_DELAY);
        }

        /**
         * 检查服务器时间
         */
        private void inspectionServerTime() {
            removeMessages(MSG_INSPECTION_SERVER_TIME);
            sendEmptyMessageDelayed(MSG_INSPECTION_SERVER_TIME, INSPECTION_SERVER_TIME_DELAY);
        }

        /**
         * 启动计时
         */
        private void onCreate() {
            // Starts both loops. Each one then reschedules itself from handleMessage until
            // onDestroy removes them.
            refreshDelayTime();
            inspectionServerTime();
        }

        /**
         * 移除计时
         */
        private void onDestroy() {
            removeMessages(MSG_REFRESH_TIME);
            removeMessages(MSG_INSPECTION_SERVER_TIME);
        }

        @Override
        protected void handleMessage(TakeDrugListFragment takenewHandlerActivity, Message msg) {
            if (MSG_REFRESH_TIME == msg.what) {
                // Ticking continues even when no timer views are registered; only the view updates
                // are skipped.
                mCountTime += REFRESH_TIME_DELAY;
                if (getWeakInstance() != null && getWeakInstance().mAdapter != null && !getWeakInstance().mAdapter
                        .mTimeCountSet
                        .isEmpty()) {
                    for (TextView textView : getWeakInstance().mAdapter.mTimeCountSet) {
                        // isAttachedToWindow exists from API 19, so detached, recycled rows are
                        // skipped there, while older versions update every registered view.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !textView.isAttachedToWindow()) {
                            continue;
                        }
                        if (getWeakInstance() != null && getWeakInstance().mAdapter != null) {
                            getWeakInstance().mAdapter.updateTvCountTime(textView);
                        }
                    }
                }
                refreshDelayTime();
            }
            else if (MSG_INSPECTION_SERVER_TIME == msg.what) {
                // Rescheduling comes first, so the loop goes on even when the fragment has been
                // collected and no refresh runs.
                inspectionServerTime();
                if (getWeakInstance() != null) {
                    // Reloads the list, passing false.
                    getWeakInstance().doRefresh(false);//定时刷新一次
                }
            }
        }

    }

}
