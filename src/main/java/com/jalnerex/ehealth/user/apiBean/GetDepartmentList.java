/*
 * Request for the department list. Its body sends PortalId, taken from SharedPreferenceUtil under
 * the key PORTAL_ID with an empty string as fallback. The inner Response adds the returned
 * DepartmentBean list to the BaseAspResp fields.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.bean.DepartmentBean;

import java.util.List;

/**
 * 科室列表, for the portal user stored as PORTAL_ID.
 */
public class GetDepartmentList extends BaseAspReq {

    private RequestBody body = new RequestBody();

    private class RequestBody {
        /**
         * Read once, when the body is built together with the request object, so a portal id saved
         * afterwards is not seen by an existing request.
         */
        String PortalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
    }

    /**
     * An inner, non-static class, so an instance can only be created through an enclosing
     * GetDepartmentList.
     */
    public class Response extends BaseAspResp {
        private List<DepartmentBean> DepartmentList;

        public List<DepartmentBean> getDepartmentList() {
            return DepartmentList;
        }

        public void setDepartmentList(List<DepartmentBean> departmentList) {
            DepartmentList = departmentList;
        }
    }
}
