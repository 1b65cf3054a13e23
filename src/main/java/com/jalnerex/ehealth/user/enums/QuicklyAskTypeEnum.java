/*
 * Two quick consultation kinds, with no codes or labels attached.
 */
package com.jalnerex.ehealth.user.enums;

public enum QuicklyAskTypeEnum {
    /**
     * 普通问诊
     */
    NORMAL,
    /**
     * 申请开具处方问诊
     */
    APPLY_RX;
}
