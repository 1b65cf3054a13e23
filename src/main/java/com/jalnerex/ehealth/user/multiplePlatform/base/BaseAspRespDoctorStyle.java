/*
 * Serializable holder for one style of service reply: a return code, an error message and a result
 * text, each starting as an empty string. isRequestOk decides success from the return code alone.
 */
package com.jalnerex.ehealth.user.multiplePlatform.base;

import java.io.Serializable;

public class BaseAspRespDoctorStyle implements Serializable {
    private static final long serialVersionUID = 123412498L;
    private String ReturnID = "";
    private String Messages = "";
    private String ResultText = "";

    public BaseAspRespDoctorStyle() {
    }

    @SuppressWarnings("unused")
    public boolean isRequestOk() {
        // Putting the literal first means a null ReturnID gives false instead of throwing. A fresh
        // instance, whose ReturnID is "", also reports not ok.
        return "0".equals(ReturnID);
    }

    @SuppressWarnings("unused")
    public String getErrorStr() {
        return Messages;
    }

    public String getReturnID() {
        return ReturnID;
    }

    public void setReturnID(String returnID) {
        ReturnID = returnID;
    }

    public String getResultText() {
        return ResultText;
    }

    public void setResultText(String resultText) {
        ResultText = resultText;
    }

    @Override
    public String toString() {
        return "BaseAspRespDoctorStyle{" +
                "ReturnID='" + ReturnID + '\'' +
                ", Messages='" + Messages + '\'' +
                ", ResultText='" + ResultText + '\'' +
                '}';
    }
}
