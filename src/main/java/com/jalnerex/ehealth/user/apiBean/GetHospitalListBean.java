/*
 * Uses the same bound hospital address as GetHospitalList in a narrower form. Only the portal id
 * and full-data flag go into the body, and the Response carries just the default clinic id and
 * name and the HospitalBean list. Unlike GetHospitalList, the outer class extends no base class.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.HospitalBean;

import java.util.List;

/**
 * 加载绑定医院列表
 * <p>请求参数：
 * PortalId 客户端ID
 * FullData 是否返回完全数据
 */
public class GetHospitalListBean {

    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetBindClincIdList";

    private RequestBody body;

    //<editor-fold desc="请求构造">

    public GetHospitalListBean(String portalId, String fullData) {
        // Stores both values as given; this is the only constructor, so keyword and paging cannot
        // be set.
        body = new RequestBody(portalId, fullData);
    }
    //</editor-fold>

    //<editor-fold desc="请求类">
    private class RequestBody {
        String PortalId;
        String IsFullData;

        public RequestBody(String PortalId, String IsFullData) {
            this.PortalId = PortalId;
            this.IsFullData = IsFullData;
        }
    }
    //</editor-fold>

    //<editor-fold desc="返回类">

    public class Response extends BaseAspResp {

        /**
         * Response is a non-static inner class; each getter returns its field as stored, null if
         * never set.
         */
        private String DefaultClincId;
        private String DefaultClincName;
        private List<HospitalBean> Obj;

        public List<HospitalBean> getObj() {
            return Obj;
        }

        public void setObj(List<HospitalBean> obj) {
            Obj = obj;
        }

        public String getDefaultClincId() {
            return DefaultClincId;
        }

        public void setDefaultClincId(String defaultClincId) {
            DefaultClincId = defaultClincId;
        }

        public String getDefaultClincName() {
            return DefaultClincName;
        }

        public void setDefaultClincName(String defaultClincName) {
            DefaultClincName = defaultClincName;
        }


    }
    //</editor-fold>
}
