/*
 * Adds or edits a treated family member for a portal user. Four constructors fill one private body
 * with more optional fields each time. The 7-argument form leaves MemberDob and MemberAge null,
 * the 8-argument form adds the birth date, and the 9-argument form adds the age. The 10-argument
 * form also sets IsScanning after the body is built.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

public class SaveTreatMember extends BaseAspReq {

    public final static String ADDRESS = "/ehealth.portalapi/api/User/SaveTreatMember";

    private RequestBody body;

    /**
     * MemberDob, MemberAge and IsScanning stay null.
     */
    public SaveTreatMember(String portalId, String idCard, String memberName, String sex, String mobile, String type, String memberId) {
        this.body = new RequestBody(portalId, idCard, memberName, sex, mobile, type, memberId);
    }

    /**
     * MemberAge and IsScanning stay null.
     */
    public SaveTreatMember(String portalId, String idCard, String memberName, String sex, String mobile, String type, String memberId, String memberDob) {
        this.body = new RequestBody(portalId, idCard, memberName, sex, mobile, type, memberId, memberDob);
    }

    /**
     * IsScanning stays null, which leaves the field unset as the note on the last constructor
     * allows.
     */
    public SaveTreatMember(String portalId, String idCard, String memberName, String sex, String mobile, String type, String memberId, String memberDob, String memberAge) {
        this.body = new RequestBody(portalId, idCard, memberName, sex, mobile, type, memberId, memberDob, memberAge);
    }

    /**
     * PortalId	String	门户用户Id(必要)
     * IdCard	String	成员身份证号(必要)
     * MemberName	String	成员姓名(必要)
     * Sex	Int	性别（1 男 2 女）(必要)
     * MemberDob	出生日期（如果MemberDob为空并且身份证号合法则根据身份证号生成）
     * Mobile	String	电话号码(必要)
     * Type	String	成员类型（9 用户）
     * MemberId	String	成员ID（如果传递了此参数，表示修改成员资料，如果没有则新增）(必要)
     * MemberAge	Int	成员年龄
     */
    private class RequestBody {
        /**
         * No RequestBody constructor sets this; only the 10-argument SaveTreatMember constructor
         * assigns it, after the body exists.
         */
        private String IsScanning;

        private String PortalId;

        private String IdCard;

        private String MemberName;

        /**
         * Callers pass the code as text, for example "1" or "2".
         */
        private String Sex;

        private String Mobile;

        private String Type;

        private String MemberId;

        private String MemberDob;

        private String MemberAge;

        public RequestBody(String portalId, String idCard, String memberName, String sex, String mobile, String type, String memberId, String memberDob) {
            PortalId = portalId;
            IdCard = idCard;
            MemberName = memberName;
            Sex = sex;
            Mobile = mobile;
            Type = type;
            MemberId = memberId;
            MemberDob = memberDob;
        }

        public RequestBody(String portalId, String idCard, String memberName, String sex, String mobile, String type, String memberId, String memberDob, String memberAge) {
            PortalId = portalId;
            IdCard = idCard;
            MemberName = memberName;
            Sex = sex;
            Mobile = mobile;
            Type = type;
            MemberId = memberId;
            MemberDob = memberDob;
            MemberAge = memberAge;
        }

        public RequestBody(String portalId, String idCard, String memberName, String sex, String mobile, String type, String memberId) {
            PortalId = portalId;
            IdCard = idCard;
            MemberName = memberName;
            Sex = sex;
            Mobile = mobile;
            Type = type;
            MemberId = memberId;
        }
    }

    /**
     * 添加扫描标记:
     * IsScanning 字符串类型，不需要的时候，可不传该字段。扫码进来且需要添加是把IsScanning设为 1。
     */
    public SaveTreatMember(String portalId, String idCard, String memberName, String sex, String mobile, String type, String memberId, String memberDob, String memberAge, String isScanning) {
        // Reuses the 9-argument body and then sets the flag. An outer class may write a private
        // field of its inner class directly.
        this.body = new RequestBody(portalId, idCard, memberName, sex, mobile, type, memberId, memberDob, memberAge);
        // Pass "1" for a member added by scanning; null leaves the field unset.
        this.body.IsScanning = isScanning;
    }
}
