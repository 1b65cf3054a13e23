/*
 * Maps order-state codes, which are numeric strings, to display names, and checks whether a code
 * is an end state. Callers compare against the public code field rather than against the constant
 * itself.
 */
package cn.sytalor.internet.hospital.enums;

public enum IhOrderStateEnum {
    ALL("0", "全部"),
    WAIT_PAY("1", "待付款"),
    WAIT_DELIVERY_GOODS("2", "待发货"),
    WAIT_RECEIVER_GOODS("3", "待收货"),
    TRADE_SUCCESS("4", "交易成功"),
    TRADE_FAIL("5", "交易失败"),
    IN_SERVER("6", "问诊中"),
    ALREADY_COMPLETED("7", "已完成"),
    ALREADY_CLOSED("8", "已关闭"),
    REFUNDING("9", "退款中"),
    REFUND_FAIL("10", "退款失败"),
    REFUND_SUCCESS("11", "退款成功"),
    ORDER_TIME_OUT("12", "订单超时"),
    SERVER_WAIT_ACCEPT("13", "待接诊"),
    SERVER_REFUSED("14", "被拒接"),
    WAIT_TAKE_DRUG("15", "等待取药"),
    /**
     * Shares code "15" with WAIT_TAKE_DRUG, so getStateName("15") returns the name of the earlier
     * constant.
     */
    WAIT_DELIVERY("15", "待配送"),
    ORDER_CLOSED("16", "已关闭"),
    ORDER_SUCCESS("17", "已完成"),
    WAIT_ACCEPT("18", "待接单"),
    ALREADY_SIGN_IN("21", "已签收"),
    DELIVERY_DOING("22", "派送中"),
    WAIT_AFFIRM("24", "待确认"),
    WAIT_AUDIT("25", "待审核"),
    WAIT_HOSPITAL_GUIDE("26", "导诊中"),
    ADVANCE_SEND_ORDERS("27", "预派单");

    public String code;
    public String stateName;

    IhOrderStateEnum(String code, String stateName) {
        this.code = code;
        this.stateName = stateName;
    }

    /**
     * Scans values() in declaration order and returns the first match. An unknown or null code
     * returns an empty string instead of throwing.
     */
    public static String getStateName(String code) {
        for (IhOrderStateEnum item : IhOrderStateEnum.values()) {
            if (item.code.equals(code)) return item.stateName;
        }
        return "";
    }

    /**
     * True only for codes "16" and "7"; null or any other code gives false.
     */
    public static boolean isEndStatus(String orderStatus) {
        return ORDER_CLOSED.code.equals(orderStatus) ||
                ALREADY_COMPLETED.code.equals(orderStatus);
    }
}
