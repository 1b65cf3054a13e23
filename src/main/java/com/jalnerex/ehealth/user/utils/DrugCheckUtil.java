/*
 * Decides whether a drug item may be added to an order, and if not, why. check runs its checks in
 * order and stops at the first one that sets a reason. For type 0 items it checks quantity and
 * maximum, then duplicate drug names, then, for each diagnosis, the gender match, the
 * disease-system mix and count, and the applicable age. The caller keeps the lists of added
 * systems and names across calls, and Result carries canBuy and the reason.
 */
package com.jalnerex.ehealth.user.utils;

import android.text.TextUtils;

import com.jalnerex.ehealth.user.bean.DSInquiryInfoBean;
import com.jalnerex.ehealth.user.bean.DrugItem;
import com.jalnerex.ehealth.user.bean.IllnessDesInfo;

import java.util.List;

public final class DrugCheckUtil {

    /**
     * A diagnosis whose disease system equals this code can only be combined with others of the
     * same code; the messages name it the stomatology department.
     */
    private static final String STOMATOLOGY_DEPARTMENT_SYSTEM = "12";
    private static final int MAX_ILLNESS_SYSTEM = 2;
    /**
     * These are the sex codes returned by IllnessDesInfo.getSex. The inquiry's gender is instead a
     * string compared with MALE_STR and FEMALE_STR.
     */
    private static final int GENDER_ALL = 3;
    private static final int GENDER_MALE = 1;
    private static final int GENDER_FEMALE = 2;
    private static final String MALE_STR = "男";
    private static final String FEMALE_STR = "女";

    /**
     * @param drugItem        要检查的项
     * @param inquiryInfoBean 问诊信息，最终检查是否可以购买
     * @param illnessList 已经添加的疾病系统
     * @param existedDrugs 已添加的商品通用名
     * @return 最终结果，是否可以购买，若不可以购买，原因是什么
     */
    public static Result check(DrugItem drugItem, DSInquiryInfoBean inquiryInfoBean, List<String> illnessList, List<String> existedDrugs) {
        // illnessList and existedDrugs are shared across calls and changed here. The drug name is
        // recorded only after all checks pass; a system added before a later gender or age
        // rejection still stays in the list. Type 1 only checks the count, and
        // other types always pass.
        Result result = new Result();
        if (drugItem.getType() == 0) {
            checkDrugCount(result, drugItem);
            // A non-empty reason is the only failure signal. canBuy stays false whenever the
            // method returns early.
            if (!TextUtils.isEmpty(result.reason))
                return result;
            // 如果通用名相同，不能一起提交
            if (existedDrugs.contains(drugItem.getDrugName())) {
                result.setReason("通用名相同的药品不能重复添加");
                return result;
            }
            // 判断疾病系统
            if (drugItem.getDiagnoseList() != null && drugItem.getDiagnoseList().size() > 0) {
                for (IllnessDesInfo illnessDesInfo : drugItem.getDiagnoseList()) {
                    // 检查性别，男 | 女 是否跟用户选择的性别相同
                    checkGender(result, illnessDesInfo, drugItem, inquiryInfoBean);
                    if (!TextUtils.isEmpty(result.reason))
                        return result;
                    if (!TextUtils.isEmpty(illnessDesInfo.getDiseaseSystem())) {
                        if (!illnessList.contains(illnessDesInfo.getDiseaseSystem())) {
                            // For example, ["12"] plus "05" is refused by this check and ["05"]
                            // plus "12" by the next one. [] plus "12" is accepted, and so is
                            // ["12"] plus "12", because a system already in the list skips all of
                            // these checks.
                            if (illnessList.contains(STOMATOLOGY_DEPARTMENT_SYSTEM)
                                    && !STOMATOLOGY_DEPARTMENT_SYSTEM.equals(illnessDesInfo.getDiseaseSystem())) { // 口腔系统的药不能跟其他系统的药一起提交
                                result.setReason("口腔科的药品不能和其它系统的药品一起提交");
                                return result;
                            }
                            if (illnessList.size() > 0 && !illnessList.contains(STOMATOLOGY_DEPARTMENT_SYSTEM)
                                    && STOMATOLOGY_DEPARTMENT_SYSTEM.equals(illnessDesInfo.getDiseaseSystem())) {
                                result.setReason("口腔科的药品不能和其它系统的药品一起提交");
                                return result;
                            }
                            // This is checked before adding, so a refused system is not kept.
                            // For example, ["a","b"] plus "c" is refused and the list stays two entries.
                            if (illnessList.size() >= MAX_ILLNESS_SYSTEM) {
                                result.setReason("您的药品超出了两个疾病系统");
                                return result;
                            }
                            illnessList.add(illnessDesInfo.getDiseaseSystem());
                        }
                    }
                    // 检查适用年龄
                    checkAge(result, illnessDesInfo, inquiryInfoBean, drugItem);
                    if (!TextUtils.isEmpty(result.reason))
                        return result;
                }
            }
            // 缓存通用名
            existedDrugs.add(drugItem.getDrugName());
        } else if (drugItem.getType() == 1) {// 需要检查最小购买数量
            // Type 1 checks only the minimum count. It checks no maximum and records neither names
            // nor systems.
            if (drugItem.getCount() <= 0) {
                result.setReason("药品最少购买数量为1");
                return result;
            }
        }
        // Every type other than 0 and 1 reaches this line with no checks.
        result.setCanBuy(true);
        return result;
    }

