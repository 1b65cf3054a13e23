/*
 * String codes telling consultation prescription drug lists ("1") from electronic prescription
 * ones ("2").
 */
package com.jalnerex.ehealth.user.constants;

public class DrugOrderTypeConstant {

    /**
     * 会诊开的处方药品单
     */
    public static final String EXPERT_TEAM_INQUIRY_PRODUCE="1";
    /**
     * 电子处方药品单
     */
    public static final String DOCTOR_INQUIRY_PRODUCE="2";

}
