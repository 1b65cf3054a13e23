/*
 * Gson-mapped detail of a 三师共管 team. Unlike the other replies here, the team fields sit directly
 * on the response object and are not wrapped in a "data" object. The three member lists all use
 * the same TeamMemberBean shape. A member's group is therefore known from which list holds it,
 * alongside the role string the server sends.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 三师共管团队详情
 */
public class ThreeServerDetailResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Name, description and picture arrive as plain Strings. Each is null when its key is missing.
     */
    private String teamName;
    private String teamDesc;
    private String teamPic;
    /**
     * Each of the three lists is null, not empty, when its JSON array is absent. Check each one on
     * its own before iterating.
     */
    private List<TeamMemberBean> healthManager;
    private List<TeamMemberBean> generalPractitioner;
    private List<TeamMemberBean> professor;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamDesc() {
        return teamDesc;
    }

    public void setTeamDesc(String teamDesc) {
        this.teamDesc = teamDesc;
    }

    public String getTeamPic() {
        return teamPic;
    }

    public void setTeamPic(String teamPic) {
        this.teamPic = teamPic;
    }

    public List<TeamMemberBean> getHealthManager() {
        return healthManager;
    }

    public void setHealthManager(List<TeamMemberBean> healthManager) {
        this.healthManager = healthManager;
    }

    public List<TeamMemberBean> getGeneralPractitioner() {
        return generalPractitioner;
    }

    public void setGeneralPractitioner(List<TeamMemberBean> generalPractitioner) {
        this.generalPractitioner = generalPractitioner;
    }

    public List<TeamMemberBean> getProfessor() {
        return professor;
    }

    public void setProfessor(List<TeamMemberBean> professor) {
        this.professor = professor;
    }

    /**
     * Shared by all three member lists, so changing a field here changes the mapping for health
     * managers, general practitioners and professors alike.
     */
    public static class TeamMemberBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The doctor id is kept as a String and is not parsed to a number.
         */
        private String doctorId;
        private String name;
        private String picture;
        private String role;
        private String detial;

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getDetial() {
            return detial;
        }

        public void setDetial(String detial) {
            this.detial = detial;
        }
    }
}
