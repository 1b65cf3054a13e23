/*
 * Holds four strings for one check reading: person id, check date, value and type. The constructor
 * sets all four together, and each can be changed through its setter.
 */
package com.jalnerex.ehealth.commonlib.bean;

public class SelfExamDataItem {

    /**
     * Stores the arguments as given, with no checks, so any of them may be null.
     */
    public SelfExamDataItem(String personid,String checkdate, String checkvalue,String checktype) {
        this.personid = personid;
        this.checkdate = checkdate;
        this.checkvalue = checkvalue;
        this.checktype = checktype;
    }

    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly and bypass the setters.
     */
    String personid;
    String checkdate;
    String checkvalue;
    String checktype;

    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public String getCheckdate() {
        return checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getCheckvalue() {
        return checkvalue;
    }

    public void setCheckvalue(String checkvalue) {
        this.checkvalue = checkvalue;
    }

    public String getChecktype() {
        return checktype;
    }

    public void setChecktype(String checktype) {
        this.checktype = checktype;
    }
}
