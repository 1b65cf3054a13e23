/*
 * Holds one health-intervention plan: a solution name, a creation time and six lists of
 * InterveneBean entries. It also keeps two pieces of view state, an open flag and an index, which
 * are not part of the plan data. Callers can fetch the lists through their named getters or
 * through getList, which maps a numeric type from 0 to 5 onto the same six lists so code can loop
 * over the categories by index. The bean is Serializable, so every element in its lists must be
 * Serializable too, as InterveneBean is.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthInterveneBean implements Serializable {
    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 21342L;
    private String SolutionName;
    private String CreateTime;
    private List<InterveneBean> PlanList;
    private List<InterveneBean> FoodList;
    private List<InterveneBean> SportList;
    private List<InterveneBean> MentalList;
    private List<InterveneBean> SmokeList;
    private List<InterveneBean> AttentionList;

    /**
     * isOpen and mIndex start as false and 0 and change only through their setters; toString
     * leaves them out.
     */
    private boolean isOpen = false;
    private int mIndex = 0;

    public HealthInterveneBean() {
    }

    /**
     * Maps 0 to PlanList, 1 to FoodList, 2 to SportList, 3 to MentalList, 4 to SmokeList and 5 to
     * AttentionList; for example getList(2) returns the same list object as getSportList(). A list
     * that was never set comes back null, while any type outside 0..5 gets an empty list, so
     * callers must handle both a null and an empty result.
     */
    public List<InterveneBean> getList(int type){
        switch (type){
            case 0:
                return PlanList;
            case 1:
                return FoodList;
            case 2:
                return SportList;
            case 3:
                return MentalList;
            case 4:
                return SmokeList;
            case 5:
                return AttentionList;
            default:
                // A new list on each call, so items added to it are not kept anywhere in the bean.
                return  new ArrayList<>();
        }
    }
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setSolutionName(String solutionName) {
        SolutionName = solutionName;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setPlanList(List<InterveneBean> planList) {
        PlanList = planList;
    }

    public void setFoodList(List<InterveneBean> foodList) {
        FoodList = foodList;
    }

    public void setSportList(List<InterveneBean> sportList) {
        SportList = sportList;
    }

    public void setMentalList(List<InterveneBean> mentalList) {
        MentalList = mentalList;
    }

    public void setSmokeList(List<InterveneBean> smokeList) {
        SmokeList = smokeList;
    }

    public void setAttentionList(List<InterveneBean> attentionList) {
        AttentionList = attentionList;
    }

    public String getSolutionName() {
        return SolutionName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public List<InterveneBean> getPlanList() {
        return PlanList;
    }

    public List<InterveneBean> getFoodList() {
        return FoodList;
    }

    public List<InterveneBean> getSportList() {
        return SportList;
    }

    public List<InterveneBean> getMentalList() {
        return MentalList;
    }

    public List<InterveneBean> getSmokeList() {
        return SmokeList;
    }

    public List<InterveneBean> getAttentionList() {
        return AttentionList;
    }
    @Override
    public String toString() {
        // Each list is rendered through its elements' toString, which for InterveneBean prints its
        // title and content pairs.
        return "HealthInterveneBean{" +
                "SolutionName='" + SolutionName + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", PlanList=" + PlanList +
                ", FoodList=" + FoodList +
                ", SportList=" + SportList +
                ", MentalList=" + MentalList +
                ", SmokeList=" + SmokeList +
                ", AttentionList=" + AttentionList +
                '}';
    }
}
