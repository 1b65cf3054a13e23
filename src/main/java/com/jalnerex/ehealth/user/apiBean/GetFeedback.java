/*
 * Builds the feedback info request, holding the feedback type and portal id directly as fields
 * rather than in a nested body object.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 获取反馈意见
 */
public class GetFeedback extends BaseAspReq {

    public static final String ADDRESS="/ehealth.rest/AccountRestV2.aspx/GetFeedBackInfo";



    //反馈类型
    private String Type;

    //登陆用户编号
    private String PortalId;

    public GetFeedback(String Type,String PortalId){
        this.Type=Type;
        this.PortalId=PortalId;
    }

}
