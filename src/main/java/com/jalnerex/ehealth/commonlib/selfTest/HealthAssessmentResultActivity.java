/*
 * Shows the outcome of a health self-assessment and, for a new result, posts it to the server. It
 * is opened through one of two startAction overloads: one carries a type, raw score, gender and
 * answers for a fresh test, the other a saved AssessmentResultModel from history. onCreate builds
 * or unpacks the model. showResult fills the score, the time, an HTML standard and a per-type
 * detail line, and uploadAssessmentResult sends the model plus that detail text. Display and
 * upload wait for login, and the login listener reruns both while isNeedUploadResult is still set.
 */
package com.jalnerex.ehealth.commonlib.selfTest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.base.RequireLoginActivity;
import com.jalnerex.ehealth.commonlib.bean.AssessmentAnswerList;
import com.jalnerex.ehealth.commonlib.bean.AssessmentResultModel;
import com.jalnerex.ehealth.commonlib.bean.CurrentAnswer;
import com.jalnerex.ehealth.commonlib.conast.AssessmentStandardConst;
import com.jalnerex.ehealth.commonlib.enums.AssessmentType;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.AddAssessmentResult;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.interfaces.OnLoginChangeListener;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.TimeUtil;
import com.jalnerex.ehealth.user.utils.AgeUtils;
import com.jalnerex.ehealth.user.utils.IDCardUtils;

import java.util.List;

public class HealthAssessmentResultActivity extends RequireLoginActivity {

    /**
     * Intent extra keys shared by the two startAction overloads and onCreate; a fresh test sends
     * the first four, a history view only PARAM_ASSESSMENT_RESULT.
     */
    private static String PARAM_ASSESSMENT_TYPE = "param_assessment_type";
    private static String PARAM_TEST_SCORE = "param_test_score";
    private static String PARAM_GENDER = "param_gender";
    private static String PARAM_ANSWERS = "answers";
    private static String PARAM_ASSESSMENT_RESULT = "param_assessment_result";
    /**
     * Patterns for the score and time labels; showResult fills them with the score int and the
     * model's time string.
     */
    private String ASSESSMENT_SCORE = "%s 分";
    private String ASSESSMENT_TIME = "%s 测评";

    private String VASCULAR_AGE_RESULT2 = "您的动脉年龄预测为：%s岁。";

    private String VASCULAR_AGE_RESULT = "您的动脉年龄预测为：%s岁。" +
            "您的生理年龄为%s岁。您的动脉年龄已超过生理年龄%s岁。";

    /**
     * Placeholders in order are total score, absolute ten-year risk with a percent sign, ratio to
     * the age-and-sex average and ratio to the ideal level. The _2 variant keeps only the first
     * two and is used from age 60, where the ratio tables have no bracket.
     */
    private String BLOOD_ISCHEMIA_RESULT_1 = "总体危险评分为%s分。未来10年发生" +
            "缺血性心血管病的绝对危险为%s；未来10年发生缺血性心血管病危险是同性别、" +
            "年龄人群平均水平的%s倍，是其同性别、年龄人群理想水平的%s倍。";

    private String BLOOD_ISCHEMIA_RESULT_2 = "总体危险评分为%s分。未来10年发生" +
            "缺血性心血管病的绝对危险为%s";

    private String SLEEP_TIP = "总分范围为0～21分，得分越高，表示睡眠质量越差。";

    /**
     * Answers of a fresh test, null when opened from history; the sleep scoring reads them by
     * fixed index and the upload turns them into an id string.
     */
    private List<CurrentAnswer> list_answer;

    /**
     * age is set only by bloodIschemiaResult and then read by the average and minimum factor
     * lookups, so it must be computed before those calls.
     */
    private int score, age;
    private String gender, currentTime;

    private AssessmentType type;

    /**
     * Saved detail text from a history record; when non-empty, the vascular and ischemia handlers
     * show it instead of recomputing.
     */
    private String description = "";

    private AssessmentResultModel resultModel;

    /**
     * Stays true until the server answers an upload, so a later login change can redo the display
     * and upload.
     */
    private boolean isNeedUploadResult = false;
    /**
     * Cleared for history views, which hides the history-list button added in ininView.
     */
    private boolean isShowHistoryBtn = true;

    private TextView tvDetail, tvTime, tvScore;
    private WebView wvStandard;

