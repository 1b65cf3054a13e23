/*
 * Shows a pregnancy-sound screen: it lists the .wav files in the record directory and lets the
 * user pick a gestation week and day, and a date, from wheel dialogs. onCreate routes taps on four
 * views to onClick, and onResume rebuilds the list each time the screen returns. onClick either
 * opens a bottom-anchored picker dialog or, when a week and dueDate are present, starts
 * RecordActivity with the name, week text and due date as extras.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.RecordListAdapter;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.wheel.DateWheelDialog;
import cn.sytalor.smartmedical.wheel.DateWheelPicker;
import cn.sytalor.smartmedical.wheel.ExtensionFileFilter;
import cn.sytalor.smartmedical.wheel.WeekWheelDialog;
import cn.sytalor.smartmedical.wheel.WeekWheelPicker;

import java.io.File;

import roboguice.inject.InjectView;

/**
 * 
 * 功能： 胎音详情页 <br>
 */
public class JumperActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.jumper_name_text_id)
    private TextView nameText;
    @InjectView(R.id.week_text_id)
    TextView weekText;
    @InjectView(R.id.day_text_id)
    TextView dayText;
    @InjectView(R.id.year_text_id)
    TextView yearText;
    @InjectView(R.id.month_text_id)
    TextView monthText;
    @InjectView(R.id.calendar_day_text_id)
    TextView calendarDayText;
    @InjectView(R.id.choose_week_and_day_layout_id)
    private LinearLayout chooseWeekAndDayLayout;
    @InjectView(R.id.choose_date_layout_id)
    private LinearLayout chooseDateLayout;
    @InjectView(R.id.record_layout_id)
    private RelativeLayout recordLayout;
    @InjectView(R.id.choose_date_image_id)
    private ImageView chooseDateImage;
    
    @InjectView(R.id.history_date_id)
    TextView historyDateText;
    
    @InjectView(R.id.listview)
    private ListView listView;
    
    private View timePickerView;
    DateWheelPicker timePicker;
    Dialog dateDialog;
    
    private View weekTimePickerView;
    WeekWheelPicker weekTimePicker;
    Dialog weekDialog;
    private RecordListAdapter recordAdapter;
    
    /**
     * Rebuilt from the week and day labels on every tap of the record area, just before it is sent
     * as the "weekInfo" extra.
     */
    private String weekInfo;
    /**
     * Only read in the shown code; while it is null or empty, tapping the record area shows a
     * toast instead of opening RecordActivity.
     */
    String dueDate;
    
    /**
     * Passed to DateOkClickListener so the single date dialog can serve the history-date choice as
     * well as the due-date choice.
     */
    private final String historyDateTag = "chooseHistoryDate";
    private final String dueDateTag = "chooseDueDate";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("胎音");
        setContentView(R.layout.jumper_activity_layout);
        
        chooseWeekAndDayLayout.setOnClickListener(this);
        chooseDateLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        chooseDateImage.setOnClickListener(this);
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up recordings that were added or removed while another
        // screen was in front.
        loadRecordings();
    }
    
    private void loadRecordings() {
        File path = ToastUtil.getRecordDir(this);
        // File.listFiles returns null when the directory is missing or unreadable, which the next
        // check treats the same as an empty result.
        File[] files = path.listFiles(new ExtensionFileFilter(".wav"));
        if (files != null && files.length > 0) {
            recordAdapter = new RecordListAdapter(this, files);
            listView.setAdapter(recordAdapter);
        } else {
            // Clearing the adapter keeps a list built earlier from showing files that are gone.
            recordAdapter = null;
            listView.setAdapter(null);
        }
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_week_and_day_layout_id:
                showWeekDayPicker(this);
                break;
            
            case R.id.choose_date_layout_id:
                showDatePicker(this,dueDateTag);
                break;
            case R.id.choose_date_image_id:
                showDatePicker(this,historyDateTag);
                break;
            case R.id.record_layout_id:
                String week = weekText.getText().toString();
                String day = dayText.getText().toString();
                // For example, week "12" and day "3" give "12周3日"; the string is built before the
                // input is checked.
                weekInfo = week + "周" + day + "日";
                String jumperName = nameText.getText().toString();
                // Only the week and dueDate are required; an empty day label does not block the
                // recording screen.
                if(TextUtils.isEmpty(week) || TextUtils.isEmpty(dueDate)){
                    ToastUtil.showToast(this.getApplicationContext(), "请选择妊娠或者预产期");
                    return;
                }
                Intent recordIntent = new Intent(JumperActivity.this, RecordActivity.class);
                recordIntent.putExtra("name", jumperName);
                recordIntent.putExtra("weekInfo", weekInfo);
                recordIntent.putExtra("dueDate", dueDate);
                startActivity(recordIntent);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showDatePicker(final Activity context,final String tag) {
        // A new dialog is made on every tap, and the dateDialog and timePicker fields are replaced
        // each time.
        dateDialog = new DateWheelDialog(context, R.style.MyCalendarDialog);
        dateDialog.setCanceledOnTouchOutside(true);// 可以通过点击 Dialog 外部,取消Dialog.默认为true
        dateDialog.setCancelable(true); // 可以通过back键关闭Dialog.默认为true
        // The window attributes are changed after show(), and the width is set to the full display
        // width, so the dialog spans the screen at the bottom.
        dateDialog.show();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dateDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dateDialog.getWindow().setAttributes(lp);
        Window window = dateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        
        // The picker view is looked up inside the dialog, so show() must have inflated its content
        // first.
        timePickerView = (View) dateDialog.findViewById(R.id.timePicker1);
        timePicker = new DateWheelPicker(timePickerView);
        timePicker.setListener(this);
        TextView okBtn = (TextView) dateDialog.findViewById(R.id.choose_date_ok_id);
        // The tag from onClick goes to the OK listener, so the one dialog layout works for both
        // date targets.
        okBtn.setOnClickListener(new DateOkClickListener(this,tag));
        
    }
    
    @SuppressWarnings("deprecation")
    private void showWeekDayPicker(final Activity context) {
        // Same set-up as showDatePicker, but with the week/day wheel and a WeekOkClickListener,
        // which takes no tag.
        weekDialog = new WeekWheelDialog(context, R.style.MyCalendarDialog);
        weekDialog.setCanceledOnTouchOutside(true);// 可以通过点击 Dialog 外部,取消Dialog.默认为true
        weekDialog.setCancelable(true); // 可以通过back键关闭Dialog.默认为true
        weekDialog.show();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = weekDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        weekDialog.getWindow().setAttributes(lp);
        Window window = weekDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        
        weekTimePickerView = (View) weekDialog.findViewById(R.id.timePicker1);
        weekTimePicker = new WeekWheelPicker(weekTimePickerView);
        weekTimePicker.setListener(this);
        TextView okBtn = (TextView) weekDialog.findViewById(R.id.choose_date_ok_id);
        okBtn.setOnClickListener(new WeekOkClickListener(this));
        
    }
}
