/*
 * Fetches a doctor's profile and schedule from the User GetDoctorInfo path. The one-argument
 * constructor sends only the doctor id. The three-argument form adds clinic and portal ids and
 * also sets Type to "1". Response holds names, an image url, occupation and a list of
 * DoctorScheduleModel entries. Every Response field has a getter, and all but HospitalName and
 * Occupation also have setters.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.user.bean.DoctorScheduleModel;

import java.util.List;

public class GetDoctorSimpleInfo extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/User/GetDoctorInfo";
    private RequestBody body;

    public GetDoctorSimpleInfo(String doctorId) {
        // Only DoctorId is set, so ClinicId, PortalId and Type stay null in this form.
        body = new RequestBody(doctorId);
    }

    public GetDoctorSimpleInfo(String doctorId, String vid, String portalId) {
        // The argument vid is stored as ClinicId.
        body = new RequestBody(doctorId, vid, portalId);
    }

    private class RequestBody {
        private String DoctorId;    //医生Id
        private String ClinicId;    //组织Id String
        private String PortalId;    //用户Id String
        private String Type;    //接口版本类型 默认为"1"

        public RequestBody(String doctorId) {
            this.DoctorId = doctorId;
        }

        public RequestBody(String doctorId, String vid, String portalID) {
            this.DoctorId = doctorId;
            this.ClinicId = vid;
            this.PortalId = portalID;
            // Type is set only here and not in the one-argument form. The two forms therefore
            // differ in more than the ids they carry.
            this.Type = "1";
        }
    }

    /**
     * Static nested class, so it can be created without a GetDoctorSimpleInfo instance.
     */
    public static class Response extends BaseAspResp {
        private String ClinicId;
        private String ClinicName;
        private String DepartmentName;
        private String EmployeeName;
        private String HospitalName;
        private String ImageUrl;
        private String Occupation;

        private List<DoctorScheduleModel> ScheduleList; //出诊表

        /**
         * Returns the held list itself, not a copy, and returns null until something fills it.
         */
        public List<DoctorScheduleModel> getScheduleList() {
            return ScheduleList;
        }

        public void setScheduleList(List<DoctorScheduleModel> scheduleList) {
            ScheduleList = scheduleList;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.ImageUrl = imageUrl;
        }

        public String getEmployeeName() {
            return EmployeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.EmployeeName = employeeName;
        }

        public String getClinicName() {
            return ClinicName;
        }

        public void setClinicName(String clinicName) {
            this.ClinicName = clinicName;
        }

        public String getClinicId() {
            return ClinicId;
        }

        public void setClinicId(String clinicId) {
            this.ClinicId = clinicId;
        }

        public String getDepartmentName() {
            return DepartmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.DepartmentName = departmentName;
        }

        /**
         * HospitalName and Occupation have no setters, and nothing in this class assigns them.
         */
        public String getHospitalName() {
            return HospitalName;
        }

        public String getOccupation() {
            return Occupation;
        }
    }
}
