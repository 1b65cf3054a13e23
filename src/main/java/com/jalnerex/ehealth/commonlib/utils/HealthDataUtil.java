/*
 * Turns a '#'-separated result string from the server into a HealthExaminationData record for one
 * kind of examination. Each HealthDataTypeEnum constant carries a display name, a type code and
 * two index-aligned arrays, item labels and units, taken from the static arrays below. convertData
 * splits the values and the optional reference ranges on '#', then pairs the i-th value and range
 * with the i-th label and unit. Index 0 of every label array is the measurement time, which has an
 * empty unit.
 */
package com.jalnerex.ehealth.commonlib.utils;

import com.jalnerex.ehealth.commonlib.bean.HealthExamUnitData;
import com.jalnerex.ehealth.commonlib.bean.HealthExaminationData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthDataUtil {
    /**
     * Each Items/Units pair has equal length and is read by the same index in convertData. The
     * enum holds these same array objects, so editing an element here changes every later
     * conversion.
     */
    public static String[] bloodPressureItems = new String[]{
            "测量时间", "收缩压", "舒张压", "心率"};
    public static String[] bloodPressureUnits = new String[]{
            "", "mmHg", "mmHg", "次/分"};
    public static String[] bloodSugarItems = new String[]{
            "测量时间", "血糖"};
    public static String[] bloodSugarUnits = new String[]{
            "", "mmol/L"};
    public static String[] bmiItems = new String[]{
            "测量时间", "身高", "体重", "BMI指数"};
    public static String[] bmiUnits = new String[]{
            "", "cm", "kg", ""};
    public static String[] temperatureItems = new String[]{
            "测量时间", "体温"};
    public static String[] temperatureUnits = new String[]{
            "", "℃"};
    public static String[] waistAndHipItems = new String[]{
            "测量时间", "腰围", "臀围"};
    public static String[] waistAndHipUnits = new String[]{
            "", "cm", "cm"};
    public static String[] uaItems = new String[]{
            "测量时间", "尿酸"};
    public static String[] uaUnits = new String[]{
            "", "mmol/L"};
    public static String[] cholesterolItems = new String[]{
            "测量时间", "总胆固醇"};
    public static String[] cholesterolUnits = new String[]{
            "", "mmol/L"};
    public static String[] hemoglobinItems = new String[]{
            "测量时间", "血红蛋白"};
    public static String[] hemoglobinUnits = new String[]{
            "", "g/dL"};
    public static String[] bloodOxygenItems = new String[]{
            "测量时间", "血氧饱和度", "脉率"};
    public static String[] bloodOxygenUnits = new String[]{
            "", "%", ""};
    public static String[] urinalysisItems = new String[]{
            "测量时间", "白细胞", "亚硝酸盐", "尿胆原", "蛋白质", "PH值", "潜血", "比重", "酮体", "胆红素", "葡萄糖", "维生素C"};
    public static String[] urinalysisUnits = new String[]{
            "", "leu/ui", "", "\u00b5mol/l", "g/l", "", "Bld/\u00b5l", "", "mmol/l", "\u00b5mol/l", "mmol/l", "mmol/l"};


    /**
     * 根据后台返回的检查结果的字符串和该种检查结果的字段名，获取一个该种检查结果的实体类对象
     *
     * @param dataString      以#分隔的检查结果
     * @param referenceString 以#分隔的参考值，可为null或"(null)"
     * @param typeEnum        检查类型
     * @return 检查结果实体
     */
    public static HealthExaminationData convertData(String dataString, String referenceString, HealthDataTypeEnum typeEnum) {
        // A null dataString throws NullPointerException at the split below, which is outside the
        // try, so the exception reaches the caller.
        HealthExaminationData healthExaminationData = new HealthExaminationData();
        //服务器上返回的数据样式：13.7#45#54
        String[] values = dataString.split("#");
        //服务器上返回的数据样式：13.7#45#54
        String[] ranges;
        // Both null and the literal text "(null)" mean there are no ranges. Every slot stays null,
        // but the array still gets one slot per value, so ranges[i] can't overrun before values[i]
        // does.
        if (referenceString == null || "(null)".equals(referenceString)) {
            //如果没有参考值
            ranges = new String[values.length];
        } else {
            //如果有参考值
            String[] array = referenceString.split("#");
            ranges = new String[values.length];
            // Reference entries beyond the value count are dropped, and missing ones stay null.
            // String.split drops trailing empty fields, so "5#" gives one value, not two.
            for (int i = 0; i < array.length && i < values.length; i++) {
                ranges[i] = array[i];
            }
        }
        healthExaminationData.setExamName(typeEnum.getName());
        healthExaminationData.setType(typeEnum.getType());
        List<HealthExamUnitData> items = new ArrayList<>();
        // The loop runs over the type's labels, not over the values. When the values run out,
        // values[i] throws, the exception is printed and that label is skipped, so the list can be
        // shorter than the label array; surplus values are ignored. Example: HEALTH_BMI with
        // "t#170#65" gives three entries (测量时间=t, 身高=170 cm, 体重=65 kg) and no BMI entry.
        for (int i = 0; i < typeEnum.getItems().length; i++) {
            try {
                items.add(new HealthExamUnitData(typeEnum.getItems()[i], values[i], ranges[i], typeEnum.getUnits()[i]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        healthExaminationData.setItems(items);
        return healthExaminationData;
    }

    /**
     * Each constant binds a display name, a type code as text ("1" to "10") and its label and unit
     * arrays. convertData copies the name and code into the result.
     */
    public enum HealthDataTypeEnum implements Serializable {
        HEALTH_BLOOD_PRESSURE("血压", "1", bloodPressureItems, bloodPressureUnits),
        HEALTH_BLOOD_SUGAR("血糖", "2", bloodSugarItems, bloodSugarUnits),
        HEALTH_BMI("BMI指数", "3", bmiItems, bmiUnits),
        HEALTH_TEMPERATURE("体温", "4", temperatureItems, temperatureUnits),
        HEALTH_WAIST_AND_HIP("臀腰比", "5", waistAndHipItems, waistAndHipUnits),
        HEALTH_UA("尿酸", "6", uaItems, uaUnits),
        HEALTH_CHOLESTEROL("总胆固醇", "7", cholesterolItems, cholesterolUnits),
        HEALTH_HEMOGLOBIN("血红蛋白", "8", hemoglobinItems, hemoglobinUnits),
        HEALTH_BLOOD_OXYGEN("血氧", "9", bloodOxygenItems, bloodOxygenUnits),
        HEALTH_URINALYSIS("尿常规", "10", urinalysisItems, urinalysisUnits);

        private String name;
        private String type;
        private String[] items;
        private String[] units;

        HealthDataTypeEnum(String name, String type, String[] items, String[] units) {
            this.name = name;
            this.type = type;
            this.items = items;
            this.units = units;
        }

        public String getName() {
            return name;
        }

        /**
         * The setters change the single shared enum constant, so a new value applies to every
         * later use of that constant in the process.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String[] getItems() {
            return items;
        }

        public void setItems(String[] items) {
            this.items = items;
        }

        public String[] getUnits() {
            return units;
        }

        public void setUnits(String[] units) {
            this.units = units;
        }
    }
}
