/*
 * Turns a JSON response into a list of health-intervention records for display. getInterveneList
 * reads the "list" array and builds one HealthInterveneBean per entry. For each entry,
 * fillHealthInterveneBean reads six section arrays, each through its own get…List helper, and two
 * plain strings. The six helpers share one rule: a missing array gives an empty list, an empty
 * array gives a single placeholder bean of type 1, and otherwise each element gives one bean of
 * labelled values. Every value read through getValueFromKey is run through the same placeholder
 * rule.
 */
package com.jalnerex.ehealth.user.utils;

import android.text.TextUtils;

import com.jalnerex.ehealth.user.bean.HealthInterveneBean;
import com.jalnerex.ehealth.user.bean.InterveneBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParseHealthInterveneData {

    /**
     * Expects a JSON object whose "list" key holds an array; the returned list keeps the order of
     * that array. Any JSONException makes it return a fresh empty list, so a caller never gets
     * half-parsed data.
     */
    public static ArrayList<HealthInterveneBean> getInterveneList(String jsonData) {
        ArrayList<HealthInterveneBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // optJSONArray returns null when the key is missing or not an array, and in that case
            // the method returns the empty list.
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray == null) return list;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                HealthInterveneBean interveneBean = new HealthInterveneBean();
                // Only the first record (index 0) starts open, so a list of three comes out open,
                // closed, closed.
                interveneBean.setOpen(i == 0);
                fillHealthInterveneBean(json, interveneBean);
                list.add(interveneBean);
            }
        } catch (JSONException e) {
            // Returns a new list rather than the partly filled one, so entries added before the
            // failure are dropped.
            return new ArrayList<>();
        }
        return list;
    }

    private static void fillHealthInterveneBean(JSONObject json, HealthInterveneBean interveneBean) {
        // Each section key is read with optJSONArray, so a missing section reaches its helper as
        // null and becomes an empty list, not an exception.
        interveneBean.setFoodList(getFoodList(json.optJSONArray("FoodList")));
        interveneBean.setPlanList(getPlanList(json.optJSONArray("PlanList")));
        interveneBean.setSportList(getSportList(json.optJSONArray("SportList")));
        interveneBean.setMentalList(getMentalList(json.optJSONArray("MentalList")));
        interveneBean.setSmokeList(getSmokeList(json.optJSONArray("SmokeList")));
        interveneBean.setAttentionList(getAttentionList(json.optJSONArray("AttentionList")));

        // These two use plain optString, not getValueFromKey, so a missing key gives an empty
        // string instead of the " - - " placeholder.
        interveneBean.setSolutionName(json.optString("SolutionName"));
        interveneBean.setCreateTime(json.optString("CreateTime"));
    }


    /**
     * Gives the value of key as text, or " - - " when the key is missing or empty. A JSON null is
     * also replaced, because optString renders it as the text null, which the equals check
     * catches.
     */
    private static String getValueFromKey(JSONObject obj, String key) {
        String string = obj.optString(key, "");
        if (TextUtils.isEmpty(string) || string.equals("null")) {
            string = " - - ";
        }
        return string;
    }


    /**
     * Plan entries become beans holding time, method and content, each with its own display label.
     * For example, an empty "PlanList" array gives one bean of type 1 and no data, while a
     * two-element array gives two data beans.
     */
    private static List<InterveneBean> getPlanList(JSONArray jsonArrayPlanList) {
        List<InterveneBean> list = new ArrayList<>();
        if (jsonArrayPlanList == null) return list;
        int length = jsonArrayPlanList.length();
        // An empty but present section yields one bean marked type 1 and no data, so the section
        // still has a row to show. A missing section yields no rows at all.
        if (length == 0) {
            InterveneBean interveneBean = new InterveneBean();
            interveneBean.setType(1);
            list.add(interveneBean);
            return list;
        }
        for (int i = 0; i < length; i++) {
            JSONObject obj = jsonArrayPlanList.optJSONObject(i);
            InterveneBean interveneBean = new InterveneBean();
            // Each setDataN call pairs a fixed label with the value, so a missing "PlanDate" gives
            // the time label followed by " - - ".
            interveneBean.setData1("时间：", getValueFromKey(obj, "PlanDate"));
            interveneBean.setData2("方式：", getValueFromKey(obj, "Method"));
            interveneBean.setData3("内容：", getValueFromKey(obj, "Program"));
            list.add(interveneBean);
        }
        return list;
    }

    /**
     * Food entries map meal type, content and composition into the three data slots, with the same
     * null, empty and placeholder handling as the plan list.
     */
    private static List<InterveneBean> getFoodList(JSONArray jsonArrayFoodList) {
        List<InterveneBean> list = new ArrayList<>();
        if (jsonArrayFoodList == null) return list;
        int length = jsonArrayFoodList.length();
        if (length == 0) {
            InterveneBean interveneBean = new InterveneBean();
            interveneBean.setType(1);
            list.add(interveneBean);
            return list;
        }

        for (int i = 0; i < length; i++) {
            JSONObject obj = jsonArrayFoodList.optJSONObject(i);
            InterveneBean interveneBean = new InterveneBean();
            interveneBean.setData1("餐次：", getValueFromKey(obj, "MealsType"));
            interveneBean.setData2("食物：", getValueFromKey(obj, "Content"));
            interveneBean.setData3("热量：", getValueFromKey(obj, "Composition"));
            list.add(interveneBean);
        }
        return list;
    }

    /**
     * Sport is the only section that fills four slots: name, time, frequency and intensity.
     */
    private static List<InterveneBean> getSportList(JSONArray jsonArraySportList) {
        List<InterveneBean> list = new ArrayList<>();
        if (jsonArraySportList == null) return list;
        int length = jsonArraySportList.length();
        if (length == 0) {
            InterveneBean interveneBean = new InterveneBean();
            interveneBean.setType(1);
            list.add(interveneBean);
            return list;
        }

        for (int i = 0; i < length; i++) {
            JSONObject obj = jsonArraySportList.optJSONObject(i);
            InterveneBean interveneBean = new InterveneBean();
            interveneBean.setData1("运动项目：", getValueFromKey(obj, "SportName"));
            interveneBean.setData2("运动时间：", getValueFromKey(obj, "SportTime"));
            interveneBean.setData3("运动频率：", getValueFromKey(obj, "SportFreq"));
            interveneBean.setData4("运动强度：", getValueFromKey(obj, "SportIntensity"));
            list.add(interveneBean);
        }
        return list;
    }

    /**
     * Mental entries carry just a title from "InterventionsName" and a content value.
     */
    private static List<InterveneBean> getMentalList(JSONArray jsonArrayMentalList) {
        List<InterveneBean> list = new ArrayList<>();
        if (jsonArrayMentalList == null) return list;
        int length = jsonArrayMentalList.length();
        if (length == 0) {
            InterveneBean interveneBean = new InterveneBean();
            interveneBean.setType(1);
            list.add(interveneBean);
            return list;
        }

        for (int i = 0; i < length; i++) {
            JSONObject obj = jsonArrayMentalList.optJSONObject(i);
            InterveneBean interveneBean = new InterveneBean();
            interveneBean.setData1("标题：", getValueFromKey(obj, "InterventionsName"));
            interveneBean.setData2("内容：", getValueFromKey(obj, "Content"));
            list.add(interveneBean);
        }
        return list;
    }

    /**
     * Smoke entries use the same keys and labels as the mental section, so both produce beans of
     * the same shape.
     */
    private static List<InterveneBean> getSmokeList(JSONArray jsonArraySmokeList) {
        List<InterveneBean> list = new ArrayList<>();
        if (jsonArraySmokeList == null) return list;
        int length = jsonArraySmokeList.length();
        if (length == 0) {
            InterveneBean interveneBean = new InterveneBean();
            interveneBean.setType(1);
            list.add(interveneBean);
            return list;
        }

        for (int i = 0; i < length; i++) {
            JSONObject obj = jsonArraySmokeList.optJSONObject(i);
            InterveneBean interveneBean = new InterveneBean();
            interveneBean.setData1("标题：", getValueFromKey(obj, "InterventionsName"));
            interveneBean.setData2("内容：", getValueFromKey(obj, "Content"));
            list.add(interveneBean);
        }
        return list;
    }

    /**
     * Attention entries also share the title and content mapping of the mental and smoke sections.
     */
    private static List<InterveneBean> getAttentionList(JSONArray jsonArrayAttentionList) {
        List<InterveneBean> list = new ArrayList<>();
        if (jsonArrayAttentionList == null) return list;
        int length = jsonArrayAttentionList.length();
        if (length == 0) {
            InterveneBean interveneBean = new InterveneBean();
            interveneBean.setType(1);
            list.add(interveneBean);
            return list;
        }

        for (int i = 0; i < length; i++) {
            JSONObject obj = jsonArrayAttentionList.optJSONObject(i);
            InterveneBean interveneBean = new InterveneBean();
            interveneBean.setData1("标题：", getValueFromKey(obj, "InterventionsName"));
            interveneBean.setData2("内容：", getValueFromKey(obj, "Content"));
            list.add(interveneBean);
        }
        return list;
    }
}
