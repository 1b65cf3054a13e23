/*
 * Shows one family member's uric acid self-examination records as a latest-value header with a
 * classification, a history list, normal and abnormal counts with a rate, and a chart over a
 * chosen date range. onCreate fixes a default one-month range, sets up the date pickers and
 * listeners, then picks a mode from the intent's "type" extra ("look", "select", "chat_look" or
 * none) before refreshUserMenu fills the list. refreshUserMenu and loadRecords read local records
 * of type "7" through DBOptionHelper, or request them from the platform in "chat_look" mode, and
 * every load ends in drawChart, which relies on countPeriods to size the axis and fill axisLabels.
 * Selected records can be returned to the caller, or forwarded through ContactsActivity (request
 * 105) into ChatActivity; manual entries are sent with submitExamination.
 */
package cn.sytalor.smartmedical.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 尿酸检测试列表
 * 
 */
public class UricAcidActivity extends UserSelectActivityBase implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * X positions of the chart points, one inner list per series; drawChart only ever adds one.
	 */
	private List<List<Double>> chartValues;
	/**
	 * Y values (the parsed record values) matching chartValues point for point.
	 */
	private List<List<Double>> chartLabels;
	/**
	 * Entities in the same order as recordMaps, and handed to drawChart.
	 */
	List<ZztjEntity> recordEntities;
	private QueryResult queryResult;
	/**
	 * Each map holds time, value, id and zzType. The adapter is bound to this list instance, so
	 * reloads clear and refill it rather than replace it.
	 */
	List<Map<String, Object>> recordMaps;
	HistoryRecordAdapter recordAdapter;
	private ProtocolClient protocolClient;
	/**
	 * The intent's "type" extra: "look", "select", "chat_look", or null for the normal screen.
	 */
	private String openType;
	private ArrayList<String> selectedIds;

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
	@InjectView(R.id.uric_acid_value)
	TextView uricAcidValue;
	@InjectView(R.id.uric_acid_message)
	TextView uricAcidMessage;
	@InjectView(R.id.uric_acid_date)
	TextView uricAcidDate;
	@Inject
	private DBOptionHelper helper;
	@InjectView(R.id.uric_acid_list_content)
	LinearLayout uricAcidListContent;
	@InjectView(R.id.uric_acid_chart_content)
	LinearLayout uricAcidChartContent;
	@InjectView(R.id.uric_acid_chart_view)
	LinearLayout uricAcidChartView;
	@InjectView(R.id.user_name)
	TextView userNameView;
	@InjectView(R.id.historical_records_list)
	ListView historicalRecordsList;
	@InjectView(R.id.user_input)
	Button userInputButton;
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
	 * The intent's "id" extra. While it is non-null, loadRecords leaves the header value, date and
	 * message alone; in "chat_look" mode it holds ';'-separated record ids.
	 */
	private String recordId;

	private DatePickerDialog datePickerFrom;
	DatePickerDialog datePickerTo;
	Calendar calendar;
	/**
	 * Today's date; month is Calendar's 0-based month, so the printed month is month + 1.
	 */
	int year, month, day;
	/**
	 * Range bounds as "yyyy-MM-dd" with no time part; the chart code appends " 00:00:00" and "
	 * 23:59:59".
	 */
	String startDate, endDate;

	private boolean isChartShown = false;
	boolean isTransponding = false;
	boolean isSelectMode = false;

	int chartMode = 1; // 1=day, 2=week, 3=month
	/**
	 * Parses record times and range bounds and formats axis dates, so every record time must be in
	 * this exact pattern.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	TextView timeView;
	EditText uricAcidEdit;

	/**
	 * Cleared by showDatePicker before the input-time picker opens.
	 */
	boolean isFromDate = false;
	boolean isToDate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!registered) { // the login comes first; after it the screen is made anew
			return;
		}
		setContentView(R.layout.activity_uric_acid);
		setTitle(R.string.examination_uric_acid);

		protocolClient = new ProtocolClient(this);
		dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");

		initViews();
		loadUserMenu();
		initDatePickers();
		setListeners();

		Bundle bundle = getIntent().getExtras();
		recordId = getIntent().getStringExtra("id");
		openType = getIntent().getStringExtra("type");
		// "look" mode: the header shows the opened record, and the selected family member is
		// switched to that record's owner.
		if (recordId != null && openType.equals("look")) {
			ZztjEntity entity = new ZztjEntity();
			entity = helper.getZztjInfoById(recordId);

			String userName = entity != null ? entity.getUserName() : null;
			String userId = entity != null ? entity.getSfzh() : null;

			// With no ID number on the record, the owner is matched by name; otherwise by ID
			// number or member id. The last match wins, and with no match currentUser stays as it
			// was.
			if (userId == null || userId.isEmpty()) {
				if (userName != null && !userName.isEmpty()) {
					for (int i = 0; i < familyList.size(); i++) {
						if (userName.equals(familyList.get(i).getXm())) {
							currentUser = familyList.get(i);
						}
					}
				}
			} else {
				for (int i = 0; i < familyList.size(); i++) {
					if (userId.equals(familyList.get(i).getSfzh())
							|| userId.equals(familyList.get(i).getId())) {
						currentUser = familyList.get(i);
					}
				}
			}

			if (entity != null) {
				uricAcidValue.setText(entity.getSp());
				uricAcidDate.setText(entity.getAtTime());
				uricAcidMessage.setText(classifyValue(entity.getSp()));
			}
		} else if (openType != null && openType.equals("select")) {
			isSelectMode = true;
			historyRecordsIcon.setVisibility(View.GONE);
			historyTranspondIcon.setVisibility(View.GONE);
			selectReceiver.setVisibility(View.VISIBLE);
			selectReceiver.setText(R.string.chat_send);
			checkAll.setVisibility(View.VISIBLE);
			bloodTopLay.setVisibility(View.GONE);

			// Ids already chosen by the caller.
			selectedIds = getIntent().getStringArrayListExtra("healthRecordsId");
		} else if (openType != null && openType.equals("chat_look")) {
			bloodTopLay.setVisibility(View.GONE);
			bloodCenterLay.setVisibility(View.GONE);
			userSelectButton.setVisibility(View.GONE);
		}

		// In "chat_look" the shown name comes from the intent, since the records need not belong
		// to a family member.
		if (openType != null && openType.equals("chat_look")) {
			String names = getIntent().getStringExtra("name");
			userNameView.setText(names);
		} else {
			userNameView.setText(currentUser.getXm());
		}

		// Runs last so the mode flags and openType are set before records are loaded and the
		// adapter is built.
		refreshUserMenu();
	}

	public void initViews() {
		// Adds a quick-navigation button at the front of the title bar, sized like
		// showQuickNavBtn, and keeps it hidden.
		Button btn = new Button(this);
		btn.setBackgroundResource(R.drawable.use_guid_btn_selector);
		btn.setLayoutParams(showQuickNavBtn.getLayoutParams());
		titleBtns.addView(btn, 0);

		btn.setOnClickListener(new QuickNavClickListener(this));

		btn.setVisibility(View.GONE);
	}

	/**
	 * Default range runs one month back to today. In January the start falls in December of the
	 * previous year. Otherwise Calendar.add clamps the day, so on the 31st with a 30-day previous
	 * month the start day is 30.
	 */
	public void loadUserMenu() {
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		if (month == 0) {
			startDate = (year - 1) + "-" + String.format("%02d", 12) + "-"
					+ String.format("%02d", day);
			endDate = year + "-" + String.format("%02d", 1) + "-"
					+ String.format("%02d", day);
		} else {
			Calendar start = (Calendar) calendar.clone();
			start.add(Calendar.MONTH, -1);
			startDate = year + "-" + String.format("%02d", month) + "-"
					+ String.format("%02d", start.get(Calendar.DAY_OF_MONTH));
			endDate = year + "-" + String.format("%02d", (month + 1)) + "-"
					+ String.format("%02d", day);
		}
	}

	/**
	 * The calendar check box gets both listeners. Clicks on the text, image or box all call
	 * setChecked(true), and the From picker opens only when the box changes to checked.
	 */
	public void setListeners() {
		calendarText.setOnClickListener(this);
		calendarImage.setOnClickListener(this);
		calendarCheck.setOnClickListener(this);
		calendarCheck.setOnCheckedChangeListener(this);
		historyRecordsIcon.setOnClickListener(this);
		userInputButton.setOnClickListener(this);
		historyTranspondIcon.setOnClickListener(this);
		selectReceiver.setOnClickListener(this);
		chartTimeFilter.setOnClickListener(this);
		checkAll.setOnCheckedChangeListener(new CheckAllListener(this));
	}

	public void refreshUserMenu() {
		// Fresh lists are made before loadRecords, which clears them and would fail on null.
		recordMaps = new ArrayList<Map<String, Object>>();
		recordEntities = new ArrayList<ZztjEntity>();
		String[] keys = new String[] { "time", "value" };
		int[] ids = new int[] { R.id.time, R.id.value };

		if (openType != null && openType.equals("chat_look")) {
			loadChatRecords();
		} else {
			// The type code "7" is used for every query and upload on this screen.
			fetchZztjIfMissing("7");
			loadRecords(currentUser.getSfzh(), currentUser.getId(), "7",
					startDate, endDate);
			// Counts of zzType "0" and "1" go in as normal and abnormal. No date range is passed,
			// unlike the list.
			updateRates(
					(helper.getZzTypeCount(currentUser.getSfzh(),
							currentUser.getId(), "7", "0")),
					(helper.getZzTypeCount(currentUser.getSfzh(),
							currentUser.getId(), "7", "1")));
		}

		// Built after the data is loaded. Later reloads refill recordMaps in place and call
		// notifyDataSetChanged.
		recordAdapter = new HistoryRecordAdapter(this, this, recordMaps,
				R.layout.selfexamination_history_list_item, keys, ids);
		historicalRecordsList.setAdapter(recordAdapter);
		historicalRecordsList.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	/**
	 * The rate is an integer percent, truncated: 2 normal and 1 abnormal give 200 / 3 = 66. With
	 * no records it stays 0 instead of dividing by zero.
	 */
	public void updateRates(long totalNormal, long totalAbnormal) {
		long normal = 0;
		if (totalNormal + totalAbnormal != 0) {
			normal = (totalNormal * 100) / (totalNormal + totalAbnormal);
		}

		normalCount.setText(totalNormal + "");
		abnormalCount.setText(totalAbnormal + "");
		normalRate.setText(normal + "");
	}

	private void loadChatRecords() {
		// Each ';'-separated id becomes a one-entry {"id": value} map in the request list. The
		// answer is handled by DoctorDataCallback, set just after sending.
		ProtocolClient chatClient = new ProtocolClient(this, true);
		String[] recordIds = getIntent().getStringExtra("id").split(";");
		List<Map<String, String>> idMaps = new ArrayList<Map<String, String>>();
		for (int i = 0; i < recordIds.length; i++) {
			Map<String, String> idsMap = new HashMap<String, String>();
			idsMap.put("id", recordIds[i]);
			idMaps.add(idsMap);
		}

		DoctorSearchFriendDataList ChatMessage = new DoctorSearchFriendDataList(
				"1", "", idMaps);

		// 向平台发送查询友邻健康档案请求的消息
		chatClient.send("/chims/servlet/doctorSearchFriendDataList", ChatMessage);
		// 等待平台回应
		chatClient.setListener(new DoctorDataCallback(this));
	}

	/**
	 * Reloads the records in range into recordMaps and recordEntities. Unless a specific record
	 * was opened, the header shows the first record returned. An empty result clears the header,
	 * and the chart is always redrawn.
	 */
	public void loadRecords(String familySfzh, String userId, String messageType,
			String startDate, String endDate) {
		queryResult = helper.getAllZztjInfo(familySfzh, userId, messageType,
				startDate, endDate, null);

		recordMaps.clear();
		recordEntities.clear();
		if (queryResult.getCount() > 0) {
			for (int i = 0; i < queryResult.getCount(); i++) {
				ZztjEntity entity = (ZztjEntity) queryResult.getList().get(i);

				Map<String, Object> recordMap = new HashMap<String, Object>();
				recordMap.put("time", entity.getAtTime());
				recordMap.put("value", entity.getSp());
				recordMap.put("id", entity.getId());
				recordMap.put("zzType", entity.getZzType());

				recordMaps.add(recordMap);
				recordEntities.add(entity);
			}
			// When opened on a specific record, keep its value, date and message at the top.
			if (recordId == null) {
				uricAcidValue.setText(recordMaps.get(0).get("value").toString());
				uricAcidDate.setText(recordMaps.get(0).get("time").toString());
				uricAcidMessage.setText(classifyValue(recordMaps.get(0).get("value")
						.toString()));
			}
		} else {
			uricAcidValue.setText("");
			uricAcidDate.setText("");
			uricAcidMessage.setText("");
		}
		drawChart(recordEntities, chartMode);
	}

	/**
	 * The To picker starts at today and the From picker one month earlier on the same day, with
	 * January wrapping to December of the previous year.
	 */
	public void initDatePickers() {
		calendarText.setText(startDate + "至" + endDate);
		datePickerTo = new DatePickerDialog(this, new DateSetListener(this),
				year, month, day);

		int tempMonth = month, tempYear = year;
		if (month == 0) {
			tempMonth = 11;
			tempYear = year - 1;
		} else {
			tempMonth = month - 1;
		}
		datePickerFrom = new DatePickerDialog(this, new FromDateSetListener(this),
				tempYear, tempMonth, day);

		datePickerFrom.setOnDismissListener(new FromDialogDismissListener(this));
		datePickerTo.setOnDismissListener(new ToDialogDismissListener(this));
	}

	/**
	 * Builds the manual-entry dialog with the time preset to now. Tapping the time reaches onClick
	 * as R.id.time, and OK and Cancel are wired after show() because their listeners need the
	 * shown dialog.
	 */
	public void showInputDialog() {
		View dialogLayout = LayoutInflater.from(this).inflate(
				R.layout.user_input_dialog, null);
		dialogLayout.findViewById(R.id.uric_acid_content)
				.setVisibility(View.VISIBLE);
		timeView = (TextView) dialogLayout.findViewById(R.id.time);
		uricAcidEdit = (EditText) dialogLayout.findViewById(R.id.uric_acid);

		// Resetting calendar here makes showDatePicker open on the current date.
		calendar = Calendar.getInstance();
		timeView.setText(dateFormat.format(calendar.getTime()));
		timeView.setOnClickListener(this);
		uricAcidEdit.addTextChangedListener(new UricAcidTextWatcher(this));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogLayout);
		AlertDialog inputDialog = builder.show();
		dialogLayout.findViewById(R.id.cancel).setOnClickListener(
				new CancelClickListener(this,inputDialog));
		dialogLayout.findViewById(R.id.ok).setOnClickListener(
				new OkClickListener(this,inputDialog));
	}

	/**
	 * The picker is seeded from calendar, which showInputDialog set to the time of opening.
	 */
	public void showDatePicker() {
		isFromDate = false;
		isToDate = false;
		new DatePickerDialog(this, new InputDateSetListener(this), calendar
				.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Returns the number of x-axis slots and fills axisLabels with one label per slot. On a parse
	 * failure it returns 0 and leaves axisLabels unchanged. The parameter startDate shadows the
	 * field, so the weekly loop moves only the local copy.
	 */
	private int countPeriods(String startDate, String endDate, int chartMode) {
		long endTime, startTime, periods;
		try {
			endTime = dateFormat.parse(endDate).getTime();
			startTime = dateFormat.parse(startDate).getTime();
			if (chartMode == 1) {
				// Whole days, truncated: a 30-day span from 00:00:00 to 23:59:59 gives 30, so 31
				// labels. The first day and any 1st of a month get the full date, other days just
				// the day number.
				periods = (endTime - startTime) / (1000 * 24 * 3600);
				axisLabels = new String[(int) periods + 1];
				axisLabels[0] = startDate.substring(0, 10);
				for (int i = 1; i <= periods; i++) {
					startTime += (1000 * 24 * 3600);
					String dateString = dateFormat.format(startTime);
					if (dateString.substring(8).equals("01 00:00:00")) {
						axisLabels[i] = dateString.substring(0, 10);
					} else {
						axisLabels[i] = dateString.substring(8, 10);
					}
				}
			} else if (chartMode == 2) {
				Calendar cal = Calendar.getInstance();
				cal.clear();
				cal.setTime(dateFormat.parse(startDate));
				// Counts weeks from the Sunday on or before the start. Starting on a Wednesday
				// (DAY_OF_WEEK 4) over 30 days gives (about 31 + 3 days) / 7 = 4, so 5 labels.
				periods = (endTime - startTime + ((cal.get(Calendar.DAY_OF_WEEK) - 1) * 1000 * 24 * 3600))
						/ (1000 * 24 * 3600 * 7);
				axisLabels = new String[(int) periods + 1];
				for (int i = 0; i <= periods; i++) {
					cal.clear();
					cal.setTime(dateFormat.parse(startDate));
					// Week of the month of the label's date. The first label and any first week
					// carry the year and month.
					int weekInMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
					if (i != 0 && weekInMonth != 1) {
						axisLabels[i] = "第" + weekInMonth + "周";
					} else {
						axisLabels[i] = startDate.substring(0, 4) + "年"
								+ startDate.substring(5, 7) + "月" + "第"
								+ weekInMonth + "周";
					}
					startTime += (1000 * 24 * 3600 * 7);
					startDate = dateFormat.format(startTime);
				}
			} else if (chartMode == 3) {
				int startYear = Integer.parseInt(startDate.substring(0, 4));
				int startMonth = Integer.parseInt(startDate.substring(5, 7));
				int endYear = Integer.parseInt(endDate.substring(0, 4));
				int endMonth = Integer.parseInt(endDate.substring(5, 7));
				// Month difference: start month 4 and end month 5 of one year give 1, so 2 labels.
				// The first label and each January carry the year.
				periods = (endYear - startYear) * 12 + (endMonth - startMonth);
				axisLabels = new String[(int) periods + 1];
				for (int i = 0; i <= periods; i++) {
					if (i != 0 && startMonth != 1) {
						axisLabels[i] = String.format("%02d", startMonth) + "月";
					} else {
						axisLabels[i] = String.format("%02d", startYear) + "年"
								+ String.format("%02d", startMonth) + "月";
					}
					startMonth++;
					if (startMonth > 12) {
						startMonth = 1;
						startYear++;
					}
				}
			} else {
				periods = 0;
			}
			return (int) periods + 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Maps each record to an x position in the current mode's unit (days, weeks or months from the
	 * range start) and draws one series. The window start is floor(position) of the last record
	 * processed, and the width is 10 days, 5 weeks or 3 months.
	 */
	private void drawChart(List<ZztjEntity> entities, int chartMode) {
		chartValues = new ArrayList<List<Double>>();
		chartLabels = new ArrayList<List<Double>>();

		int periods = countPeriods(startDate + " 00:00:00", endDate
				+ " 23:59:59", chartMode);
		List<Double> temp = new ArrayList<Double>();
		List<Double> tempY = new ArrayList<Double>();
		double[] range = new double[2]; // 显示范围：起点、终点

		try {
			long time, startTime;
			for (int i = 0; i < entities.size(); i++) {
				ZztjEntity entity = (ZztjEntity) entities.get(i);
				time = dateFormat.parse(entity.getAtTime()).getTime();
				startTime = dateFormat.parse(startDate + " 00:00:00").getTime();
				double position = 0;
				if (chartMode == 1) {
					range[1] = 10;
					// Fractional days: a record at noon on the third day of the range sits at 2.5.
					position = (time - startTime)
							/ (double) (1000 * 24 * 3600);
				} else if (chartMode == 2) {
					range[1] = 5;
					Calendar cal = Calendar.getInstance();
					cal.clear();
					cal.setTime(dateFormat.parse(startDate + " 00:00:00"));
					// Week positions are measured from a point DAY_OF_WEEK - 1 days before the start
					// date, where Sunday is 1.
					startTime -= (cal.get(Calendar.DAY_OF_WEEK) - 1) * 1000 * 24
							* 3600;
					position = (time - startTime)
							/ (double) (1000 * 24 * 3600 * 7);
				} else if (chartMode == 3) {
					range[1] = 3;
					int startYear = Integer.parseInt(startDate.substring(0, 4));
					int startMonth = Integer
							.parseInt(startDate.substring(5, 7));
					int endYear = Integer.parseInt(entity.getAtTime()
							.substring(0, 4));
					int endMonth = Integer.parseInt(entity.getAtTime()
							.substring(5, 7));

					startTime = dateFormat.parse(
							entity.getAtTime().substring(0, 8) + "01 00:00:00")
							.getTime();
					Calendar calt = Calendar.getInstance();
					calt.clear();
					calt.set(Calendar.YEAR, endYear);
					calt.set(Calendar.MONTH, endMonth - 1);

					// Whole months from the start month plus the fraction of the record's own
					// month. Day 16 at 00:00 of a 30-day month two months after the start gives 15
					// / 30 + 2 = 2.5. The month is set as endMonth - 1 because Calendar months are
					// 0-based.
					position = (time - startTime)
							/ (double) (1000 * 24 * 3600)
							/ (double) (calt
									.getActualMaximum(Calendar.DAY_OF_MONTH))
							+ ((endYear - startYear) * 12 + (endMonth - startMonth));
				}
				range[0] = (int) position;
				range[1] += range[0];

				temp.add(position);
				tempY.add(Double.valueOf(entity.getSp()));
			}
		} catch (NumberFormatException e) {

			e.printStackTrace();
		} catch (ParseException e) {

			e.printStackTrace();
		}

		// Shifts a window that runs past the last slot back to the left. With periods 31 and
		// window 28..38 it becomes 21..31. If that would start below 0, it is pinned at 0 with its
		// width kept: periods 5 and window 3..13 give 0..10.
		double xOffset = 0;
		if (range[1] > periods) {
			xOffset = range[1] - periods;

			range[0] -= xOffset;
			if (range[0] < 0) {
				xOffset = xOffset + range[0];
				range[1] -= xOffset;
				range[0] = 0;
			} else {
				range[1] -= xOffset;
			}
		}

		chartValues.add(temp);
		chartLabels.add(tempY);
		ChartBuilder builder = new ChartBuilder(this, null,
				new String[] { "", "尿酸" }, new int[] { getResources()
						.getColor(R.color.chart_sp_color) });
		builder.setAxes(axisLabels, range, new double[] { 0, 1.2, 6 });
		builder.setSeries(new String[] { "尿酸" }, chartValues,
				chartLabels);

		GraphicalView chartView = builder.createChartView();
		chartView.setOnClickListener(new ChartClickListener(this,
				chartView,entities));
		// Each draw replaces the previous chart view.
		uricAcidChartView.removeAllViews();
		uricAcidChartView.addView(chartView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendar_check:
		case R.id.calendar_text:
		case R.id.calendar_image:
			// Shows the From picker through onCheckedChanged, which fires only when the box was
			// unchecked.
			calendarCheck.setChecked(true);
			break;
		case R.id.user_input:
			showInputDialog();
			break;
		case R.id.time:
			showDatePicker();
			break;
		case R.id.history_records_icon: // 检测历史图/列表图标
			// Toggles between chart and list. Forwarding is hidden while the chart shows, and the
			// icon text names the view the next tap switches to.
			if (isChartShown) {
				isChartShown = false;
				historyRecordsIcon.setChecked(false);
				uricAcidChartContent.setVisibility(View.GONE);
				historyTranspondIcon.setVisibility(View.VISIBLE);
				uricAcidListContent.setVisibility(View.VISIBLE);
				historyRecordsIcon.setText(getResources()
						.getString(R.string.chart));
			} else {
				isChartShown = true;
				historyRecordsIcon.setChecked(true);
				uricAcidChartContent.setVisibility(View.VISIBLE);
				historyTranspondIcon.setVisibility(View.GONE);
				uricAcidListContent.setVisibility(View.GONE);
				historyRecordsIcon.setText(getResources().getString(
						R.string.data));
			}
			break;
		case R.id.history_transpond_icon: // 转发 / 取消
			// Entering or leaving forwarding toggles check-all and the send button. Both
			// directions clear the adapter's selection.
			if (isTransponding) {
				isTransponding = false;
				checkAll.setVisibility(View.GONE);
				selectReceiver.setVisibility(View.GONE);
				historyTranspondIcon.setText("转发");
			} else {
				isTransponding = true;
				checkAll.setVisibility(View.VISIBLE);
				selectReceiver.setVisibility(View.VISIBLE);
				historyTranspondIcon.setText("取消");
			}
			recordAdapter.resetSelection();
			recordAdapter.notifyDataSetChanged();
			break;
		case R.id.select_receiver: // 选择接收人
			selectedIds = recordAdapter.getSelectedIds();
			// At least one record must be selected.
			if (selectedIds.size() == 0) {
				ToastUtil.show(this,"请选择需要发送的自主体检信息");
			} else {
				// In "select" mode the choice goes back on the launching intent with RESULT_OK.
				// Otherwise ContactsActivity is opened, and its result comes back to
				// onActivityResult as request 105.
				if(isSelectMode){		
					Intent intent = getIntent();			
					intent.putExtra("healthRecordsId", selectedIds);
					intent.putExtra("id", getIntent().getIntExtra("id", 0));
					setResult(Activity.RESULT_OK, intent);
					finish();			
				}else{
					Intent intent = new Intent(this, ContactsActivity.class);
					intent.putExtra("healthRecordsId", selectedIds);
					intent.putExtra("type", "select");
					intent.putExtra("id", selectReceiver.getId()); 
					startActivityForResult(intent, 105);
				}
				
			}
			break;
		case R.id.chart_time_filter:
			showFilterDialog();
			break;

		}
	}

	// 回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Opens a chat with the contact returned by ContactsActivity, passing its type, data, name
		// and avatar. share_type is only passed when the type is "specials". Afterwards the screen
		// leaves forwarding mode as the cancel tap does.
		if (resultCode == Activity.RESULT_OK && requestCode == 105) {
			if (intent != null) {
				Intent chat = new Intent(this, ChatActivity.class);
				chat.setData(Uri.parse(intent.getStringExtra("jid")));
				String type = intent.getStringExtra("type"); 
				chat.putExtra("type", type);
				if(!TextUtils.isEmpty(type) && type.equals("specials")){
					 chat.putExtra("share_type",intent.getStringExtra("share_type"));
				}
				chat.putExtra("data", intent.getStringExtra("data"));
				chat.putExtra("alias", intent.getStringExtra("name"));
				chat.putExtra("avatar", intent.getStringExtra("url"));
				startActivity(chat);

				isTransponding = false;
				checkAll.setVisibility(View.GONE);
				selectReceiver.setVisibility(View.GONE);
				historyTranspondIcon.setText("转发");
				recordAdapter.resetSelection();
				recordAdapter.notifyDataSetChanged();

			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.calendar_check:
			if (isChecked) {
				datePickerFrom.show();
			}
			break;
		}
	}

	public void showFilterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] data = getResources().getStringArray(
				R.array.chart_time_filter_text);
		builder.setItems(data, new TimeFilterClickListener(this,data));
		builder.show();
	}

	/**
	 * Sex "1" counts 0.20–0.42 as normal and above that up to 1.19 as high; sex "2" uses 0.18–0.36
	 * and the same upper bound. So 0.40 is normal for "1" and high for "2". Null, values outside
	 * these bands and other sex codes give a single space, and a non-numeric value throws
	 * NumberFormatException.
	 */
	public String classifyValue(String value) {
		double uricAcid;
		if (value != null) {
			uricAcid = Double.parseDouble(value);
			if (currentUser.getSex().trim().equals("1")) {
				if (uricAcid >= 0.20 && uricAcid <= 0.42) {
					return "正常";
				} else if (uricAcid > 0.42 && uricAcid <= 1.19) {
					return "偏高";
				}
			} else if (currentUser.getSex().trim().equals("2")) {
				if (uricAcid >= 0.18 && uricAcid <= 0.36) {
					return "正常";
				} else if (uricAcid > 0.36 && uricAcid <= 1.19) {
					return "偏高";
				}
			}
		}
		return " ";
	}

	@Override
	protected void refreshUserName() {
		userNameView.setText(currentUser.getXm());
		uricAcidValue.setText("");
		uricAcidDate.setText("");
		uricAcidMessage.setText("");

		initDatePickers();
		refreshUserMenu();
	}

	public void submitExamination(String time, String userId, String value) {

		// The stored "USER_ID" preference is sent with the record, type "7" and the value. The
		// reply goes to NewExaminationCallback, set after sending.
		String docId = PreferenceUtil.getString("USER_ID", "");
		protocolClient.send("/chims/servlet/newExamination",
				new NewExaminationMessage(docId, time, "7", userId, "",
						"", value, null, "1", ""));

		// 等待平台回应
		protocolClient.setListener(new NewExaminationCallback(this));

	}

	@Override
	protected void onUserLoaded() {
		// Reloads only when the saved record is of type "7", the type this screen shows.
		if (savedRecord.zztjMessageType.equals("7")) {
			loadRecords(currentUser.getSfzh(), currentUser.getId(), "7",
					startDate, endDate);

			recordAdapter.resetSelection();
			recordAdapter.notifyDataSetChanged();
			updateRates(
					(helper.getZzTypeCount(currentUser.getSfzh(),
							currentUser.getId(), "7", "0")),
					(helper.getZzTypeCount(currentUser.getSfzh(),
							currentUser.getId(), "7", "1")));

		}
	}

	@Override
	protected void onUserLoadFailed() {
		loadRecords(currentUser.getSfzh(), currentUser.getId(), "7",
				startDate, endDate);
		recordAdapter.resetSelection();
		recordAdapter.notifyDataSetChanged();
	}

	/**
	 * Written by countPeriods and read by drawChart right after it, so both must use the same
	 * chartMode.
	 */
	private String[] axisLabels;

	
}