    /**
     * Starts a fresh result; gender "1" selects the male tables, any other value, including null,
     * the female ones.
     */
    public static void startAction(Context context, AssessmentType type, int score, String gender, AssessmentAnswerList answers) {
        Intent intent = new Intent(context, HealthAssessmentResultActivity.class);
        intent.putExtra(PARAM_ASSESSMENT_TYPE, type);
        intent.putExtra(PARAM_TEST_SCORE, score);
        intent.putExtra(PARAM_GENDER, gender);
        intent.putExtra(PARAM_ANSWERS, answers);
        context.startActivity(intent);
    }

    /**
     * Shows a saved result; type, score and description are taken from the model in onCreate.
     */
    public static void startAction(Context context, AssessmentResultModel resultModel) {
        Intent intent = new Intent(context, HealthAssessmentResultActivity.class);
        intent.putExtra(PARAM_ASSESSMENT_RESULT, resultModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_accessment_result);
        type = (AssessmentType) getIntent().getSerializableExtra(PARAM_ASSESSMENT_TYPE);
        score = getIntent().getIntExtra(PARAM_TEST_SCORE, 0);
        gender = getIntent().getStringExtra(PARAM_GENDER);

        resultModel = (AssessmentResultModel) getIntent().getSerializableExtra(PARAM_ASSESSMENT_RESULT);

        AssessmentAnswerList answers = (AssessmentAnswerList) getIntent().getSerializableExtra(PARAM_ANSWERS);
        if (answers != null) {
            list_answer = answers.getAnswers();
        }
        // Must run before ininView, which reads this flag to decide whether to add the history
        // button.
        if (resultModel != null) {
            isShowHistoryBtn = false;
        }
        Log.i("测试", "score=" + score);
        ininView();
        if (resultModel != null) {
            // An unknown subject id gives a null type, and then nothing is titled or shown.
            type = AssessmentType.getTypeFromSubjectId(resultModel.getSubjectid());
            score = resultModel.getScore();
            description = resultModel.getDescription();
            if (type != null) {
                setTitle(type.getTitle());
                showResult();
            }
        } else {
            // A fresh test needs the type extra, since it is dereferenced here.
            setTitle(type.getTitle());
            currentTime = TimeUtil.getFormatCurrentTime();
            // Sleep results replace the passed score with the total computed from the answers;
            // other types keep the raw score and store an empty answer string in the model.
            if (type == AssessmentType.TYPE_SLEEP) {
                resultModel = generateSleepResult(score, currentTime, list_answer);
                score = resultModel.getScore();
            } else {
                resultModel = new AssessmentResultModel(type.getId(), score, currentTime, "");
            }
            // A logged-out user sees nothing yet; the upload below returns early too, and the
            // login listener completes both after login.
            if (isLogin) {
                showResult();
            }
            isNeedUploadResult = true;
            uploadAssessmentResult();
        }
    }