    /**
     * 性别限定只有三种，全部，男性，女性
     */
    private static void checkGender(Result result, IllnessDesInfo illnessDesInfo, DrugItem drugItem, DSInquiryInfoBean inquiryInfoBean) {
        // Only an explicit mismatch rejects. An inquiry gender other than the two strings, or a
        // sex code other than 1 or 2, passes.
        if (illnessDesInfo.getSex() == GENDER_ALL) { // 1：男性；2：女性；3：全部，所以全部就直接跳过，不用判断
            return;
        }
        if (MALE_STR.equals(inquiryInfoBean.getGender()) && illnessDesInfo.getSex() == GENDER_FEMALE) { // 男性 女性
            result.setReason(drugItem.getUniversalName() + "药品为女性用药");
        } else if (FEMALE_STR.equals(inquiryInfoBean.getGender()) && illnessDesInfo.getSex() == GENDER_MALE) { // 女性 男性
            result.setReason(drugItem.getUniversalName() + "药品为男性用药");
        }
    }

    private static void checkDrugCount(Result result, DrugItem drugItem) {
        if (drugItem.getCount() <= 0) {
            result.setReason("药品最少购买数量为1");
            return;
        }
        // An empty, non-numeric (the exception is caught) or non-positive maximum means there is
        // no limit. For example, count 5 with maximum "3" is refused with 3 in the message, while
        // count 3 passes.
        if (!TextUtils.isEmpty(drugItem.getMaxNumber())) {
            int maxNumber;
            try {
                maxNumber = Integer.parseInt(drugItem.getMaxNumber());
                if (maxNumber <= 0) {
                    return;
                }
                if (drugItem.getCount() > maxNumber)
                    result.setReason(drugItem.getUniversalName() + "药品的最大数量不得超过" + maxNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void checkAge(Result result, IllnessDesInfo illnessDesInfo, DSInquiryInfoBean inquiryInfoBean,
                                 DrugItem drugItem) {
        try {
            int startAge = Integer.parseInt(illnessDesInfo.getForbiddenStartAge());
            int endAge = Integer.parseInt(illnessDesInfo.getForbiddenEndAge());
            // Both bounds 0, or both -1, means no restriction. A bound that fails to parse, such
            // as null or empty, is caught and also means no restriction. The range is inclusive:
            // with 18-60, ages 17 and 61 are refused, and 18 and 60 pass.
            if ((startAge == 0 && endAge == 0) || (startAge == -1 && endAge == -1)) {
                // 这种没限定
                return;
            }
            if (inquiryInfoBean.getAge() < startAge || inquiryInfoBean.getAge() > endAge) {
                result.setReason(drugItem.getUniversalName() + "药品的适用年龄为" + startAge + "-" + endAge);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查疾病系统，是否为口腔科用药（口腔科用药不能购买）
     */
    private static void checkIllnessSystem(Result result, IllnessDesInfo illnessDesInfo) {
        if (STOMATOLOGY_DEPARTMENT_SYSTEM.equals(illnessDesInfo.getDiseaseSystem())) {
            result.setReason("暂不能开具口腔科用药");
        }
    }

    public static class Result {
        /**
         * canBuy starts false and is set true only when check reaches its end.
         */
        private boolean canBuy;
        private String reason;

        public boolean isCanBuy() {
            return canBuy;
        }

        public void setCanBuy(boolean canBuy) {
            this.canBuy = canBuy;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
