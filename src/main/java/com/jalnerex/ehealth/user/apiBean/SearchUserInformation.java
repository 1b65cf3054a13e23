/*
 * Builds the user-information request, which sends only the portal id, and models the reply as a
 * single user-information object. Two endpoint paths are kept here, ADDRESS and ARCHIVEADDRESS,
 * and the latter selects its command through the query string.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.UserInformationBean;

public class SearchUserInformation extends BaseAspReq {
    /**
     * 获取用户信息
     */

    public static final String ADDRESS = "/ehealth.portalapi/api/PersonInfo/GetPersonInfoNew";
    public static final String ARCHIVEADDRESS="/ehr.appservice/PersonInfo.aspx?command=getPersonFileInfo";
    private RequestBody body;
    public SearchUserInformation(String portalId){
        body = new RequestBody(portalId);
    }

    private class RequestBody{
        String PortalId;
        public RequestBody(String portalId) {
            PortalId = portalId;
        }
    }
    public static class Response extends BaseAspResp{
        /**
         * Holds the whole profile as one bean, and the setter lets a caller replace it after
         * construction.
         */
        private UserInformationBean obj;

        public UserInformationBean getObj() {
            return obj;
        }

        public void setObj(UserInformationBean obj) {
            this.obj = obj;
        }
    }



}
