/*
 * Wraps one evaluation text as a CommBaseSelectBean subclass. The text is fixed at construction
 * and has only a getter.
 */
package com.jalnerex.ehealth.user.bean;

import com.sytalor.common.bean.CommBaseSelectBean;

public class ChatEvaluateContentBean extends CommBaseSelectBean {
    private String evaluateContent;

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public ChatEvaluateContentBean(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }
}
