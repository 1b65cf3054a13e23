/*
 * Pairs each inquiry-order status code with its Chinese display label. Codes are numeric strings,
 * "1" to "15" and then "200" and "300". No lookup method is declared here, so callers compare a
 * received code with these constants using equals.
 */
package cn.sytalor.internet.hospital.constants;

public class IhInquiryOrderStatusConstant {

    /**
     * <p>
     * 待付款
     */
    public static final String WAIT_PAYMENT = "1";
    /**
     * Label for code "1". Each *_NAME field follows the code it labels and belongs to that code.
     */
    public static final String WAIT_PAYMENT_NAME = "待付款";

    /**
     * <p>
     * 待审核
     */
    public static final String DRUG_WAIT_AUDIT = "2";
    public static final String DRUG_WAIT_AUDIT_NAME = "待审核";

    /**
     * <p>
     * 预问诊
     */
    public static final String DRUG_PRE_INQUIRY = "3";
    public static final String DRUG_PRE_INQUIRY_NAME = "预问诊";

    /**
     * <p>
     * 待分配
     */
    public static final String DRUG_WAIT_ALLOT = "4";
    public static final String DRUG_WAIT_ALLOT_NAME = "待分配";

    /**
     * <p>
     * 已分配
     */
    public static final String DRUG_ALREADY_AUDIT = "5";
    /**
     * The label for code "5" reads "allotted", so pair it by its code and not by the constant
     * name.
     */
    public static final String DRUG_ALREADY_AUDIT_NAME = "已分配";

    /**
     * <p>
     * 待接诊
     */
    public static final String WAIT_RECEPTION = "6";
    public static final String WAIT_RECEPTION_NAME = "待接诊";

    /**
     * <p>
     * 问诊中
     */
    public static final String SERVICE_IN = "7";
    public static final String SERVICE_IN_NAME = "问诊中";

    /**
     * <p>
     * 诊断待确认
     */
    public static final String WAIT_CONFIRM_WITH_DIAGNOSE = "8";
    /**
     * Code "8" marks a diagnosis awaiting confirmation. Codes "9" to "14" below split into a
     * first-review group ("9"–"11") and a second-review group ("12"–"14").
     */
    public static final String WAIT_CONFIRM_WITH_DIAGNOSE_NAME = "诊断待确认";

    /**
     * <p>
     * 初审待分配
     */
    public static final String WAIT_CS_WAIT_ALLOT = "9";
    public static final String WAIT_CS_WAIT_ALLOT_NAME = "初审待分配";

    /**
     * <p>
     * 初审已分配
     */
    public static final String WAIT_CS_ALREADY_AUDIT = "10";
    public static final String WAIT_CS_ALREADY_AUDIT_NAME = "初审已分配";

    /**
     * <p>
     * 初审待审核
     */
    public static final String WAIT_CS_WAIT_AUDIT = "11";
    public static final String WAIT_CS_WAIT_AUDIT_NAME = "初审待审核";

    /**
     * <p>
     * 复审待分配
     */
    public static final String WAIT_FS_WAIT_ALLOT = "12";
    public static final String WAIT_FS_WAIT_ALLOT_NAME = "复审待分配";

    /**
     * <p>
     * 复审已分配
     */
    public static final String WAIT_FS_ALREADY_AUDIT = "13";
    public static final String WAIT_FS_ALREADY_AUDIT_NAME = "复审已分配";

    /**
     * <p>
     * 复审待审核
     */
    public static final String WAIT_F_WAIT_AUDIT = "14";
    public static final String WAIT_F_WAIT_AUDIT_NAME = "复审待审核";

    /**
     * <p>
     * 处方审核不通过
     */
    public static final String WAIT_RX_AUDIT_NO_PASS = "15";
    /**
     * Same label text as IhRxStateConstant.RX_AUDIT_NO_PASS_NAME. Here it is order status "15",
     * not a prescription-state code.
     */
    public static final String WAIT_RX_AUDIT_NO_PASS_NAME = "处方审核不通过";

    /**
     * <p>
     * 订单完成
     */
    public static final String ORDER_COMPLETED = "200";
    /**
     * Completion and closure use three-digit codes outside the 1–15 run. They are strings, so
     * "200" matches only through equals with the same text.
     */
    public static final String ORDER_COMPLETED_NAME = "订单完成";

    /**
     * <p>
     * 订单关闭
     */
    public static final String ORDER_CLOSED = "300";
    public static final String ORDER_CLOSED_NAME = "订单关闭";
}
