/*
 * Shows the user's orders as a paged pull-to-refresh list, filtered by an order type and an order
 * status that are both picked from one shared popup list. The text of the two filter labels is the
 * filter state: getData reads the labels back and turns them into request codes. Each successful
 * page replaces or extends the list, advances mPage and sets whether pull-up stays enabled. It
 * also starts a one-minute Timer whose ticks reach the main thread through a weakly held Handler
 * and advance the adapter's server time. Row actions go to OrderOperateActivityUtil, and when one
 * completes the list reloads from page 1; a RefreshOrderList event on EventBus reloads it the same
 * way.
 */
package com.jalnerex.ehealth.user.ui.mall;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.yxj.constants.YxjOrderStatusConstant;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.LimitHeightPopupWindow;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.MyOrderListAdapter;
import com.jalnerex.ehealth.user.apiBean.GetMyOrderList;
import com.jalnerex.ehealth.user.bean.MyOrderBean;
import com.jalnerex.ehealth.user.enums.OrderFilterEnum;
import com.jalnerex.ehealth.user.events.RefreshOrderList;
import com.jalnerex.ehealth.user.ui.PaySuccessActivity;
import com.jalnerex.ehealth.user.ui.doctorService.InquiryPayActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.ExpertVisitsOrderDetailActivity;
import com.jalnerex.ehealth.user.utils.OrderOperateActivityUtil;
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
 * 我的订单（已作废）
 */
