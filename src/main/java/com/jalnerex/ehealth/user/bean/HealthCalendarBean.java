package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

/**
 * Every value is kept as a String, including numeric vitals and coded flags, so no parsing or
 * range check happens here. With no serialVersionUID declared, the JVM derives one from the class
 * shape, so adding or renaming a field breaks reading back earlier serialized copies.
 */
public class HealthCalendarBean implements Serializable {
    /// <summary>
    ///健康日历记录ID
    /// </summary>
    String ExamId;
    /// <summary>
    ///健康日历记录时间
    /// </summary>
    String VisitalSignDate;
    /// <summary>
    ///脉搏
    /// </summary>
    String Pulse;
    /// <summary>
    ///收缩压
    /// </summary>
    String BpLeft1;
    /// <summary>
    /// 舒张压
    /// </summary>
    String BpLeft2;
    /// <summary>
    ///空腹血糖
    /// </summary>
    String Fbg;
    /// <summary>
    ///身高
    /// </summary>
    String Height;
    /// <summary>
    ///体重
    /// </summary>
    String Weight;
    /// <summary>
    /// 体表温度
    /// </summary>
    String Temperature;
    /// <summary>
    ///用户就诊人症状
    /// </summary>
    String Symptom;
    /// <summary>
    ///用户情绪状态:1 开心、2 焦虑、3 抑郁、4 异常
    /// </summary>
    String MoodState;
    /// <summary>
	///用户运动状态:1 锻炼、2 散步走、3 无运动
    /// </summary>
    String Sport;
    /// <summary>
	///膳食状态:无 暴饮暴食  吃的粗糙  甜食过多  咸记刺激食物  油腻食物  饱腹饥餐
    /// </summary>
    String Cacation;
    /// <summary>
    ///睡眠状态:睡眠规律  睡眠不好  睡的很晚  醒得很早  整夜未眠
    /// </summary>
    String Sleep;
    /// <summary>
	///记录是否可编辑 1：可以 0：不可以
    /// </summary>
    String EditFlag;
    /// <summary>
	///红黄绿标识(0,1,2,3) 0表示不显示，1表示绿色，2表示黄色，3表示红色
    /// </summary>
    String ColorFlag;

    public String getExamId() {
        return ExamId;
    }

    public void setExamId(String examId) {
        ExamId = examId;
    }

    public String getVisitalSignDate() {
        return VisitalSignDate;
    }

    public void setVisitalSignDate(String visitalSignDate) {
        VisitalSignDate = visitalSignDate;
    }

    public String getPulse() {
        return Pulse;
    }

    public void setPulse(String pulse) {
        Pulse = pulse;
    }

    /**
     * BpLeft1 and BpLeft2 are a pair; the getters hand back the raw text, which may be null or
     * non-numeric.
     */
    public String getBpLeft1() {
        return BpLeft1;
    }

    public void setBpLeft1(String bpLeft1) {
        BpLeft1 = bpLeft1;
    }

    public String getBpLeft2() {
        return BpLeft2;
    }

    public void setBpLeft2(String bpLeft2) {
        BpLeft2 = bpLeft2;
    }

    public String getFbg() {
        return Fbg;
    }

    public void setFbg(String fbg) {
        Fbg = fbg;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String temperature) {
        Temperature = temperature;
    }

    public String getSymptom() {
        return Symptom;
    }

    public void setSymptom(String symptom) {
        Symptom = symptom;
    }

    public String getMoodState() {
        return MoodState;
    }

    public void setMoodState(String moodState) {
        MoodState = moodState;
    }

    public String getSport() {
        return Sport;
    }

    public void setSport(String sport) {
        Sport = sport;
    }

    public String getCacation() {
        return Cacation;
    }

    public void setCacation(String cacation) {
        Cacation = cacation;
    }

    public String getSleep() {
        return Sleep;
    }

    public void setSleep(String sleep) {
        Sleep = sleep;
    }

    /**
     * Only the code string is stored; nothing here limits it to "0" or "1".
     */
    public String getEditFlag() {
        return EditFlag;
    }

    public void setEditFlag(String editFlag) {
        EditFlag = editFlag;
    }

    /**
     * Nothing here checks that the value is one of "0" to "3"; any string is kept as given.
     */
    public String getColorFlag() {
        return ColorFlag;
    }

    public void setColorFlag(String colorFlag) {
        ColorFlag = colorFlag;
    }
}
