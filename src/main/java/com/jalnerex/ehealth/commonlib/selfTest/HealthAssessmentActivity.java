/*
 * Runs a health self-test as a sequence of multiple-choice questions taken from the launching
 * intent, one question per pager page, and opens the result screen once every question has a
 * score. Only three page views exist: question n (1-based) is drawn into view (n - 1) % 3, and
 * each page change refills the current view and its neighbours through initPagerView and
 * updateView. A choice is recorded by calculateChoiceScore into list_answer, which runs parallel
 * to list_topic, and goNext then moves the pager forward or finishes. Paging is driven from code;
 * the touch listener swallows pager touches, and choice buttons are disabled during a move and
 * re-enabled once the pager settles.
 */
package com.jalnerex.ehealth.commonlib.selfTest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.bean.AssessmentAnswerList;
import com.jalnerex.ehealth.commonlib.bean.CurrentAnswer;
import com.jalnerex.ehealth.commonlib.bean.HealthAssessmentAnswerModel;
import com.jalnerex.ehealth.commonlib.bean.HealthAssessmentQuestionModel;
import com.jalnerex.ehealth.commonlib.enums.AssessmentType;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.GetExamQuestionMessage;
import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.commonlib.widget.MyViewPager2;

import java.util.ArrayList;
import java.util.List;

public class HealthAssessmentActivity extends BaseActivity {

    /**
     * Filled from the intent's response in onCreate; its size sets the page count and the length
     * of list_answer.
     */
    private List<HealthAssessmentQuestionModel> list_topic;//题目查询结果列表
    /**
     * Holds one entry per question at the same position; a score of Integer.MIN_VALUE marks an
     * unanswered entry for isTestFinished, and a negative choice marks an unanswered entry for the
     * sleep time checks.
     */
    private List<CurrentAnswer> list_answer;//用户当前答案列表

    /**
     * 1-based number of the question on screen, so it is always the pager position plus one, as
     * set in onPageSelected.
     */
    private int currentIndex = 1;
    private MyViewPager2 mPager;
    private MyPagerAdapter mAdapter;
    /**
     * Exactly three recycled page views, filled in onCreate and shared with the adapter.
     */
    private List<View> list_view;
    private String title;
    private String gender;//性别，未传时默认为"1"
    private AssessmentType type;
    private int age = -1;
    private View currentView = null;
    /**
     * False while initPagerView refills the views, so the checked-change listener ignores
     * selections made by code.
     */
    private boolean clickEnable = false;

    private static String PARAM_ASSESSMENT_TYPE = "param_assessment_type";
    private static String PARAM_TOPICS = "param_topics";
    private static String PARAM_ASSESSMENT_NAME = "param_assessment_name";
    private static String PARAM_SEX = "param_sex";

    /**
     * @param type      自测类型
     * @param name      显示用名称
     * @param response  自测题目列表
     * @param sex       性别
     */
    public static void startAction(Context context, AssessmentType type, String name,
                                   GetExamQuestionMessage.Response response, String sex) {
        Intent intent = new Intent(context, HealthAssessmentActivity.class);
        intent.putExtra(PARAM_ASSESSMENT_TYPE, type);
        intent.putExtra(PARAM_ASSESSMENT_NAME, name);
        intent.putExtra(PARAM_SEX, sex);
        intent.putExtra(PARAM_TOPICS, response);
        context.startActivity(intent);
    }

    /**
     * 不传性别的启动方法
     */
    public static void startAction(Context context, AssessmentType type, String name,
                                   GetExamQuestionMessage.Response response) {
        Intent intent = new Intent(context, HealthAssessmentActivity.class);
        intent.putExtra(PARAM_ASSESSMENT_TYPE, type);
        intent.putExtra(PARAM_ASSESSMENT_NAME, name);
        intent.putExtra(PARAM_TOPICS, response);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_assessment);
        type = (AssessmentType) getIntent().getSerializableExtra(PARAM_ASSESSMENT_TYPE);
        title = getIntent().getStringExtra(PARAM_ASSESSMENT_NAME);
        gender = getIntent().getStringExtra(PARAM_SEX);
        GetExamQuestionMessage.Response response =
                (GetExamQuestionMessage.Response) getIntent().getSerializableExtra(PARAM_TOPICS);
        // The response extra is expected to be present; its list becomes the question set.
        list_topic = response.getObj();

        mPager = (MyViewPager2) findViewById(R.id.pager);
        if (TextUtils.isEmpty(gender)) {
            gender = "1";
        }

