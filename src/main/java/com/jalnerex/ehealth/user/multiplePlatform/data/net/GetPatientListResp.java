/*
 * Holds the reply listing the account holder and the members registered under them. selfInfo
 * carries the holder's own record and memberList the members, both as lists. SelfInfoBean and
 * MemberListBean share the id, name, sex, ID card, mobile, age and birth date fields.
 * MemberListBean adds AgeText plus two booleans, isSelected and isSelf, that SelfInfoBean lacks.
 * Age is the only int; everything else is text.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;

import java.io.Serializable;
import java.util.List;

/**
 * 查询用户下所有成员信息
 */
public class GetPatientListResp extends BaseAspResp implements Serializable {
    /**
     * Typed as a list, so a caller wanting one record must check for null or empty before reading
     * index 0.
     */
    private List<SelfInfoBean> selfInfo;
    /**
     * getMemberList returns this same list, so marking entries selected through it changes this
     * response object.
     */
    private List<MemberListBean> memberList;

    public List<SelfInfoBean> getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(List<SelfInfoBean> selfInfo) {
        this.selfInfo = selfInfo;
    }

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberListBean> memberList) {
        this.memberList = memberList;
    }

    /**
     * Shaped like MemberListBean but without AgeText or the two flags. Moving a record from one
     * type to the other means copying it field by field.
     */
    public static class SelfInfoBean implements Serializable {

        private String MemberId;
        private String MemberName;
        private String Sex;
        private String IdCard;
        private String Mobile;
        /**
         * An int, so a missing age reads as 0 rather than null.
         */
        private int MemberAge;
        private String MemberDob;

        public String getMemberId() {
            return MemberId;
        }

        public void setMemberId(String MemberId) {
            this.MemberId = MemberId;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String MemberName) {
            this.MemberName = MemberName;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String IdCard) {
            this.IdCard = IdCard;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public int getMemberAge() {
            return MemberAge;
        }

        public void setMemberAge(int MemberAge) {
            this.MemberAge = MemberAge;
        }

        public String getMemberDob() {
            return MemberDob;
        }

        public void setMemberDob(String MemberDob) {
            this.MemberDob = MemberDob;
        }
    }

    public static class MemberListBean implements Serializable {

        private String MemberId;
        private String MemberName;
        private String Sex;
        private String IdCard;
        private String Mobile;
        private int MemberAge;
        /**
         * AgeText sits beside the numeric MemberAge, so the two can disagree; neither is derived
         * from the other here.
         */
        private String AgeText;
        private String MemberDob;
        /**
         * Both default to false. Their accessors are isSelected/setSelected and isSelf/setSelf, so
         * JavaBeans tools see properties named selected and self.
         */
        private boolean isSelected;
        private boolean isSelf;

        public boolean isSelf() {
            return isSelf;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Nothing here limits how many entries may be marked selected at once.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getMemberId() {
            return MemberId;
        }

        public void setMemberId(String MemberId) {
            this.MemberId = MemberId;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String MemberName) {
            this.MemberName = MemberName;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String IdCard) {
            this.IdCard = IdCard;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public int getMemberAge() {
            return MemberAge;
        }

        public void setMemberAge(int MemberAge) {
            this.MemberAge = MemberAge;
        }

        public String getAgeText() {
            return AgeText;
        }

        public void setAgeText(String AgeText) {
            this.AgeText = AgeText;
        }

        public String getMemberDob() {
            return MemberDob;
        }

        public void setMemberDob(String MemberDob) {
            this.MemberDob = MemberDob;
        }
    }
}
