package com.jalnerex.ehealth.user.constants;

/**
 * 绑定药店状态
 */
public interface BindDrugStoreState {
    /**
     * Negative values mean not yet approved; 0 means in use.
     */
    int CAN_NOT_PASS = -2;//不能通过
    int WAIT_CHECK = -1;//待审核
    int ALREADY_USE = 0;//已使用
    int WAS_REJECT = 1;//已驳回
    int WAS_UNBINDED = 2;//已解绑
    int USELESS_DRUG_STORE = 3;//无效的药店
}
