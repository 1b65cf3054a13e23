/*
 * Carries the text of a prescription message together with the person ID and visit ID it belongs
 * to. The constructor sets all three values and the class offers only getters. Because it is
 * Serializable, it can travel as one object.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 开处方消息文字的数据
 */

public class MakePrescriptionMsgBean implements Serializable{

    String personId;
    String visitId;
    String content;//文字描述

    public MakePrescriptionMsgBean(String personId, String visitId, String content) {
        this.personId = personId;
        this.visitId = visitId;
        this.content = content;
    }

    public String getPersonId() {
        return personId;
    }

    public String getVisitId() {
        return visitId;
    }

    public String getContent() {
        return content;
    }
}
