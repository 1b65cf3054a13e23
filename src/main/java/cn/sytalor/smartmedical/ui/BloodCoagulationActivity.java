/*
 * Shows PT/INR readings for the selected family member from the local database as a list, a chart
 * over a date range and a header with the chosen record, and lets the user enter readings, pick a
 * date range and forward selected records. onCreate sets the default range through loadUserMenu,
 * which must run before initDatePickers because the pickers reuse its year, month and day.
 * requestRelatives then builds the shared records list and its adapter. Later queryRecords calls
 * refill that same list in place and redraw the chart, where drawChart reads the timeLabels array
 * that buildTimeLabels fills.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.DoctorSearchFriendDataList;
import cn.sytalor.smartmedical.protocol.platform.NewExaminationMessage;
import cn.sytalor.smartmedical.util.ChartBuilder;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.QueryResult;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.google.inject.Inject;

import org.achartengine.GraphicalView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class BloodCoagulationActivity extends UserSelectActivityBase implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	@InjectView(R.id.calendar_image)
	ImageView calendarImage;
	@InjectView(R.id.calendar_text)
	TextView calendarText;
	@InjectView(R.id.calendar_check)
	CheckBox calendarCheck;
	@InjectView(R.id.history_records_icon)
	CheckBox historyRecordsIcon;
	@InjectView(R.id.history_transpond_icon)
	CheckBox historyTranspondIcon;
	@InjectView(R.id.blood_coagulation_value)
	TextView bloodCoagulationValue;
	@InjectView(R.id.blood_coagulation_message)
	TextView bloodCoagulationMessage;
	@InjectView(R.id.blood_coagulation_date)
	TextView bloodCoagulationDate;
	@Inject
	private DBOptionHelper helper;
	@InjectView(R.id.blood_coagulation_list_content)
	LinearLayout bloodCoagulationListContent;
	@InjectView(R.id.blood_coagulation_chart_content)
	LinearLayout bloodCoagulationChartContent;
	@InjectView(R.id.blood_coagulation_chart_view)
	LinearLayout bloodCoagulationChartView;
	@InjectView(R.id.user_name)
	TextView userName;
	@InjectView(R.id.historical_records_list)
	ListView historicalRecordsList;
	@InjectView(R.id.user_input)
	Button userInput;
	@InjectView(R.id.check_all)
	CheckBox checkAll;
	@InjectView(R.id.normal_rate)
	TextView normalRate;
	@InjectView(R.id.normal_count)
	TextView normalCount;
	@InjectView(R.id.abnormal_count)
	TextView abnormalCount;
	@InjectView(R.id.select_receiver)
	TextView selectReceiver;
	@InjectView(R.id.blood_top_lay)
	LinearLayout bloodTopLay;
	@InjectView(R.id.blood_center_lay)
	LinearLayout bloodCenterLay;
	@InjectView(R.id.chart_time_filter)
	TextView chartTimeFilter;

	/**
	 * Views of the entry dialog; they are replaced each time showInputDialog runs.
	 */
	TextView dateView;
	EditText coagulationInput;

	/**
	 * Range bounds as "yyyy-MM-dd" with no time part; drawChart appends " 00:00:00" and "
	 * 23:59:59" before parsing them.
	 */
	String startDate;
	String endDate;
	private QueryResult queryResult;
	Calendar calendar;
	int year;
	int month;
	int day;
	RecordAdapter recordAdapter;
	/**
	 * Rows for the history list adapter; queryRecords clears and refills this same instance, so it
	 * must not be replaced without building a new adapter.
	 */
	List<Map<String, Object>> records;
	/**
	 * Entities in the same order as records, passed to drawChart and to the chart click listener.
	 */
	List<ZztjEntity> entities;
	private String recordId;
	private String openType;
	private String[] timeLabels; // 时间轴标签
	private DatePickerDialog startDatePicker;
	private ProtocolClient requestClient;
	DatePickerDialog endDatePicker;
	/**
	 * One inner list per chart series; drawChart rebuilds both on every call and adds one series.
	 */
	private List<List<Double>> xValues, yValues;

	/**
	 * Toggled by the history icon to swap between the chart panel and the list panel.
	 */
	private boolean showingChart = false;
	boolean transpondMode = false;// 是否为转发模式
	boolean selectMode = false;
	/**
	 * In select mode this starts as the ids passed in by the caller; it is later overwritten with
	 * the adapter's selection.
	 */
	private ArrayList<String> selectedIds;
	int timeUnit = 1; // 显示模式 1:日; 2:周; 3:月

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	DatePickerDialog.OnDateSetListener dateSetListener = new FilterDateSetListener(this);

	/**
	 * Both flags are reset whenever showStartDatePicker opens a picker.
	 */
	boolean startPicked = false;
	boolean endPicked = false;

	// 凝血的文字描述
	public String describeValue(String value) {
		// Returns one of three descriptions for the ranges 1.5 to 1.9, above 1.9 to 3.0 and above
		// 3.0 to 4.0, so 2.5 gets the middle one; null or a value outside these ranges gives a
		// single space. A non-numeric string makes parseDouble throw.
		if (value != null) {
			double v = Double.parseDouble(value);
			if (v >= 1.5 && v <= 1.9)
				return "不能有效抗凝";
			else if (v > 1.9 && v <= 3.0)
				return "情况良好";
			else if (v > 3.0 && v <= 4.0)
				return "凝血困难";
		}
		return " ";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!registered) { // the login comes first; after it the screen is made anew
			return;
		}
		// Setup order matters: the date range must exist before the pickers, and listeners are
		// wired before any mode hides or shows controls.
		setContentView(R.layout.activity_blood_coagulation);
		setTitle(R.string.examination_blood_coagulation);
		requestClient = new ProtocolClient(this);
		initViews();
		loadUserMenu();
		initDatePickers();
		refreshUserMenu();
		getIntent().getExtras();
		// The "id" extra is a record id here, but in chat_look mode loadChatRecords reads the same
		// extra as a ";" separated list.
		recordId = getIntent().getStringExtra("id");
		openType = (String) getIntent().getStringExtra("type");
		if (recordId != null && openType.equals("look")) {
			ZztjEntity zztj = new ZztjEntity();
			zztj = helper.getZztjInfoById(recordId);
			String strUserName = null;
			String strSfzh = null;
			if (zztj != null) {
				strUserName = zztj.getUserName();
				strSfzh = zztj.getSfzh();
			}
			// The record's ID number is matched against both getSfzh and getId of each family
			// member, and the name is used only when no ID number is stored; the last matching
			// member wins.
			if (strSfzh != null && !strSfzh.isEmpty()) {
				for (int i = 0; i < familyList.size(); i++) {
					if (strSfzh.equals(familyList.get(i).getSfzh())
							|| strSfzh.equals(familyList.get(i).getId())) {
						currentUser = familyList.get(i);
					}
				}
			} else if (strUserName != null && !strUserName.isEmpty()) {
				for (int i = 0; i < familyList.size(); i++) {
					if (strUserName.equals(familyList.get(i).getXm())) {
						currentUser = familyList.get(i);
					}
				}
			}
			// In look mode the header shows the opened record, and queryRecords later leaves it
			// alone because recordId is not null.
			if (zztj != null) {
				bloodCoagulationValue.setText(zztj.getSp());
				bloodCoagulationDate.setText(zztj.getAtTime());
				bloodCoagulationMessage.setText(describeValue(zztj.getSp()));
			}
		} else if (openType != null && openType.equals("select")) {
			// Select mode turns the screen into a picker whose send button returns the chosen ids
			// to the caller instead of opening contacts.
			selectMode = true;
			historyRecordsIcon.setVisibility(View.GONE);
			historyTranspondIcon.setVisibility(View.GONE);
			selectReceiver.setVisibility(View.VISIBLE);
			selectReceiver.setText(R.string.chat_send);
			checkAll.setVisibility(View.VISIBLE);
			bloodTopLay.setVisibility(View.GONE);
			selectedIds = getIntent().getStringArrayListExtra("healthRecordsId");
		} else if (openType != null && openType.equals("chat_look")) {
			bloodTopLay.setVisibility(View.GONE);
			bloodCenterLay.setVisibility(View.GONE);
			userSelectButton.setVisibility(View.GONE);
		}

		if (openType != null && openType.equals("chat_look")) {
			String chatName = getIntent().getStringExtra("name");
			userName.setText(chatName);
		} else {
			userName.setText(currentUser.getXm());
		}

		// currentUser must already be set here, because every non-chat query uses its ID number
		// and id.
		requestRelatives();

	}

	public void initViews() {
		// Adds a button at the front of the title bar, sized like the quick navigation button, and
		// hides it right away.
		Button btn = new Button(this);
		btn.setBackgroundResource(R.drawable.use_guid_btn_selector);
		btn.setLayoutParams(showQuickNavBtn.getLayoutParams());
		titleBtns.addView(btn, 0);
		btn.setOnClickListener(new TitleButtonClickListener(this));
		btn.setVisibility(View.GONE);
	}

	public void loadUserMenu() {
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Sets a default range of about one month ending today; in January the start falls in
		// December of the previous year on the same day of the month.
		if (month == 0) {
			startDate = (year - 1) + "-"
					+ String.format("%02d", Integer.valueOf(12)) + "-"
					+ String.format("%02d", Integer.valueOf(day));
			endDate = year + "-"
					+ String.format("%02d", Integer.valueOf(1)) + "-"
					+ String.format("%02d", Integer.valueOf(day));
		} else {
			// The clone is moved back one month so its day of the month is clamped to the shorter
			// month; on the 31st, a previous month with 30 days gives a start day of 30, and the
			// month value used is Calendar.MONTH, which is zero based and so names the previous
			// month when printed.
			Calendar prev = (Calendar) calendar.clone();
			prev.add(Calendar.MONTH, -1);
			startDate = year + "-"
					+ String.format("%02d", Integer.valueOf(month)) + "-"
					+ String.format("%02d", Integer.valueOf(prev.get(Calendar.DAY_OF_MONTH)));
			endDate = year + "-"
					+ String.format("%02d", Integer.valueOf(month + 1)) + "-"
					+ String.format("%02d", Integer.valueOf(day));
		}
	}

	public void refreshUserMenu() {
		calendarText.setOnClickListener(this);
		calendarImage.setOnClickListener(this);
		calendarCheck.setOnClickListener(this);
		// The check box gets both listeners: the click forces it checked, and the checked change
		// opens the start picker.
		calendarCheck.setOnCheckedChangeListener(this);
		historyRecordsIcon.setOnClickListener(this);
		userInput.setOnClickListener(this);
		historyTranspondIcon.setOnClickListener(this);
		selectReceiver.setOnClickListener(this);
		chartTimeFilter.setOnClickListener(this);
		checkAll.setOnCheckedChangeListener(new CheckAllListener(this));
	}

	public void requestRelatives() {
		// Fresh lists are created on every call, and a new adapter below is bound to them.
		records = new ArrayList<Map<String, Object>>();
		entities = new ArrayList<ZztjEntity>();

		// Only time and value are bound to row views; the id and zzType keys that queryRecords
		// adds stay in the maps for other code.
		String[] from = { "time", "value" };
		int[] to = { R.id.time, R.id.value };

		if (openType != null && openType.equals("chat_look")) {
			loadChatRecords();
		} else {
			fetchZztjIfMissing("6");
			queryRecords(currentUser.getSfzh(), currentUser.getId(), "6",
					startDate, endDate);
			// Counts for type "0" are shown as normal and counts for type "1" as abnormal.
			updateRates(helper.getZzTypeCount(currentUser.getSfzh(),
					currentUser.getId(), "6", "0"), helper.getZzTypeCount(
					currentUser.getSfzh(), currentUser.getId(), "6", "1"));
		}

		recordAdapter = new RecordAdapter(this, this, records,
				R.layout.selfexamination_history_list_item, from, to);
		historicalRecordsList.setAdapter(recordAdapter);
		historicalRecordsList.setOnItemClickListener(new RecordItemClickListener(
				this));
	}

	public void updateRates(long nrmalCount, long abnrmalCount) {
		// The rate is an integer percent truncated toward zero: 2 normal and 1 abnormal give 66.
		// With no readings the rate stays 0 and the division by zero is skipped.
		long nmRate = 0;
		if (nrmalCount + abnrmalCount != 0)
			nmRate = (nrmalCount * 100) / (nrmalCount + abnrmalCount);
		normalCount.setText(nrmalCount + "");
		abnormalCount.setText(abnrmalCount + "");
		normalRate.setText(nmRate + "");
	}

	private void loadChatRecords() {
		// Each ";" separated part of the id extra becomes its own map with a single "id" key;
		// "a;b" gives two entries.
		ProtocolClient client = new ProtocolClient(this, true);
		String srId = getIntent().getStringExtra("id");
		String[] srIds = srId.split(";");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < srIds.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", srIds[i]);
			list.add(map);
		}
		DoctorSearchFriendDataList searchFriendsMessage = new DoctorSearchFriendDataList(
				"1", "", list);
		// The callback is set after the request is issued; results arrive through
		// ChatRecordCallback.
		client.request("/chims/servlet/doctorSearchFriendDataList",
				searchFriendsMessage);
		client.setCallback(new ChatRecordCallback(this));
	}

	/**
	 * 按条件查询图表和列表内容
	 */
	public void queryRecords(String sfzh, String id, String xgms,
			String startTime, String endTime) {

		// The trailing null is passed as the last query argument.
		queryResult = helper.getAllZztjInfo(sfzh, id, xgms, startTime, endTime,
				null);
		records.clear();
		entities.clear();
		if (queryResult.getCount() > 0) {
			for (int i = 0; i < queryResult.getCount(); i++) {
				ZztjEntity entity = (ZztjEntity) queryResult.getList().get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("time", entity.getAtTime());
				map.put("value", entity.getSp());
				map.put("id", entity.getId());
				map.put("zzType", entity.getZzType());
				records.add(map);
				entities.add(entity);
			}
			// Unless a specific record was opened, the header shows the first row of the query
			// result.
			if (recordId == null) {
				bloodCoagulationValue.setText(records.get(0).get("value")
						.toString());
				bloodCoagulationDate
						.setText(records.get(0).get("time").toString());
				bloodCoagulationMessage.setText(describeValue(records.get(0)
						.get("value").toString()));
			}
		} else {
			// An empty range clears the header so a previous user's or range's reading is not left
			// on screen.
			bloodCoagulationValue.setText("");
			bloodCoagulationDate.setText("");
			bloodCoagulationMessage.setText("");
		}
		// The chart is redrawn even for an empty result, which resets it to the current range's
		// time axis.
		drawChart(entities, timeUnit);
	}

	public void initDatePickers() {
		calendarText.setText(startDate + "至" + endDate);
		// The end picker opens at today's date; Calendar and DatePickerDialog both use zero-based
		// months.
		endDatePicker = new DatePickerDialog(this, new EndDateSetListener(this),
				year, month, day);
		// In January the start picker opens in December of the previous year, matching the start
		// date that loadUserMenu builds.
		int startMonth = 0;
		int startYear = 0;
		if (month == 0) {
			startMonth = 11;
			startYear = year - 1;
		} else {
			startMonth = month - 1;
			startYear = year;
		}
		startDatePicker = new DatePickerDialog(this, new StartDateSetListener(
				this), startYear, startMonth, day);
		startDatePicker.setOnDismissListener(new StartDismissListener(this));
		endDatePicker.setOnDismissListener(new EndDismissListener(this));
	}

	public void showInputDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		View layout = factory.inflate(R.layout.user_input_dialog, null);
		layout.findViewById(R.id.blood_coagulation_content).setVisibility(
				View.VISIBLE);
		dateView = (TextView) layout.findViewById(R.id.time);
		coagulationInput = (EditText) layout.findViewById(R.id.coagulation);
		// Resets the shared calendar to now; showStartDatePicker later opens at this calendar's
		// date.
		calendar = Calendar.getInstance();
		dateView.setText(dateFormat.format(calendar.getTime()));
		dateView.setOnClickListener(this);
		coagulationInput.addTextChangedListener(new AmountTextWatcher(this));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		// The dialog is shown before the OK and Cancel listeners are attached, and each listener
		// holds it so it can be dismissed.
		AlertDialog inputDialog = builder.show();
		layout.findViewById(R.id.cancel).setOnClickListener(
				new CancelClickListener(this, inputDialog));
		layout.findViewById(R.id.ok).setOnClickListener(
				new OkClickListener(this, inputDialog));
	}

	public void showStartDatePicker() {
		// The picker opened from the entry dialog's time field uses a new FilterDateSetListener
		// rather than the dateSetListener field.
		startPicked = false;
		endPicked = false;
		DatePickerDialog datePicker = new DatePickerDialog(this,
				new FilterDateSetListener(this), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePicker.show();
	}

	// 生成制定日期区间和显示类型的时间轴标签
	private int buildTimeLabels(String startDate, String endDate, int timeUnit) {
		// Returns the number of labels and leaves them in timeLabels; a parse failure returns 0
		// and leaves timeLabels as it was.
		int labelCount = 0;
		int spans = 0;
		try {
			long endTs = dateFormat.parse(endDate).getTime();
			long startTs = dateFormat.parse(startDate).getTime();
			if (timeUnit == 1) {// 日模式
				// The day count is rounded down, so a start at 00:00:00 and an end two days later
				// at 23:59:59 give 2 spans and 3 labels.
				spans = (int) ((endTs - startTs) / DateUtils.DAY_IN_MILLIS);
				timeLabels = new String[spans + 1];
				timeLabels[0] = startDate.substring(0, 10);
				for (int i = 1; i <= spans; ++i) {
					String curDateTxt = dateFormat
							.format(startTs += DateUtils.DAY_IN_MILLIS);
					// The part from index 8 is "dd HH:mm:ss", so only midnight on the first of a
					// month gets the full date; other days show just the day number.
					if (curDateTxt.substring(8).equals("01 00:00:00")) {// 日期为1日时，附带显示月份
						timeLabels[i] = curDateTxt.substring(0, 10);
					} else {
						timeLabels[i] = curDateTxt.substring(8, 10);
					}
				}
			} else if (timeUnit == 2) {// 周模式
				Calendar calendar = Calendar.getInstance();
				calendar.clear();
				// Days already gone in the start's week (DAY_OF_WEEK minus 1, with Sunday as 1)
				// are added before dividing: a Wednesday start over a range just under 31 days
				// gives (3 + 30.99) / 7, truncated to 4 spans and 5 labels.
				calendar.setTime(dateFormat.parse(startDate));
				// 起始日在本周已过的天数计入周数
				spans = (int) (((calendar.get(Calendar.DAY_OF_WEEK) - 1)
						* DateUtils.DAY_IN_MILLIS + (endTs - startTs)) / DateUtils.WEEK_IN_MILLIS);
				timeLabels = new String[spans + 1];
				for (int i = 0; i <= spans; i++) {
					calendar.clear();
					calendar.setTime(dateFormat.parse(startDate));
					// Each label is the month of the current step's date plus its week of the
					// month.
					int w = calendar.get(Calendar.WEEK_OF_MONTH);
					timeLabels[i] = startDate.substring(5, 7) + "月第" + w + "周";
					// This assigns the parameter, which shadows the field, so only the loop's
					// stepping date moves and the startDate field is untouched.
					startDate = dateFormat.format(startTs += DateUtils.WEEK_IN_MILLIS);
				}
			} else if (timeUnit == 3) {// 月模式
				int sYear = Integer.parseInt(startDate.substring(0, 4));
				int sMonth = Integer.parseInt(startDate.substring(5, 7));
				int eYear = Integer.parseInt(endDate.substring(0, 4));
				int eMonth = Integer.parseInt(endDate.substring(5, 7));
				// Whole months between the two year-month pairs; a start in month 11 and an end in
				// month 2 of the next year give 12 + (2 - 11) = 3 spans and 4 labels.
				spans = (eYear - sYear) * 12 + (eMonth - sMonth);
				timeLabels = new String[spans + 1];
				for (int i = 0; i <= spans; i++) {
					timeLabels[i] = String.format("%02d", Integer.valueOf(sYear))
							+ "年"
							+ String.format("%02d", Integer.valueOf(sMonth))
							+ "月";
					sMonth++;
					if (sMonth > 12) {
						sMonth = 1;
						sYear++;
					}
				}
			}
			// The label count is one more than the span count, since both end points get a label.
			labelCount = spans + 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return labelCount;
	}

	// 按时间单位绘制 PT/INR 图表
	private void drawChart(List<ZztjEntity> entities, int timeUnit) {
		// x positions are measured in the chosen unit from the start of the range, so that one
		// unit equals one label on the time axis.
		xValues = new ArrayList<List<Double>>();
		yValues = new ArrayList<List<Double>>();

		 // 取得初始化时间轴标签的时间范围
	    int dataCount = buildTimeLabels(startDate + " 00:00:00", endDate + " 23:59:59",timeUnit);
		List<Double> xValue = new ArrayList<Double>();
		List<Double> yValue = new ArrayList<Double>();

		// range holds the visible x window as start and end; with no entities it stays 0 to 0.
		double[] range = new double[2]; // 坐标范围
		try {
			for (int i = 0; i < entities.size(); ++i) {
				ZztjEntity st = entities.get(i);
				// x2 is recomputed for each entity but depends only on the range start.
				long x1 = dateFormat.parse(st.getAtTime()).getTime(); // st日期的毫秒数
				long x2 = dateFormat.parse(startDate + " 00:00:00").getTime(); // 起始日期的毫秒数
				double x = 0;
				if (timeUnit == 1) {
					// Fractional days since the start date's midnight: a reading at 12:00 on the
					// second day gives 1.5.
					x = (x1 - x2) / (double) DateUtils.DAY_IN_MILLIS;
					// Window widths are 10 days, 5 weeks or 3 months; range[1] holds the width
					// until it is turned into an end point below.
					range[1] = 10;
				} else if (timeUnit == 2) { // 先调整成周天，再取差值
					range[1] = 5;
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					calendar.setTime(dateFormat
							.parse(startDate + " 00:00:00"));
					int s = calendar.get(Calendar.DAY_OF_WEEK);
					// Moves the origin back by DAY_OF_WEEK - 1 days, where Sunday is 1, so x counts
					// weeks from the start of the start's week.
					x = (x1 - (x2 - (s - 1) * DateUtils.DAY_IN_MILLIS))
							/ (double) DateUtils.WEEK_IN_MILLIS;
				} else if (timeUnit == 3) { // 先调整成天，再取差值
					range[1] = 3;
					int sYear = Integer.parseInt(startDate.substring(0, 4));
					int sMonth = Integer.parseInt(startDate.substring(5, 7));
					int eYear = Integer.parseInt(st.getAtTime().substring(0, 4));
					int eMonth = Integer.parseInt(st.getAtTime().substring(5, 7));
					String str = st.getAtTime().substring(0, 8) + "01 00:00:00";
					long x3 = dateFormat.parse(str).getTime();
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					calendar.set(Calendar.YEAR, eYear);
					calendar.set(Calendar.MONTH, eMonth - 1);
					int monthDays = calendar
							.getActualMaximum(Calendar.DAY_OF_MONTH);
					// Whole months from the start month plus the fraction of the reading's month
					// already passed: the 16th at 00:00 of a 30-day month two months after the
					// start gives 2 + 15 / 30 = 2.5.
					x = (eYear - sYear) * 12 + (eMonth - sMonth)
							+ ((x1 - x3) / (double) DateUtils.DAY_IN_MILLIS)
							/ (double) monthDays;
				}

				// The window restarts at each entity, so after the loop it begins at the last
				// entity in the list.
				range[0] = (int) x;
				range[1] = range[0] + range[1];
				xValue.add(x);
				// A value that does not parse as a number ends the loop through the catch below;
				// points added before it are kept.
				yValue.add(Double.valueOf(st.getSp()));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Moves the window left so that it ends at the last label: with 31 labels and the last x
		// at 25.4 the window goes from 25 to 35 to 21 to 31.
		if (range[1] > dataCount) { // 适应数据个数与时间轴标签不对称情况
			range[0] -= range[1] - dataCount;
			if (range[0] < 0) {
				// If the shift goes below zero, the window is pinned at 0 with its width kept: 3
				// labels and x = 1 give 1 to 11, a shift to -7, then 0 to 10.
				range[1] = range[1] - (range[1] - dataCount) - range[0];
				range[0] = 0;
			} else {
				range[1] = range[1] - (range[1] - dataCount);
			}
		}
		xValues.add(xValue);
		yValues.add(yValue);
		ChartBuilder builder = new ChartBuilder(this, null, new String[] { "", "PT/INR" },
				new int[] { getResources().getColor(R.color.chart_sp_color) });
		// The axes use the labels that buildTimeLabels just stored in the timeLabels field.
		builder.setAxes(timeLabels, range, new double[] { 1, 4.5, 7 });
		builder.setSeries(new String[] { "PT/INR" }, xValues, yValues);
		GraphicalView chartView = builder.createChartView();
		chartView.setOnClickListener(new ChartClickListener(this, chartView, entities));
		// Old chart views are removed first so that repeated queries leave one chart in the panel.
		bloodCoagulationChartView.removeAllViews();
		bloodCoagulationChartView.addView(chartView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendar_text:
		case R.id.calendar_image:
		case R.id.calendar_check:
			// Forcing the box checked fires onCheckedChanged only if it was not already checked.
			calendarCheck.setChecked(true);
			break;
		case R.id.history_records_icon:
			// Chart and list panels are swapped, and the forward button is hidden while the chart
			// shows.
			if (showingChart) {
				showingChart = false;
				historyRecordsIcon.setChecked(false);
				bloodCoagulationChartContent.setVisibility(View.GONE);
				historyTranspondIcon.setVisibility(View.VISIBLE);
				bloodCoagulationListContent.setVisibility(View.VISIBLE);
				historyRecordsIcon.setText(getResources().getString(
						R.string.chart));
			} else {
				showingChart = true;
				historyRecordsIcon.setChecked(true);
				bloodCoagulationChartContent.setVisibility(View.VISIBLE);
				historyTranspondIcon.setVisibility(View.GONE);
				bloodCoagulationListContent.setVisibility(View.GONE);
				historyRecordsIcon.setText(getResources().getString(
						R.string.data));
			}
			break;
		case R.id.user_input:
			showInputDialog();
			break;
		case R.id.history_transpond_icon:
			// Switching forward mode either way clears the adapter's selection.
			if (transpondMode) {
				transpondMode = false;
				checkAll.setVisibility(View.GONE);
				selectReceiver.setVisibility(View.GONE);
				historyTranspondIcon.setText("转发");
			} else {
				transpondMode = true;
				checkAll.setVisibility(View.VISIBLE);
				selectReceiver.setVisibility(View.VISIBLE);
				historyTranspondIcon.setText("取消");
			}
			recordAdapter.resetSelection();
			recordAdapter.notifyDataSetChanged();
			break;
		case R.id.select_receiver:
			// Nothing is sent when no record is selected; the early return also skips the switch's
			// break.
			selectedIds = recordAdapter.getSelectedIds();
			if (selectedIds.size() == 0) {
				ToastUtil.show(this, "请选择需要发送的自主体检信息");
				return;
			}
			// In select mode the caller's own intent is reused as the result, carrying the chosen
			// ids.
			if (selectMode) {
				Intent mIntent = getIntent();
				mIntent.putExtra("healthRecordsId", selectedIds);
				mIntent.putExtra("id", getIntent().getIntExtra("id", 0));
				setResult(RESULT_OK, mIntent);
				BloodCoagulationActivity.this.finish();
			} else {
				// Request code 103 routes the contact choice back to onActivityResult.
				Intent intent = new Intent(this, ContactsActivity.class);
				intent.putExtra("healthRecordsId", selectedIds);
				intent.putExtra("type", "select");
				intent.putExtra("id", selectReceiver.getId());
				startActivityForResult(intent, 103);
			}
			break;
		case R.id.chart_time_filter:
			showTimeFilterDialog();
			break;
		case R.id.time:
			showStartDatePicker();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a successful contact choice opens the chat; a cancelled one leaves forward mode as
		// it is.
		if (requestCode == 103 && resultCode == RESULT_OK && intent != null) {
			Intent i = new Intent(BloodCoagulationActivity.this,
					ChatActivity.class);
			i.setData(Uri.parse(intent.getStringExtra("jid")));
			String type = intent.getStringExtra("type");
			i.putExtra("type", type);
			// share_type is copied only when the returned type is "specials".
			if (!TextUtils.isEmpty(type) && type.equals("specials")) {
				i.putExtra("share_type", intent.getStringExtra("share_type"));
			}
			i.putExtra("data", intent.getStringExtra("data"));
			i.putExtra("alias", intent.getStringExtra("name"));
			i.putExtra("avatar", intent.getStringExtra("url"));
			startActivity(i);
			// After forwarding, forward mode ends and the selection is cleared, as with the
			// forward button.
			transpondMode = false;
			checkAll.setVisibility(View.GONE);
			selectReceiver.setVisibility(View.GONE);
			historyTranspondIcon.setText("转发");
			recordAdapter.resetSelection();
			recordAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.calendar_check:
			// Only a change to checked opens the start picker.
			if (isChecked)
				startDatePicker.show();
			break;
		}
	}

	public void showTimeFilterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String[] items = getResources().getStringArray(
				R.array.chart_time_filter_text);
		// TimeFilterItemListener gets the item texts so it can act on the chosen entry.
		builder.setItems(items, new TimeFilterItemListener(this, items));
		builder.show();
	}

	@Override
	protected void refreshUserName() {
		// Switching user clears the header and rebuilds the pickers and all list data for the new
		// member.
		userName.setText(currentUser.getXm());
		bloodCoagulationValue.setText("");
		bloodCoagulationDate.setText("");
		bloodCoagulationMessage.setText("");
		initDatePickers();
		requestRelatives();
	}

	public void sendReport(String sfzh, String accessFlag, String dsc) {
		// The stored user id is read with an empty string as the default.
		String userId = PreferenceUtil.getString("USER_ID", "");
		NewExaminationMessage examination = new NewExaminationMessage(userId,
				sfzh, "6", accessFlag, "", "", dsc, null, "1", "");
		// The request is sent before ReportCallback is attached to the shared client.
		requestClient
				.request("/chims/servlet/newExamination", examination);
		requestClient.setCallback(new ReportCallback(this));
	}

	@Override
	protected void onUserLoaded() {
		// Data is refreshed only when the saved record type matches the "6" used by this screen's
		// queries.
		if (savedRecord.zztjMessageType.equals("6")) {
			queryRecords(currentUser.getSfzh(), currentUser.getId(), "6",
					startDate, endDate);
			recordAdapter.resetSelection();
			recordAdapter.notifyDataSetChanged();
			updateRates(helper.getZzTypeCount(currentUser.getSfzh(),
					currentUser.getId(), "6", "0"), helper.getZzTypeCount(
					currentUser.getSfzh(), currentUser.getId(), "6", "1"));
		}

	}

	@Override
	protected void onUserLoadFailed() {
		// On failure the list is refreshed from local data, but the normal and abnormal counts are
		// left as they were.
		queryRecords(currentUser.getSfzh(), currentUser.getId(), "6",
				startDate, endDate);
		recordAdapter.resetSelection();
		recordAdapter.notifyDataSetChanged();
	}

}
