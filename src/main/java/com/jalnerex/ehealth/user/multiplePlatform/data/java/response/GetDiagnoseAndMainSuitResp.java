/*
 * Wraps a single result object, not a list, made of two independent strings. Unlike the other
 * responses here it extends BaseApiResp, so it carries that base class's fields rather than
 * BaseJavaResp's.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import cn.sytalor.biz.platform.base.BaseApiResp;
import java.io.Serializable;

/**
 * 诊断与主诉: data holds the suggested diagnose text and the chief complaint.
 */
public class GetDiagnoseAndMainSuitResp extends BaseApiResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null when never set, so calling getData().getDiagnose() on such a response throws
     * NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String diagnose;
        /**
         * Either string may be null on its own; nothing here requires both to be present.
         */
        private String mainSuit;

        public String getDiagnose() {
            return diagnose;
        }

        public void setDiagnose(String diagnose) {
            this.diagnose = diagnose;
        }

        public String getMainSuit() {
            return mainSuit;
        }

        public void setMainSuit(String mainSuit) {
            this.mainSuit = mainSuit;
        }
    }
}
