/*
 * Shows a month calendar that the user can page through with arrow taps or swipes. displayCalendar
 * holds the month on screen. refreshWheels builds grids for the previous, current and next month
 * around it, puts them in a ViewFlipper and updates the year and month titles. previousMonth and
 * nextMonth only move displayCalendar and the currentMonth and currentYear counters, so nothing on
 * screen changes until refreshWheels runs again. The click, swipe and animation listeners are
 * separate classes that receive this activity.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.wheel.CalendarWheelAdapter;
import cn.sytalor.smartmedical.wheel.MonthFormat;
import cn.sytalor.smartmedical.wheel.WheelGridView;

import java.util.Calendar;

public class ChooseDateActivity extends BaseActivity implements View.OnTouchListener {
    ViewFlipper dateFlipper;
    /**
     * Every touch on the three month grids is fed to it through onTouch.
     */
    GestureDetector gestureDetector = null;
    private Context context = this;

    private TextView yearText, monthText;
    private ImageView leftArrow, rightArrow;
    private RelativeLayout calendarLayout;
    private GridView prevMonthGrid, currentMonthGrid, nextMonthGrid;
    /**
     * The month being displayed. refreshWheels copies it before offsetting, so building the grids
     * does not move it.
     */
    private Calendar displayCalendar = Calendar.getInstance();
    /**
     * Its time is compared with zero in getDisplayCalendar to decide whether the calendar opens on
     * the current time.
     */
    Calendar selectedCalendar = Calendar.getInstance();
    private Calendar tempCalendar = Calendar.getInstance();

    CalendarWheelAdapter prevMonthAdapter, currentMonthAdapter, nextMonthAdapter;

    /**
     * Zero-based month (0 is January, as in Calendar.MONTH) and year, kept in step with
     * displayCalendar by initDate, previousMonth and nextMonth.
     */
    private int currentMonth = 0;
    private int currentYear = 0;

    /**
     * firstDayOfWeek: 1=Sunday, 2=Monday, etc.
     */
    private int firstDayOfWeek = Calendar.MONDAY;

    private String defaultValueHolder = "0";

    private String yearString, monthString;

    private View.OnClickListener prevClickListener = new PrevMonthClickListener(this);
    private View.OnClickListener nextClickListener = new NextMonthClickListener(this);

    private String serviceCode;
    private String serviceDocSerId;
    int selectedIndex;

    Animation slideLeftIn;
    Animation slideLeftOut;
    Animation slideRightIn;
    Animation slideRightOut;
    /**
     * One listener instance is shared by all four slide animations.
     */
    Animation.AnimationListener animationListener = new FlipAnimationListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_date_layout);
        setTitle("选择日期");
        bindViews();
        // initDate must run after bindViews because it writes the year and month titles.
        initDate();
        Intent intent = getIntent();
        if (intent != null) {
            serviceCode = intent.getStringExtra("serviceCode");
            serviceDocSerId = intent.getStringExtra("serviceDocSerId");
        }
        // buildCalendar replaces displayCalendar's time through getDisplayCalendar before building
        // the grids.
        buildCalendar(calendarLayout);
        slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        setAnimationListeners();
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
    }

    private void setAnimationListeners() {
        slideLeftIn.setAnimationListener(animationListener);
        slideLeftOut.setAnimationListener(animationListener);
        slideRightIn.setAnimationListener(animationListener);
        slideRightOut.setAnimationListener(animationListener);
    }

    private void bindViews() {
        yearText = (TextView) findViewById(R.id.title_message_year);
        monthText = (TextView) findViewById(R.id.title_message_month);
        calendarLayout = (RelativeLayout) findViewById(R.id.calendar_main);
        leftArrow = (ImageView) findViewById(R.id.left_img);
        rightArrow = (ImageView) findViewById(R.id.right_img);
        leftArrow.setOnClickListener(prevClickListener);
        rightArrow.setOnClickListener(nextClickListener);
    }

    private void buildCalendar(RelativeLayout calendarLayout) {
        dateFlipper = new ViewFlipper(this);
        // The fixed id 55 lets the divider below be placed with RelativeLayout.BELOW.
        dateFlipper.setId(55);
        displayCalendar = getDisplayCalendar();
        refreshWheels();
        RelativeLayout.LayoutParams layoutParamsAll = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        calendarLayout.addView(dateFlipper, layoutParamsAll);

        LinearLayout layoutDivider = new LinearLayout(this);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, 1);
        dividerParams.addRule(RelativeLayout.BELOW, 55);
        layoutDivider.setBackgroundColor(getResources().getColor(R.color.white));
        calendarLayout.addView(layoutDivider, dividerParams);
    }

    final void refreshWheels() {
        Calendar prevCal = Calendar.getInstance();
        Calendar currCal = Calendar.getInstance();
        Calendar nextCal = Calendar.getInstance();
        // Each grid works on its own copy, so the -1 and +1 month offsets leave displayCalendar
        // unchanged.
        prevCal.setTime(displayCalendar.getTime());
        currCal.setTime(displayCalendar.getTime());
        nextCal.setTime(displayCalendar.getTime());

        prevMonthGrid = new WheelGridView(context);
        prevCal.add(Calendar.MONTH, -1);
        prevMonthAdapter = new CalendarWheelAdapter(this, prevCal);
        prevMonthGrid.setAdapter(prevMonthAdapter);
        prevMonthGrid.setId(55);

        currentMonthGrid = new WheelGridView(context);
        currentMonthAdapter = new CalendarWheelAdapter(this, currCal);
        currentMonthGrid.setAdapter(currentMonthAdapter);
        currentMonthGrid.setId(55);

        nextMonthGrid = new WheelGridView(context);
        nextCal.add(Calendar.MONTH, 1);
        nextMonthAdapter = new CalendarWheelAdapter(this, nextCal);
        nextMonthGrid.setAdapter(nextMonthAdapter);
        nextMonthGrid.setId(55);

        currentMonthGrid.setOnTouchListener(this);
        prevMonthGrid.setOnTouchListener(this);
        nextMonthGrid.setOnTouchListener(this);

        // Old grids are removed so that repeated refreshes leave exactly three children.
        if (dateFlipper.getChildCount() != 0) {
            dateFlipper.removeAllViews();
        }

        // The current month is added first, so the flipper shows it. showNext moves to the next
        // month, and because ViewFlipper wraps, showPrevious from the first child reaches the
        // previous month, which is added last.
        dateFlipper.addView(currentMonthGrid);
        dateFlipper.addView(nextMonthGrid);
        dateFlipper.addView(prevMonthGrid);

        int year = displayCalendar.get(Calendar.YEAR);
        // MonthFormat receives a one-based month, so Calendar.MONTH 0 is passed as 1.
        String monthString = MonthFormat.format(displayCalendar.get(Calendar.MONTH) + 1);
        yearText.setText(getResources().getString(R.string.base_service_title_year, String.valueOf(year)));
        yearString = String.valueOf(year);
        monthText.setText(getResources().getString(R.string.base_service_title_month, monthString));
        this.monthString = monthString;
    }

    final void previousMonth() {
        currentMonth--;
        // Wraps January back to December of the year before: month 0 in year Y becomes month 11 in
        // year Y - 1.
        if (currentMonth == -1) {
            currentMonth = 11;
            currentYear--;
        }
        // The day is set to 1 before the month, so the result is the first of the month and a day
        // such as 31 is never carried into a shorter month.
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.MONTH, currentMonth);
        displayCalendar.set(Calendar.YEAR, currentYear);
    }

    final void nextMonth() {
        currentMonth++;
        // Wraps December forward: month 11 in year Y becomes month 0 in year Y + 1.
        if (currentMonth == 12) {
            currentMonth = 0;
            currentYear++;
        }
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.MONTH, currentMonth);
        displayCalendar.set(Calendar.YEAR, currentYear);
    }

    private void initDate() {
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // The counters are read after the day is set to 1 but before the Monday shift, so they
        // hold the month containing today even when the shift crosses into the month before.
        currentMonth = displayCalendar.get(Calendar.MONTH);
        currentYear = displayCalendar.get(Calendar.YEAR);

        int year = displayCalendar.get(Calendar.YEAR);
        String monthString = MonthFormat.format(displayCalendar.get(Calendar.MONTH) + 1);
        yearText.setText(getResources().getString(R.string.base_service_title_year, String.valueOf(year)));
        monthText.setText(getResources().getString(R.string.base_service_title_month, monthString));
        yearString = String.valueOf(year);
        this.monthString = monthString;
        // Moves back to the Monday on or before the 1st, with DAY_OF_WEEK running from Sunday = 1
        // to Saturday = 7. If the 1st is a Wednesday (4), diff is 2 and it moves back two days. If
        // the 1st is a Sunday (1), diff is -1, so it moves back six days to the Monday before.
        int diff = displayCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
        int offset = diff >= 0 ? diff : 6;
        displayCalendar.add(Calendar.DAY_OF_MONTH, -offset);
    }

    private Calendar getDisplayCalendar() {
        // used settings and some calculation to set and display calendar

        tempCalendar.setTimeInMillis(System.currentTimeMillis());
        tempCalendar.setFirstDayOfWeek(firstDayOfWeek);

        // A time of zero means nothing is selected, and the calendar opens on the current time;
        // otherwise the selected time is used. Either way, weeks start on Monday.
        if (selectedCalendar.getTimeInMillis() == 0) {
            displayCalendar.setTimeInMillis(System.currentTimeMillis());
            displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        } else {
            displayCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
            displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
        }
        return displayCalendar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns whether the gesture detector consumed the event, which decides whether the grid
        // also handles it.
        return gestureDetector.onTouchEvent(event);
    }
}
