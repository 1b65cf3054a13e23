/*
 * Lets the user view and edit sixteen lifestyle items of their health record. Each item is a
 * tappable row with a value label. Tapping a row sends the label's current text, a title and a
 * row-specific request code to MyArchivesEditMessageActivity. When that screen returns RESULT_OK,
 * onActivityResult copies its "data" string extra into the matching label, so the labels
 * themselves hold the edited values. Views must be bound in initViewIds before init makes this
 * activity the single click listener for the rows and the header button. A click on the save_btn
 * id opens a dialog that either reopens this screen or closes it.
 */
package com.jalnerex.ehealth.user.ui.archives;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.user.R;

/**
 * 我的档案  生活方式
 */

public class MyArchivesLifeStyleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous dialog subclass in showProgressDialog can start and
     * finish it, because inside that subclass "this" refers to the dialog instead. It is assigned
     * in init, so it is null until init has run.
     */
    private Activity mActivity;

    // 体育锻炼
    RelativeLayout lifePhysicalExerciseRL;
    /**
     * Value label for the row. Its text is both the starting value sent to the editor and the
     * place where the editor's result is written, so no other field stores the row's value.
     */
    TextView lifePhysicalExerciseTV;
    /**
     * Request codes 2000 to 2015 are distinct per row so onActivityResult can tell which label to
     * update. A new row needs a new unique code and a matching case in both onClick and
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PHYSICAL_EXERCISE = 2000;

    // 单次锻炼时长
    RelativeLayout lifeExerciseTimeOneDayRL;
    TextView lifeExerciseTimeOneDayTV;
    public static final int REQUEST_CODE_EXRCISE_TIME_ONE_DAY = 2001;

    // 每周运动时长
    RelativeLayout lifeExerciseTimeRL;
    TextView lifeExerciseTimeTV;
    public static final int REQUEST_CODE_EXERCISE_TIME = 2002;

    // 锻炼方式
    RelativeLayout lifeExerciseWayRL;
    TextView lifeExerciseWayTV;
    public static final int REQUEST_CODE_EXERCISE_WAY = 2003;

    // 饮食习惯
    RelativeLayout lifeEatingHabitsRL;
    TextView lifeEatingHabitsTV;
    public static final int REQUEST_CODE_EATING_HABITS = 2004;

    // 吸烟状况
    RelativeLayout lifeSmokingStatusRL;
    TextView lifeSmokingStatusTV;
    public static final int REQUEST_CODE_SMOKING_STATUS = 2005;

    // 日吸烟量
    RelativeLayout lifeDailySmokingRL;
    TextView lifeDailySmokingTV;
    public static final int REQUEST_CODE_DAILY_SMOKING = 2006;

    // 开始吸烟年龄
    RelativeLayout lifeSmokingAgeRL;
    TextView lifeSmokingAgeTV;
    public static final int REQUEST_CODE_SMOKING_AGE = 2007;

    // 戒烟年龄
    RelativeLayout lifeGiveUpSmokingAgeRL;
    TextView lifeGiveUpSmokingAgeTV;
    public static final int REQUEST_CODE_GIVE_UP_SMOKING_AGE = 2008;

    // 饮酒频率
    RelativeLayout lifeDrinkingFrequencyRL;
    TextView lifeDrinkingFrequencyTV;
    public static final int REQUEST_CODE_DRINKING_FREQUENCY = 2009;

    // 日饮酒量
    RelativeLayout lifeDailyDrinkingRL;
    TextView lifeDailyDrinkingTV;
    public static final int REQUEST_CODE_DAILY_DRINKING = 2010;

    // 是否戒酒
    RelativeLayout lifeIsGiveUpDrinkingRL;
    TextView lifeIsGiveUpDrinkingTV;
    public static final int REQUEST_CODE_IS_GIVE_UP_DRINKING = 2011;

    // 戒酒年龄
    RelativeLayout lifeGiveUpDrinkingAgeRL;
    TextView lifeGiveUpDrinkingAgeTV;
    public static final int REQUEST_CODE_GIVE_UP_DRINKING_AGE = 2012;

    // 开始饮酒年龄
    RelativeLayout lifeGiveUpDrinkingStartAgeRL;
    TextView lifeGiveUpDrinkingStartAgeTV;
    public static final int REQUEST_CODE_GIVE_UP_DRINKING_START_AGE = 2013;

    // 近一年内是否曾醉酒
    RelativeLayout lifeDrinkingOneYearRL;
    TextView lifeDrinkingOneYearTV;
    public static final int REQUEST_CODE_DRINKING_ONE_YEAR = 2014;

    // 饮酒种类
    RelativeLayout lifeTypesOfDrinkingRL;
    TextView lifeTypesOfDrinkingTV;
    /**
     * Last code in the consecutive block, and the last case handled by onActivityResult.
     */
    public static final int REQUEST_CODE_TYPES_OF_DRINKING = 2015;


    /**
     * Sets the title, layout and header button, then wires the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("生活方式");
        // The layout must be set before init runs, since init calls methods on the row views found
        // in it.
        setContentView(R.layout.activity_my_archives_life_styles_layout);

        // btnRightOne comes from BaseActivity; it is made visible and labelled 提交 (submit) here,
        // and init makes this activity its click listener.
        btnRightOne.setVisibility(View.VISIBLE);
        btnRightOne.setText("提交");
        init();
    }

    /**
     * Looks up each row's container and label by id in the content view. The casts must match the
     * view types in the layout, or a ClassCastException is thrown.
     */
    @Override
    public void initViewIds() {
        super.initViewIds();
        // 体育锻炼
        lifePhysicalExerciseRL = (RelativeLayout) findViewById(R.id.my_archives_life_physical_exercise_rl);
        // Each row is a pair of ids ending in _rl and _tv: the _rl container takes the clicks and
        // the _tv label shows the value.
        lifePhysicalExerciseTV = (TextView) findViewById(R.id.my_archives_life_physical_exercise_tv);
        // 单次锻炼时长
        lifeExerciseTimeOneDayRL = (RelativeLayout) findViewById(R.id.my_archives_life_exercise_time_one_day_rl);
        lifeExerciseTimeOneDayTV = (TextView) findViewById(R.id.my_archives_life_exercise_time_one_day_tv);
        // 每周运动时长
        lifeExerciseTimeRL = (RelativeLayout) findViewById(R.id.my_archives_life_exercise_time_rl);
        lifeExerciseTimeTV = (TextView) findViewById(R.id.my_archives_life_exercise_time_tv);
        // 锻炼方式
        lifeExerciseWayRL = (RelativeLayout) findViewById(R.id.my_archives_life_exercise_way_rl);
        lifeExerciseWayTV = (TextView) findViewById(R.id.my_archives_life_exercise_way_tv);

        // 饮食习惯
        lifeEatingHabitsRL = (RelativeLayout) findViewById(R.id.my_archives_life_eating_habits_rl);
        lifeEatingHabitsTV = (TextView) findViewById(R.id.my_archives_life_eating_habits_tv);

        // 吸烟状况
        lifeSmokingStatusRL = (RelativeLayout) findViewById(R.id.my_archives_life_smoking_status_rl);
        lifeSmokingStatusTV = (TextView) findViewById(R.id.my_archives_life_smoking_status_tv);

        // 日吸烟量
        lifeDailySmokingRL = (RelativeLayout) findViewById(R.id.my_archives_life_daily_smoking_rl);
        lifeDailySmokingTV = (TextView) findViewById(R.id.my_archives_life_daily_smoking_tv);
        // 开始吸烟年龄
        lifeSmokingAgeRL = (RelativeLayout) findViewById(R.id.my_archives_life_smoking_age_rl);
        lifeSmokingAgeTV = (TextView) findViewById(R.id.my_archives_life_smoking_age_tv);
        // 戒烟年龄
        lifeGiveUpSmokingAgeRL = (RelativeLayout) findViewById(R.id.my_archives_life_give_up_smoking_age_rl);
        lifeGiveUpSmokingAgeTV = (TextView) findViewById(R.id.my_archives_life_give_up_smoking_age_tv);

        // 饮酒频率
        lifeDrinkingFrequencyRL = (RelativeLayout) findViewById(R.id.my_archives_life_drinking_frequency_rl);
        lifeDrinkingFrequencyTV = (TextView) findViewById(R.id.my_archives_life_drinking_frequency_tv);
        // 日饮酒量
        lifeDailyDrinkingRL = (RelativeLayout) findViewById(R.id.my_archives_life_daily_drinking_rl);
        lifeDailyDrinkingTV = (TextView) findViewById(R.id.my_archives_life_daily_drinking_tv);
        // 是否戒酒
        lifeIsGiveUpDrinkingRL = (RelativeLayout) findViewById(R.id.my_archives_life_is_give_up_drinking_rl);
        lifeIsGiveUpDrinkingTV = (TextView) findViewById(R.id.my_archives_life_is_give_up_drinking_tv);
        // 戒酒年龄
        lifeGiveUpDrinkingAgeRL = (RelativeLayout) findViewById(R.id.my_archives_life_give_up_drinking_age_rl);
        lifeGiveUpDrinkingAgeTV = (TextView) findViewById(R.id.my_archives_life_give_up_drinking_age_tv);
        // 开始饮酒年龄
        lifeGiveUpDrinkingStartAgeRL = (RelativeLayout) findViewById(R.id.my_archives_life_give_up_drinking_start_age_rl);
        lifeGiveUpDrinkingStartAgeTV = (TextView) findViewById(R.id.my_archives_life_give_up_drinking_start_age_tv);
        // 近一年内是否曾醉酒
        lifeDrinkingOneYearRL = (RelativeLayout) findViewById(R.id.my_archives_life_drinking_one_year_rl);
        lifeDrinkingOneYearTV = (TextView) findViewById(R.id.my_archives_life_drinking_one_year_tv);
        // 饮酒种类
        lifeTypesOfDrinkingRL = (RelativeLayout) findViewById(R.id.my_archives_life_types_of_drinking_rl);
        lifeTypesOfDrinkingTV = (TextView) findViewById(R.id.my_archives_life_types_of_drinking_tv);
    }

    /**
     * Registers this activity as the click listener for the header button and all sixteen row
     * containers. Every row field must already be non-null, or setOnClickListener throws a
     * NullPointerException.
     */
    private void init() {
        mActivity = this;
        // The header button shares the same onClick as the rows, so its clicks go through the id
        // switch there too.
        btnRightOne.setOnClickListener(this);
        lifePhysicalExerciseRL.setOnClickListener(this);
        lifeExerciseTimeOneDayRL.setOnClickListener(this);
        lifeExerciseTimeRL.setOnClickListener(this);
        lifeExerciseWayRL.setOnClickListener(this);
        lifeEatingHabitsRL.setOnClickListener(this);
        lifeSmokingStatusRL.setOnClickListener(this);
        lifeDailySmokingRL.setOnClickListener(this);
        lifeSmokingAgeRL.setOnClickListener(this);
        lifeGiveUpSmokingAgeRL.setOnClickListener(this);
        lifeDrinkingFrequencyRL.setOnClickListener(this);
        lifeDailyDrinkingRL.setOnClickListener(this);
        lifeIsGiveUpDrinkingRL.setOnClickListener(this);
        lifeGiveUpDrinkingAgeRL.setOnClickListener(this);
        lifeGiveUpDrinkingStartAgeRL.setOnClickListener(this);
        lifeDrinkingOneYearRL.setOnClickListener(this);
        lifeTypesOfDrinkingRL.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id: the save_btn id shows the dialog, and each row id opens
     * the editor for that row. For example, tapping the smoking-status row passes the label's
     * current text, a title built from R.string.my_archives_life_smoking_status plus 选择, and code
     * 2005. The result later lands in lifeSmokingStatusTV.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the save_btn id reaches the dialog; no row id maps here.
            case R.id.save_btn:
                showProgressDialog();
                break;

            // 体育锻炼
            case R.id.my_archives_life_physical_exercise_rl:
                // Titles end in 选择 (choose) for seven rows, including this one, and in 填写 (fill
                // in) for the other nine. The text passed first lets the editor start from the
                // value currently shown.
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifePhysicalExerciseTV.getText().toString(), getString(R.string.my_archives_life_physical_exercise) + "选择",
                        REQUEST_CODE_PHYSICAL_EXERCISE);
                break;
            // 单次锻炼时长
            case R.id.my_archives_life_exercise_time_one_day_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeExerciseTimeOneDayTV.getText().toString(), getString(R.string.my_archives_life_exercise_time_one_day) + "填写",
                        REQUEST_CODE_EXRCISE_TIME_ONE_DAY);
                break;
            // 每周运动时长
            case R.id.my_archives_life_exercise_time_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeExerciseTimeTV.getText().toString(), getString(R.string.my_archives_life_exercise_time) + "填写",
                        REQUEST_CODE_EXERCISE_TIME);
                break;
            // 锻炼方式
            case R.id.my_archives_life_exercise_way_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeExerciseWayTV.getText().toString(), getString(R.string.my_archives_life_exercise_way) + "填写",
                        REQUEST_CODE_EXERCISE_WAY);
                break;

            // 饮食习惯
            case R.id.my_archives_life_eating_habits_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeEatingHabitsTV.getText().toString(), getString(R.string.my_archives_life_eating_habits) + "选择",
                        REQUEST_CODE_EATING_HABITS);
                break;

            // 吸烟状况
            case R.id.my_archives_life_smoking_status_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeSmokingStatusTV.getText().toString(), getString(R.string.my_archives_life_smoking_status) + "选择",
                        REQUEST_CODE_SMOKING_STATUS);
                break;
            // 日吸烟量
            case R.id.my_archives_life_daily_smoking_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeDailySmokingTV.getText().toString(), getString(R.string.my_archives_life_daily_smoking) + "填写",
                        REQUEST_CODE_DAILY_SMOKING);
                break;
            // 开始吸烟年龄
            case R.id.my_archives_life_smoking_age_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeSmokingAgeTV.getText().toString(), getString(R.string.my_archives_life_smoking_age) + "填写",
                        REQUEST_CODE_SMOKING_AGE);
                break;
            // 戒烟年龄
            case R.id.my_archives_life_give_up_smoking_age_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeGiveUpSmokingAgeTV.getText().toString(), getString(R.string.my_archives_life_give_up_smoking_age) + "填写",
                        REQUEST_CODE_GIVE_UP_SMOKING_AGE);
                break;

            // 饮酒频率
            case R.id.my_archives_life_drinking_frequency_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeDrinkingFrequencyTV.getText().toString(), getString(R.string.my_archives_life_drinking_frequency) + "选择",
                        REQUEST_CODE_DRINKING_FREQUENCY);
                break;
            // 日饮酒量
            case R.id.my_archives_life_daily_drinking_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeDailyDrinkingTV.getText().toString(), getString(R.string.my_archives_life_daily_drinking) + "填写",
                        REQUEST_CODE_DAILY_DRINKING);
                break;
            // 是否戒酒
            case R.id.my_archives_life_is_give_up_drinking_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeIsGiveUpDrinkingTV.getText().toString(), getString(R.string.my_archives_life_is_give_up_drinking) + "选择",
                        REQUEST_CODE_IS_GIVE_UP_DRINKING);
                break;
            // 戒酒年龄
            case R.id.my_archives_life_give_up_drinking_age_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeGiveUpDrinkingAgeTV.getText().toString(), getString(R.string.my_archives_life_give_up_drinking_age) + "填写",
                        REQUEST_CODE_GIVE_UP_DRINKING_AGE);
                break;
            // 开始饮酒年龄
            case R.id.my_archives_life_give_up_drinking_start_age_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeGiveUpDrinkingStartAgeTV.getText().toString(), getString(R.string.my_archives_life_give_up_drinking_start_age) + "填写",
                        REQUEST_CODE_GIVE_UP_DRINKING_START_AGE);
                break;
            // 近一年内是否曾醉酒
            case R.id.my_archives_life_drinking_one_year_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeDrinkingOneYearTV.getText().toString(), getString(R.string.my_archives_life_drinking_one_year) + "选择",
                        REQUEST_CODE_DRINKING_ONE_YEAR);
                break;
            // 饮酒种类
            case R.id.my_archives_life_types_of_drinking_rl:
                MyArchivesEditMessageActivity.startActivtyAction(this,
                        lifeTypesOfDrinkingTV.getText().toString(), getString(R.string.my_archives_life_types_of_drinking) + "选择",
                        REQUEST_CODE_TYPES_OF_DRINKING);
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }

    /**
     * Writes the editor's returned string into the label of the row that launched it, chosen by
     * request code. Results other than RESULT_OK, such as the user backing out, leave every label
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass receives every result before the row switch runs.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 体育锻炼
                case REQUEST_CODE_PHYSICAL_EXERCISE:
                    // Reads the extra under the key "data". If the editor set no such extra,
                    // getStringExtra yields null and TextView shows empty text.
                    lifePhysicalExerciseTV.setText(data.getStringExtra("data"));
                    break;
                // 单次锻炼时长
                case REQUEST_CODE_EXRCISE_TIME_ONE_DAY:
                    lifeExerciseTimeOneDayTV.setText(data.getStringExtra("data"));
                    break;
                // 每周运动时长
                case REQUEST_CODE_EXERCISE_TIME:
                    lifeExerciseTimeTV.setText(data.getStringExtra("data"));
                    break;
                // 锻炼方式
                case REQUEST_CODE_EXERCISE_WAY:
                    lifeExerciseWayTV.setText(data.getStringExtra("data"));
                    break;

                // 饮食习惯
                case REQUEST_CODE_EATING_HABITS:
                    lifeEatingHabitsTV.setText(data.getStringExtra("data"));
                    break;

                // 吸烟状况
                case REQUEST_CODE_SMOKING_STATUS:
                    lifeSmokingStatusTV.setText(data.getStringExtra("data"));
                    break;
                // 日吸烟量
                case REQUEST_CODE_DAILY_SMOKING:
                    lifeDailySmokingTV.setText(data.getStringExtra("data"));
                    break;
                // 开始吸烟年龄
                case REQUEST_CODE_SMOKING_AGE:
                    lifeSmokingAgeTV.setText(data.getStringExtra("data"));
                    break;
                // 戒烟年龄
                case REQUEST_CODE_GIVE_UP_SMOKING_AGE:
                    lifeGiveUpSmokingAgeTV.setText(data.getStringExtra("data"));
                    break;

                // 饮酒频率
                case REQUEST_CODE_DRINKING_FREQUENCY:
                    lifeDrinkingFrequencyTV.setText(data.getStringExtra("data"));
                    break;
                // 日饮酒量
                case REQUEST_CODE_DAILY_DRINKING:
                    lifeDailyDrinkingTV.setText(data.getStringExtra("data"));
                    break;
                // 是否戒酒
                case REQUEST_CODE_IS_GIVE_UP_DRINKING:
                    lifeIsGiveUpDrinkingTV.setText(data.getStringExtra("data"));
                    break;
                // 戒酒年龄
                case REQUEST_CODE_GIVE_UP_DRINKING_AGE:
                    lifeGiveUpDrinkingAgeTV.setText(data.getStringExtra("data"));
                    break;
                // 开始饮酒年龄
                case REQUEST_CODE_GIVE_UP_DRINKING_START_AGE:
                    lifeGiveUpDrinkingStartAgeTV.setText(data.getStringExtra("data"));
                    break;
                // 近一年内是否曾醉酒
                case REQUEST_CODE_DRINKING_ONE_YEAR:
                    lifeDrinkingOneYearTV.setText(data.getStringExtra("data"));
                    break;
                // 饮酒种类
                case REQUEST_CODE_TYPES_OF_DRINKING:
                    lifeTypesOfDrinkingTV.setText(data.getStringExtra("data"));
                    break;
                // Request codes outside 2000 to 2015 fall through without touching any label.
                default:
                    break;
            }
        }
    }

    /**
     * Builds and shows a two-button CustomerDialog saying the lifestyle section was saved. The
     * message, including its completion percentage, is fixed text and is not computed from the
     * labels.
     */
    private void showProgressDialog() {

        // The dialog is an anonymous subclass so its two button callbacks can act on mActivity.
        CustomerDialog customerDialog = new CustomerDialog(this, -1, "",
                "已成功保存您的生活方式，您的档案已完成24%!", true, true) {
            @Override
            public void positiveBtnClickListener() {
                // The continue button starts a new instance of this same activity. That new screen
                // starts from the layout's own label texts, not from the values just entered.
                mActivity.startActivity(new Intent(mActivity, MyArchivesLifeStyleActivity.class));
                // Finishing after startActivity removes this instance, so the back stack does not
                // hold two copies of the screen.
                mActivity.finish();
            }

            @Override
            public void navigationBtnClickListener() {
                // The cancel button only finishes this activity, returning to the screen below it.
                mActivity.finish();
            }
        };
        // Button captions are set after construction and before showDialog, so they are in place
        // when the dialog appears.
        customerDialog.setPositiveBtnTxt("继续完善");
        customerDialog.setNavigationBtnTxt("取消");
        customerDialog.showDialog();
    }
}
