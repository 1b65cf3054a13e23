/*
 * Carries a team id plus the health manager's id, name and head image, each as a string that is
 * stored and returned unchanged. The serialization stamp is fixed at 1, so copies serialized
 * earlier stay readable while the fields stay compatible.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * 三师服务中获取团队队员信息的返回bean
 */
public class ThreeServiceTeamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String teamId;
    // 健康管家ID
    private String healthManagerId;
    // 健康管家名字
    private String healthManagerName;
    // 健康管家头像
    private String healthManagerHead;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getHealthManagerId() {
        return healthManagerId;
    }

    public void setHealthManagerId(String healthManagerId) {
        this.healthManagerId = healthManagerId;
    }

    public String getHealthManagerName() {
        return healthManagerName;
    }

    public void setHealthManagerName(String healthManagerName) {
        this.healthManagerName = healthManagerName;
    }

    public String getHealthManagerHead() {
        return healthManagerHead;
    }

    public void setHealthManagerHead(String healthManagerHead) {
        this.healthManagerHead = healthManagerHead;
    }
}
