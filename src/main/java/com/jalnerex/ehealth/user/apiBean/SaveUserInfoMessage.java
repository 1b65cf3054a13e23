/*
 * Updates a portal user's personal information. Eight String arguments are copied, in order, into
 * a private body for UpdatePersonInfo. No response type is declared.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class SaveUserInfoMessage extends BaseAspReq {

    public final static String ADDRESS = "/ehealth.portalapi/api/PersonInfo/UpdatePersonInfo";

    private RequestBody body;

    public SaveUserInfoMessage(String portalId, String personname, String persongender, String personothername, String idcard, String phonenumber, String imageurl, String liveAddress) {
        // Eight Strings taken by position, so swapping idcard and phonenumber, for example,
        // compiles but stores each in the other's field.
        this.body = new RequestBody(portalId, personname, persongender, personothername, idcard, phonenumber, imageurl, liveAddress);
    }

    private class RequestBody{
        //个人Id（userid）
        String PortalId;
        //要修改的个人名称，如果不需要修改，字段则为空
        String personname;
        //个人性别，如果需要不修改，字段则为空
        String persongender;
        //近亲属名称
        String personothername;
        //身份证
        String idcard;
        //联系电话
        String phonenumber;
        //头像地址
        String imageurl;
        //现住地址
        String liveAddress;

        /**
         * Straight copy: an empty or null argument is kept as given, which is how a name or gender
         * that should stay unchanged is sent.
         */
        public RequestBody(String portalId, String personname, String persongender, String personothername, String idcard, String phonenumber, String imageurl,String liveAddress) {
            this.PortalId = portalId;
            this.personname = personname;
            this.persongender = persongender;
            this.personothername = personothername;
            this.idcard = idcard;
            this.phonenumber = phonenumber;
            this.imageurl = imageurl;
            this.liveAddress = liveAddress;
        }
    }
}
