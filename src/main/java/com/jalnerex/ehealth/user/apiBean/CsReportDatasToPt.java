package com.jalnerex.ehealth.user.apiBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Readings taken from a BeneCheck meter over USB (see ui.usb.BeneCheckUtils), gathered to be
 * sent to the platform. One CsReportDataClass is one stored reading of the meter.
 */
public class CsReportDatasToPt implements Serializable {

    private List<CsReportDataClass> datas = new ArrayList<>();

    public List<CsReportDataClass> getDatas() {
        return datas;
    }

    public void setDatas(List<CsReportDataClass> datas) {
        this.datas = datas;
    }

    /**
     * One reading. The scaled value is kept in systolicPressure (the meter's record layout is
     * shared with blood pressure meters); type is the meter's record type as text.
     */
    public static class CsReportDataClass implements Serializable {
        private String userDate;
        private String systolicPressure;
        private String diastolicPressure;
        private String heartRate;
        private String type;
        private String serial;
        private String code;
        private String buttonCode;
        private String clientType;

        public String getUserDate() { return userDate; }
        public void setUserDate(String userDate) { this.userDate = userDate; }
        public String getSystolicPressure() { return systolicPressure; }
        public void setSystolicPressure(String systolicPressure) { this.systolicPressure = systolicPressure; }
        public String getDiastolicPressure() { return diastolicPressure; }
        public void setDiastolicPressure(String diastolicPressure) { this.diastolicPressure = diastolicPressure; }
        public String getHeartRate() { return heartRate; }
        public void setHeartRate(String heartRate) { this.heartRate = heartRate; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getSerial() { return serial; }
        public void setSerial(String serial) { this.serial = serial; }
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getButtonCode() { return buttonCode; }
        public void setButtonCode(String buttonCode) { this.buttonCode = buttonCode; }
        public String getClientType() { return clientType; }
        public void setClientType(String clientType) { this.clientType = clientType; }
    }
}
