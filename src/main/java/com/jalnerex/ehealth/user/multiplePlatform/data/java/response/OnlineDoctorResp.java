/*
 * Carries the list of online experts, each with an id, a name and a picture. Unlike the other list
 * responses here, no field called data is declared; the list is read through
 * getProfessorOnlineList() instead.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 在线的专家
 */
public class OnlineDoctorResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set; the getter returns the same list reference, not a copy.
     */
    private List<ProfessorOnlineListBean> professorOnlineList;

    public List<ProfessorOnlineListBean> getProfessorOnlineList() {
        return professorOnlineList;
    }

    public void setProfessorOnlineList(List<ProfessorOnlineListBean> professorOnlineList) {
        this.professorOnlineList = professorOnlineList;
    }

    /**
     * One expert entry of three strings, any of which may be null.
     */
    public static class ProfessorOnlineListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        /**
         * Picture reference kept as text and not validated.
         */
        private String picture;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
    }
}
