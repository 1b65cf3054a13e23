/*
 * Sends user feedback. Unlike most requests here, its four fields sit directly on the request
 * object instead of in a nested body.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 服务接口 保存反馈信息
 */
public class SaveFeedBackInfo extends BaseAspReq {

    public final static String ADDRESS = "/ehealth.rest/AccountRestV2.aspx/SaveFeedBackInfo";

    private String PicturePath;

    private String OsType;

    private String PortalId;

    private String Content;

    /**
     * Stores the four values as given; none is checked for null or empty.
     */
    public SaveFeedBackInfo(String picturePath, String osType, String portalId, String content) {
        PicturePath = picturePath;
        OsType = osType;
        PortalId = portalId;
        Content = content;
    }
}
