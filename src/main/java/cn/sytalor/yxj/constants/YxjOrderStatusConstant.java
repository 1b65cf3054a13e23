/*
 * Defines order status codes and display names covering payment, delivery, consultation and refund
 * states, with lookups in both directions and a test for a finished consultation. getStatusName
 * turns a code into its label and getCodeByName turns a label back into a code, falling back to
 * "0". Each of the 22 labels used by the switches is distinct, so the two lookups round-trip for
 * every code the forward switch handles. The class is marked deprecated, so uses produce compiler
 * warnings.
 */
package cn.sytalor.yxj.constants;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 新订单状态
 */

@Keep
@Deprecated
public class YxjOrderStatusConstant {
    /**
     * The annotation set lists twelve codes, while getStatusName handles twenty-two; codes such as
     * REFUNDING or WAIT_AFFIRM are accepted by the switch but are not members of this lint-only
     * set.
     */
    @StringDef({ALL,WAIT_PAY,WAIT_DELIVERY_GOODS,WAIT_RECEIVER_GOODS,TRADE_SUCCESS,TRADE_FAIL,
            IN_SERVER,ALREADY_COMPLETED,ALREADY_CLOSED,ORDER_CLOSED,ORDER_SUCCESS,SERVER_WAIT_ACCEPT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderStatus {}

    /**
     * 0 全部
     */
    public static final String ALL = "0";
    public static final String ALL_NAME = "全部";
    /**
     * 1 待付款
     */
    public static final String WAIT_PAY = "1";
    public static final String WAIT_PAY_NAME = "待付款";
    /**
     * 13-待接单(待接诊)
     */
    public static final String SERVER_WAIT_ACCEPT = "13";
    /**
     * Code "13" displays as 待接诊; the label 待接单 belongs to code "18" (WAIT_ACCEPT), so
     * getCodeByName("待接单") returns "18", not "13".
     */
    public static final String SERVER_WAIT_ACCEPT_NAME = "待接诊";

    /**
     * 2-待发货(待配送)
     */
    public static final String WAIT_DELIVERY_GOODS = "2";
    public static final String WAIT_DELIVERY_GOODS_NAME = "待发货";
    /**
     * An alternative label for code "2" that neither lookup uses: getStatusName("2") returns
     * WAIT_DELIVERY_GOODS_NAME, and getCodeByName("待配送") falls to the default and returns "0".
     */
    public static final String WAIT_DELIVERY_NAME = "待配送";
    /**
     * 24-待确认
     */
    public static final String WAIT_AFFIRM = "24";
    public static final String WAIT_AFFIRM_NAME = "待确认";
    /**
     * 3 待收货
     */
    public static final String WAIT_RECEIVER_GOODS = "3";
    public static final String WAIT_RECEIVER_GOODS_NAME = "待收货";

    /**
     * 4 交易成功
     */
    public static final String TRADE_SUCCESS = "4";
    public static final String TRADE_SUCCESS_NAME = "交易成功";
    /**
     * 5 交易失败
     */
    public static final String TRADE_FAIL = "5";
    public static final String TRADE_FAIL_NAME = "交易失败";
    /**
     *6 问诊中
     */
    public static final String IN_SERVER = "6";
    public static final String IN_SERVER_NAME = "问诊中";
    /**
     *7 已完成(视频图文订单完成)
     */
    public static final String ALREADY_COMPLETED = "7";
    public static final String ALREADY_COMPLETED_NAME = "已完成";
    /**
     *8 已关闭--快速订单
     */
    public static final String ALREADY_CLOSED = "8";
    public static final String ALREADY_CLOSED_NAME = "已关闭";

    /**
     *9 退款中
     */
    public static final String REFUNDING = "9";
    public static final String REFUNDING_NAME = "退款中";

    /**
     *10 退款失败
     */
    public static final String REFUND_FAIL = "10";
    public static final String REFUND_FAIL_NAME = "退款失败";

    /**
     *11 退款成功
     */
    public static final String REFUND_SUCCESS = "11";
    public static final String REFUND_SUCCESS_NAME = "退款成功";

    /**
     *12 订单超时
     */
    public static final String ORDER_TIME_OUT = "12";
    public static final String ORDER_TIME_OUT_NAME = "订单超时";

    /**
     *18 待接单
     */
    public static final String WAIT_ACCEPT = "18";
    public static final String WAIT_ACCEPT_NAME = "待接单";

    /**
     * 14-被拒接
     */
    public static final String SERVER_REFUSED = "14";
    public static final String SERVER_REFUSED_NAME = "被拒接";

    /**
     * 15 待配送
     */
    public static final String WAIT_DELIVERY = "15";
    /**
     * WAIT_DELIVERY and WAIT_TAKE_DRUG both equal "15"; the switches list only WAIT_TAKE_DRUG,
     * since two case labels with the same value would not compile, so either constant reads back
     * as 等待取药.
     */
    public static final String WAIT_TAKE_DRUG = "15";
    public static final String WAIT_TAKE_DRUG_NAME = "等待取药";

    /**
     * 待取药时间 48小时
     */
    public static final long TAKE_DRUG_TIME = 48 * 60 * 60 * 1000L;

    /**
     * 16-订单关闭-视频图文订单
     */
    public static final String ORDER_CLOSED = "16";
    /**
     * ALREADY_CLOSED ("8") and ORDER_CLOSED ("16") are the two codes isInquiryEnd treats as the
     * end of a consultation, the first for quick orders and the second for video and picture
     * orders.
     */
    public static final String ORDER_CLOSED_NAME = "订单关闭";

    /**
     * 17-订单成功-视频图文订单
     */
    public static final String ORDER_SUCCESS = "17";
    public static final String ORDER_SUCCESS_NAME = "订单成功";

    /**
     * 21-已签收
     */
    public static final String ALREADY_SIGN_IN = "21";
    public static final String ALREADY_SIGN_IN_NAME = "已签收";
    /**
     * 22-派送中
     */
    public static final String DELIVERY_DOING = "22";
    public static final String DELIVERY_DOING_NAME = "派送中";

    /**
     * 判断订单是否是问诊结束状态(快速问诊结束订单状态是已关闭;
     * 视频图文结束订单状态是订单关闭)
     *
     * @param orderState
     * @return true 表示问诊结束
     */
    public static boolean isInquiryEnd(String orderState) {
        // Only "8" and "16" give true; other terminal-looking states such as "5" (trade failed) or
        // "12" (timed out) give false. Calling equals on the constants means a null state returns
        // false rather than throwing.
        boolean result = false;
        if (YxjOrderStatusConstant.ALREADY_CLOSED.equals(orderState)
                || YxjOrderStatusConstant.ORDER_CLOSED.equals(orderState)) {
            result = true;
        }
        return result;
    }

    /**
     * 根据订单状态获取名称
     *
     * @param orderState
     * @return
     */
    public static String getStatusName(@OrderStatus String orderState) {
        // An unrecognised code such as "19" leaves the result as "", and a null code throws
        // NullPointerException because the string switch dereferences it.
        String result = "";
        switch (orderState) {
            case ALL:
                result = ALL_NAME;
                break;
            case WAIT_PAY:
                result = WAIT_PAY_NAME;
                break;
            case WAIT_DELIVERY_GOODS:
                result = WAIT_DELIVERY_GOODS_NAME;
                break;
            // Reached for code "15" whichever of WAIT_DELIVERY or WAIT_TAKE_DRUG the caller
            // passed, so both display as 等待取药.
            case WAIT_TAKE_DRUG:
                result = WAIT_TAKE_DRUG_NAME;
                break;
            case WAIT_RECEIVER_GOODS:
                result = WAIT_RECEIVER_GOODS_NAME;
                break;
            case TRADE_SUCCESS:
                result = TRADE_SUCCESS_NAME;
                break;
            case TRADE_FAIL:
                result = TRADE_FAIL_NAME;
                break;
            case IN_SERVER:
                result = IN_SERVER_NAME;
                break;
            case ALREADY_COMPLETED:
                result = ALREADY_COMPLETED_NAME;
                break;
            case ALREADY_CLOSED:
                result = ALREADY_CLOSED_NAME;
                break;
            case REFUNDING:
                result = REFUNDING_NAME;
                break;
            case REFUND_FAIL:
                result = REFUND_FAIL_NAME;
                break;
            case REFUND_SUCCESS:
                result = REFUND_SUCCESS_NAME;
                break;
            case ORDER_TIME_OUT:
                result = ORDER_TIME_OUT_NAME;
                break;
            case SERVER_WAIT_ACCEPT:
                result = SERVER_WAIT_ACCEPT_NAME;
                break;
            case SERVER_REFUSED:
                result = SERVER_REFUSED_NAME;
                break;
            case ORDER_CLOSED:
                result = ORDER_CLOSED_NAME;
                break;
            case ORDER_SUCCESS:
                result = ORDER_SUCCESS_NAME;
                break;
            case WAIT_ACCEPT:
                result = WAIT_ACCEPT_NAME;
                break;
            case ALREADY_SIGN_IN:
                result = ALREADY_SIGN_IN_NAME;
                break;
            case DELIVERY_DOING:
                result = DELIVERY_DOING_NAME;
                break;
            case WAIT_AFFIRM:
                result = WAIT_AFFIRM_NAME;
                break;
        }
        return result;
    }

    /**
     * 根据订单状态名称获取订单状态值
     *
     * @param orderStatusValue 订单状态名称
     * @return 订单状态值，未匹配时返回全部
     */
    public static String getCodeByName(String orderStatusValue) {
        // Unlike getStatusName, every path assigns a code, so the initial "" is never returned; a
        // null name still throws NullPointerException. Example: "退款中" matches REFUNDING_NAME and
        // returns "9", and getStatusName("9") gives "退款中" back.
        String result = "";
        switch (orderStatusValue) {
            case WAIT_PAY_NAME:
                result = WAIT_PAY;
                break;
            case WAIT_DELIVERY_GOODS_NAME:
                result = WAIT_DELIVERY_GOODS;
                break;
            case WAIT_TAKE_DRUG_NAME:
                result = WAIT_TAKE_DRUG;
                break;
            case WAIT_RECEIVER_GOODS_NAME:
                result = WAIT_RECEIVER_GOODS;
                break;
            case TRADE_SUCCESS_NAME:
                result = TRADE_SUCCESS;
                break;
            case TRADE_FAIL_NAME:
                result = TRADE_FAIL;
                break;
            case IN_SERVER_NAME:
                result = IN_SERVER;
                break;
            case ALREADY_COMPLETED_NAME:
                result = ALREADY_COMPLETED;
                break;
            case ALREADY_CLOSED_NAME:
                result = ALREADY_CLOSED;
                break;
            case REFUNDING_NAME:
                result = REFUNDING;
                break;
            case REFUND_FAIL_NAME:
                result = REFUND_FAIL;
                break;
            case REFUND_SUCCESS_NAME:
                result = REFUND_SUCCESS;
                break;
            case ORDER_TIME_OUT_NAME:
                result = ORDER_TIME_OUT;
                break;
            case SERVER_WAIT_ACCEPT_NAME:
                result = SERVER_WAIT_ACCEPT;
                break;
            case SERVER_REFUSED_NAME:
                result = SERVER_REFUSED;
                break;
            case ORDER_CLOSED_NAME:
                result = ORDER_CLOSED;
                break;
            case ORDER_SUCCESS_NAME:
                result = ORDER_SUCCESS;
                break;
            case WAIT_ACCEPT_NAME:
                result = WAIT_ACCEPT;
                break;
            // The explicit 全部 case and the default both return "0", so the result alone cannot
            // tell a deliberate "all" label from an unrecognised one.
            case ALL_NAME:
                result = ALL;
                break;
            case ALREADY_SIGN_IN_NAME:
                result = ALREADY_SIGN_IN;
                break;
            case DELIVERY_DOING_NAME:
                result = DELIVERY_DOING;
                break;
            case WAIT_AFFIRM_NAME:
                result = WAIT_AFFIRM;
                break;
            // Any label not listed above, including WAIT_DELIVERY_NAME and the empty string that
            // getStatusName returns for unknown codes, ends up here as "0".
            default:
                result = ALL;
                break;
        }
        return result;
    }
}