        setTitle(title + "自测");
        initCurrentAnswer();
        list_view = new ArrayList<>();
        // Three views are enough because only the current page and its two neighbours need content
        // at any time.
        for (int i = 0; i < 3; i++) {
            View view = View.inflate(HealthAssessmentActivity.this,
                    R.layout.layout_health_assessment_topic, null);
            list_view.add(view);
        }
        mAdapter = new MyPagerAdapter(list_view);
        mPager.setAdapter(mAdapter);
        // Shows the first question, matching the starting currentIndex of 1.
        mPager.setCurrentItem(0);
        addListener();
        initPagerView();
    }

    /**
     * Creates one fresh answer per question so that list_answer indexes line up with list_topic;
     * with a null topic list it stays empty.
     */
    private void initCurrentAnswer() {
        list_answer = new ArrayList<>();
        if (list_topic != null) {
            for (int i = 0; i < list_topic.size(); i++) {
                list_answer.add(new CurrentAnswer());
            }
        }
    }

    private void addListener() {
        // Returning true consumes every touch given to the pager, so the user cannot swipe between
        // pages, and pages change only through setCurrentItem calls in goPre and goNext.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("测试", "onPageScrolled, position =" + position + ", positionOffset = " + positionOffset + ", positionOffsetPixels = " + positionOffsetPixels);

                // Looks up the answer group on the view of the current question, using the same
                // (index - 1) % 3 mapping as updateView.
                RadioGroup radioGroup = list_view.get((currentIndex - 1) % 3)
                        .findViewById(R.id.rg_answer);

                // Zero offset at the current position means the pager has come to rest on the
                // question, which is when the choices disabled before the move become clickable
                // again.
                if (position == currentIndex - 1 && positionOffset == 0 && positionOffsetPixels == 0) {
                    //已停在当前题目页，恢复答案选项的点击
                    setChoiceEnabled(radioGroup, true);
                    mPager.setEnableInterceptTouchEvent(true);//恢复ViewPager事件拦截
                    mPager.setEnableScroll(false);//禁止ViewPager滑动
                }
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("测试", "onPageSelected position =" + position);

                // Keeps currentIndex one ahead of the pager position before the views are refilled
                // for the new page.
                currentIndex = position + 1;
                initPagerView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("测试", "onPageScrollStateChanged state =" + state);
            }
        });
    }

    /**
     * Refills the current question's view and whichever neighbours exist, so a move to either side
     * already shows content. For example, at question 1 of 5 it fills views for questions 1 and 2,
     * at question 5 it fills 5 and 4, and otherwise it fills the question before and after as
     * well.
     */
    private void initPagerView() {
        // Adding a button that is already checked to a RadioGroup can report a checked change to
        // the listener set by an earlier fill; clearing this flag makes that listener ignore it.
        clickEnable = false;
        currentView = list_view.get((currentIndex - 1) % list_view.size());
        updateView(currentIndex);
        if (1 == currentIndex) {
            if (currentIndex < list_topic.size()) {
                updateView(currentIndex + 1);
            }
        } else if (list_topic.size() == currentIndex) {
            updateView(currentIndex - 1);
        } else {
            updateView(currentIndex - 1);
            updateView(currentIndex + 1);
        }

        clickEnable = true;
    }

    /**
     * Rebuilds one recycled view for question index (1-based): the heading, the previous button,
     * the answer buttons with the saved choice marked, and listeners bound to that view's group.
     */
    private void updateView(int index) {
        HealthAssessmentQuestionModel question = list_topic.get(index - 1);
        View view = list_view.get((index - 1) % 3);
        final TextView tv_ask = (TextView) view.findViewById(R.id.tv_ask);
        tv_ask.setText(question.getQuestionid() + "." + question.getQuestionContent());
        final Button btn_previous = (Button) view.findViewById(R.id.btn_previous);
        // The first question has no previous page, so its previous button is hidden.
        btn_previous.setVisibility(index > 1 ? View.VISIBLE : View.GONE);
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPre();
                mPager.setEnableInterceptTouchEvent(false);//关闭ViewPager事件监听
                mPager.setEnableScroll(true);//ViewPager开启滑动事件
            }
        });
        final Button btn_next = (Button) view.findViewById(R.id.btn_next);
        // Next stays hidden unless this question already has a saved choice, which is found in the
        // loop below.
        btn_next.setVisibility(View.GONE);
        final RadioGroup rgChoice = (RadioGroup) view.findViewById(R.id.rg_answer);
        // The view may still hold buttons from another question, so the old buttons are removed
        // before adding the new ones.
        rgChoice.removeAllViews();
        for (int i = 0; i < question.getAnswer().size(); i++) {
            final RadioButton rb = new RadioButton(this);
            //隐藏文字前方的圆形按钮
            rb.setButtonDrawable(android.R.color.transparent);
            //选中和未选中两种背景
            rb.setBackgroundResource(R.drawable.selector_bg_answer);
            rb.setTextColor(getResources().getColor(R.color.color63));
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            //RadioButton的ID即选项下标
            rb.setId(i);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, FDUnitUtil.dp2px(this, 8f),0,0);
            rb.setPadding(FDUnitUtil.dp2px(this,30),FDUnitUtil.dp2px(this,10),FDUnitUtil.dp2px(this,30),FDUnitUtil.dp2px(this,10));
            rb.setText(question.getAnswer().get(i).getAnswerContent());
            // A match with the saved choice means the question was answered before; that button is
            // shown checked and next becomes available.
            if (i == list_answer.get(index - 1).getChoice()) {
                rb.setChecked(true);
                rb.setTextColor(Color.parseColor("#ffffff"));
                if (index <= list_topic.size()) {
                    btn_next.setVisibility(View.VISIBLE);
                }

                // Clicking the button that is already checked does not change the group's
                // selection, so the checked-change listener would not fire; this click listener
                // lets the user move on while keeping the earlier answer.
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rb.setTextColor(Color.parseColor("#ffffff"));
                        setChoiceEnabled(rgChoice, false);
                        mPager.setEnableInterceptTouchEvent(false);//关闭ViewPager事件监听
                        mPager.setEnableScroll(true);//ViewPager开启滑动事件
                        goNext();
                    }
                });
            }

            rgChoice.addView(rb, i, params);
        }

        // checkedId is the option index set with setId above, so it can be used directly as an
        // index into the question's answers.
        rgChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (clickEnable) {
                    if (type == AssessmentType.TYPE_SLEEP) {
                        /**
                         * 判断用户选择的起床时间是否早于，
                         * 上床时间，若早于该时间，
                         * 则提示请重新选择
                         */
                        if (1 == currentIndex) {
                            /**
                             * 判断上床时间必须早于起床时间
                             */
                            if (judgeGoBedTimeIsConflict(checkedId)) {
                                showShortToast("上床时间不能比起床时间晚,请重新选择");
                                return;
                            }
                        } else if (3 == currentIndex) {
                            /**
                             * 睡醒时间必须晚于上床时间
                             */
                            if (judgeGetUpTimeIsConflict(checkedId)) {
                                showShortToast("起床时间不能比上床时间早，请重新选择");
                                return;
                            }
                        }
                    }
                    // Scores the choice and advances; the group is then locked until
                    // onPageScrolled sees the pager settle on a page.
                    calculateChoiceScore(checkedId);
                    setChoiceEnabled(rgChoice, false);
                    mPager.setEnableInterceptTouchEvent(false);//关闭ViewPager事件监听
                    mPager.setEnableScroll(true);//ViewPager开启滑动事件
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChoiceEnabled(rgChoice, false);
                mPager.setEnableInterceptTouchEvent(false);//关闭ViewPager事件监听
                mPager.setEnableScroll(true);//ViewPager开启滑动事件
                goNext();
            }
        });

        TextView tv_question_num = (TextView) view.findViewById(R.id.tv_question_num);
        TextView tv_current_num = (TextView) view.findViewById(R.id.tv_current_num);

        // Shows the position as the current number over the question total, e.g. "3" and "/10".
        tv_current_num.setText(index + "");
        tv_question_num.setText("/" + list_topic.size());

    }

    /**
     * Disabling only the group would leave its buttons clickable, so each child is disabled as
     * well.
     */
    private void setChoiceEnabled(RadioGroup group, boolean enabled) {
        group.setEnabled(enabled);
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Steps the pager back one page; onPageSelected then updates currentIndex and the views.
     */
    private void goPre() {
        if (currentIndex <= 1) {
            showShortToast("已经是第一题了");
            return;
        }
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    private void goNext() {

        // Once every answer has a score, this screen closes and the result screen receives the
        // type, total score, gender and answers.
        if (isTestFinished()) {
            finish();
            HealthAssessmentResultActivity.startAction(this,
                    type,
                    getTotalScore(),
                    gender,
                    new AssessmentAnswerList(list_answer));
        }

        // Moves forward unless the last question is on screen with answers still missing, in which
        // case the pager stays where it is.
        if (currentIndex < list_topic.size() || isTestFinished()) {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        }
    }

    /**
     * Serves the three shared views for every question position by cycling through them.
     */
    class MyPagerAdapter extends PagerAdapter {
        List<View> list_view;

        public MyPagerAdapter(List<View> list_view) {
            // A null list is replaced with an empty one before the field is assigned.
            if (list_view == null) {
                list_view = new ArrayList<>();
            }
            this.list_view = list_view;
        }

        @Override
        public int getCount() {
            // One page per question.
            return list_topic == null ? 1 : list_topic.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so identity is the whole
            // test.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Position p uses view p % 3, the same mapping updateView uses for question p + 1; the
            // negative check keeps the index in range.
            int index = position % list_view.size();
            if (index < 0) {
                index += list_view.size();
            }
            View view = list_view.get(index);
            // destroyItem leaves views attached and the same view serves several positions, so the
            // view is detached from any current parent before it is added; a view with a parent
            // cannot be added again.
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(view);
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    /**
     * 计算选择后的分数
     *
     * @param choice 当前选择的选项（0 开始）
     */
    private void calculateChoiceScore(int choice) {
        // Fills in the current question's answer from the chosen option's score and id, keeping
        // the option index for redrawing and for the sleep checks, then advances.
        CurrentAnswer currentAnswer = list_answer.get(currentIndex - 1);
        currentAnswer.setScore(list_topic.get(currentIndex - 1).getAnswer().get(choice).getAnswerScore());
        currentAnswer.setId(list_topic.get(currentIndex - 1).getAnswer().get(choice).getAnswerId());
        currentAnswer.setChoice(choice);
        list_answer.set(currentIndex - 1, currentAnswer);
        Log.i("测试", "第" + currentIndex + "道题分数：" + list_answer.get(currentIndex - 1).getScore());
        goNext();
    }

    /**
     * Sums every stored score; goNext calls it only after isTestFinished, so no unanswered marker
     * is counted.
     */
    private int getTotalScore() {
        int score = 0;
        for (CurrentAnswer answer : list_answer) {
            score += answer.getScore();
        }
        return score;
    }

    /**
     * Finished means no entry still holds Integer.MIN_VALUE; an empty answer list counts as
     * finished.
     */
    private boolean isTestFinished() {
        for (int i = 0; i < list_answer.size(); i++) {
            if (list_answer.get(i).getScore() == Integer.MIN_VALUE) {
                return false;
            }
        }
        return true;
    }

    /**
     * 用户选择的上床时间是否晚于起床时间
     * @param choice 上床时间的选项
     * @return 冲突时返回true
     */
    private boolean judgeGoBedTimeIsConflict(int choice){
        /**
         * 上床时间当前的选项是一个0-11的整形，
         * 根据这个整形找到和他对应的时间点
         * 0点即24点
         */
        int[] array_goBedTime = { 19, 20, 21, 22, 23,
                24, 25, 26, 27, 28, 29,30};
        /**
         * 起床时间当前的选项是一个0-11的整形，
         * 根据这个整形找到和他对应的时间点
         */
        int[] array_getUpTime = { 27, 28, 29, 30, 31,
                32, 33, 34, 35, 36, 37,38};
        /**
         * 起床时间尚未选择时不冲突
         */
        if (list_answer.get(2).getChoice() < 0) {
            return false;
        }
        /**
         * 起床时间大于上床时间即可合法
         */
        if ((array_getUpTime[list_answer.get(2).getChoice()]) <= array_goBedTime[choice]) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断用户选择的睡醒时间是否早于上床时间
     * @param choice 起床时间的选项
     * @return 冲突时返回true
     */
    private boolean judgeGetUpTimeIsConflict(int choice){
        /**
         * 上床时间当前的选项是一个0-11的整形，
         * 根据这个整形找到和他对应的时间点
         * 0点即24点
         */
        int[] array_goBedTime = { 19, 20, 21, 22, 23,
                24, 25, 26, 27, 28, 29,30};
        /**
         * 起床时间当前的选项是一个0-11的整形，
         * 根据这个整形找到和他对应的时间点
         */
        int[] array_getUpTime = { 27, 28, 29, 30, 31,
                32, 33, 34, 35, 36, 37,38};
        /**
         * 上床时间尚未选择时不冲突
         */
        if (list_answer.get(0).getChoice() < 0) {
            return false;
        }
        /**
         * 起床时间大于上床时间即可合法
         */
        if (array_goBedTime[list_answer.get(0).getChoice()] >= array_getUpTime[choice]) {

            return true;
        } else {
            return false;
        }
    }
}
