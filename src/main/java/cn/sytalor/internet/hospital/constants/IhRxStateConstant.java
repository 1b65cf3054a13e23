/*
 * Defines two parallel sets of prescription-state codes with Chinese labels. The unprefixed set
 * uses "0" to "5"; the Y_ set uses "0", "1", "-1", "-2", "3" and "4" for the same six labels. Only
 * "0" and "1" mean the same in both sets, so a code must be read against the set it came from: "3"
 * means timeout in the first set and withdrawn in the Y_ set.
 */
package cn.sytalor.internet.hospital.constants;

/**
 * <p>
 * 处方状态
 */
public class IhRxStateConstant {
   /**
    * 处方审核通过 code
    */
    public static final String RX_AUDIT_PASS_CODE = "1";
    public static final String RX_AUDIT_PASS_NAME = "处方审核通过";
    /**
     * 处方审核不通过 code
     */
    public static final String RX_AUDIT_NO_PASS_CODE = "2";
    public static final String RX_AUDIT_NO_PASS_NAME = "处方审核不通过";
    /**
     * 处方审核超时 code
     */
    public static final String RX_AUDIT_TIME_OUT_CODE = "3";
    public static final String RX_AUDIT_TIME_OUT_NAME = "处方审核超时";
    /**
     * 处方已撤回 code
     */
    public static final String RX_WITHDRAW_CODE = "4";
    public static final String RX_WITHDRAW_NAME = "处方已撤回";
    /**
     * 处方未开 code
     */
    public static final String RX_NO_COMMIT = "5";
    public static final String RX_NO_COMMIT_NAME = "处方未开";
    /**
     * 处方待审核 code
     */
    public static final String RX_WAIT_AUDIT_CODE = "0";
    /**
     * Waiting for review is "0" in both sets.
     */
    public static final String RX_WAIT_AUDIT_NAME = "处方待审核";


    /**
     * 处方审核通过 code
     */
    public static final String Y_RX_AUDIT_PASS_CODE = "1";
    public static final String Y_RX_AUDIT_PASS_NAME = "处方审核通过";
    /**
     * 处方审核不通过 code
     */
    public static final String Y_RX_AUDIT_NO_PASS_CODE = "-1";
    /**
     * Failure and timeout are negative in this set ("-1" and "-2"), and they stay strings, so
     * compare them with equals.
     */
    public static final String Y_RX_AUDIT_NO_PASS_NAME = "处方审核不通过";
    /**
     * 处方审核超时 code
     */
    public static final String Y_RX_AUDIT_TIME_OUT_CODE = "-2";
    public static final String Y_RX_AUDIT_TIME_OUT_NAME = "处方审核超时";
    /**
     * 处方已撤回 code
     */
    public static final String Y_RX_WITHDRAW_CODE = "3";
    public static final String Y_RX_WITHDRAW_NAME = "处方已撤回";
    /**
     * 处方未开 code
     */
    public static final String Y_RX_NO_COMMIT = "4";
    /**
     * "4" means not issued here but withdrawn in the unprefixed set.
     */
    public static final String Y_RX_NO_COMMIT_NAME = "处方未开";

    /**
     * 处方待审核 code
     */
    public static final String Y_RX_WAIT_AUDIT_CODE = "0";
    public static final String Y_RX_WAIT_AUDIT_NAME = "处方待审核";

}
