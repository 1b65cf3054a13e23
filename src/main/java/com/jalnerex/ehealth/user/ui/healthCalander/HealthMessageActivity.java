/*
 * Lets the user record one day's health readings (blood pressure, blood sugar, heart rate, weight,
 * temperature, mood, symptoms, exercise and bowel-movement flags) with a measurement time, and
 * posts them to the server. A caller opens it through one of the startAction overloads: with an
 * existing HealthCalendarBean to prefill, or with just a date string for a new entry. Clicking a
 * row opens InputActivity or MultipleChoiceActivity with a FROM_* request code, and
 * onActivityResult writes the returned text into the matching field. Saving goes through
 * checkTextInput, which checks how the fields are filled, and then saveDate; a user who is not
 * logged in is first sent to the login screen with request code 1000.
 */
package com.jalnerex.ehealth.user.ui.healthCalander;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.commonActivity.InputActivity;
import com.jalnerex.ehealth.commonlib.commonActivity.MultipleChoiceActivity;
import com.jalnerex.ehealth.commonlib.dialog.TimePicker3dDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.SaveHealthCalendarMessage;
import com.jalnerex.ehealth.user.bean.HealthCalendarBean;
import com.jalnerex.ehealth.user.events.ReFreshHealthCalendarEvent;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;
import com.jalnerex.ehealth.user.utils.MyCalendarUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HealthMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts true and is set to false by initDate when no bean was passed; saveDate uses it with
     * editTime to choose between updating and inserting.
     */
    private boolean isEdit = true;
    /**
     * 血压
     */
    EditText edtBlood_1;
    /**
     * 血压
     */
    EditText edtBlood_2;
    /**
     * 血糖
     */
    TextView bloodSugarDate;
    /**
     * 心率
     */
    TextView heartRateDate;
    /**
     * 体重
     */
    TextView weightDate;
    /**
     * 体温
     */
    TextView temperatureDate;
    /**
     * 心情
     */
    TextView feelingDate;
    /**
     * 症状
     */
    TextView symptomDate;
    /**
     * 运动
     */
    CheckBox suportsDate;
    /**
     * 排便
     */
    CheckBox paibianDate;
    /**
     * Clickable rows; onClick maps each one to an input screen or a picker.
     */
    RelativeLayout rlBloodSugar;
    RelativeLayout rlHeartRait;
    RelativeLayout rlWeight;
    RelativeLayout rlTemperature;
    RelativeLayout rlFeeling;
    RelativeLayout rlSymptom;
    /**
     * Record passed in for editing, or null for a new entry; it is read only in initDate and, when
     * isEdit holds, in saveDate for its examId.
     */
    private HealthCalendarBean mCalendarMessage;
    // 显示时间
    private String currentEditTime = "";
    private List<String> symptomList = null;
    /**
     * Sent as the "from" extra when the login screen is opened from the save button.
     */
    public static String EXTRA_FROM_HEALTH_MESSAGE = "EXTRA_FROM_HEALTH_MESSAGE";
    private boolean isLogin;
    RelativeLayout rlTestDate;
    TextView tvTestDate;
    public static String EXTRA_EDIT_BEAN = "EXTRA_EDIT_BEAN";
    public static String EXTRA_EDIT_TIME = "EXTRA_EDIT_TIME";
    public static String FEELING_LIST = "FeelingList";
    public static String SYMPTOM_LIST = "SumptomList";
    public static String STRING_KEY = "from_health_message_Activity";
    /**
     * Request codes for the field editors; they differ from each other and from 1000 (login), so
     * onActivityResult can tell which field a result belongs to.
     */
    public static final int FROM_BLOOD_SUGAR = 2001;
    public static final int FROM_HEART_RAIT = 2002;
    public static final int FROM_WEIGHT = 2003;
    public static final int FROM_TEMPERATURE = 2004;
    public static final int FROM_FEELING = 2005;
    public static final int FROM_SYMPTOM = 2006;

    /**
     * Parallel arrays for MultipleChoiceActivity: the label at index i pairs with the value at
     * index i, e.g. "积极" at index 9 with "9"; each pair of arrays has equal length (11 moods, 12
     * symptoms).
     */
    private String[] feels = new String[]{"孤独", "忧心", "悲伤", "情绪化", "易怒", "有压力", "沮丧", "生气", "疲劳", "积极", "高兴"};
    private String[] feelsValues = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private String[] symptoms = new String[]{"无", "头痛", "头晕", "恶心", "呕吐", "耳鸣", "呼吸困难", "心悸", "胸闷", "胸痛", "下肢水肿", "其他"};
    private String[] symptomsValues = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
    // 编辑保存到服务器时间
    private String editTime = "";

    /**
     * Opens the screen to edit an existing record; the bean travels as a Serializable extra and is
     * read back with getSerializableExtra.
     */
    public static void startAction(Context context, HealthCalendarBean bean, String editTime) {
        Intent intent = new Intent(context, HealthMessageActivity.class);
        intent.putExtra(EXTRA_EDIT_BEAN, bean);
        intent.putExtra(EXTRA_EDIT_TIME, editTime);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a new entry on the given date; with no bean, initDate treats it as a
     * new record.
     */
    public static void startAction(Context context, String editTime) {
        Intent intent = new Intent(context, HealthMessageActivity.class);
        intent.putExtra(EXTRA_EDIT_TIME, editTime);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_message);

        // Runs after setContentView because it writes into the view fields and reads the intent
        // extras.
        initDate();
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        rlBloodSugar = (RelativeLayout) findViewById(R.id.rl_blood_sugar);
        rlHeartRait = (RelativeLayout) findViewById(R.id.rl_heart_rait);
        rlWeight = (RelativeLayout) findViewById(R.id.rl_weight);
        rlTemperature = (RelativeLayout) findViewById(R.id.rl_temperature);
        rlFeeling = (RelativeLayout) findViewById(R.id.rl_feeling);
        rlSymptom = (RelativeLayout) findViewById(R.id.rl_symptom);
        edtBlood_1 = (EditText) findViewById(R.id.edit_blood_1);
        edtBlood_2 = (EditText) findViewById(R.id.edit_blood_2);
        bloodSugarDate = (TextView) findViewById(R.id.tv_blood_sugar_date);
        heartRateDate = (TextView) findViewById(R.id.tv_heart_rate_date);
        weightDate = (TextView) findViewById(R.id.tv_weight_date);
        temperatureDate = (TextView) findViewById(R.id.tv_temperature_date);
        feelingDate = (TextView) findViewById(R.id.tv_feeling_date);
        symptomDate = (TextView) findViewById(R.id.tv_disease_symptom_date);
        suportsDate = (CheckBox) findViewById(R.id.cb_suports);
        paibianDate = (CheckBox) findViewById(R.id.cb_paibian);
        rlTestDate = (RelativeLayout) findViewById(R.id.rl_test_date);
        tvTestDate = (TextView) findViewById(R.id.tv_test_date);

    }

    /**
     * Also fetches the InputMethodManager that onActivityResult later uses. For a new entry it
     * shows the date plus the current clock time, e.g. date D at 14:05 gives "D 14:05"; for an
     * edit it copies every bean value into its view.
     */
    private void initDate() {
        isLogin = SharedPreferenceUtil.isLogin();
        imm = ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE));
        mCalendarMessage = (HealthCalendarBean) getIntent().getSerializableExtra(EXTRA_EDIT_BEAN);
        currentEditTime = getIntent().getStringExtra(EXTRA_EDIT_TIME);
        if (mCalendarMessage == null) {
            isEdit = false;
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            Date date = new Date();
            String time = dateFormat.format(date);
            tvTestDate.setText(currentEditTime + " " + time);
        } else {
            edtBlood_1.setText(mCalendarMessage.getBpLeft1());
            edtBlood_2.setText(mCalendarMessage.getBpLeft2());
            bloodSugarDate.setText(mCalendarMessage.getFbg());
            heartRateDate.setText(mCalendarMessage.getPulse());
            weightDate.setText(mCalendarMessage.getWeight());
            temperatureDate.setText(mCalendarMessage.getTemperature());
            feelingDate.setText(mCalendarMessage.getMoodState());
            symptomDate.setText(mCalendarMessage.getSymptom());
            // Only the string "1" ticks the exercise box; null or any other value leaves it
            // unticked.
            if (mCalendarMessage.getSport() != null && mCalendarMessage.getSport().equals("1")) {
                suportsDate.setChecked(true);
            } else {
                suportsDate.setChecked(false);
            }
            // Same rule for the bowel-movement flag, with the null check folded into the
            // "1".equals call.
            if ("1".equals(mCalendarMessage.getCacation())) {
                paibianDate.setChecked(true);
            } else {
                paibianDate.setChecked(false);
            }
            if (!TextUtils.isEmpty(mCalendarMessage.getVisitalSignDate())) {
                String timeStamp = mCalendarMessage.getVisitalSignDate();
                // Drops the last three characters, i.e. the seconds, e.g. "D 08:30:15" becomes "D
                // 08:30". A timestamp shorter than 8 characters leaves the time view untouched and
                // editTime empty, so saveDate then sends it as a new record.
                if (timeStamp.length() >= 8) {
                    tvTestDate.setText(timeStamp.substring(0, timeStamp.length() - 3));
                    editTime = timeStamp.substring(0, timeStamp.length() - 3);
                }
            }
        }
    }

    @Override
    protected void initView() {
        setTitle("健康信息");
        // Logged-in users go straight to validation; otherwise login is opened for result 1000,
        // and onActivityResult resumes the save when login succeeds.
        showBtnRightOne("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    checkTextInput();
                } else {
                    Intent intent = new Intent(HealthMessageActivity.this, LoginUiUpgradeActivity.class);
                    intent.putExtra("from", EXTRA_FROM_HEALTH_MESSAGE);
                    startActivityForResult(intent, 1000);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // The blood-pressure fields also get click handling so onClick can show their cursor and
        // keyboard explicitly.
        edtBlood_1.setOnClickListener(this);
        edtBlood_2.setOnClickListener(this);
        rlBloodSugar.setOnClickListener(this);
        rlFeeling.setOnClickListener(this);
        rlHeartRait.setOnClickListener(this);
        rlSymptom.setOnClickListener(this);
        rlTemperature.setOnClickListener(this);
        rlWeight.setOnClickListener(this);
        rlTestDate.setOnClickListener(this);
    }

    private void showDatePicker() {
        // The dialog is seeded with the time on screen. onConfirm ignores results shorter than 10
        // characters, passes only the first 10 (the date part) to MyCalendarUtil.compareDate, and
        // keeps the old time with a toast when that check fails.
        new TimePicker3dDialog(this, tvTestDate.getText().toString().trim()) {

            @Override
            public void onConfirm(String date) {
                if (date.length() < 10) {
                    return;
                }
                if (!MyCalendarUtil.compareDate(date.substring(0, 10))) {
                    HealthMessageActivity.this.showShortToast("您选择的时间已超过当前时间");
                    return;
                }
                HealthMessageActivity.this.tvTestDate.setText(date);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click first; only the two blood-pressure cases show it
        // again for their own field.
        v.requestFocus();
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.edit_blood_1:
                edtBlood_1.setCursorVisible(true);
                m.showSoftInput(edtBlood_1, 0);
                break;
            case R.id.edit_blood_2:
                edtBlood_2.setCursorVisible(true);
                m.showSoftInput(edtBlood_2, 0);
                break;
            case R.id.rl_blood_sugar:
                // Numeric fields are edited in InputActivity in decimal mode, prefilled with the
                // current text; the result comes back under the matching FROM_* code.
                InputActivity.startAction(this, "血糖", bloodSugarDate.getText().toString(), InputActivity.INPUT_DECIMAL, FROM_BLOOD_SUGAR);
                break;
            case R.id.rl_feeling:
                // The current mood text is split on "、" to preselect entries, e.g. "高兴、疲劳" becomes
                // two labels passed to the picker.
                String texts = feelingDate.getText().toString();
                String[] textArray = texts.split("、");
                if (textArray.length > 0) {
                    MultipleChoiceActivity.startAction(this, "心情", feels, feelsValues, textArray, -1, FROM_FEELING);
                } else {
                    MultipleChoiceActivity.startAction(this, "心情", feels, feelsValues, FROM_FEELING);
                }
                break;
            case R.id.rl_heart_rait:
                InputActivity.startAction(this, "心率", heartRateDate.getText().toString(), InputActivity.INPUT_DECIMAL, FROM_HEART_RAIT);
                break;
            case R.id.rl_symptom:
                String symptom = symptomDate.getText().toString();
                // Symptoms use the same split-and-preselect path as moods, but pass 0 instead of
                // -1 as the extra argument.
                String[] textArray1 = symptom.split("、");
                if (textArray1.length > 0) {
                    MultipleChoiceActivity.startAction(this, "症状", symptoms, symptomsValues, textArray1, 0, FROM_SYMPTOM);
                } else {
                    MultipleChoiceActivity.startAction(this, "症状", symptoms, symptomsValues, FROM_SYMPTOM);
                }
                break;
            case R.id.rl_temperature:
                InputActivity.startAction(this, "体温", temperatureDate.getText().toString(), InputActivity.INPUT_DECIMAL, FROM_TEMPERATURE);
                break;
            case R.id.rl_weight:
                InputActivity.startAction(this, "体重", weightDate.getText().toString(), InputActivity.INPUT_DECIMAL, FROM_WEIGHT);
                break;
            case R.id.rl_test_date:
                showDatePicker();
                break;
        }
    }

    private void checkTextInput() {
        boolean isEmpBP = false;
        // isEmpBP is false only when exactly one of the two blood-pressure fields is filled, e.g.
        // "120" with an empty second field; both filled or both empty give true.
        if (!TextUtils.isEmpty(edtBlood_1.getText().toString()) && TextUtils.isEmpty(edtBlood_2.getText().toString()) || TextUtils.isEmpty(edtBlood_1.getText().toString()) && !TextUtils.isEmpty(edtBlood_2.getText().toString())) {
            isEmpBP = false;
        } else {
            isEmpBP = true;
        }
        boolean isEmpBPAndHR = false;
        // True when both blood-pressure fields and heart rate are all filled, or all three are
        // empty; any mix gives false.
        if ((!TextUtils.isEmpty(edtBlood_1.getText().toString()) && !TextUtils.isEmpty(edtBlood_2.getText().toString()) && !TextUtils.isEmpty(heartRateDate.getText().toString())) || (TextUtils.isEmpty(edtBlood_1.getText().toString()) && TextUtils.isEmpty(edtBlood_2.getText().toString()) && TextUtils.isEmpty(heartRateDate.getText().toString()))) {
            isEmpBPAndHR = true;
        } else {
            isEmpBPAndHR = false;
        }
        // 所有项均为空
        boolean isEmp = (((TextUtils.isEmpty(edtBlood_1.getText().toString()) || TextUtils.isEmpty(edtBlood_2.getText().toString())) && TextUtils.isEmpty(bloodSugarDate.getText().toString()) && TextUtils.isEmpty(heartRateDate.getText().toString()) && TextUtils.isEmpty(weightDate.getText().toString()) && TextUtils.isEmpty(temperatureDate.getText().toString()) && TextUtils.isEmpty(feelingDate.getText().toString()) && TextUtils.isEmpty(symptomDate.getText().toString())) && !suportsDate.isChecked() && !paibianDate.isChecked());
        // Checks run in order: empty form, then the blood-pressure pair, then blood pressure with
        // heart rate. For example, only heart rate 72 passes the first two checks but fails the
        // third, and 120/80 with no heart rate fails the same way; only a form that passes all
        // three reaches saveDate.
        if (isEmp) {
            showShortToast("至少一项不为空");
        } else if (!isEmpBP) {
            showShortToast("血压必需同时填写收缩压和舒张压");
        } else {
            if (isEmpBPAndHR) {
                saveDate();
            } else {
                showShortToast("血压和心率必需同时填写");
            }
        }
    }


    /**
     * 保存
     */
    private void saveDate() {
        // The time shown on screen is sent as the measurement time for both inserts and updates.
        String timeData = tvTestDate.getText().toString();
        String examId = "";
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        String operType = "1";
        // An update (operType "2" with the bean's examId) happens only when editing and the time
        // is unchanged; picking a new time turns the save into an insert with an empty examId and
        // operType "1".
        if (isEdit && editTime.equals(timeData)) {
            examId = mCalendarMessage.getExamId();
            operType = "2";
        }
        // Checkbox states are sent as "1" for ticked and "0" for unticked, the same encoding
        // initDate reads back.
        String isSport = suportsDate.isChecked() ? "1" : "0";
        String cacation = paibianDate.isChecked() ? "1" : "0";
        String fbg = bloodSugarDate.getText().toString();
        String pulse = heartRateDate.getText().toString();
        String weight = weightDate.getText().toString();
        String temperature = temperatureDate.getText().toString();
        String moodState = feelingDate.getText().toString();
        String symptom = symptomDate.getText().toString();


        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
        SaveHealthCalendarMessage saveBean = new SaveHealthCalendarMessage(
                portalId,
                examId,
                edtBlood_1.getText().toString(),
                edtBlood_2.getText().toString(),
                fbg,
                pulse,
                weight,
                temperature,
                moodState,
                isSport,
                cacation,
                symptom,
                timeData,
                operType);

        // The save request carries all field texts as entered; the listener below handles the
        // reply.
        httpClientUtils.httpPost("/ehr.appservice/HealthCalendar.aspx?command=saveHealthCalendar", saveBean);
        httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String jsonStr, AsyncHttpClientUtils.PagingResult paging) {
                // Transport failure shows a generic toast; a reply that parses but is not OK shows
                // the server's reason text, and the screen stays open either way.
                if (success) {
                    SaveHealthCalendarMessage.SaveHealthCalendarMessageResponse response = CoreGsonUtil.json2bean(jsonStr, SaveHealthCalendarMessage.SaveHealthCalendarMessageResponse.class);
                    if (response.isOk()) {
                        showShortToast("保存成功");
                        //发送通知让日历重新获取日历数据
                        EventBus.getDefault().post(new ReFreshHealthCalendarEvent(currentEditTime));
                        finish();
                    } else {
                        showShortToast(response.getReason());
                    }
                } else {
                    showShortToast("保存失败");
                }
            }
        });


    }

    /**
     * Set in initDate; onActivityResult depends on it, so initDate must have run before any result
     * arrives.
     */
    private InputMethodManager imm;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning screen hides the blood-pressure cursors and the keyboard, because the
        // fields may still hold focus from before.
        super.onActivityResult(requestCode, resultCode, data);
        edtBlood_1.setCursorVisible(false);
        edtBlood_2.setCursorVisible(false);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(
                edtBlood_1.getWindowToken(), 0);
        imm.hideSoftInputFromInputMethod(
                edtBlood_2.getWindowToken(), 0);
        // A successful login reruns validation, which may save right away, and marks the user as
        // logged in so later saves skip the login screen.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                checkTextInput();
                isLogin = true;
                Log.d("devuser", "login success");
            }
        }
        // Results with no data intent stop here, since every field update below reads extras from
        // it.
        if (data == null) {
            return;
        }
        String key = data.getStringExtra(STRING_KEY);
        // Numeric editors return their text under "input_data"; the mood and symptom cases read
        // "items" instead.
        String dataString = data.getStringExtra("input_data");
        // Field results are applied only on RESULT_OK; a cancelled editor leaves the existing text
        // unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case FROM_BLOOD_SUGAR:
                    bloodSugarDate.requestFocus();
                    bloodSugarDate.setText(dataString);
                    break;
                case FROM_HEART_RAIT:
                    heartRateDate.requestFocus();
                    heartRateDate.setText(dataString);
                    break;
                case FROM_WEIGHT:
                    weightDate.requestFocus();
                    weightDate.setText(dataString);
                    break;
                case FROM_TEMPERATURE:
                    temperatureDate.requestFocus();
                    temperatureDate.setText(dataString);
                    break;
                case FROM_FEELING:
                    dataString = data.getStringExtra("items");
                    feelingDate.requestFocus();
                    // The selected labels are split and rejoined through formatText, so the field
                    // always shows them separated by "、".
                    feelingDate.setText(formatText(dataString.split("、")));
                    break;
                case FROM_SYMPTOM:
                    dataString = data.getStringExtra("items");
                    symptomDate.setText(formatText(dataString.split("、")));
                    break;
            }

        }
    }

    /**
     * Joins the items with "、" and puts no separator before the first, e.g. ["高兴", "疲劳"] gives
     * "高兴、疲劳"; null or an empty array gives "".
     */
    private String formatText(String[] data) {
        String source = "";
        if (data == null) {
            return "";
        }
        for (int i = 0; i < data.length; i++) {
            if (i == 0) {
                source = source + data[i];
            } else {
                source = source + "、" + data[i];
            }
        }
        return source;
    }

}
