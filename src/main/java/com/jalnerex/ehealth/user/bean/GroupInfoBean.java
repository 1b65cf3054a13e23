/*
 * Holds a group's id, name and member count as strings with plain getters and setters.
 */
package com.jalnerex.ehealth.user.bean;

public class GroupInfoBean {

    /**
     * GroupId : DCDD11C4-1425-4960-9202-6F0356A64520
     * MemberCount : 3
     */

    String GroupId;
    String GroupName;
    /**
     * Count is text, e.g. "3"; arithmetic needs Integer.parseInt, which throws on null or
     * non-numeric input.
     */
    String MemberCount;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(String MemberCount) {
        this.MemberCount = MemberCount;
    }
}
