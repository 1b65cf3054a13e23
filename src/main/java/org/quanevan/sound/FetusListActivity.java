/*
 * Screen listing a user's saved records of message type "101" between a start and an end date,
 * with pickers for pregnancy week and day and for the due date, and a button that opens the
 * recording screen. onCreate and onResume return early when registered is false; otherwise
 * initViews wires the click handlers, the list adapter and a default one-month range, and
 * loadRecords queries the DB helper for that range and hands the result to the adapter. Pregnancy
 * and due-date fields use -1 for unset and are package-visible, and the dialog listener objects
 * are all given this activity.
 */
package org.quanevan.sound;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.ui.UserSelectActivityBase;
import cn.sytalor.smartmedical.util.QueryResult;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.wheel.DateWheelDialog;
import cn.sytalor.smartmedical.wheel.DateWheelPicker;
import cn.sytalor.smartmedical.wheel.WeekWheelDialog;
import cn.sytalor.smartmedical.wheel.WeekWheelPicker;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Calendar;

import roboguice.inject.InjectView;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class FetusListActivity extends UserSelectActivityBase implements View.OnClickListener{

	@InjectView(R.id.fetus_list_name)
	TextView nameText;
	@InjectView(R.id.fetus_list_renshen)
	TextView checkupText;
	@InjectView(R.id.fetus_list_yuchan)
	TextView prenatalText;
	@InjectView(R.id.fetus_list_jumper_record)
	TextView recordButton;
	@InjectView(R.id.fetus_list_choose_date)
	private ImageView chooseDateView;
	@InjectView(R.id.fetus_list_choose_date_display)
	private TextView chooseDateDisplay;
	@InjectView(R.id.fetus_list_record_list)
	ListView recordList;

	RecordListAdapter listAdapter;
	
	@Inject
	private DBOptionHelper helper;
	
	// Dates in yyyy-MM-dd form, as built by initDates, passed straight to the database query.
	String startDate, endDate;
	private DatePickerDialog startDatePicker;
	DatePickerDialog endDatePicker;
	String startDisplayDate, endDisplayDate;
	
	// -1 means not chosen yet: the menu texts show blank placeholders and requestRelatives refuses
	// to continue while these stay -1.
	int pregnancyWeeks = -1, pregnancyDays = -1,dueYear = -1, dueMonth = -1, dueDay = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!registered) { // the login comes first; after it the screen is made anew
			return;
		}
		setTitle("胎音");
		setContentView(R.layout.activity_fetus_list);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// listAdapter is only created by initViews, which onCreate skips when not registered, so
		// loadRecords must not run in that case.
		if (!registered) {
			return;
		}
		loadRecords();
	}
	
	private void initViews() {
		nameText.setText(currentUser.getXm());
		recordButton.setOnClickListener(this);
		checkupText.setOnClickListener(this);
		prenatalText.setOnClickListener(this);
		chooseDateView.setOnClickListener(this);
		checkupText.setText(loadUserMenu());
		prenatalText.setText(refreshUserMenu());
		listAdapter = new RecordListAdapter(this, this);
		recordList.setAdapter(listAdapter);
		recordList.setOnItemClickListener(new RecordItemClickListener(this));
		initDates();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids other than the four listed are ignored.
		switch (v.getId()) {
		case R.id.fetus_list_renshen: // 跳转到孕周日选择
			showWeekPicker();
			break;
		case R.id.fetus_list_yuchan:  // 跳转到预产期选择
			showDatePicker();
			break;
		case R.id.fetus_list_jumper_record: // 录制胎音
			requestRelatives();
			break;
		case R.id.fetus_list_choose_date:
			showStartDatePicker();
			break;
		}
	}
	
	// Shows a blank placeholder until both week and day are set; otherwise weeks 8 and days 3
	// format as "08 周 03 天", and highlightDigits colors "08" and "03".
	final CharSequence loadUserMenu() {
		CharSequence cs = "   周   天";
		if(pregnancyDays != -1 && pregnancyWeeks != -1) {
			cs = String.format("%02d 周 %02d 天", pregnancyWeeks,pregnancyDays);
			SpannableStringBuilder ssb = new SpannableStringBuilder(cs);
			cs = ssb;
			highlightDigits(cs.toString(), ssb);
		}
		return cs;
	}

	// Same pattern as loadUserMenu for the due date: all three parts must be set, the year is
	// padded to four digits and month and day to two, e.g. month 5 becomes "05".
	final CharSequence refreshUserMenu() {
		CharSequence cs = "     年   月   日";
		if(dueYear != -1 && dueMonth != -1 && dueDay != -1) {
			cs = String.format("%04d 年 %02d 月 %02d 天", dueYear, dueMonth, dueDay);
			SpannableStringBuilder ssb = new SpannableStringBuilder(cs);
			cs = ssb;
			highlightDigits(cs.toString(), ssb);
		}
		return cs;
	}
	// Colors each run of digits once the first non-digit after it is reached; a run that reaches
	// the end of the string is never colored, which is why both callers' formats end in a
	// non-digit. For "08 周 03 天" the spans are [0,2) and [5,7).
	private void highlightDigits(String source, SpannableStringBuilder builder) {
		int len = source.length();
		int startIndex = -1;
		for(int i = 0; i < len; i ++) {
			if(Character.isDigit(source.charAt(i))) {
				if(startIndex == -1) { // 第一个遇到的数字
					startIndex = i;
				}
			}else if(startIndex != -1) { // 在遇到第一个数字之后遇到非数字
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#14A674")), startIndex, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				startIndex = -1;
			}
		}
	}
	
	private void requestRelatives() {
		// Continues only when both a week and a due month have been chosen; only the week and day
		// are handed to FetusRecordActivity, not the due date.
		if ((pregnancyWeeks == -1) || (dueMonth == -1)) {
			ToastUtil.showToast(getApplicationContext(), "请选择妊娠或者预产期");
			return;
		}
		FetusRecordActivity.launch(this, currentUser.getXm(), currentUser.id,pregnancyWeeks, pregnancyDays);
	}
	
	// The dialog is shown first, then its window is stretched to the full display width and pinned
	// to the bottom with the dialog animation. The wheel picker reports to this activity, and the
	// OK listener is given both the picker and the dialog.
	private void showWeekPicker() { // @ 显示妊娠周选择dialog
		WeekWheelDialog wwd = new WeekWheelDialog(this, R.style.MyCalendarDialog);
		wwd.setCanceledOnTouchOutside(true);
		wwd.setCancelable(true);
		wwd.show();

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = wwd.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置dialog宽度为屏幕的宽度
		wwd.getWindow().setAttributes(lp); // 将修改后的属性设置进dialog中

		Window window = wwd.getWindow();
		window.setGravity(Gravity.BOTTOM); // 将位置设置在底部
		window.setWindowAnimations(R.style.dialogWindowAnim); // 动画效果
		
		View view = wwd.findViewById(R.id.timePicker1);
		WeekWheelPicker wwp = new WeekWheelPicker(view);
		wwp.setListener(this);
		
		TextView okTxt = (TextView) wwd.findViewById(R.id.choose_date_ok_id);
		okTxt.setOnClickListener(new WeekDialogOkListener(this, wwp, wwd));
	}
	
	@SuppressLint("SimpleDateFormat")
	private void showDatePicker() { // @ 显示预产期选择dialog
		DateWheelDialog dwd = new DateWheelDialog(this, R.style.MyCalendarDialog);
		dwd.setCanceledOnTouchOutside(true);
		dwd.setCancelable(true);
		dwd.show();

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dwd.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置dialog宽度为屏幕的宽度
		dwd.getWindow().setAttributes(lp); // 将修改后的属性设置进dialog中

		Window window = dwd.getWindow();
		window.setGravity(Gravity.BOTTOM); // 将位置设置在底部
		window.setWindowAnimations(R.style.dialogWindowAnim); // 动画效果
		
		View view = dwd.findViewById(R.id.timePicker1);
		DateWheelPicker dwp = new DateWheelPicker(view);
		dwp.setListener(this);
		
		TextView okTxt = (TextView) dwd.findViewById(R.id.choose_date_ok_id);
		okTxt.setOnClickListener(new DateDialogOkListener(this, dwp, dwd));
	}
	
	@Override
	protected void refreshUserName() {
		nameText.setText(currentUser.getXm());
		loadRecords();
	}
	
	@Override
	protected void onUserLoaded() {
		if(savedRecord.zztjMessageType.equals("101"))
		loadRecords();
	}
	
	@Override
	protected void onUserLoadFailed() {
		
	}
	
	// Copies the query result into a list sized by its count, casting each entry to ZztjEntity; an
	// empty result passes null to the adapter rather than an empty list.
	final void loadRecords() {
		QueryResult result = helper.getAllZztjInfo(currentUser.getSfzh(), currentUser.getId(), "101", startDate, endDate, null);
		if(result.getCount() > 0) {
			ArrayList<ZztjEntity> list = new ArrayList<ZztjEntity>(result.getCount());
			for(int i = 0, len = result.getCount(); i < len; i ++) {
				list.add((ZztjEntity) result.getList().get(i));
			}
			listAdapter.setData(list);
		}else {
			listAdapter.setData(null);
		}
	}
	
	// The range ends today and starts one calendar month earlier. Calendar months are 0-based, so
	// +1 is added for the text dates and removed again for DatePickerDialog. Calendar.add clamps
	// the day, e.g. day 31 moved back into a 30-day month becomes day 30.
	private void initDates() {
		Calendar calendar = Calendar.getInstance();
		int endYear = calendar.get(Calendar.YEAR);
		int endMonth = calendar.get(Calendar.MONTH) + 1;
		int endDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		calendar.add(Calendar.MONTH, -1); // 默认前一个月
		int startYear = calendar.get(Calendar.YEAR);
		int startMonth = calendar.get(Calendar.MONTH) + 1;
		int startDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		startDate = startYear + "-" + String.format("%02d", startMonth) + "-" + String.format("%02d", startDay);
		endDate = endYear + "-" + String.format("%02d", endMonth) + "-" + String.format("%02d", endDay);
		
		startDatePicker = new DatePickerDialog(this, new StartDateSetListener(this), startYear, startMonth-1, startDay);
		endDatePicker = new DatePickerDialog(this, new EndDateSetListener(this), endYear, endMonth-1, endDay);

		showDateRange();
	}

	final void showDateRange() {
		// Shows the range as start + "至" + end, e.g. the two yyyy-MM-dd strings from initDates.
		chooseDateDisplay.setText(startDate + "至" + endDate);
	}
	
	private void showStartDatePicker() {
		startDatePicker.show();
	}
}
