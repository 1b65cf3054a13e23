/*
 * Builds, once per instance, one HTML score table per assessment type, in an array indexed by the
 * type's id. The array is sized by the largest id and filled with empty strings. Only the
 * vascular-age and ischemic-risk entries get tables, each made by joining head, the rows and tail.
 */
package com.jalnerex.ehealth.commonlib.conast;

import com.jalnerex.ehealth.commonlib.enums.AssessmentType;

/**
 * 自测评估的评分标准 (HTML), indexed by {@link AssessmentType#getId()}.
 * <p>Tables are built from the same score tables the result page uses (vascular age by score,
 * ten-year ischemic cardiovascular risk by score). A type without a score table has an empty
 * entry, which hides the standard on the result page.
 */
public class AssessmentStandardConst {

    /**
     * Parallel arrays: the score at index i maps to the age at the same index; men cover scores 0
     * to 16, women 1 to 14.
     */
    private static final int[] VASCULAR_SCORES_MAN = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    private static final int[] VASCULAR_AGES_MAN = {30, 32, 34, 36, 38, 40, 42, 45, 48, 51, 54, 57, 60, 64, 68, 72, 76};
    private static final int[] VASCULAR_SCORES_WOMAN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
    private static final int[] VASCULAR_AGES_WOMAN = {31, 34, 36, 39, 42, 45, 48, 51, 55, 59, 64, 68, 73, 79};

    /**
     * Index i holds the percentage for score i - 2, so the 19 entries cover scores -2 to 16.
     */
    private static final float[] RISK_MALE = {0.3f, 0.3f, 0.5f, 0.6f, 0.8f, 1.1f, 1.5f, 2.1f, 2.9f, 3.9f, 5.4f, 7.3f, 9.7f, 12.8f, 16.8f, 21.7f, 27.7f, 35.3f, 44.3f};
    private static final float[] RISK_FEMALE = {0.1f, 0.2f, 0.2f, 0.2f, 0.3f, 0.5f, 1.5f, 2.1f, 2.9f, 3.9f, 5.4f, 7.3f, 9.7f, 12.8f, 16.8f, 21.7f, 21.7f, 21.7f, 21.7f};

    private final String[] standards;

    public AssessmentStandardConst() {
        AssessmentType[] types = AssessmentType.values();
        int max = 0;
        for (AssessmentType t : types) {
            max = Math.max(max, t.getId());
        }
        // Sized by the largest id rather than the number of types, so ids need not be consecutive,
        // but they must not be negative.
        standards = new String[max + 1];
        for (int i = 0; i < standards.length; i++) {
            standards[i] = "";
        }
        standards[AssessmentType.TYPE_VASCULAR_AGE.getId()] = vascularAgeStandard();
        standards[AssessmentType.TYPE_BLOOD_ISCHEMIA.getId()] = bloodIschemiaStandard();
    }

    /**
     * Returns the array itself, so a caller's changes show in this instance.
     */
    public String[] getStandards() {
        return standards;
    }

    private static String vascularAgeStandard() {
        StringBuilder sb = new StringBuilder(head("评分与动脉年龄对照"));
        sb.append("<tr><th>得分</th><th>男性动脉年龄(岁)</th><th>女性动脉年龄(岁)</th></tr>");
        sb.append("<tr><td>&lt;0</td><td>&lt;30</td><td>&lt;30</td></tr>");
        // Score 5 gives a man 40 and a woman 42; for women, scores of 15 and up print ≥80 and
        // score 0 prints &lt;30, without a lookup.
        for (int score = 0; score <= 16; score++) {
            sb.append("<tr><td>").append(score).append("</td><td>")
                    .append(lookup(VASCULAR_SCORES_MAN, VASCULAR_AGES_MAN, score)).append("</td><td>")
                    .append(score >= 15 ? "≥80" : score <= 0 ? "&lt;30" : lookup(VASCULAR_SCORES_WOMAN, VASCULAR_AGES_WOMAN, score))
                    .append("</td></tr>");
        }
        sb.append("<tr><td>≥17</td><td>≥80</td><td>≥80</td></tr>");
        return sb.append(tail()).toString();
    }

    /**
     * Linear search of the parallel arrays; a score that is not listed gives "-".
     */
    private static String lookup(int[] scores, int[] ages, int score) {
        for (int i = 0; i < scores.length; i++) {
            if (scores[i] == score) {
                return String.valueOf(ages[i]);
            }
        }
        return "-";
    }

    private static String bloodIschemiaStandard() {
        StringBuilder sb = new StringBuilder(head("总体危险评分与10年缺血性心血管病绝对危险"));
        sb.append("<tr><th>得分</th><th>男性(%)</th><th>女性(%)</th></tr>");
        // i = 0 writes score -2 with 0.3 and 0.1; i = 18 writes score 16 with 44.3 and 21.7.
        for (int i = 0; i < RISK_MALE.length; i++) {
            sb.append("<tr><td>").append(i - 2).append("</td><td>").append(RISK_MALE[i])
                    .append("</td><td>").append(RISK_FEMALE[i]).append("</td></tr>");
        }
        sb.append("<tr><td>≥17</td><td>52.6</td><td>21.7</td></tr>");
        return sb.append(tail()).toString();
    }

    /**
     * Opens the table without closing it, and each caller ends with tail; a literal < in a cell is
     * written as &lt; because the result is HTML.
     */
    private static String head(String title) {
        return "<html><body style=\"font-size:14px;color:#333333;\"><p><b>" + title + "</b></p>"
                + "<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\" style=\"border-collapse:collapse;width:100%;text-align:center;\">";
    }

    private static String tail() {
        return "</table></body></html>";
    }
}
