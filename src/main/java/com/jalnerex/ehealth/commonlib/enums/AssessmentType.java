/*
 * Lists the self-assessment questionnaires, each carrying a numeric id, a display title, one table
 * name per sex, a raw resource id, a short code and a numeric string. Two static lookups map an
 * incoming code or num string, or a subject id, back to its constant.
 */
package com.jalnerex.ehealth.commonlib.enums;

import com.jalnerex.ehealth.commonlib.R;

import java.io.Serializable;

public enum AssessmentType implements Serializable{
    /**
     * Arguments run id, title, man table, woman table, raw resource, code, num. -1 fills the raw
     * slot where no R.raw resource is given, and several entries pass the same table for both
     * sexes.
     */
    TYPE_SLEEP(0,"睡眠质量自测", "sleep_man_table", "sleep_man_table", -1, "pzbsm","8"),
    TYPE_HEART_FUNCTION(1,"心脏功能自测", "heart_function_table", "heart_function_table", -1, "xzgn", "0"),
    TYPE_MENTAL_PRESSURE(2,"心理压力程度自测", "mental_press_table", "mental_press_table", -1, "xlylcd", "1"),
    TYPE_VASCULAR_AGE(3,"动脉血管年龄预测", "ArterialBlood_age_man_table", "ArterialBlood_age_woman_table", R.raw.vascular_age_test, "dmxgnl","2"),
    TYPE_DIABETES(4,"2型糖尿病风险评估", "diabetes_man_table", "diabetes_woman_table", R.raw.diabetes_test, "ntbfc","3"),
    TYPE_LUNG_FUNCTION(5,"肺功能状况自测", "lung_function_table", "lung_function_table", -1, "fgnzc", "4"),
    TYPE_MENTAL_AGE(6,"心理年龄自测", "mental_age_table", "mental_age_table", -1, "xlnl", "5"),
    TYPE_SENILE_DEMENTIA(7,"患老年痴呆可能性", "senile_dementia_table", "senile_dementia_table", -1, "hlnzdgl", "6"),
    TYPE_BLOOD_ISCHEMIA(8,"心血管疾病风险评估", "cardiovascular_man_table", "cardiovascular_woman_table", R.raw.blood_ischemia_test, "xxgjbfx","7");

    private String title;
    private final  int id;
    private String table_name_man;
    private String table_name_woman;
    private int raw_res_id;
    private String code;
    private String num;

    AssessmentType(int id,String title,String man, String woman, int raw, String code, String num) {
        this.id = id;
        this.title = title;
        this.table_name_man = man;
        this.table_name_woman = woman;
        this.raw_res_id = raw;
        this.code = code;
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Enum constants are single shared instances, so a title set here is seen by every user of
     * that constant for the rest of the process.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public int getId(){
        return id;
    }

    public String getTableNameMan(){
        return this.table_name_man;
    }

    public String getTableNameWoman(){
        return this.table_name_woman;
    }

    public int getRaw_res_id(){
        return this.raw_res_id;
    }

    public String getCode(){
        return this.code;
    }

    public String getNum() {
        return num;
    }

    /**
     * Scans in declaration order and returns the first constant whose code or num equals the
     * argument, or null if none matches; for example "3" and "ntbfc" both give TYPE_DIABETES. The
     * argument must not be null, since equals is called on it.
     */
    public static AssessmentType getTypeFromCode(String code){
        for(AssessmentType type:values()){
            if(code.equals(type.getCode()) || code.equals(type.getNum())){
                return type;
            }
        }
        return null;
    }

    /**
     * Compares against the declared id, not the ordinal; the listed ids run 0 through 8, and any
     * other value returns null.
     */
    public static AssessmentType getTypeFromSubjectId(int _id){
        for(AssessmentType type:values()){
            if(_id==type.getId()){
                return type;
            }
        }
        return null;
    }
}
