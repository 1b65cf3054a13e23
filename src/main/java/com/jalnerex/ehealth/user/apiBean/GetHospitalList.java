/*
 * Builds the bound hospital list request in three forms and describes the reply. Each public
 * constructor calls the RequestBody constructor with the same number of arguments, so the body
 * carries only what the caller supplied. Response returns the default clinic's id, name, address
 * and IconPath, a HasArchives value and the list of HospitalBean entries.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.HospitalBean;

import java.util.List;

/**
 * 加载绑定医院列表
 * <p>请求参数：
 * PortalId 客户端ID
 * FullData 是否返回完全数据
 */
public class GetHospitalList extends BaseAspReq {

    public static final String ADDRESS="/ehealth.portalapi/api/User/GetBindClincIdList";

    private RequestBody body;

    //<editor-fold desc="请求构造">

    public GetHospitalList(String portalId,String fullData) {
        // In the two-argument form, Keyword, IsALLClinic and PageNumber in the body stay null.
        body = new RequestBody(portalId, fullData);
    }
    public GetHospitalList(String portalId,String fullData,String keyword,String isAllClinic) {
        body = new RequestBody(portalId, fullData, keyword,isAllClinic);
    }
    /**
     * The full form adds paging; pageNumber is a string and is not checked here.
     */
    public GetHospitalList(String portalId,String fullData,String keyword,String isAllClinic,String pageNumber) {
        body = new RequestBody(portalId, fullData, keyword,isAllClinic,pageNumber);
    }
    //</editor-fold>

    //<editor-fold desc="请求类">

    public class Response extends BaseAspResp {

        /**
         * Response is a non-static inner class and a plain holder whose getters return fields as
         * stored, null when never set.
         */
        private String DefaultClincAddress;
        private String IconPath;
        /**
         * Held as a string, not a boolean, and this class gives it no meaning beyond its stored
         * text.
         */
        private String HasArchives;
        private String DefaultClincId;
        private String DefaultClincName;
        private List<HospitalBean> Obj;

        public List<HospitalBean> getObj() {
            return Obj;
        }

        public void setObj(List<HospitalBean> obj) {
            Obj = obj;
        }

        public String getDefaultClincAddress() {
            return DefaultClincAddress;
        }

        public void setDefaultClincAddress(String defaultClincAddress) {
            DefaultClincAddress = defaultClincAddress;
        }

        public String getIconPath() {
            return IconPath;
        }

        public void setIconPath(String iconPath) {
            IconPath = iconPath;
        }

        public String getHasArchives() {
            return HasArchives;
        }

        public void setHasArchives(String hasArchives) {
            HasArchives = hasArchives;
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

    /**
     * Constructor parameters map to these fields with some case changes: keyword goes to Keyword
     * and pageNumber to PageNumber. Any field a constructor leaves unassigned keeps Java's default
     * of null.
     */
    private class RequestBody {
        String PortalId;
        String IsFullData;
        String Keyword;
        String IsALLClinic;
        String PageNumber;
        /**
         * Sets only PortalId and IsFullData, matching the two-argument public constructor.
         */
        public RequestBody(String PortalId, String IsFullData) {
            this.PortalId = PortalId;
            this.IsFullData = IsFullData;
        }
        /**
         * The four-argument form leaves only PageNumber null.
         */
        public RequestBody(String PortalId, String IsFullData, String keyword,String IsALLClinic) {
            this.PortalId = PortalId;
            this.IsFullData = IsFullData;
            this.Keyword = keyword;
            this.IsALLClinic = IsALLClinic;
        }
        public RequestBody(String PortalId, String IsFullData, String keyword,String IsALLClinic,String pageNumber) {
            this.PortalId = PortalId;
            this.IsFullData = IsFullData;
            this.Keyword = keyword;
            this.IsALLClinic = IsALLClinic;
            this.PageNumber = pageNumber;
        }
    }
    //</editor-fold>
}