@Deprecated
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Labels for the type popup, with the "all" entry at index 0. getData maps whichever label is
     * showing back to a code through OrderFilterEnum.getCode, so each entry must be a name that
     * method knows.
     */
    private static final String[] ORDER_TYPE = {//订单类型
            OrderFilterEnum.ALL.getFilterName(),
            OrderFilterEnum.MALL.getFilterName(),
            OrderFilterEnum.EXPERT_SERVICES.getFilterName(),
            OrderFilterEnum.DRUG_ORDER.getFilterName()
    };
    /**
     * Status labels for mall orders. getData sends their text through
     * YxjOrderStatusConstant.getCodeByName. Index 0 also serves as the fallback status text when a
     * newly chosen type has no status selected.
     */
    private static final String[] MALL_ORDERS = {//订单状态
            "全部",
            "待付款",
            "待发货",
            "待收货",
            "退款中",
            "订单超时",
            "订单成功",
            "订单关闭"};
    /**
     * Status labels offered when the chosen type is expert consultation.
     */
    private static final String[] EXPERT_SERVICES = {"全部", "已完成", "已关闭"};
    private static final String[] DRUG_ORDER = {//订单状态
            "全部",
            "待付款",
            "待发货",
            "待收货",
            "等待取药",
            "订单超时",
            "订单成功",
            "订单关闭"};
    /**
     * Message code that a timer tick posts to MHandler to redraw the rows with updated server
     * time.
     */
    private final static int REFRESH_PAGE = 12;

    TextView tvOderType;
    TextView tvOderStatus;
    LinearLayout llOderListAttach;
    LinearLayout llOderType;
    LinearLayout llOderStatus;
    View vAttachDrop;
    PullToRefreshListView lvMyOrder;
    private StateLayout mStateLayout;
    /**
     * Backing list shared with mListAdapter; it is cleared only when page 1 arrives and appended
     * to for later pages.
     */
    private final List<MyOrderBean> mOrderBeen = new ArrayList<>();
    private LimitHeightPopupWindow mWindow;
    private ListView lvTypeList;
    private MyAdapter mFilterAdapter;
    /**
     * The four filter lists carry type tags 1 to 4, matching MyAdapter's constants. The popup
     * callback branches on that tag. Selection flags live in these objects, so a pick survives
     * closing and reopening the popup.
     */
    private List<OrderType> mTypeList = new ArrayList<>();
    private List<OrderType> mMOList = new ArrayList<>();
    private List<OrderType> mESpeList = new ArrayList<>();
    private List<OrderType> mDrugList = new ArrayList<>();
    /**
     * 1-based number of the next page to request; checkMode increments it after each non-empty
     * response, and initPage resets it.
     */
    private int mPage = 1;
    /**
     * The request in flight. It is non-null only while a request is pending and is set back to
     * null in its result callback.
     */
    private AsyncHttpClientUtils mUtils;
    private MyOrderListAdapter mListAdapter;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Created in onCreate and set to null in onDestroy, so ticks that fire after destruction are
     * dropped by sendMsg.
     */
    private MHandler mHandler;

    /**
     * Rebuilds the filter entries, each unselected and tagged with its level: 1 for types, 2 to 4
     * for the status list of each type.
     */
    private void initData() {
        mTypeList.clear();
        mMOList.clear();
        mESpeList.clear();
        for (String orderType : ORDER_TYPE) {
            mTypeList.add(new OrderType(orderType, false, 1));
        }
        for (String s : MALL_ORDERS) {
            mMOList.add(new OrderType(s, false, 2));
        }
        for (String expertService : EXPERT_SERVICES) {
            mESpeList.add(new OrderType(expertService, false, 3));
        }
        for (String s : DRUG_ORDER) {
            mDrugList.add(new OrderType(s, false, 4));
        }
    }

    /**
     * Called by EventBus on the main thread because of its method name. It reloads from page 1
     * with the progress dialog shown.
     */
    public void onEventMainThread(RefreshOrderList event) {
        initPage();
        getData(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters, stops the refresh timer and abandons any pending request. Clearing mHandler
        // makes later timer ticks do nothing.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        cancelTask();
        if (mUtils != null) {
            mUtils.cancel();
        }
        mHandler = null;
    }

    @Override
    protected void initView() {
        setTitle("我的订单");

        mCustomLoadingDialog.setCancelable(false);

        initData();

        // initPopupWindow must run before setAdapter, because it is what assigns lvTypeList.
        mFilterAdapter = new MyAdapter(this, mTypeList);
        initPopupWindow();
        lvTypeList.setAdapter(mFilterAdapter);

        // StateLayout wraps the list so getData can switch between the content, empty and error
        // views.
        mStateLayout = new StateLayout(this, lvMyOrder);
        lvMyOrder.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.colorBg)));
        lvMyOrder.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.px_16));
        // Starts with both pull directions; checkMode drops pull-up once the last page is loaded.
        lvMyOrder.setMode(PullToRefreshBase.Mode.BOTH);

        lvMyOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1, so dataHandle replaces the list instead of
                // appending to it.
                initPage();
                getData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps mPage, which checkMode already moved to the next unloaded page.
                getData(false);
            }
        });

        mListAdapter = new MyOrderListAdapter(this, mOrderBeen);
        lvMyOrder.setAdapter(mListAdapter);

        getData(true);
        EventBus.getDefault().register(this);
    }

    private void initPage() {
        mPage = 1;
    }

    /**
     * Runs after a page is stored and moves mPage to the next page. With pageCount 3: after page
     * 1, mPage becomes 2 and both modes stay on. After page 3, mPage becomes 4, which is more than
     * 3, so the toast shows and only pull-down remains. With pageCount 1, mPage becomes 2: pull-up
     * is switched off, but there is no toast because mPage is not above 2.
     */
    private void checkMode(int pageCount) {
        mPage++;
        //判断是否是末尾
        if (mPage > pageCount) {
            if (mPage > 2) {
                showShortToast("最后一页了");
            }
            lvMyOrder.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            lvMyOrder.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Builds the full-screen dropdown holding the filter list. Any touch that reaches the layout's
     * own listener closes the window, and returning false leaves the event unconsumed.
     */
    private void initPopupWindow() {
        LinearLayout popLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_order_type_pw, null);
        lvTypeList = (ListView) popLayout.findViewById(R.id.lv_order_type);
        popLayout.setOnTouchListener((v, event) -> {
            dismissWindow();
            return false;
        });
        mWindow = new LimitHeightPopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setFocusable(true);
        // A background drawable plus outside-touchable lets a PopupWindow close on outside touches
        // and the back key on older platform versions.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        // Whatever closes the window, both labels return to the unselected arrow.
        mWindow.setOnDismissListener(() -> {
            tvOderType.setSelected(false);
            tvOderStatus.setSelected(false);
            setTextViewDrawable(tvOderType, R.drawable.selector_drop_icon);
            setTextViewDrawable(tvOderStatus, R.drawable.selector_drop_icon);
        });
    }

    /**
     * Must run before checkMode, while mPage still names the page just fetched: page 1 replaces
     * the rows and later pages are appended.
     */
    private void dataHandle(List<MyOrderBean> listOrderBeen) {
        if (mPage == 1) {
            mOrderBeen.clear();
        }
        mOrderBeen.addAll(listOrderBeen);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Stops the timer and abandons any pending request first, so only the newest response updates
     * the list. onRefreshComplete also clears the indicator of the abandoned request.
     */
    private void getData(boolean showProgress) {
        cancelTask();
        if (mUtils != null) {
            mUtils.cancel();
            lvMyOrder.onRefreshComplete();
        }
        mUtils = new AsyncHttpClientUtils(this, showProgress);
        mUtils.setOnResultListener((success, json, data) -> {
            mUtils = null;
            lvMyOrder.onRefreshComplete();
            // The server time is handed to the adapter before the rows are notified, so the redraw
            // uses the new time. The timer restarts only after content is shown.
            if (success) {
                GetMyOrderList.Response response = CoreGsonUtil.json2bean(json, GetMyOrderList.Response.class);
                if (response.listOrder == null || response.listOrder.size() == 0) {
                    mStateLayout.showEmpty();
                } else {
                    mListAdapter.setServerTime(response.serverTime);
                    dataHandle(response.listOrder);
                    checkMode(response.pageCount);
                    mStateLayout.showContent();
                    startTask();
                }
            } else {
                mStateLayout.showError();
            }
        });
        // The request is built from the current label texts, the stored portal id (empty if none
        // is stored), a fixed "90000" argument and the page number.
        mUtils.httpPost("/ehealth.portalapi/api/OrderPay/GetOrderList",
                new GetMyOrderList(
                        OrderFilterEnum.getCode(tvOderType.getText().toString()),
                        SharedPreferenceUtil.getString("PORTAL_ID", ""),
                        "90000",
                        YxjOrderStatusConstant.getCodeByName(tvOderStatus.getText().toString()),
                        mPage));
    }

    public void dismissWindow() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    /**
     * The dropdown is anchored below vAttachDrop.
     */
    private void openWindow() {
        mWindow.showAsDropDown(vAttachDrop);
    }

    @Override
    protected void initListener() {
        // Always shows the type list, highlighting the type label.
        llOderType.setOnClickListener(v -> {
            tvOderType.setSelected(true);
            setTextViewDrawable(tvOderType, R.drawable.icon_drop_green);
            mFilterAdapter.setList(mTypeList);
            openWindow();
        });
        // Ignored while the type label still shows its placeholder, meaning no type is chosen.
        // Otherwise it shows that type's status list; if the label matches no branch, the adapter
        // keeps the list it already had.
        llOderStatus.setOnClickListener(v -> {
            String orderType = tvOderType.getText().toString();
            if ("订单类型".equals(orderType)) {
                return;
            }
            tvOderType.setSelected(false);
            tvOderStatus.setSelected(true);
            setTextViewDrawable(tvOderStatus, R.drawable.icon_drop_green);
            if ("商城".equals(orderType)) {
                mFilterAdapter.setList(mMOList);
            } else if ("专家问诊".equals(orderType)) {
                mFilterAdapter.setList(mESpeList);
            } else if ("药品订单".equals(orderType)) {
                mFilterAdapter.setList(mDrugList);
            }
            openWindow();
            llOderStatus.setSelected(true);
        });
        // Type picks (tag 1) change the popup but start no request unless "all" is chosen. For
        // example, choosing the mall type with no earlier mall status swaps the popup to mMOList,
        // keeps it open and shows MALL_ORDERS[0] as the status. Status picks (tags 2 to 4) set the
        // status label, close the popup and reload page 1.
        mFilterAdapter.setCallback(orderType -> {
            if (orderType.type == 1) {
                String oderTypeStr = orderType.title;
                if ("全部".equals(oderTypeStr)) {
                    // "All" is shown as the type placeholder, which also blocks the status
                    // dropdown.
                    oderTypeStr = "订单类型";
                }
                tvOderType.setText(oderTypeStr);

                List<OrderType> tempList = new ArrayList<>();

                //全部类型 状态显示默认
                if (oderTypeStr.equals("订单类型")) {
                    // With no type chosen, the status resets to its placeholder and the list
                    // reloads right away.
                    tvOderStatus.setText("订单状态");
                    tvOderStatus.setSelected(false);
                    setTextViewDrawable(tvOderStatus, R.drawable.selector_drop_icon);
                    initPage();
                    getData(true);
                    dismissWindow();
                    return;
                }

                if ("商城".equals(oderTypeStr)) {
                    mFilterAdapter.setList(mMOList);
                    tempList.addAll(mMOList);
                } else if ("专家问诊".equals(oderTypeStr)) {
                    mFilterAdapter.setList(mESpeList);
                    tempList.addAll(mESpeList);
                } else if ("药品订单".equals(oderTypeStr)) {
                    mFilterAdapter.setList(mDrugList);
                    tempList.addAll(mDrugList);
                }

                tvOderType.setSelected(false);
                tvOderStatus.setSelected(true);

                changeSelectStatus(tvOderType, tvOderStatus);

                boolean select = false;

                // Restores the status label from an entry selected earlier in this type's list, so
                // the next request sends it.
                for (OrderType ord : tempList) {
                    if (ord.isSelect) {
                        tvOderStatus.setText(ord.title);
                        select = true;
                        break;
                    }
                }
                if (!select) {
                    tvOderStatus.setText(MALL_ORDERS[0]);
                }
            } else if (orderType.type == 2 || orderType.type == 3 || orderType.type == 4) {
                tvOderStatus.setText(orderType.title);

                dismissWindow();

                initPage();
                getData(true);
            }
        });
        // Routes a row tap by the bean's order type code. 2 opens mall details, and reads get(0),
        // so it expects at least one entry. 1 opens payment when the state is "1", and details
        // otherwise. 3 opens drug details. Any other code does nothing.
        mListAdapter.setClickCallback(orderBean -> {
            if (2 == orderBean.getOrderType()) {
                MyOrderBean.MallOrder mallOrder = orderBean.getListEntryOrder().get(0);
                if (mallOrder != null) {
                    MallOrderDetailActivity.showOrderDetail(this, orderBean.getOrderId());
                }
            } else if (1 == orderBean.getOrderType()) {
                if ("1".equals(orderBean.getOrderState())) {
                    InquiryPayActivity.pay(this, orderBean.getOrderId());
                } else {
                    ExpertVisitsOrderDetailActivity.startCurrentAct(this, orderBean.getOrderId());
                }
            } else if (3 == orderBean.getOrderType()) {
                DrugOrderDetailActivity.startCurrentAct(this, orderBean.getOrderId());
            }
        });
        // Each operation wraps the row's bean and position in a new OrderOperateActivityUtil, and
        // its completion callback reloads page 1 without a progress dialog.
        mListAdapter.setmOperateMallOrder(new MyOrderListAdapter.OperateMallOrder() {
            @Override
            public void pay(MyOrderBean orderBean, int position) {
                new OrderOperateActivityUtil(MyOrderActivity.this, orderBean, position)
                        .setPayCallback((bean, pos) -> {
                            // After a successful mall payment, the list reloads and the success
                            // screen opens with the order's type and id.
                            resetPage();
                            PaySuccessActivity.paySuccess(MyOrderActivity.this, orderBean.getOrderType(), orderBean.getOrderId());
                        })
                        .showHintDialog(OrderOperateUtil.OperateEnums.PAY_MALL_ORDER);
            }

            @Override
            public void refund(MyOrderBean orderBean, int position) {
                new OrderOperateActivityUtil(MyOrderActivity.this, orderBean, position)
                        .setOperateCallback((bean, pos) -> {
                            resetPage();
                        })
                        .initRefundsDialog();
            }

            @Override
            public void confirmReceived(MyOrderBean orderBean, int position) {
                new OrderOperateActivityUtil(MyOrderActivity.this, orderBean, position)
                        .setOperateCallback((bean, pos) -> {
                            resetPage();
                        })
                        .showHintDialog(OrderOperateUtil.OperateEnums.CONFIRM_RECEIVED_MALL_ORDER);
            }
        });
        // Expert consultation payment follows the same reload-on-completion pattern.
        mListAdapter.setmOperateExpertInquiryOrder((orderBean, position) -> {
            new OrderOperateActivityUtil(MyOrderActivity.this, orderBean, position)
                    .setOperateCallback((bean, pos) -> {
                        resetPage();
                    })
                    .payExpertInquiryOrder();
        });
        // Drug order actions: pay, cancel, remind to ship and confirm receipt. Each reloads page 1
        // when it completes.
        mListAdapter.setmOperateDrugOrder(new MyOrderListAdapter.OperateDrugOrder() {
            @Override
            public void pay(MyOrderBean orderBean, int position) {
                new OrderOperateActivityUtil(MyOrderActivity.this, orderBean, position)
                        .setOperateCallback((bean, pos) -> {
                            resetPage();
                        })
                        .showHintDialog(OrderOperateUtil.OperateEnums.PAY_DRUG_ORDER);
            }

            @Override
            public void cancelOrder(MyOrderBean orderBean, int position) {
                new OrderOperateActivityUtil(MyOrderActivity.this, orderBean, position)
                        .setOperateCallback((bean, pos) -> {
                            resetPage();
                        })
                        .showHintDialog(OrderOperateUtil.OperateEnums.CANCEL_DRUG_ORDER);
            }

            @Override
            public void notifySend(MyOrderBean orderBean, int position) {
                new OrderOperateActivityUtil(MyOrderActivity.this, orderBean, position)
                        .setOperateCallback((bean, pos) -> {
                            resetPage();
                        })
                        .notifySendDrugOrder();
            }

            @Override
            public void confirmReceived(MyOrderBean orderBean, int position) {
                new OrderOperateActivityUtil(MyOrderActivity.this, orderBean, position)
                        .setOperateCallback((bean, pos) -> {
                            resetPage();
                        })
                        .showHintDialog(OrderOperateUtil.OperateEnums.CONFIRM_RECEIVED_DRUG_ORDER);
            }
        });
    }

    /**
     * 调用这个方法给TextView设置右边图片，一切参数都从资源拿，所有图片大小图片大小都根据实际显示的大小而定
     */
    private void setTextViewDrawable(TextView tv, @DrawableRes int res) {
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set to
        // the minimum size first.
        Drawable img_off = getResources().getDrawable(res);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        tv.setCompoundDrawables(null, null, img_off, null);
    }

    /**
     * Used when the popup switches to a status list: the type label gets the idle arrow and the
     * status label the green one.
     */
    private void changeSelectStatus(TextView orderType, TextView orderStatus) {
        Drawable imgOff = getResources().getDrawable(R.drawable.selector_drop_icon);
        imgOff.setBounds(0, 0, imgOff.getMinimumWidth(), imgOff.getMinimumHeight());
        Drawable imgOn = getResources().getDrawable(R.drawable.icon_drop_green);
        imgOn.setBounds(0, 0, imgOn.getMinimumWidth(), imgOn.getMinimumHeight());
        orderType.setCompoundDrawables(null, null, imgOff, null);
        orderStatus.setCompoundDrawables(null, null, imgOn, null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_order);
        // The no-argument Handler binds to the looper of the thread it is built on, here the main
        // thread, so handleMessage can touch views.
        mHandler = new MHandler(this);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        tvOderType = (TextView) findViewById(R.id.tv_oder_type);
        llOderType = (LinearLayout) findViewById(R.id.ll_oder_type);
        tvOderStatus = (TextView) findViewById(R.id.tv_oder_status);
        llOderStatus = (LinearLayout) findViewById(R.id.ll_oder_status);
        llOderListAttach = (LinearLayout) findViewById(R.id.ll_oder_list_attach);
        vAttachDrop = findViewById(R.id.v_attach_drop);
        lvMyOrder = (PullToRefreshListView) findViewById(R.id.lv_my_order);
    }

    /**
     * Reload after a row action: back to page 1 with no progress dialog.
     */
    private void resetPage() {
        initPage();
        getData(false);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both references are cleared and startTask
     * builds new ones.
     */
    private void cancelTask() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = null;
        timerTask = null;
    }

    /**
     * The task runs on the Timer's own thread, so it posts a message instead of touching the
     * adapter. Ticks are skipped while the list is empty.
     */
    private void startTask() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (mOrderBeen.size() > 0) {
                    sendMsg(REFRESH_PAGE);
                }
            }
        };
        // 每分钟刷新一次列表中的服务器时间
        timer.schedule(timerTask, 60000L, 60000L);
    }

    /**
     * Guards against the null mHandler left by onDestroy, since a tick can still fire on the timer
     * thread.
     */
    private void sendMsg(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    /**
     * One adapter serves every level of the popup. setList swaps which OrderType list it shows,
     * and a tap makes a single choice within the current list only.
     */
    private static class MyAdapter extends BaseAdapter {
        static final int TYPE_ORDER_TYPE = 1;
        static final int TYPE_MALL_STATUS = 2;
        static final int TYPE_EXPERT_SERVICES_STATUS = 3;
        static final int TYPE_DRUG_STATUS = 4;

        private LayoutInflater mInflater;
        private Context mContext;
        private List<OrderType> mList;
        private Callback mCallback;

        private void setCallback(Callback callback) {
            mCallback = callback;
        }

        private MyAdapter(Context context, List<OrderType> list) {
            mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Keeps the caller's list itself, not a copy, so selection changes made in getView land in
         * the activity's filter lists.
         */
        void setList(List<OrderType> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through ViewHolder but rebinds the click listener on each call, so it
         * always holds the OrderType now shown at that position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_my_oder_type, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.ll = (LinearLayout) convertView;
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_order_type_item);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_order_type_item);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrderType orderType = (OrderType) getItem(position);
            holder.iv.setVisibility(orderType.isSelect ? View.VISIBLE : View.GONE);
            // A selected entry shows the check icon and a grey background; the others are white
            // with no icon.
            convertView.setBackgroundColor(!orderType.isSelect ? mContext.getResources().getColor(android.R.color.white) : mContext.getResources().getColor(R.color.color_f5f5f5));
            holder.tv.setText(orderType.title);
            holder.tv.setSelected(orderType.isSelect);
            // A tap clears only the current list's flags, so picks in other status lists stay set;
            // it redraws and then notifies the activity.
            holder.ll.setOnClickListener(v -> {
                for (OrderType os : mList) {
                    os.isSelect = false;
                }
                orderType.isSelect = true;
                notifyDataSetChanged();
                if (mCallback != null) {
                    mCallback.callback(orderType);
                }
            });
            return convertView;
        }

        interface Callback {
            void callback(OrderType orderType);
        }

        private static class ViewHolder {
            LinearLayout ll;
            ImageView iv;
            TextView tv;
        }
    }

    /**
     * One popup entry: its label, whether it is picked, and its level tag (1 for types, 2 to 4 for
     * per-type statuses).
     */
    private static class OrderType {
        private boolean isSelect;
        private String title;
        int type;

        OrderType(String title, boolean isSelect, int type) {
            this.title = title;
            this.isSelect = isSelect;
            this.type = type;
        }
    }

    /**
     * Static, holding the activity through a WeakReference so queued messages do not keep it
     * alive. A message is dropped once the activity is collected or finishing.
     */
    private static class MHandler extends Handler {
        WeakReference<MyOrderActivity> mReference;

        MHandler(MyOrderActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyOrderActivity activity = mReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Calls the adapter's addServeTime, then redraws every row.
                case REFRESH_PAGE:
                    activity.mListAdapter.addServeTime();
                    activity.mListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
