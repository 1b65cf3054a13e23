/*
 * Read-only holder for one system question: an id, its content text, an index string and a list of
 * answer options, each with an id and a name. The class declares no setters and no constructor
 * that takes arguments, so its package-private fields can only be set by direct field access from
 * the same package or by reflection; otherwise they read as null.
 */
package com.jalnerex.ehealth.user.bean;

import java.util.List;

public class InquirySystemQuestionBean {
    String Questionid;
    String QuestionContent;
    String index;
    List<QuestionOptionBean> objOptions;



    public String getIndex() {
        return index;
    }

    public String getQuestionid() {
        return Questionid;
    }

    public String getQuestionContent() {
        return QuestionContent;
    }

    public List<QuestionOptionBean> getObjOptions() {
        return objOptions;
    }

    /**
     * A non-static inner class, so every option instance is tied to an enclosing question instance
     * and cannot be created without one.
     */
    public class QuestionOptionBean{
        String Optionid;
        String Optionname;

        public String getOptionid() {
            return Optionid;
        }

        public String getOptionname() {
            return Optionname;
        }
    }
}
