/*
 * Holds five title and content pairs for one intervention entry, plus an int type. The constructor
 * gives each of data1 to data5 a one-row, two-column String array, so every setDataN writes its
 * title to [0][0] and its content to [0][1], and a later call overwrites an earlier one. Getters
 * return the arrays themselves, so changes made through them show in the bean. The class is
 * Serializable with the same fixed serial version number as HealthInterveneBean, which holds lists
 * of these entries.
 */
package com.jalnerex.ehealth.user.bean;

import java.io.Serializable;

public class InterveneBean implements Serializable {
    private static final long serialVersionUID = 21342L;
    private String[][] data1;
    private String[][] data2;
    private String[][] data3;
    private String[][] data4;
    private String[][] data5;
    private int type;
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public InterveneBean(){

        // Allocating the arrays here is what lets the setters and toString index [0][0] and [0][1]
        // without checks; both cells start as null.
        data1 = new String[1][2];
        data2 = new String[1][2];
        data3 = new String[1][2];
        data4 = new String[1][2];
        data5 = new String[1][2];
        // type starts at 0, and only setType changes it.
        type = 0;
    }
    public void setData1(String title,String content) {
        data1[0][0] = title;
        data1[0][1] = content;
    }

    public void setData2(String title,String content) {
        data2[0][0] = title;
        data2[0][1] = content;
    }

    public void setData3(String title,String content) {
        data3[0][0] = title;
        data3[0][1] = content;
    }

    public void setData4(String title,String content) {
        data4[0][0] = title;
        data4[0][1] = content;
    }

    public void setData5(String title,String content) {
        data5[0][0] = title;
        data5[0][1] = content;
    }

    public String[][] getData1() {
        return data1;
    }

    public String[][] getData2() {
        return data2;
    }

    public String[][] getData3() {
        return data3;
    }

    public String[][] getData4() {
        return data4;
    }

    public String[][] getData5() {
        return data5;
    }

    @Override
    public String toString() {
        // Prints both cells of each pair in order; for example, after setData1("Diet", "Less
        // salt") the output begins "InterveneBean{ , data1=Diet , Less salt". Unset cells print as
        // "null", and type is left out.
        StringBuilder builder = new StringBuilder();
        builder.append("InterveneBean{");
        builder.append(" , data1=");
        builder.append(data1[0][0]);
        builder.append(" , ");
        builder.append(data1[0][1]);
        builder.append(" , data2=");
        builder.append(data2[0][0]);
        builder.append(" , ");
        builder.append(data2[0][1]);
        builder.append(", data3=");
        builder.append(data3[0][0]);
        builder.append(" , ");
        builder.append(data3[0][1]);
        builder.append(", data4=");
        builder.append(data4[0][0]);
        builder.append(" , ");
        builder.append(data4[0][1]);
        builder.append(" , data5=");
        builder.append(data5[0][0]);
        builder.append(" , ");
        builder.append(data5[0][1]);
        builder.append("}");
        return builder.toString();
    }
}
