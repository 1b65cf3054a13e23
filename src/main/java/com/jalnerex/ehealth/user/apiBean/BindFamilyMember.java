/*
 * Binds a family member to an account at the User/BindFamilyMember endpoint. The constructor takes
 * all eight values in one call and copies them into the body in the same order. The argument order
 * must therefore match: type, member ID, name, mobile, relationship, portal ID, SMS-notify flag,
 * ID card.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;

/**
 * 绑定家庭成员
 */
public class BindFamilyMember extends BaseAspReq {
    public static final String ADDRESS = "/ehealth.portalapi/api/User/BindFamilyMember";

    private RequestBody body;

    public BindFamilyMember(int ftype, String memberId, String memberName, String mobile, String relationShip, String portalId, String smsNotify, String idCard) {
        body = new RequestBody(ftype, memberId, memberName, mobile, relationShip, portalId, smsNotify, idCard);
    }

    private class RequestBody {
        /**
         * Ftype is the only int field. SmsNotify is a String flag rather than a boolean.
         */
        private int Ftype;
        private String MemberId;
        private String MemberName;
        private String Mobile;
        private String RelationShip;
        private String PortalId;
        private String SmsNotify;
        private String IdCard;

        public RequestBody(int ftype, String memberId, String memberName, String mobile, String relationShip,
                           String portalId, String smsNotify, String idCard) {
            Ftype = ftype;
            MemberId = memberId;
            MemberName = memberName;
            Mobile = mobile;
            RelationShip = relationShip;
            PortalId = portalId;
            SmsNotify = smsNotify;
            IdCard = idCard;
        }
    }

}
