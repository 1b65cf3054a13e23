/*
 * Shows a list of orders in three row layouts, chosen from each order's type: ES, mall and drug.
 * It reuses recycled rows through view holders kept as view tags. getView inflates a row only when
 * no recycled one is offered. A per-type loadContent method then fills text and images, and a
 * per-type status method shows or hides the action bar and wires its buttons to the matching
 * listener interface. Pending-payment ES and mall rows show a thirty-minute countdown taken from
 * the server time in mServerTime, which setServerTime sets and addServeTime moves forward; both
 * take effect only on the next bind.
 */
package com.jalnerex.ehealth.user.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.commonlib.widget.RoundCornerImageView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.MyOrderBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的-订单列表
 */
@Deprecated
public class MyOrderListAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear after the
     * next notifyDataSetChanged; getCount and getItem read it directly.
     */
    private List<MyOrderBean> mList;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Any of these listeners may be null; every click handler checks before calling, so with no
     * listener set a button does nothing.
     */
    private ClickCallback mClickCallback;
    private OperateMallOrder mOperateMallOrder;
    private OperateExpertInquiryOrder mOperateExpertInquiryOrder;
    private OperateDrugOrder mOperateDrugOrder;

    /**
     * Server clock in the form "yyyy-MM-dd HH:mm:ss", read by stringToLong. When it is null or
     * empty, getCountdown returns -1 and pending rows show the timeout hint.
     */
    private String mServerTime;

    public void setServerTime(String serverTime) {
        mServerTime = serverTime;
    }

    public MyOrderListAdapter(Context context, List<MyOrderBean> mList) {
        this.context = context;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps orderType 1, 2, 3 to view types 0, 1, 2; for example orderType 2 gives type 1, a
        // mall row. orderType must stay within 1..3, because the result has to be below
        // getViewTypeCount.
        return ((MyOrderBean) getItem(position)).getOrderType() - 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of layouts getView can inflate: ES, mall and drug.
        return 3;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final MyOrderBean bean = (MyOrderBean) getItem(position);
        View view;
        // A recycled convertView always has the same view type as this position, so the tag cast
        // below finds the holder that the matching loadType method attached.
        if (convertView == null) {
            if (type == 0) {
                view = loadTypeES();
            } else if (type == 1) {
                view = loadTypeMall();
            } else {
                view = loadTypeDrug();
            }
        } else {
            view = convertView;
        }

        // Binding runs for both new and recycled rows, so each branch must set every visibility,
        // text and listener it uses, or values from an earlier order stay on screen.
        if (type == 0) {
            ViewHolderES tag = (ViewHolderES) view.getTag();
            loadContentES(bean, tag, position);
        } else if (type == 1) {
            ViewHolderMall tag = (ViewHolderMall) view.getTag();
            loadContentMall(bean, tag, position);
        } else {
            ViewHolderDrug tag = (ViewHolderDrug) view.getTag();
            loadContentDrug(bean, tag, position);
        }

        // Set again on every bind so that a recycled row reports the bean it now shows.
        view.setOnClickListener(v -> {
            if (mClickCallback != null) {
                mClickCallback.click(bean);
            }
        });
        return view;
    }

    private void loadContentES(MyOrderBean bean, ViewHolderES holder, int position) {
        holder.tvEsNameOrder.setText(bean.getDoctorName());
        holder.tvEsOrderDate.setText(bean.getOrderDate());
        holder.tvEsJobTitleOrder.setText(bean.getWorkingDepartment());
        holder.tvEsHospitalOrder.setText(bean.getHospitalName());
        PhotoGlideUtil.loadCirclePatientAvatar(context, bean.getDoctorImageUrl(), holder.ivEsHeader);
        holder.tvEsOrderStatus.setText(bean.getOrderStateName());
        // Order total, formatted by StringUtils.handleMoney and placed after the label.
        holder.tvEsOrderDetail.setText("计：" + StringUtils.handleMoney(bean.getFAllMoney()));
        handleESStatus(bean, holder, position);
    }

    private void loadContentMall(MyOrderBean bean, ViewHolderMall holder, int position) {
        holder.tvMallOrderDate.setText(bean.getOrderDate());
        // Only the first entry supplies name, price and image; if that entry is null, the method
        // returns right after setting the date.
        MyOrderBean.MallOrder mallOrder = (MyOrderBean.MallOrder) bean.getListEntryOrder().get(0);
        if (mallOrder == null) {
            return;
        }
        holder.tvNameCommodityItem.setText(mallOrder.getStuffName());
        // The unit price is shown in red through Html.fromHtml, then "×" and the order's total
        // quantity; an order total of 3 ends with "×3".
        holder.tvPriceCountItem.setText(Html.fromHtml("<font color=\"red\">" + StringUtils.handleMoney(mallOrder.getPrice()) + "</font>  ×" + bean.getFAllqty()));
        holder.tvMallOrderDetail.setText("共" + bean.getFAllqty() + "件商品  计：" + StringUtils.handleMoney(bean.getFAllMoney()));
        PhotoGlideUtil.loadImage(context, mallOrder.getStuffImagePath(), holder.ivOrderPreview);
        handleMallOrderState(bean, holder, position);
    }

    /**
     * Binds a drug order row. The western and Chinese layouts are toggled so that at most one of
     * them is visible.
     */
    private void loadContentDrug(MyOrderBean bean, ViewHolderDrug tag, int position) {
        StringBuilder builder = new StringBuilder();
        // An empty or missing entry list hides both previews and the action bar, and shows only
        // this order's status.
        if (bean.getListEntryOrder() == null || bean.getListEntryOrder().size() <= 0) {
            tag.llDrugChinese.setVisibility(View.GONE);
            tag.rlDrugWestern.setVisibility(View.GONE);
            tag.tvDrugOrderDetail.setText("");
            tag.tvDrugOrderStatus.setText(bean.getOrderStateName());
            tag.rlDrugOrderPay.setVisibility(View.GONE);
            return;
        }
        // Both branches below take the price and count previews from this first entry.
        MyOrderBean.MallOrder mallOrder = (MyOrderBean.MallOrder) bean.getListEntryOrder().get(0);
        //处方类型:1-西药 2-中药
        if (bean.getPrescriptionType() == 1) {
            builder.append("【处方】").append(mallOrder.getStuffName());
            tag.llDrugChinese.setVisibility(View.GONE);
            tag.rlDrugWestern.setVisibility(View.VISIBLE);
            tag.tvDrugWesternPreview.setText(builder.toString());
            tag.tvPriceWesternPreview.setText(StringUtils.handleMoney(mallOrder.getPrice()));
            tag.tvCountDrugWesternPreview.setText("X" + mallOrder.getFqty());
            tag.tvDrugOrderDetail.setText("共" + bean.getFAllqty() + "件药品  计：" + StringUtils.handleMoney(bean.getFAllMoney()));
        } else {
            tag.llDrugChinese.setVisibility(View.VISIBLE);
            tag.rlDrugWestern.setVisibility(View.GONE);
            // Each entry adds its name, quantity, unit and two spaces; entries A with 2 g and B
            // with 5 g give "A2g  B5g  ".
            for (MyOrderBean.MallOrder entryOrder : bean.getListEntryOrder()) {
                builder.append(entryOrder.getStuffName());
                builder.append(entryOrder.getFqty());
                builder.append(entryOrder.getPresPackageUnit());
                builder.append("  ");
            }
            tag.tvDrugChinesePreview.setText(builder.toString());
            tag.tvPriceChinesePreview.setText(StringUtils.handleMoney(mallOrder.getPrice()));
            tag.tvCountDrugChinesePreview.setText("X" + mallOrder.getFqty());
            tag.tvDrugOrderDetail.setText("共" + bean.getFAllqty() + "付药品  计：" + StringUtils.handleMoney(bean.getFAllMoney()));
        }
        handleDrugStatus(bean, tag, position);
    }

    private void handleDrugStatus(MyOrderBean bean, ViewHolderDrug holder, int position) {
        getCountdown(bean, 30);
        // The bar is hidden first and shown again only for states "1" to "3", so a recycled row
        // never keeps buttons from another order.
        holder.rlDrugOrderPay.setVisibility(View.GONE);
        holder.tvDrugOrderStatus.setText(bean.getOrderStateName());
        switch (bean.getOrderState()) {
            // State "1": both buttons are visible, pay and cancel.
            case "1":
                holder.tvDrugOrderPay.setOnClickListener(v -> {
                    if (mOperateDrugOrder != null) {
                        mOperateDrugOrder.pay(bean, position);
                    }
                });
                holder.rlDrugOrderPay.setVisibility(View.VISIBLE);
                holder.tvDrugOrderCancel.setVisibility(View.VISIBLE);
                holder.tvDrugOrderPay.setVisibility(View.VISIBLE);
                holder.tvDrugOrderCancel.setText("取消订单");
                holder.tvDrugOrderCancel.setOnClickListener(v -> {
                    if (mOperateDrugOrder != null) {
                        mOperateDrugOrder.cancelOrder(bean, position);
                    }
                });
                holder.tvDrugOrderPay.setText("立即付款");
                break;
            // State "2": only the pay button is used, relabelled to ask for shipment; cancel is
            // hidden because a recycled state "1" row would still show it.
            case "2":
                holder.rlDrugOrderPay.setVisibility(View.VISIBLE);
                holder.tvDrugOrderCancel.setVisibility(View.GONE);
                holder.tvDrugOrderPay.setVisibility(View.VISIBLE);
                holder.tvDrugOrderPay.setText("提醒发货");
                holder.tvDrugOrderPay.setOnClickListener(v -> {
                    if (mOperateDrugOrder != null) {
                        mOperateDrugOrder.notifySend(bean, position);
                    }
                });
                break;
            // State "3": the single button confirms receipt.
            case "3":
                holder.rlDrugOrderPay.setVisibility(View.VISIBLE);
                holder.tvDrugOrderCancel.setVisibility(View.GONE);
                holder.tvDrugOrderPay.setVisibility(View.VISIBLE);
                holder.tvDrugOrderPay.setText("确认收货");
                holder.tvDrugOrderPay.setOnClickListener(v -> {
                    if (mOperateDrugOrder != null) {
                        mOperateDrugOrder.confirmReceived(bean, position);
                    }
                });
                break;
            // Any other state shows only the status text, with no action bar.
            default:
                holder.tvDrugOrderStatus.setText(bean.getOrderStateName());
                holder.rlDrugOrderPay.setVisibility(View.GONE);
                break;
        }
    }

    private void handleESStatus(MyOrderBean bean, ViewHolderES holder, int position) {
        // Minutes left to pay, or -1 once the time has passed or cannot be worked out.
        int countdown = getCountdown(bean, 30);
        holder.tvEsOrderStatus.setText(bean.getOrderStateName());
        String orderState = bean.getOrderState();
        int i = -1;
        // A one-character string's hashCode equals its char code, so "1" hashes to 49 and hits
        // case '1'. The equals check turns away other strings with the same hash, which leaves i
        // at -1 and falls to the default branch.
        switch (orderState.hashCode()) {
            case '1':
                if (orderState.equals("1")) {
                    i = 0;
                }
                break;
        }
        switch (i) {
            case 0:
                //待支付
                if (countdown <= 0) {
                    holder.tvEsOrderHint.setText("订单超时，请刷新页面");
                    holder.tvEsOrderPay.setOnClickListener(v -> {
                        Toast.makeText(holder.ivEsHeader.getContext(), "订单超时，请刷新页面", Toast.LENGTH_SHORT).show();
                    });
                } else {
                    holder.tvEsOrderHint.setText(countdown + "分钟后未支付，将自动关闭订单");
                    holder.tvEsOrderPay.setOnClickListener(v -> {
                        if (mOperateExpertInquiryOrder != null) {
                            mOperateExpertInquiryOrder.pay(bean, position);
                        }
                    });
                }
                // The pay bar is shown in both sub-cases; only the hint and the click action
                // differ.
                holder.llEsPay.setVisibility(View.VISIBLE);
                break;
            default:
                holder.tvEsOrderStatus.setText(bean.getOrderStateName());
                holder.llEsPay.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns countDownMin minus the whole minutes between the order date and mServerTime, or -1.
     * For example, order 10:05:00 and server 10:20:50 give 15 minutes elapsed, so 15 is returned;
     * at server 10:35:00 the result 0 becomes -1.
     */
    private int getCountdown(MyOrderBean bean, int countDownMin) {
        if (!TextUtils.isEmpty(mServerTime)) {
            try {
                long serverTime = stringToLong(mServerTime);
                long orderTime = stringToLong(bean.getOrderDate());
                // Integer division drops the seconds, so 15 minutes 50 seconds count as 15 and the
                // countdown shows one minute more than a rounded value would.
                long passTime = (serverTime - orderTime) / 1000 / 60;
                int limit = (int) (countDownMin - passTime);
                // Any result of zero or less is reported as -1, so callers test "<= 0" to mean
                // expired.
                if (limit > 0) {
                    return limit;
                } else {
                    return -1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            return -1;
        }
    }

    //字符串转时间戳
    private static long stringToLong(String strTime) throws ParseException {
        // A new formatter is made on each call. Server time and order dates must both use this
        // exact pattern, or parse throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date;
        date = sdf.parse(strTime);
        return date.getTime();
    }

    /**
     * Moves mServerTime forward by 60,000 ms. Views are not rebound here, so shown countdowns
     * change only after the list is redrawn. A null or empty time is left as it is, and an
     * unreadable one stays unchanged after the stack trace.
     */
    public void addServeTime() {
        try {
            if (!TextUtils.isEmpty(mServerTime)) {
                long serverTime = stringToLong(mServerTime);
                serverTime = serverTime + 60 * 1000;
                mServerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(serverTime));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same countdown rule as handleESStatus. Mall orders act on state "1" (pending payment) and
     * "3" (pending receipt); every other state hides the action bar.
     */
    private void handleMallOrderState(MyOrderBean bean, ViewHolderMall tag, int position) {
        int countdown = getCountdown(bean, 30);
        tag.tvMallOrderStatus.setText(bean.getOrderStateName());
        //1：待付款，3：待收货
        String orderState = bean.getOrderState();
        int i = -1;
        // The hashCode of "1" is 49 and of "3" is 51, matching the char cases; equals then
        // confirms the exact string before i is set.
        switch (orderState.hashCode()) {
            case '1':
                if (orderState.equals("1")) {
                    i = 0;
                }
                break;
            case '3':
                if (orderState.equals("3")) {
                    i = 1;
                }
                break;
        }
        switch (i) {
            case 0:
                //待支付
                if (countdown <= 0) {
                    tag.tvMallOrderHint.setText("订单超时，请刷新页面");
                    tag.tvMallOrderPay.setOnClickListener(v -> {
                        Toast.makeText(tag.tvMallLink.getContext(), "订单超时，请刷新页面", Toast.LENGTH_SHORT).show();
                    });
                } else {
                    tag.tvMallOrderHint.setText(countdown + "分钟后未支付，将自动关闭订单");
                    tag.tvMallOrderPay.setOnClickListener(v -> {
                        if (mOperateMallOrder != null) {
                            mOperateMallOrder.pay(bean, position);
                        }
                    });
                }
                tag.llMallPay.setVisibility(View.VISIBLE);
                tag.tvMallOrderPay.setText("立即付款");
                // Refund is hidden here because a recycled row that last showed state "3" would
                // still have it visible.
                tag.tvMallOrderRefunds.setVisibility(View.GONE);
                break;
            case 1:
                //待收货
                tag.tvMallOrderHint.setText("12天后未确认收货,将自动完成订单");
                tag.llMallPay.setVisibility(View.VISIBLE);
                tag.tvMallOrderPay.setText("确认收货");
                // State "3" shows both buttons: pay becomes confirm receipt, and refund is shown
                // and relabelled.
                tag.tvMallOrderRefunds.setVisibility(View.VISIBLE);
                tag.tvMallOrderRefunds.setText("申请退款");
                tag.tvMallOrderPay.setOnClickListener(v -> {
                    if (mOperateMallOrder != null) {
                        mOperateMallOrder.confirmReceived(bean, position);
                    }
                });
                tag.tvMallOrderRefunds.setOnClickListener(v -> {
                    if (mOperateMallOrder != null) {
                        mOperateMallOrder.refund(bean, position);
                    }
                });
                break;
            default:
                tag.tvMallOrderStatus.setText(bean.getOrderStateName());
                tag.llMallPay.setVisibility(View.GONE);
                break;
        }
    }

    private View loadTypeES() {
        // The holder goes in the view's tag so that getView can cast it back when the row is
        // recycled.
        View view = mInflater.inflate(R.layout.item_es_order_type, null);
        view.setTag(new ViewHolderES(view));
        return view;
    }

    private View loadTypeMall() {
        View view = mInflater.inflate(R.layout.item_mall_order_type, null);
        view.setTag(new ViewHolderMall(view));
        return view;
    }

    private View loadTypeDrug() {
        View view = mInflater.inflate(R.layout.item_drug_order, null);
        view.setTag(new ViewHolderDrug(view));
        return view;
    }

    /**
     * Holds the child views of one inflated ES row so that findViewById runs once per row, not on
     * every bind.
     */
    static class ViewHolderES {
        TextView tvEsOrderDate;
        RoundCornerImageView ivEsHeader;
        TextView tvEsNameOrder;
        TextView tvEsJobTitleOrder;
        TextView tvEsHospitalOrder;
        TextView tvEsOrderStatus;
        TextView tvEsOrderDetail;
        TextView tvEsOrderHint;
        TextView tvEsOrderPay;
        TextView tvESOrderRefunds;
        LinearLayout llEsPay;

        ViewHolderES(View view) {
            tvEsOrderDate = view.findViewById(R.id.tv_es_order_date);
            ivEsHeader = view.findViewById(R.id.iv_es_header);
            tvEsNameOrder = view.findViewById(R.id.tv_es_name_order);
            tvEsJobTitleOrder = view.findViewById(R.id.tv_es_job_title_order);
            tvEsHospitalOrder = view.findViewById(R.id.tv_es_hospital_order);
            tvEsOrderStatus = view.findViewById(R.id.tv_es_order_status);
            tvEsOrderDetail = view.findViewById(R.id.tv_es_order_detail);
            tvEsOrderHint = view.findViewById(R.id.tv_es_order_hint);
            tvEsOrderPay = view.findViewById(R.id.tv_es_order_pay);
            tvESOrderRefunds = view.findViewById(R.id.tv_es_order_refunds);
            llEsPay = view.findViewById(R.id.ll_es_order_pay);
        }
    }

    /**
     * Holds both the western and the Chinese preview groups, because loadContentDrug switches
     * between them on each bind.
     */
    static class ViewHolderDrug {
        TextView tvDrugWesternPreview;
        TextView tvPriceWesternPreview;
        TextView tvCountDrugWesternPreview;
        RelativeLayout rlDrugWestern;
        TextView tvDrugChinesePreview;
        TextView tvPriceChinesePreview;
        TextView tvCountDrugChinesePreview;
        LinearLayout llDrugChinese;
        TextView tvDrugOrderStatus;
        TextView tvDrugOrderDetail;
        TextView tvDrugOrderPay;
        TextView tvDrugOrderCancel;
        RelativeLayout rlDrugOrderPay;

        ViewHolderDrug(View view) {
            tvDrugWesternPreview = view.findViewById(R.id.tv_drug_western_preview);
            tvPriceWesternPreview = view.findViewById(R.id.tv_price_western_preview);
            tvCountDrugWesternPreview = view.findViewById(R.id.tv_count_drug_western_preview);
            rlDrugWestern = view.findViewById(R.id.rl_drug_western);
            tvDrugChinesePreview = view.findViewById(R.id.tv_drug_chinese_preview);
            tvPriceChinesePreview = view.findViewById(R.id.tv_price_chinese_preview);
            tvCountDrugChinesePreview = view.findViewById(R.id.tv_count_drug_chinese_preview);
            llDrugChinese = view.findViewById(R.id.ll_drug_chinese);
            tvDrugOrderStatus = view.findViewById(R.id.tv_drug_order_status);
            tvDrugOrderDetail = view.findViewById(R.id.tv_drug_order_detail);
            tvDrugOrderPay = view.findViewById(R.id.tv_drug_order_pay);
            tvDrugOrderCancel = view.findViewById(R.id.tv_drug_order_cancel);
            rlDrugOrderPay = view.findViewById(R.id.rl_drug_order_pay);
        }
    }

    /**
     * Child views of one mall row; tvMallLink is used only to get a Context for the timeout toast.
     */
    static class ViewHolderMall {
        TextView tvMallLink;
        TextView tvMallOrderDate;
        ImageView ivOrderPreview;
        TextView tvNameCommodityItem;
        TextView tvPriceCountItem;
        TextView tvMallOrderStatus;
        TextView tvMallOrderDetail;
        TextView tvMallOrderHint;
        TextView tvMallOrderPay;
        TextView tvMallOrderRefunds;
        LinearLayout llMallPay;
        LinearLayout ll_mall_order_bar;

        ViewHolderMall(View view) {
            tvMallLink = view.findViewById(R.id.tv_mall_link);
            tvMallOrderDate = view.findViewById(R.id.tv_mall_order_date);
            ivOrderPreview = view.findViewById(R.id.iv_order_preview);
            tvNameCommodityItem = view.findViewById(R.id.tv_name_commodity_item);
            tvPriceCountItem = view.findViewById(R.id.tv_price_count_item);
            tvMallOrderStatus = view.findViewById(R.id.tv_mall_order_status);
            tvMallOrderDetail = view.findViewById(R.id.tv_mall_order_detail);
            tvMallOrderHint = view.findViewById(R.id.tv_mall_order_hint);
            tvMallOrderPay = view.findViewById(R.id.tv_mall_order_pay);
            tvMallOrderRefunds = view.findViewById(R.id.tv_mall_order_refunds);
            llMallPay = view.findViewById(R.id.ll_mall_order_pay);
            ll_mall_order_bar = view.findViewById(R.id.ll_mall_order_bar);
        }
    }

    /**
     * Gets the bean of the row the user tapped; it is called only when set.
     */
    public interface ClickCallback {
        void click(MyOrderBean bean);
    }

    /**
     * Replaces any earlier callback; passing null turns row clicks off.
     */
    public void setClickCallback(ClickCallback callback) {
        mClickCallback = callback;
    }

    /**
     * ES rows offer only payment, and only while the countdown is above zero.
     */
    public interface OperateExpertInquiryOrder {
        void pay(MyOrderBean bean, int position);
    }

    /**
     * Each setter replaces the stored listener. Handlers read the field when clicked, so a change
     * takes effect without rebinding.
     */
    public void setmOperateMallOrder(OperateMallOrder listener) {
        mOperateMallOrder = listener;
    }

    public void setmOperateExpertInquiryOrder(OperateExpertInquiryOrder operateExpertInquiryOrder) {
        this.mOperateExpertInquiryOrder = operateExpertInquiryOrder;
    }

    public void setmOperateDrugOrder(OperateDrugOrder operateDrugOrder) {
        mOperateDrugOrder = operateDrugOrder;
    }

    /**
     * Each method gets the order and its position in the list at bind time.
     */
    public interface OperateMallOrder {
        void pay(MyOrderBean bean, int position);

        void confirmReceived(MyOrderBean bean, int position);

        void refund(MyOrderBean bean, int position);
    }

    /**
     * Called from handleDrugStatus: pay and cancel for state "1", notifySend for "2",
     * confirmReceived for "3".
     */
    public interface OperateDrugOrder {
        void pay(MyOrderBean bean, int position);//立即付款

        void confirmReceived(MyOrderBean bean, int position);//确认收货

        void cancelOrder(MyOrderBean bean, int position);//取消订单

        void notifySend(MyOrderBean bean, int position);//提醒发货
    }
}
