package cn.sytalor.smartmedical.protocol.bean;

/**
 * 医嘱 (system message type 1000010, its tag_id as JSON): the reading's result, the alarm value
 * and the doctor who advised.
 */
public class DoctorAdviceBean {
    private String resultTitle;
    private String resultContent;
    private String alarmValue;
    private String doctorName;

    public String getResultTitle() {
        return resultTitle;
    }

    public String getResultContent() {
        return resultContent;
    }

    public String getAlarmValue() {
        return alarmValue;
    }

    public String getDoctorName() {
        return doctorName;
    }
}