    private void ininView() {
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvScore = (TextView) findViewById(R.id.tv_score);
        wvStandard = (WebView) findViewById(R.id.wv_standard);

        if (isShowHistoryBtn) {
            showBtnRightOne("历史结果", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HealthAssessmentResultActivity.this, AssessmentResultListActivity.class));
                }
            });
        }
        // Showing runs before uploading because the upload sends tvDetail's current text.
        setOnLoginChangeListener(new OnLoginChangeListener() {
            @Override
            public void onLoginChange(Activity activity) {
                if (isLogin && isNeedUploadResult) {
                    showResult();
                    uploadAssessmentResult();
                }
            }
        });
    }

    private void showResult() {
        tvScore.setText(String.format(ASSESSMENT_SCORE, score));
        tvTime.setText(String.format(ASSESSMENT_TIME, resultModel.getTime()));
        AssessmentStandardConst standardConst = new AssessmentStandardConst();
        // The standards array is indexed by the type id; an empty entry hides the web view instead
        // of loading blank HTML.
        String standard = standardConst.getStandards()[type.getId()];
        if (TextUtils.isEmpty(standard)) {
            wvStandard.setVisibility(View.GONE);
        } else {
            wvStandard.loadDataWithBaseURL("", standard, "text/html", "UTF-8", null);
        }

        if (type == AssessmentType.TYPE_HEART_FUNCTION) {
            heartFunctionResult();
        } else if (type == AssessmentType.TYPE_LUNG_FUNCTION) {
            lunfFunctionResult();
        } else if (type == AssessmentType.TYPE_MENTAL_AGE) {
            mentalAgeResult();
        } else if (type == AssessmentType.TYPE_MENTAL_PRESSURE) {
            mentalPressResult();
        } else if (type == AssessmentType.TYPE_SENILE_DEMENTIA) {
            senileDementiaResult();
        } else if (type == AssessmentType.TYPE_VASCULAR_AGE) {
            vascularAgeResult();
        } else if (type == AssessmentType.TYPE_DIABETES) {
            diabetesResult();
        } else if (type == AssessmentType.TYPE_BLOOD_ISCHEMIA) {
            bloodIschemiaResult();
        } else if (type == AssessmentType.TYPE_SLEEP) {
            sleepResult();
        }
    }

    /**
     * Runs the same per-type detail dispatch as showResult, without setting the score, time or
     * standard views.
     */
    private void generateAssessmentResult() {

        if (type == AssessmentType.TYPE_HEART_FUNCTION) {//心脏功能
            heartFunctionResult();
        } else if (type == AssessmentType.TYPE_LUNG_FUNCTION) {
            lunfFunctionResult();
        } else if (type == AssessmentType.TYPE_MENTAL_AGE) {//心理年龄
            mentalAgeResult();
        } else if (type == AssessmentType.TYPE_MENTAL_PRESSURE) {//心理压力
            mentalPressResult();
        } else if (type == AssessmentType.TYPE_SENILE_DEMENTIA) {//老年痴呆
            senileDementiaResult();
        } else if (type == AssessmentType.TYPE_VASCULAR_AGE) {//动脉年龄
            vascularAgeResult();
        } else if (type == AssessmentType.TYPE_DIABETES) {
            diabetesResult();
        } else if (type == AssessmentType.TYPE_BLOOD_ISCHEMIA) {//缺血性血管病
            bloodIschemiaResult();
        } else if (type == AssessmentType.TYPE_SLEEP) {
            sleepResult();
        }
    }

    //上传结果
    private void uploadAssessmentResult() {
        if (!isLogin) {
            return;
        }
        // Sends the portal id from preferences, the type id, the model score, the '#'-joined
        // answer ids and the visible detail text; getAnswerIds needs list_answer to be non-null
        // and non-empty.
        AddAssessmentResult addAssessmentResult = new AddAssessmentResult(SharedPreferenceUtil.getString("PORTAL_ID", ""), String.valueOf(type.getId()),
                String.valueOf(resultModel.getScore()), getAnswerIds(list_answer), tvDetail.getText().toString());
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this);
        client.httpPost("/ehr.appservice/HInterestExam.aspx?command=saveInterestExam", addAssessmentResult);
        client.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {

            @Override
            public void onResult(boolean isServerEcho, String resultDesc, AsyncHttpClientUtils.PagingResult pagingResult) {
                // Any server reply ends the retry cycle, even a rejected one; with no reply
                // isNeedUploadResult stays set for the next login change.
                if (isServerEcho) {
                    isNeedUploadResult = false;
                    BaseAspResp resp = CoreGsonUtil.json2bean(resultDesc, BaseAspResp.class);
                    if (resp.isOk()) {
                        showShortToast("数据上传成功");
                    } else {
                        String msg = resp.getReason();
                        showShortToast(msg);
                    }
                }
            }
        });
    }

    //心脏功能
    private void heartFunctionResult() {
        tvDetail.setVisibility(View.GONE);
    }

    //肺功能
    private void lunfFunctionResult() {
        tvDetail.setVisibility(View.GONE);
    }

    //心理年龄
    private void mentalAgeResult() {
        tvDetail.setVisibility(View.GONE);
    }

    //心理压力
    private void mentalPressResult() {
        tvDetail.setVisibility(View.GONE);
    }

    //老年痴呆
    private void senileDementiaResult() {
        tvDetail.setVisibility(View.GONE);
    }

    //动脉年龄
    private void vascularAgeResult() {
        if (!TextUtils.isEmpty(description)) {
            tvDetail.setText(description);
            return;
        }
        // Looks up the predicted arterial age by exact score. Male scores 0..16 index ages_man
        // directly, 17 and up give ≥80 and negatives give <30; e.g. score 7 gives 45. Female
        // scores 1..14 map through ages_woman_score, 15 and up give ≥80 and 0 or below gives <30;
        // e.g. score 9 gives 55.
        String age = "0";
        int[] scores = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};//分数
        int[] ages_man = {30, 32, 34, 36, 38, 40, 42, 45, 48, 51, 54, 57, 60, 64, 68, 72, 76};
        int[] ages_woman_score = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};//分数
        int[] ages_woman = {31, 34, 36, 39, 42, 45, 48, 51, 55, 59, 64, 68, 73, 79};
        if ("1".equals(gender)) {//男
            if (score > -1) {
                if (score >= 17) {
                    age = "≥80";
                } else {
                    for (int i = 0; i < scores.length; i++) {
                        int s = scores[i];
                        if (this.score == s) {
                            age = String.valueOf(ages_man[i]);
                            break;
                        }
                    }
                }
            } else {
                age = "<30";
            }

        } else {//女
            if (score > 0) {
                if (score >= 15) {
                    age = "≥80";
                } else {
                    for (int i = 0; i < ages_woman_score.length; i++) {
                        int s = ages_woman_score[i];
                        if (this.score == s) {
                            age = String.valueOf(ages_woman[i]);
                            break;
                        }
                    }
                }
            } else {
                age = "<30";
            }
        }

        tvDetail.setText(String.format(VASCULAR_AGE_RESULT2, age));
    }

    //糖尿病
    private void diabetesResult() {
        tvDetail.setVisibility(View.GONE);
    }

    //缺血性血管病
    private void bloodIschemiaResult() {
        if (!TextUtils.isEmpty(description)) {
            tvDetail.setText(description);
            return;
        }
        // The reference factors go by the user's age, from the birthday in the ID card kept at
        // login. Without a readable card the age stays 0, the under-40 bracket.
        String birthday = new IDCardUtils().getIdcardAge(SharedPreferenceUtil.getIdCardNum());
        age = TextUtils.isEmpty(birthday) ? 0 : AgeUtils.getAgeFromBirthTime(birthday);

        // Example: a 42-year-old male with score 5 gets absolute 2.1, average 1.4 and ideal 0.4,
        // so the ratios come out at about 1.5 and 5.25.
        float score_absolute = calculateAbsoluteDangerousFactor();
        float score_avarage = calculateAvarageDangerousFactor();
        float score_min = calculateMinDangerousFactor();

        // From age 60 both factor lookups return -1, so only the score and the absolute risk are
        // shown.
        String text = age >= 60 ? String.format(BLOOD_ISCHEMIA_RESULT_2, score, score_absolute + "%")
                : String.format(BLOOD_ISCHEMIA_RESULT_1, score, score_absolute + "%", score_absolute / score_avarage, score_absolute / score_min);

        tvDetail.setText(text);
    }

    // 睡眠测评
    private void sleepResult() {
        // The total is already in the score label; the detail line only explains the 0 to 21
        // range.
        tvDetail.setVisibility(View.VISIBLE);
        tvDetail.setText(SLEEP_TIP);
    }

    /**
     * Picks the first bracket whose bound exceeds age: under 40 is index 0, 40..44 index 1, and so
     * on up to 55..59 at index 4. Age 60 or more falls through to -1.
     */
    private float calculateAvarageDangerousFactor() {
        int[] ages = {40, 45, 50, 55, 60};
        float[] score_male = {1.0f, 1.4f, 1.9f, 2.6f, 3.6f};
        float[] score_female = {0.3f, 0.4f, 0.6f, 0.9f, 1.4f};


        for (int i = 0; i < ages.length; i++) {
            if (age < ages[i]) {
                if ("1".equals(gender)) {
                    return score_male[i];
                } else {
                    return score_female[i];
                }
            }
        }
        return -1;
    }

    /**
     * Uses the same brackets as the average lookup but returns the ideal-level factor; e.g. a
     * 52-year-old woman gets 0.3.
     */
    private float calculateMinDangerousFactor() {
        int[] ages = {40, 45, 50, 55, 60};
        float[] score_male = {0.3f, 0.4f, 0.5f, 0.7f, 1.0f};
        float[] score_female = {0.1f, 0.1f, 0.2f, 0.3f, 0.5f};

        for (int i = 0; i < ages.length; i++) {
            if (age < ages[i]) {
                if ("1".equals(gender)) {
                    return score_male[i];
                } else {
                    return score_female[i];
                }
            }
        }
        return -1;
    }

    /**
     * scores holds -2..16, so the table index is score + 2; e.g. a male score of -2 gives 0.3 and
     * 10 gives 9.7. Scores from 17 up return a fixed cap, and scores below -2 match nothing and
     * return 0.
     */
    private float calculateAbsoluteDangerousFactor() {
        int[] scores = new int[19];
        float[] score_absolute_male = {0.3f, 0.3f, 0.5f, 0.6f, 0.8f, 1.1f, 1.5f, 2.1f, 2.9f, 3.9f, 5.4f, 7.3f, 9.7f, 12.8f, 16.8f, 21.7f, 27.7f, 35.3f, 44.3f};
        float[] score_absolute_female = {0.1f, 0.2f, 0.2f, 0.2f, 0.3f, 0.5f, 1.5f, 2.1f, 2.9f, 3.9f, 5.4f, 7.3f, 9.7f, 12.8f, 16.8f, 21.7f, 21.7f, 21.7f, 21.7f};
        for (int i = 0; i < scores.length; i++) {
            scores[i] = i - 2;
        }
        if ("1".equals(gender)) {
            if (score >= 17) {
                return 52.6f;
            }
            for (int i = 0; i < scores.length; i++) {
                if (score == scores[i]) {
                    return score_absolute_male[i];
                }
            }
        } else {
            if (score >= 17) {
                return 21.7f;
            }
            for (int i = 0; i < scores.length; i++) {
                if (score == scores[i]) {
                    return score_absolute_female[i];
                }
            }
        }
        return 0;
    }

    /**
     * Builds the sleep total from seven components of 0..3 each, which gives the 0 to 21 range in
     * SLEEP_TIP; the score argument is not read. list_answer needs at least 18 entries, because
     * indices up to 17 are read.
     */
    private AssessmentResultModel generateSleepResult(int score, String currentTime, List<CurrentAnswer> list_answer) {
        int[] score_f = new int[7];
        score_f[0] = list_answer.get(14).getScore();

        int[] sleepTimeScore = {0, 1, 1, 2, 2, 3, 3};//实际睡眠时间得分
        // The two scores must sum to 0..6 to index the table; e.g. 2 + 1 = 3 maps to 2.
        int sleepTimeStandard = list_answer.get(1).getScore() + list_answer.get(4).getScore();
        score_f[1] = sleepTimeScore[sleepTimeStandard];

        score_f[2] = list_answer.get(3).getScore();

        // The bed choice indexes start and the rise choice indexes end; e.g. choices 3 and 3 give
        // 30 - 22 = 8.
        int[] start = {19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
        int[] end = {27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38};
        int sleepNight = end[list_answer.get(2).getChoice()] - start[list_answer.get(0).getChoice()];//在床时间 = 起床时间（角标2）- 上床时间（角标0）
        int[] sleep15scope = {19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1};//按角标3的选项取值
        int sleep_min15 = sleep15scope[list_answer.get(3).getChoice()];
        // Integer division truncates. With a span of 8, choice 12 gives 7 and 700 / 8 = 87, which
        // is component 0, while choice 13 gives 6 and 75, which is component 1. A zero span throws
        // ArithmeticException.
        int sleepPercent = sleep_min15 * 100 / sleepNight;
        if (sleepPercent >= 85) {
            score_f[3] = 0;
        } else if (sleepPercent >= 75) {
            score_f[3] = 1;
        } else if (sleepPercent >= 65) {
            score_f[3] = 2;
        } else {
            score_f[3] = 3;
        }

        // Sums the nine answers at indices 5 to 13 and buckets the total into 0..3.
        int sleepFactor = 0;
        for (int i = 5; i <= 13; i++) {
            sleepFactor += list_answer.get(i).getScore();
        }
        if (sleepFactor >= 19) {
            score_f[4] = 3;
        } else if (sleepFactor >= 10) {
            score_f[4] = 2;
        } else if (sleepFactor >= 1) {
            score_f[4] = 1;
        } else {
            score_f[4] = 0;
        }

        score_f[5] = list_answer.get(15).getScore();//催眠药物

        // Uses the same 0..6 table as the sleep-time component, so this sum must also stay within
        // 0..6.
        int sleepFunctionScore = list_answer.get(16).getScore() + list_answer.get(17).getScore();//睡眠障碍
        int[] sleeplevel = {0, 1, 1, 2, 2, 3, 3};
        score_f[6] = sleeplevel[sleepFunctionScore];


        int Total_score = 0;
        for (int aScore_f : score_f) {
            Total_score += aScore_f;
        }
        // Unlike other types, the sleep model stores the answer ids itself.
        return new AssessmentResultModel(type.getId(), Total_score, currentTime, getAnswerIds(list_answer));
    }


    /**
     * Joins the ids with '#' and drops the trailing separator; e.g. ids 3 and 7 give "3#7". An
     * empty list makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    private String getAnswerIds(List<CurrentAnswer> list_answer) {
        StringBuffer sb = new StringBuffer();
        for (CurrentAnswer answer : list_answer) {
            sb.append(answer.getId()).append("#");
        }
        return sb.substring(0, sb.length() - 1);
    }

}
