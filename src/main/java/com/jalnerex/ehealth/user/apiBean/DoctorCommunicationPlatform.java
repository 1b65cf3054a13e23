/*
 * Requests a page of expert doctors at the User/GetExpertDoctorList endpoint. The constructor sets
 * the portal ID, consult type, page number, keyword and full-data flag. The department name is
 * optional and is added afterwards through setDepName, which forwards into the body. Response
 * returns the doctors as a list of DoctorCommunicationModel.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.DoctorCommunicationModel;

import java.io.Serializable;
import java.util.List;

/**
 * 医生通讯平台
 */
public class DoctorCommunicationPlatform extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetExpertDoctorList";
    private RequestBody body;

    public DoctorCommunicationPlatform(String portalId, String consultType, int pageNumber, String keyword, String isFullData) {
        body = new RequestBody(portalId, consultType, pageNumber, keyword, isFullData);
    }

    private class RequestBody {
        /**
         * ClinicId	String	F	T	F	T
         * PortalId	String	F	T	F	T	账号ID
         * ConsultType	String	T	F	T	F	咨询类别
         * PageNumber	String	F	F	F	F	页码
         * Keyword	String	F	F	F	F	关键字—姓名
         */
        String DepName;
        /**
         * The field initializer runs before the constructor, so every body starts with ClinicId
         * 90000; only setClinicId can change it.
         */
        String ClinicId = "90000";
        String PortalId;
        String ConsultType;
        String PageNumber;
        String Keyword;
        String IsFullData;

        public String getClinicId() {
            return ClinicId;
        }

        public void setClinicId(String clinicId) {
            ClinicId = clinicId;
        }

        public String getPortalId() {
            return PortalId;
        }

        public void setPortalId(String portalId) {
            PortalId = portalId;
        }

        public String getPageNumber() {
            return PageNumber;
        }

        public void setPageNumber(String pageNumber) {
            PageNumber = pageNumber;
        }

        public String getConsultType() {
            return ConsultType;
        }

        public void setConsultType(String consultType) {
            ConsultType = consultType;
        }

        public String getKeyword() {
            return Keyword;
        }

        public void setKeyword(String keyword) {
            Keyword = keyword;
        }

        public String getIsFullData() {
            return IsFullData;
        }

        public void setIsFullData(String isFullData) {
            IsFullData = isFullData;
        }

        public String getDepName() {
            return DepName;
        }

        public void setDepName(String depName) {
            DepName = depName;
        }

        public RequestBody(String portalId, String consultType, int pageNumber, String keyword, String isFullData) {
            PortalId = portalId;
            ConsultType = consultType;
            // Concatenating with an empty string turns the int into text, so page 3 becomes "3".
            // Zero or negative numbers pass through unchanged.
            PageNumber = "" + pageNumber;
            Keyword = keyword;
            IsFullData = isFullData;
        }
    }

    public class Response extends BaseAspResp implements Serializable {

        /**
         * DoctorList is public and holds DoctorCommunicationModel entries. It is null until
         * something assigns it.
         */
        public List<DoctorCommunicationModel> DoctorList;

    }

    /**
     * Call this after construction and before the request is used; if it is never called, DepName
     * stays null.
     */
    public void setDepName(String depName) {
        this.body.setDepName(depName);
    }

}
