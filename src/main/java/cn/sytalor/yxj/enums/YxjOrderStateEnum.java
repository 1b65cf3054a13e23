/*
 * Maps each order state to a string code and a display name. getStateName turns a code into its
 * name, and isEndStatus tells whether a code is one of the two closing states. The codes are not
 * contiguous (0 to 18, then 21, 22 and 24), and one code is used by two constants.
 */
package cn.sytalor.yxj.enums;

public enum YxjOrderStateEnum {

    //1->待付款；2->待发货；3->待收货；4->交易成功;5->交易失败,6->问诊中；7->已完成；8->已关闭,9->退款中,10->退款失败,11->退款成功，12->订单超时,13->待接诊；14->被拒接,15->等待取药/待配送,16->订单关闭,17->订单成功,18->待接单  21->已签收  22->派送中  24->待确认
    ALL("0","全部"),WAIT_PAY("1","待付款"), WAIT_DELIVERY_GOODS("2","待发货"), WAIT_RECEIVER_GOODS("3","待收货"), TRADE_SUCCESS("4","交易成功"), TRADE_FAIL("5","交易失败"),
    IN_SERVER("6","问诊中"),ALREADY_COMPLETED("7","已完成"),ALREADY_CLOSED("8","已关闭"),
    REFUNDING("9","退款中"),REFUND_FAIL("10","退款失败"),REFUND_SUCCESS("11","退款成功"),
    ORDER_TIME_OUT("12","订单超时"),SERVER_WAIT_ACCEPT("13","待接诊"),SERVER_REFUSED("14","被拒接"),
    /**
     * WAIT_TAKE_DRUG and WAIT_DELIVERY both use code "15". Any lookup by code finds
     * WAIT_TAKE_DRUG, because it is declared first.
     */
    WAIT_TAKE_DRUG("15","等待取药"),WAIT_DELIVERY("15","待配送"),ORDER_CLOSED("16","订单关闭"),ORDER_SUCCESS("17","订单成功"),
    WAIT_ACCEPT("18","待接单"), ALREADY_SIGN_IN("21","已签收"),
    DELIVERY_DOING("22","派送中"), WAIT_AFFIRM("24","待确认");

    /**
     * 1->待付款；2->待发货；3->待收货；4->交易成功;5->交易失败,6->问诊中；7->已完成；8->已关闭,9->退款中,10->退款失败,11->退款成功，12->订单超时;13->待接诊；14->被拒接;15->等待取药/待配送;16->订单关闭;17->订单成功; 18-待接单   21 - 已签收  22-派送中  24 - 待确认
     */
    public String code;
    public String stateName;

    YxjOrderStateEnum(String code, String stateName) {
        this.code = code;
        this.stateName = stateName;
    }


    /**
     * Scans values() in declaration order and returns the first match. An unknown code gives "",
     * and so does null, because the constant's code is the receiver of equals.
     */
    public static String getStateName(String code) {
        for (YxjOrderStateEnum orderState : YxjOrderStateEnum.values()) {
            if (orderState.code.equals(code)) {
                return orderState.stateName;
            }
        }
        return "";
    }

    /**
     * 订单是否是结束状态（订单关闭或已完成）
     *
     * @param code 订单状态code
     * @return 是否是结束状态
     */
    public static boolean isEndStatus(String code) {
        // Only "16" (ORDER_CLOSED) and "7" (ALREADY_COMPLETED) count as ended. "8"
        // (ALREADY_CLOSED) returns false, and so does a null code.
        return ORDER_CLOSED.code.equals(code) || ALREADY_COMPLETED.code.equals(code);
    }
}
