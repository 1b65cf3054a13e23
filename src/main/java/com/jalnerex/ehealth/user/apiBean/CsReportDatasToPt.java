/*
 * Serializable holder for one device measurement to be reported. The outer class carries no data
 * of its own; each record lives in the nested CsReportDataClass. Its fields are all plain strings,
 * set and read through getters and setters with no checks or conversion.
 */
package com.jalnerex.ehealth.user.apiBean;

import java.io.Serializable;

/**
 * 设备检测数据上报到平台: CsReportDataClass is one measured record.
 */
public class CsReportDatasToPt implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Static nested, so a record can be built without an outer instance. Being Serializable as
     * well, it can be written on its own with Java serialization.
     */
    public static class CsReportDataClass implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Like every other field here, it stays null until its setter is called.
         */
        private String userDate;
        private String type;
        private String serial;
        private String code;
        /**
         * The pressure and heart-rate readings are kept as strings, so no number parsing or range
         * check happens in this class.
         */
        private String systolicPressure;
        private String diastolicPressure;
        private String heartRate;
        private String buttonCode;
        private String clientType;

        public String getUserDate() {
            return userDate;
        }

        public void setUserDate(String userDate) {
            this.userDate = userDate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getSystolicPressure() {
            return systolicPressure;
        }

        public void setSystolicPressure(String systolicPressure) {
            this.systolicPressure = systolicPressure;
        }

        public String getDiastolicPressure() {
            return diastolicPressure;
        }

        public void setDiastolicPressure(String diastolicPressure) {
            this.diastolicPressure = diastolicPressure;
        }

        public String getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(String heartRate) {
            this.heartRate = heartRate;
        }

        public String getButtonCode() {
            return buttonCode;
        }

        public void setButtonCode(String buttonCode) {
            this.buttonCode = buttonCode;
        }

        public String getClientType() {
            return clientType;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }
    }
}
