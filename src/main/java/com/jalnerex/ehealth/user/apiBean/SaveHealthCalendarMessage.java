/*
 * Saves one health-calendar measurement record for a person through the saveHealthCalendar
 * command. The constructor copies fourteen String arguments, in order, into a private body. Every
 * measurement travels as text, so nothing is parsed or range-checked here. The nested response
 * type adds nothing to the base response.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

/**
 * 保存检测数据接口 (测量记录)
 */
public class SaveHealthCalendarMessage extends BaseAspReq {

    /**
     * The command is given as a query string on the path, unlike the portal API addresses.
     */
    public final static String ADDRESS = "/ehr.appservice/HealthCalendar.aspx?command=saveHealthCalendar";

    private RequestBody body;

    /**
     * All fourteen parameters are Strings. Swapping two of them, such as weight and pulse,
     * compiles and saves each under the other's field. Keep the order identical to RequestBody's
     * constructor.
     */
    public SaveHealthCalendarMessage(String personid, String examId, String bpleft1, String bpleft2, String fbg, String pulse, String weight, String temperature, String moodstate, String sport, String cacation, String symptom, String checkdate, String paramtype) {
        this.body = new RequestBody(personid, examId, bpleft1, bpleft2, fbg, pulse, weight, temperature, moodstate, sport, cacation, symptom, checkdate, paramtype);
    }

    private class RequestBody {

        private String personid;

        private String examId;

        private String bpleft1;

        private String bpleft2;

        private String fbg;

        private String pulse;

        private String weight;

        private String temperature;

        private String moodstate;

        private String sport;

        private String cacation;

        private String symptom;

        private String checkdate;

        private String paramtype;

        /**
         * One-to-one copy; null arguments are kept as null.
         */
        public RequestBody(String personid, String examId, String bpleft1, String bpleft2, String fbg, String pulse, String weight, String temperature, String moodstate, String sport, String cacation, String symptom, String checkdate, String paramtype) {
            this.personid = personid;
            this.examId = examId;
            this.bpleft1 = bpleft1;
            this.bpleft2 = bpleft2;
            this.fbg = fbg;
            this.pulse = pulse;
            this.weight = weight;
            this.temperature = temperature;
            this.moodstate = moodstate;
            this.sport = sport;
            this.cacation = cacation;
            this.symptom = symptom;
            this.checkdate = checkdate;
            this.paramtype = paramtype;
        }
    }

    /**
     * Empty subclass, so a caller gets only what BaseAspResp defines.
     */
    public static class SaveHealthCalendarMessageResponse extends BaseAspResp {
    }
}
