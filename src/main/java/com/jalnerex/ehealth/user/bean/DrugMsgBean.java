package com.jalnerex.ehealth.user.bean;

/**
 * Public fields with no accessors. Each stays null until assigned directly.
 */
public class DrugMsgBean {

    /**
     * DrugName : 铝碳酸镁咀嚼片[铝碳酸镁功能性消化不良铝碳酸镁铝碳酸镁、碳酸氢钠、维生素E及薏苡仁末]
     * DrugFreq : 3次/日
     * DrugUsage : 口服
     * DrugTotalAmount : 4粒/次
     */

    public String DrugName;
    public String DrugFreq;
    public String DrugUsage;
    public String DrugTotalAmount;
    public String DrugNameModel;


}
