/*
 * Saves a person's archive record. The constructor copies fourteen String arguments, in order,
 * into a RequstBody held by the body field. Gender, birth date and the other values travel as text
 * with no checks here. No response type is declared.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class SaveUserArchiveInformation extends BaseAspReq {
    /**
     * The command is passed as a query string on the path.
     */
    public final static String ADDRESS = "/ehr.appservice/PersonInfo.aspx?command=savePersonFileInfo";

    /**
     * Declared as Object, but the only assignment, in the constructor, stores a RequstBody.
     */
    private Object body;

    public SaveUserArchiveInformation(String personid, String persongender, String personname, String ethnic, String idcard, String persondo, String phonenumber, String address, String bornaddress, String liveaddress, String drugallergy, String education, String occupation, String marriage) {
        // With fourteen Strings, swapping address and liveaddress, for example, compiles but saves
        // each in the other's field. Keep the order identical to RequstBody's constructor.
        this.body = new RequstBody(personid, persongender, personname, ethnic, idcard, persondo, phonenumber, address, bornaddress, liveaddress, drugallergy, education, occupation, marriage);
    }

    private class RequstBody {
        String personid;//个人档案ID
        String persongender;//性别
        String personname;//姓名
        String ethnic;//民族
        String idcard;//身份证号
        String persondo;//出生日期
        String phonenumber;//手机号码
        String address;//现住地址
        String bornaddress;//籍贯地址
        String liveaddress;//户籍地址
        String drugallergy;//药物过敏史
        String education;//学历
        String occupation;//职业
        String marriage;//婚姻状态

        /**
         * One-to-one copy; null arguments are kept as null.
         */
        public RequstBody(String personid, String persongender, String personname, String ethnic, String idcard, String persondo, String phonenumber, String address, String bornaddress, String liveaddress, String drugallergy, String education, String occupation, String marriage) {
            this.personid = personid;
            this.persongender = persongender;
            this.personname = personname;
            this.ethnic = ethnic;
            this.idcard = idcard;
            this.persondo = persondo;
            this.phonenumber = phonenumber;
            this.address = address;
            this.bornaddress = bornaddress;
            this.liveaddress = liveaddress;
            this.drugallergy = drugallergy;
            this.education = education;
            this.occupation = occupation;
            this.marriage = marriage;
        }
    }
}
