/*
 * Carries one self-examination record: who was measured, when, which type of check, and the raw
 * value and result state strings. getDetail turns a record into one display line. It finds the
 * HealthDataUtil.HealthDataTypeEnum constant whose type equals CheckType. It then lets
 * HealthDataUtil.convertData split CheckValue and ResultState into unit items, and joins those
 * items with the constant's units. Any value whose status is not "0" is wrapped in an HTML font
 * tag.
 */
package com.jalnerex.ehealth.commonlib.bean;

import android.text.TextUtils;

import com.jalnerex.ehealth.commonlib.utils.HealthDataUtil;

import java.util.List;

public class SelfExamDataEntity {

    /**
     * Format string that wraps one value in an HTML font tag with a fixed color. getDetail uses it
     * for items whose status is not "0".
     */
    private static String RED_FONF_FORMATTER = "<font color=\"#c7451e\">%s</font>";

    /**
     * When Gson fills these records through SelfExamDetailBean's list, JSON keys must match these
     * capitalized field names exactly.
     */
    private String Address;

    private String Age;

    private String CheckDate;

    private String CheckResult;
    /**
     * BloodSugarDisplayBean splits this field and CheckValue on '#' and reads the second part.
     * Blood sugar records therefore need at least two '#'-separated parts in both.
     */
    private String ResultState;

    private String CheckType;

    private String CheckValue;

    private String ContactPhone;

    private String PersonDob;

    private String ExamId;
    /**
     * getDetail reads none of GLUCheckValue, HBCheckValue, BPCheckValue1 or BPCheckValue2. It
     * works only from CheckValue, ResultState, CheckType and CheckDate.
     */
    private String GLUCheckValue;
    private String HBCheckValue;

    public String getBPCheckValue1() {
        return BPCheckValue1;
    }

    public void setBPCheckValue1(String BPCheckValue1) {
        this.BPCheckValue1 = BPCheckValue1;
    }

    public String getBPCheckValue2() {
        return BPCheckValue2;
    }

    public void setBPCheckValue2(String BPCheckValue2) {
        this.BPCheckValue2 = BPCheckValue2;
    }

    public String getGLUCheckValue() {
        return GLUCheckValue;
    }

    public void setGLUCheckValue(String GLUCheckValue) {
        this.GLUCheckValue = GLUCheckValue;
    }

    public String getHBCheckValue() {
        return HBCheckValue;
    }

    public void setHBCheckValue(String HBCheckValue) {
        this.HBCheckValue = HBCheckValue;
    }

    private String BPCheckValue1;
    private String BPCheckValue2;

    public String getCheckValue() {
        return CheckValue;
    }

    public String getResultState() {
        return ResultState;
    }

    public void setResultState(String resultState) {
        ResultState = resultState;
    }

    public void setCheckValue(String checkValue) {
        CheckValue = checkValue;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    private String ResultType;

    public String getResultType() {
        return ResultType;
    }

    public void setResultType(String resultType) {
        ResultType = resultType;
    }

    public String getPersonId() {
        return PersonId;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public String getCheckResult() {
        return CheckResult;
    }

    public String getCheckType() {
        return CheckType;
    }

    public String getPersonDob() {
        return PersonDob;
    }

    public String getAge() {
        return Age;
    }

    public String getPersonName() {
        return PersonName;
    }

    public String getPersonGender() {
        return PersonGender;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public void setCheckDate(String checkDate) {
        CheckDate = checkDate;
    }

    public void setCheckResult(String checkResult) {
        CheckResult = checkResult;
    }

    public void setCheckType(String checkType) {
        CheckType = checkType;
    }

    public void setPersonDob(String personDob) {
        PersonDob = personDob;
    }

    public void setAge(String age) {
        Age = age;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public void setPersonGender(String personGender) {
        PersonGender = personGender;
    }

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    private String PersonId;
    private String PersonName;
    private String PersonGender;

    /**
     * Returns "" in three cases: CheckValue is empty, no enum constant's type equals CheckType, or
     * any step throws, because the exception is swallowed. Otherwise the line is CheckDate, a
     * space, the exam name and a fixed label, then the items from index 1 onward. Item 0 is never
     * printed.
     */
    public String getDetail() {
        if (TextUtils.isEmpty(CheckValue))
            return "";
        StringBuffer buffer = null;
        try{
            for(HealthDataUtil.HealthDataTypeEnum hdte : HealthDataUtil.HealthDataTypeEnum.values()){
                // A null CheckType never matches, since equals(null) is false, so the method falls
                // through to "".
                if(hdte.getType().equals(CheckType)){
                    buffer = new StringBuffer();
                    buffer.append(CheckDate);
                    HealthExaminationData data = HealthDataUtil.convertData(CheckValue,ResultState,hdte);
                    buffer.append(" " + data.getExamName()+"测量值为");
                    List<HealthExamUnitData> mUnitDatas = data.getItems();
                    // Example: items at indexes 1 and 2 named A and B, with values 5 and 9,
                    // statuses "0" and "1", and units u1 and u2. The output is "A:5u1,B:" then 9
                    // inside the font tag, then "u2,". The trailing comma is kept.
                    if(mUnitDatas!=null && mUnitDatas.size()>1){
                        for(int i=1; i<mUnitDatas.size(); i++){
                            buffer.append(String.format("%s%s",mUnitDatas.get(i).itemName, ":"));
                            buffer.append("0".equals(mUnitDatas.get(i).status)?mUnitDatas.get(i).itemvalue : String.format(RED_FONF_FORMATTER,mUnitDatas.get(i).itemvalue));
                            // Units are indexed by the same i as the items, so getUnits() needs at
                            // least as many entries as there are items. Otherwise the exception
                            // path returns "".
                            buffer.append(hdte.getUnits()[i]+",");
                        }
                    }
                    // Returns on the first matching constant, so later constants are never
                    // checked.
                    return buffer.toString();
                }
            }
        }catch(Exception e){
            //ignore
        }
        return "";
    }
}
