/*
 * Describes one service team as a serializable value object: id, team name, a list of specialist
 * names, health manager, signing doctor, team picture and a sign count. Setters store their
 * arguments and getters return them without copying. The professor list is therefore shared by
 * reference, and changes made to it after setProfessor show through getProfessor.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;
import java.util.List;

public class ThreeServerBean implements Serializable {

    private static final long serialVersionUID = 0L;

    private String id;
    // 团队名称
    private String teamName;
    // 专家
    private List<String> professor;
    // 健康管家
    private String healthManager;
    // 签约医生
    private String generalPractitioner;
    // 团队图片url
    private String teamPic;

    public void setTeamPic(String teamPic) {
        this.teamPic = teamPic;
    }

    public String getTeamPic() {
        return teamPic;
    }

    /**
     * signNumber is a string, so counting or sorting by it needs parsing by the caller.
     */
    private String signNumber;


    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setProfessor(List<String> professor) {
        this.professor = professor;
    }


    public void setHealthManager(String healthManager) {
        this.healthManager = healthManager;
    }

    public void setSignNumber(String signNumber) {
        this.signNumber = signNumber;
    }

    public void setGeneralPractitioner(String generalPractitioner) {
        this.generalPractitioner = generalPractitioner;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeamName() {
        return teamName;
    }

    public List<String> getProfessor() {
        return professor;
    }

    public String getHealthManager() {
        return healthManager;
    }


    public String getSignNumber() {
        return signNumber;
    }

    public String getGeneralPractitioner() {
        return generalPractitioner;
    }

    public String getId() {
        return id;
    }

}
