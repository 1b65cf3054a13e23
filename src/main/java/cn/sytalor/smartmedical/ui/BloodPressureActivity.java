/*
 * Shows a person's blood-pressure readings: the reading in focus with its class text and a rotated
 * dial image, a history list over a date range, and a day, week or month chart of the same
 * records. onCreate builds the views, computes the default range in loadUserMenu, builds the date
 * pickers from that range, binds listeners, and then adapts the screen to the intent's "type"
 * extra. refreshUserMenu then fills the list, either from the local database or, in chat viewing
 * mode, through a server request. loadHistoryRecords refills the shared historyItems and entities
 * lists in place and always ends by redrawing the chart from entities. Selected records can be
 * forwarded, through a contact picker, into a chat, or handed back to a calling screen in select
 * mode.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class BloodPressureActivity extends UserSelectActivityBase implements
		OnClickListener, OnCheckedChangeListener {

	/**
	 * Opened when calendarCheck turns checked; it starts on the same day of the previous month,
	 * wrapping January back to December of the prior year.
	 */
	private DatePickerDialog previousMonthDialog;
	DatePickerDialog currentDateDialog;
	Calendar calendar;
	int year;
	int month;
	int day;
	/**
	 * Both dates are "yyyy-MM-dd" strings; they bound the database query and, with " 00:00:00" or
	 * " 23:59:59" appended, the chart's time axis.
	 */
	String startDate;
	String endDate;
	private QueryResult zztjInfos;
	/**
	 * Holds the same records as historyItems, in the same order; drawChart and the chart click
	 * listener read it.
	 */
	List<ZztjEntity> entities;
	private List<List<Double>> chartXValues;
	private List<List<Double>> chartYValues;
	/**
	 * The adapter holds this very list, so loadHistoryRecords must clear and refill it rather than
	 * reassign it; refreshUserMenu is the one place that swaps in a new list, and it builds a new
	 * adapter at the same time.
	 */
	List<Map<String, Object>> historyItems;
	HistoryListAdapter historyAdapter;
	private ProtocolClient request;
	/**
	 * Read from the intent's "type" extra; the code branches on "look", "select" and "chat_look",
	 * and treats null or any other value as plain browsing.
	 */
	private String type;
	private ArrayList<String> healthRecordIds;
	/**
	 * A record id from the intent; while it is non-null, loadHistoryRecords leaves the reading on
	 * top of the screen as onCreate set it.
	 */
	private String id;
	int diastolicValue;
	int pulseValue;
	int systolicValue;
	int rotationAngle;
	private Button navButton;
	EditText systolicInput;
	EditText diastolicInput;
	EditText pulseInput;
	TextView timeInput;
	/**
	 * One label per x slot, rebuilt by buildAxisLabels on every chart draw.
	 */
	private String[] axisLabels;

	@InjectView(R.id.value_text)
	TextView valueText;
	@InjectView(R.id.value_iamge)
	ImageView valueImage;
	@InjectView(R.id.historical_records_list)
	ListView historyList;
	@InjectView(R.id.calendar_image)
	ImageView calendarImage;
	@InjectView(R.id.calendar_text)
	TextView calendarText;
	@InjectView(R.id.calendar_check)
	CheckBox calendarCheck;
	@Inject
	private DBOptionHelper helper;
	@InjectView(R.id.user_input)
	Button inputButton;
	@InjectView(R.id.systolic_pressure)
	TextView systolicText;
	@InjectView(R.id.diastolic_pressure)
	TextView diastolicText;
	@InjectView(R.id.pulse)
	TextView pulseText;
	@InjectView(R.id.history_records_icon)
	CheckBox recordsIcon;
	@InjectView(R.id.history_transpond_icon)
	CheckBox transpondIcon;
	@InjectView(R.id.select_receiver)
	TextView receiverText;
	@InjectView(R.id.blood_pressure_list_content)
	LinearLayout listContent;
	@InjectView(R.id.blood_pressure_chart_content)
	LinearLayout chartContent;
	@InjectView(R.id.blood_pressure_chart_view)
	LinearLayout chartView;
	@InjectView(R.id.blood_top_lay)
	LinearLayout topLayout;
	@InjectView(R.id.blood_center_lay)
	LinearLayout centerLayout;
	@InjectView(R.id.blood_pressure_date)
	TextView dateText;
	@InjectView(R.id.check_all)
	CheckBox checkAll;
	@InjectView(R.id.normal_rate)
	TextView normalRateText;
	@InjectView(R.id.normal_count)
	TextView normalCountText;
	@InjectView(R.id.abnormal_count)
	TextView abnormalCountText;
	@InjectView(R.id.chart_time_filter)
	TextView timeFilterText;

	@InjectView(R.id.user_name)
	TextView userNameText;
	@InjectResource(R.array.chart_list)
	private String[] chartLabels;

	private boolean chartMode = false;
	boolean transpondMode = false;
	boolean selectMode = false;
	/**
	 * 1 selects days, 2 weeks and 3 months, for both buildAxisLabels and drawChart.
	 */
	int chartRangeMode = 1;

	SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Maps a systolic value to a row of levelTexts and levelAngles: below 90 gives 0, then bands
	 * at 120, 130, 140, 160 and 180 give 1 to 6; for example 135 falls in 130–139 and gives 3.
	 */
	public int systolicLevel(int systolic) {
		int result = 0;

		if (systolic >= 90 && systolic < 120) {
			result = 1;
		} else if (systolic >= 120 && systolic < 130) {
			result = 2;
		} else if (systolic >= 130 && systolic < 140) {
			result = 3;
		} else if (systolic >= 140 && systolic < 160) {
			result = 4;
		} else if (systolic >= 160 && systolic < 180) {
			result = 5;
		} else if (systolic >= 180) {
			result = 6;
		}

		return result;
	}

	/**
	 * Maps a diastolic value to a column of the same tables: below 60 gives 0, then bands at 80,
	 * 85, 90, 100 and 110 give 1 to 6; for example 82 gives 2.
	 */
	public int diastolicLevel(int diastolic) {
		int result = 0;

		if (diastolic >= 60 && diastolic < 80) {
			result = 1;
		} else if (diastolic >= 80 && diastolic < 85) {
			result = 2;
		} else if (diastolic >= 85 && diastolic < 90) {
			result = 3;
		} else if (diastolic >= 90 && diastolic < 100) {
			result = 4;
		} else if (diastolic >= 100 && diastolic < 110) {
			result = 5;
		} else if (diastolic >= 110) {
			result = 6;
		}

		return result;
	}

	/**
	 * Indexed [systolicLevel][diastolicLevel]. For levels 1 to 6 the text follows the higher of
	 * the two levels: 1–3 normal, 4 mild, 5 moderate, 6 severe hypertension. Level 0 on either
	 * side gives low blood pressure only when the other side is 0 or 1, and abnormal otherwise;
	 * for example 150/82 gives [4][2], mild hypertension.
	 */
	String[][] levelTexts = { { "低血压", "异常", "异常", "异常", "异常", "异常", "异常", },
			{ "低血压", "正常", "正常", "正常", "轻度\n高血压", "中度\n高血压", "重度\n高血压", },
			{ "异常", "正常", "正常", "正常", "轻度\n高血压", "中度\n高血压", "重度\n高血压", },
			{ "异常", "正常", "正常", "正常", "轻度\n高血压", "中度\n高血压", "重度\n高血压", },
			{ "异常", "轻度\n高血压", "轻度\n高血压", "轻度\n高血压", "轻度\n高血压", "中度\n高血压", "重度\n高血压", },
			{ "异常", "中度\n高血压", "中度\n高血压", "中度\n高血压", "中度\n高血压", "中度\n高血压", "重度\n高血压", },
			{ "异常", "重度\n高血压", "重度\n高血压", "重度\n高血压", "重度\n高血压", "重度\n高血压", "重度\n高血压" } };

	/**
	 * Same indexing as levelTexts, giving the dial rotation for each class: -36 low, -108 normal,
	 * -180 mild, -252 moderate, -324 severe and 0 abnormal, each 72 degrees apart; 150/82 turns
	 * the dial by -180.
	 */
	int[][] levelAngles = { { -36, 0, 0, 0, 0, 0, 0 },
			{ -36, -108, -108, -108, -180, -252, -324 },
			{ 0, -108, -108, -108, -180, -252, -324 },
			{ 0, -108, -108, -108, -180, -252, -324 },
			{ 0, -180, -180, -180, -180, -252, -324 },
			{ 0, -252, -252, -252, -252, -252, -324 },
			{ 0, -324, -324, -324, -324, -324, -324 } };

	/**
	 * Puts the guide button at index 0 of titleBtns, with the same layout parameters as
	 * showQuickNavBtn, so it sits first in the title bar.
	 */
	public void initViews() {
		navButton = new Button(this);
		navButton.setBackgroundResource(R.drawable.use_guid_btn_selector);
		navButton.setLayoutParams(showQuickNavBtn.getLayoutParams());
		titleBtns.addView(navButton, 0);
		navButton.setOnClickListener(new NavButtonClickListener(this));
		if (type != null && type.equals("chat_look")) {
			navButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!registered) { // the login comes first; after it the screen is made anew
			return;
		}
		setContentView(R.layout.activity_blood_pressure);
		setTitle(R.string.examination_blood_pressure);

		initViews();// 初始化布局
		loadUserMenu();
		initDatePickers();// 初始化datePicker
		bindListeners();// 绑定监听事件
		healthRecordIds = new ArrayList<String>();
		Bundle bundle = getIntent().getExtras();
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		// In "look" mode one stored record is shown: its owner is matched in familyList by
		// identity number or id, with a fallback to the name only when no identity number is
		// stored.
		if (id != null && type != null && type.equals("look")) {
			ZztjEntity zztjEntity = new ZztjEntity();
			zztjEntity = helper.getZztjInfoById(id);
			String userName = null;
			if (zztjEntity != null) {
				userName = zztjEntity.getUserName();
			}
			String sfzh = null;
			if (zztjEntity != null) {
				sfzh = zztjEntity.getSfzh();
			}
			if (sfzh != null && !sfzh.isEmpty()) {
				// The loop does not stop at a match, so when several family entries match, the
				// last one becomes currentUser.
				for (int i = 0; i < familyList.size(); i++) {
					if (sfzh.equals(familyList.get(i).getSfzh())
							|| sfzh.equals(familyList.get(i).getId())) {
						this.currentUser = familyList.get(i);
					}
				}
			} else if (userName != null && !userName.isEmpty()) {
				for (int j = 0; j < familyList.size(); j++) {
					if (userName.equals(familyList.get(j).getXm())) {
						this.currentUser = familyList.get(j);
					}
				}
			}
			if (zztjEntity != null) {
			this.systolicText.setText(zztjEntity.getSp());
			this.diastolicText.setText(zztjEntity.getDp());
			this.pulseText.setText(zztjEntity.getHr());
			this.dateText.setText(zztjEntity.getAtTime());

			// The same pair of levels indexes both tables, so the text and the dial always agree;
			// 120/85 gives [2][3], normal, at -108 degrees.
			valueText.setText(levelTexts[systolicLevel(Integer
					.parseInt(zztjEntity.getSp()))][diastolicLevel(Integer
					.parseInt(zztjEntity.getDp()))]);

			setRotatedIndicator(
					valueImage,
					levelAngles[systolicLevel(Integer.parseInt(zztjEntity
							.getSp()))][diastolicLevel(Integer
							.parseInt(zztjEntity.getDp()))]);
			}
		} else if (type != null && type.equals("select")) {
			// In "select" mode the screen only picks records to return: the forward and chart
			// toggles and the top area are hidden, and the send button and select-all box are
			// shown from the start.
			selectMode = true;
			this.recordsIcon.setVisibility(View.GONE);
			this.transpondIcon.setVisibility(View.GONE);
			this.receiverText.setVisibility(View.VISIBLE);
			this.receiverText.setText(R.string.chat_send);
			this.checkAll.setVisibility(View.VISIBLE);
			this.topLayout.setVisibility(View.GONE);
			// Replaces the empty list created above with the ids the caller had already selected.
			healthRecordIds = getIntent().getStringArrayListExtra(
					"healthRecordsId");
		} else if (type != null && type.equals("chat_look")) {
			// "chat_look" shows records shared by someone else, so the top area, the user switcher
			// and the guide button are hidden, and the name shown comes from the intent's "name"
			// extra.
			this.topLayout.setVisibility(View.GONE);
			this.centerLayout.setVisibility(View.GONE);
			this.userSelectButton.setVisibility(View.GONE);
			this.navButton.setVisibility(View.GONE);
		}
		if (type != null && type.equals("chat_look")) {
			String name = getIntent().getStringExtra("name");
			this.userNameText.setText(name);
		} else {
			this.userNameText.setText(currentUser.getXm());
		}
		refreshUserMenu();
	}

	// 计算默认的查询时间段：上月今日至今日
	public void loadUserMenu() {
		// month is zero-based, so month itself formats as the previous month's 1-based number and
		// month + 1 as the current month's.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// In January the range starts on the same day of December of the previous year; December
		// has 31 days, so the day never needs clamping here.
		if (month == 0) {
			startDate = (year - 1) + "-" + String.format("%02d", 12) + "-"
					+ String.format("%02d", day);
			endDate = year + "-" + String.format("%02d", 1) + "-"
					+ String.format("%02d", day);
		} else {
			// prev is the first day of the previous month, used only for its length: on the 31st,
			// when the previous month has 30 days, the start day becomes 30.
			Calendar prev = Calendar.getInstance();
			prev.clear();
			prev.set(year, month - 1, 1);
			startDate = year + "-" + String.format("%02d", month) + "-"
					+ String.format("%02d", Math.min(day,
							prev.getActualMaximum(Calendar.DAY_OF_MONTH)));
			endDate = year + "-" + String.format("%02d", month + 1) + "-"
					+ String.format("%02d", day);
		}
	}

	public void refreshUserMenu() {
		// Fresh lists are created before any loading, so the adapter built below and
		// loadHistoryRecords share the same instances.
		historyItems = new ArrayList<Map<String, Object>>();
		entities = new ArrayList<ZztjEntity>();
		String[] fields = { "time", "sp", "dp", "hr" };
		int[] ids = { R.id.time, R.id.high_pressure, R.id.low_pressure,
				R.id.pulse, };
		if (type != null && type.equals("chat_look")) {
			requestRelatives();
		} else {
			fetchZztjIfMissing("1");
			loadHistoryRecords(currentUser.getSfzh(), currentUser.getId(), "1",
					startDate, endDate);
			setRateStats(
					helper.getZzTypeCount(currentUser.getSfzh(),
							currentUser.getId(), "1", "0"),
					helper.getZzTypeCount(currentUser.getSfzh(),
							currentUser.getId(), "1", "1"));
		}
		// fields and ids pair up by position: "time" goes to R.id.time, "sp" to high_pressure,
		// "dp" to low_pressure and "hr" to pulse.
		historyAdapter = new HistoryListAdapter(this, this, historyItems,
				R.layout.blood_presure_history_list_item, fields, ids);
		this.historyList.setAdapter(historyAdapter);
		this.historyList
				.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	/**
	 * The percentage uses integer division and is truncated: 2 normal and 1 abnormal give 200 / 3
	 * = 66; with no records at all it stays 0 and nothing is divided.
	 */
	public void setRateStats(long normalCount, long abnormalCount) {
		long totalCount = normalCount + abnormalCount;
		long percent = 0;
		if (totalCount != 0) {
			percent = normalCount * 100 / totalCount;
		}
		this.normalCountText.setText(normalCount + "");
		this.abnormalCountText.setText(abnormalCount + "");
		this.normalRateText.setText(percent + "");
	}

	/**
	 * The intent's "id" holds several ids joined by ';'; each one becomes its own {"id": value}
	 * map in the request body.
	 */
	public void requestRelatives() {
		ProtocolClient client = new ProtocolClient(this, true);
		String[] ids = getIntent().getStringExtra("id").split(";");
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (int i = 0; i < ids.length; i++) {
			Map<String, String> items = new HashMap<String, String>();
			items.put("id", ids[i]);
			data.add(items);
		}
		client.post("/chims/servlet/doctorSearchFriendDataList",
				new DoctorSearchFriendDataList("1", "", data));
		client.setCallback(new RemoteHistoryCallback(BloodPressureActivity.this));
	}

	public void loadHistoryRecords(String idcard, String userId,
			String zzMessageType, String startDate, String endDate) {
		zztjInfos = helper.getAllZztjInfo(idcard, userId, zzMessageType,
				startDate, endDate, null);
		// The two lists are emptied together, so they stay the same length and in the same order.
		historyItems.clear();
		entities.clear();
		if (zztjInfos.getCount() > 0) {
			for (int i = 0; i < zztjInfos.getCount(); i++) {
				ZztjEntity info = (ZztjEntity) zztjInfos.getList().get(
						i);
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("time", info.getAtTime());
				item.put("sp", info.getSp());
				item.put("dp", info.getDp());
				item.put("hr", info.getHr());
				item.put("id", info.getId());
				item.put("zzType", info.getZzType());
				historyItems.add(item);
				entities.add(info);
			}
			// Only when no single record was opened does the first returned row become the reading
			// on top of the screen, with its class text and dial angle computed from its sp and
			// dp.
			if (id == null) {
				this.systolicText.setText(historyItems.get(0).get("sp")
						.toString());
				this.diastolicText.setText(historyItems.get(0).get("dp")
						.toString());
				this.pulseText.setText(historyItems.get(0).get("hr").toString());
				this.dateText.setText(historyItems.get(0).get("time")
						.toString());
				this.systolicValue = Integer.valueOf(historyItems.get(0)
						.get("sp").toString());
				this.diastolicValue = Integer.valueOf(historyItems.get(0)
						.get("dp").toString());
				this.pulseValue = Integer.valueOf(historyItems.get(0).get("hr")
						.toString());
				this.rotationAngle = levelAngles[systolicLevel(systolicValue)][diastolicLevel(diastolicValue)];
				valueText
						.setText(levelTexts[systolicLevel(systolicValue)][diastolicLevel(diastolicValue)]);
				setRotatedIndicator(
						valueImage,
						levelAngles[systolicLevel(systolicValue)][diastolicLevel(diastolicValue)]);
			}
		} else {
			// With no rows, a single space replaces the previous values in each field; the dial
			// image keeps whatever rotation it last had.
			if (id == null) {
				this.systolicText.setText(" ");
				this.diastolicText.setText(" ");
				this.pulseText.setText(" ");
				this.dateText.setText(" ");
				valueText.setText(" ");
			}
		}
		drawChart(entities, chartRangeMode);
	}

	public void bindListeners() {
		calendarText.setOnClickListener(this);
		calendarImage.setOnClickListener(this);
		// calendarCheck has both listeners: onClick forces the box to checked, and
		// onCheckedChanged opens the picker. setChecked notifies only on an actual change, so the
		// picker opens only when the box goes from unchecked to checked.
		calendarCheck.setOnClickListener(this);
		calendarCheck.setOnCheckedChangeListener(this);
		recordsIcon.setOnClickListener(this);
		inputButton.setOnClickListener(this);
		transpondIcon.setOnClickListener(this);
		receiverText.setOnClickListener(this);
		timeFilterText.setOnClickListener(this);
		checkAll.setOnCheckedChangeListener(new CheckAllChangeListener(this));
	}

	/**
	 * Depends on year, month, day, startDate and endDate, so loadUserMenu must run first;
	 * refreshUserName calls it again, replacing both dialogs with new ones.
	 */
	public void initDatePickers() {
		calendarText.setText(startDate + "至" + endDate);
		currentDateDialog = new DatePickerDialog(this,
				new CurrentDatePickListener(this), year, month, day);
		// Steps back one month, wrapping January (0) to December (11) of the previous year; the
		// day is not clamped the way loadUserMenu clamps it.
		int mon = month == 0 ? 11 : month - 1;
		int y = month == 0 ? year - 1 : year;
		previousMonthDialog = new DatePickerDialog(this,
				new PreviousDatePickListener(this), y, mon, day);
		previousMonthDialog
				.setOnDismissListener(new PreviousDialogDismissListener(this));
		currentDateDialog
				.setOnDismissListener(new CurrentDialogDismissListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.calendar_image:
		case R.id.calendar_text:
		case R.id.calendar_check:
			// The text and image act as extra handles for the check box; see bindListeners for
			// when the date dialog actually opens.
			this.calendarCheck.setChecked(true);
			break;
		case R.id.history_transpond_icon:
			// Forward mode toggles the select-all box and the send button; entering it relabels
			// the icon to cancel, and leaving it restores the forward label.
			if (transpondMode) {
				transpondMode = false;
				checkAll.setVisibility(View.GONE);
				receiverText.setVisibility(View.GONE);
				transpondIcon.setText("转发");
			} else {
				transpondMode = true;
				checkAll.setVisibility(View.VISIBLE);
				receiverText.setVisibility(View.VISIBLE);
				transpondIcon.setText("取消");
			}
			// Any switch in or out of forward mode drops the current ticks, so no stale selection
			// carries over.
			historyAdapter.clearSelection();
			historyAdapter.notifyDataSetChanged();
			break;
		case R.id.select_receiver:
			// With nothing ticked, a toast asks the user to pick records to send.
			healthRecordIds = historyAdapter.getSelectedIds();
			if (healthRecordIds.size() == 0) {
				ToastUtil.show(this, "请选择需要发送的自主体检信息");
			} else {
				// In select mode the ids are returned to the calling screen through its own
				// intent, and this screen closes.
				if (selectMode) {
					Intent data = getIntent();
					data.putExtra("healthRecordsId", healthRecordIds);
					data.putExtra("id", getIntent().getIntExtra("id", 0));
					setResult(RESULT_OK, data);
					finish();
				} else {
					// Otherwise a contact is picked under request code 101; onActivityResult then
					// opens the chat with the chosen contact.
					Intent intent = new Intent(this, ContactsActivity.class);
					intent.putExtra("healthRecordsId", healthRecordIds);
					intent.putExtra("type", "select");
					intent.putExtra("id", receiverText.getId());
					startActivityForResult(intent, 101);
				}
			}
			break;
		case R.id.user_input:
			showInputDialog();
			break;
		case R.id.history_records_icon:
			// The check box is set explicitly so its state follows chartMode; in chart mode the
			// list and the forward icon are hidden and the label switches to the data text.
			if (chartMode) {
				chartMode = false;
				recordsIcon.setChecked(false);
				chartContent.setVisibility(View.GONE);
				listContent.setVisibility(View.VISIBLE);
				transpondIcon.setVisibility(View.VISIBLE);
				recordsIcon.setText(getResources().getString(R.string.chart));
			} else {
				chartMode = true;
				recordsIcon.setChecked(true);
				chartContent.setVisibility(View.VISIBLE);
				listContent.setVisibility(View.GONE);
				transpondIcon.setVisibility(View.GONE);
				recordsIcon.setText(getResources().getString(R.string.data));
			}
			break;
		case R.id.chart_time_filter:
			showChartFilterDialog();
			break;
		// R.id.time is the time field inside the input dialog; showInputDialog registers this
		// activity as its click listener.
		case R.id.time:
			showTimeDatePicker();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 101 that carries data is handled; the contact's
		// "jid" becomes the chat's data URI.
		if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.setData(Uri.parse(data.getStringExtra("jid")));
			String type = data.getStringExtra("type");
			intent.putExtra("type", type);
			// share_type is passed on only when the returned type is "specials".
			if (!TextUtils.isEmpty(type) && type.equals("specials")) {
				intent.putExtra("share_type",
						data.getStringExtra("share_type"));
			}

			intent.putExtra("data", data.getStringExtra("data"));

			intent.putExtra("alias", data.getStringExtra("name"));
			intent.putExtra("avatar", data.getStringExtra("url"));
			startActivity(intent);
			// After the chat opens, forward mode is left and the selection cleared, the same way
			// as toggling it off by hand.
			transpondMode = false;
			checkAll.setVisibility(View.GONE);
			receiverText.setVisibility(View.GONE);
			transpondIcon.setText("转发");
			historyAdapter.clearSelection();
			historyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.calendar_check:
			// Opens the start-date picker only on the change to checked.
			if (isChecked) {
				previousMonthDialog.show();
			}
			break;

		default:
			break;
		}

	}

	public void showChartFilterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = getResources().getStringArray(
				R.array.chart_time_filter_text);
		builder.setItems(items, new ChartFilterClickListener(this, items));
		builder.show();
	}

	/**
	 * The input fields are kept in activity fields, so they remain reachable after this method
	 * returns and the dialog is still showing.
	 */
	public void showInputDialog() {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.user_input_dialog, null);
		dialogView.findViewById(R.id.blood_pressure_content).setVisibility(
				View.VISIBLE);
		systolicInput = (EditText) dialogView
				.findViewById(R.id.systolic_pressure);
		diastolicInput = (EditText) dialogView
				.findViewById(R.id.diastolic_pressure);
		pulseInput = (EditText) dialogView.findViewById(R.id.pulse);
		timeInput = (TextView) dialogView.findViewById(R.id.time);
		// calendar is reset to now; the default time text and the initial date of
		// showTimeDatePicker both come from it.
		calendar = Calendar.getInstance();
		timeInput.setText(dateTimeFormat.format(calendar.getTime()));
		timeInput.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		// The dialog is shown first, and that instance is then handed to both button listeners.
		AlertDialog dialog = builder.show();
		dialogView.findViewById(R.id.cancel).setOnClickListener(
				new InputCancelListener2(this, dialog));
		dialogView.findViewById(R.id.ok).setOnClickListener(
				new InputOkListener2(this, dialog));
	}

	/**
	 * Both flags are cleared each time showTimeDatePicker opens a picker.
	 */
	boolean startPicked = false;
	boolean endPicked = false;

	public void showTimeDatePicker() {
		startPicked = false;
		endPicked = false;
		// The picker starts on the date held in calendar, which showInputDialog last set to the
		// current time.
		new DatePickerDialog(this, new TimeDatePickListener(this),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 构建X轴的显示文本
	 * 
	 * @param start
	 *            起始时间
	 * @param end
	 *            结束时间
	 * @param rangeType
	 *            按日、周、月显示
	 * @return 时间跨度
	 */
	private int buildAxisLabels(String start, String end, int rangeType) {
		// Stays 0 when a date fails to parse, so a parse failure returns 0 slots.
		int result = 0;
		try {
			long realEndTime = dateTimeFormat.parse(end).getTime();
			long realStartTime = dateTimeFormat.parse(start).getTime();
			if (rangeType == 1) {
				// Whole days from the start midnight to the end's 23:59:59; a range 30 days apart
				// gives 30 days plus 86399 seconds, truncated to 30, hence 31 labels.
				int rangeDay = (int) ((realEndTime - realStartTime) / (3600000 * 24));
				axisLabels = new String[rangeDay + 1];
				axisLabels[0] = start.substring(0, 10);
				for (int i = 1; i <= rangeDay; i++) {
					realStartTime += 3600000 * 24;
					String moveDateStr = dateTimeFormat.format(realStartTime);
					// A step that lands on the 1st at midnight gets a full date label, so each
					// month change can be seen; other days show only their day of month.
					if (moveDateStr.substring(8).equals("01 00:00:00")) {
						axisLabels[i] = moveDateStr.substring(0, 10);
					} else {
						axisLabels[i] = moveDateStr.substring(8, 10);
					}
				}
				result = rangeDay + 1;
			} else if (rangeType == 2) {
				Calendar actCal = Calendar.getInstance();
				actCal.clear();
				actCal.setTime(dateTimeFormat.parse(start));
				// The span is widened back by DAY_OF_WEEK - 1 days, to the Sunday that starts the
				// week. Starting on a Wednesday (4) with the 30-day range above gives (30 d +
				// 86399 s + 3 d) / 7 d = 4, hence 5 labels.
				int rangeWeek = (int) ((realEndTime - realStartTime + (actCal
						.get(Calendar.DAY_OF_WEEK) - 1) * 3600000 * 24) / (7 * 3600000 * 24));
				axisLabels = new String[rangeWeek + 1];
				for (int i = 0; i <= rangeWeek; i++) {
					actCal.clear();
					actCal.setTime(dateTimeFormat.parse(start));
					// DAY_OF_WEEK_IN_MONTH is 1 for days 1–7, 2 for days 8–14 and so on, and it
					// serves as the week number.
					int weekOfMonth = actCal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
					// The first label, and any label that falls in a month's first seven days,
					// carries the year and month; the others show only the week number.
					if ((i != 0 && weekOfMonth != 1)) {
						axisLabels[i] = "第" + weekOfMonth + "周";
					} else {
						axisLabels[i] = start.substring(0, 4) + "年"
								+ start.substring(5, 7) + "月" + "第"
								+ weekOfMonth + "周";
					}
					realStartTime += 7 * 3600000 * 24;
					start = dateTimeFormat.format(realStartTime);
				}
				result = rangeWeek + 1;
			} else if (rangeType == 3) {
				int startYear = Integer.parseInt(start.substring(0, 4));
				int startMonth = Integer.parseInt(start.substring(5, 7));
				int rangeEndYear = Integer.parseInt(end.substring(0, 4));
				int rangeEndMonth = Integer.parseInt(end.substring(5, 7));
				// Months are counted inclusively through the label count: a start in month 11 and
				// an end in month 2 of the next year give 12 * 1 + (2 - 11) = 3, hence 4 labels.
				int rangeMonth = (rangeEndYear - startYear) * 12
						+ (rangeEndMonth - startMonth);
				axisLabels = new String[rangeMonth + 1];
				for (int i = 0; i <= rangeMonth; i++) {
					// The first label and each January label show the year; the other months show
					// only the month.
					if (i == 0 || startMonth == 1) {
						axisLabels[i] = String.format("%02d", startYear) + "年"
								+ String.format("%02d", startMonth) + "月";
					} else {
						axisLabels[i] = String.format("%02d", startMonth) + "月";
					}
					if (++startMonth > 12) {
						startMonth = 1;
						startYear++;
					}
				}
				result = rangeMonth + 1;
			} else {
				// Any rangeType other than 1 to 3 leaves axisLabels as it was and reports a single
				// slot.
				result = 1;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Turns each record into x positions measured in the unit of rangeType, fixes a visible
	 * window, and replaces the chart view; only the systolic and diastolic series are plotted.
	 */
	private void drawChart(List<ZztjEntity> healthRecords, int rangeType) {
		this.chartXValues = new ArrayList<List<Double>>();
		this.chartYValues = new ArrayList<List<Double>>();
		// maxXValue is the number of label slots, which caps the visible window below.
		int maxXValue = buildAxisLabels(startDate + " 00:00:00", endDate
				+ " 23:59:59", rangeType);
		List<Double> xValues = new ArrayList<Double>();
		List<Double> sp = new ArrayList<Double>();
		List<Double> dp = new ArrayList<Double>();
		List<Double> hr = new ArrayList<Double>();
		double[] xRange = { 0.0, 0.0 };
		try {
			for (int i = 0; i < healthRecords.size(); i++) {
				ZztjEntity healthRecord = healthRecords.get(i);
				long atTime = dateTimeFormat.parse(healthRecord.getAtTime())
						.getTime();
				long start = dateTimeFormat.parse(startDate + " 00:00:00")
						.getTime();
				double xValue = 0.0;
				if (rangeType == 1) {
					xRange[1] = 10.0;
					// Fractional days since startDate's midnight: a reading at noon on the third
					// day gives 2.5.
					xValue = (atTime - start) / (3600000.0 * 24);
				} else if (rangeType == 2) {
					xRange[1] = 5;
					Calendar actCal = Calendar.getInstance();
					actCal.clear();
					actCal.setTime(dateTimeFormat.parse(startDate
							+ " 00:00:00"));
					// Weekly x is fractional weeks counted from a point DAY_OF_WEEK - 1 days before
					// midnight of startDate.
					xValue = (atTime - (start - (actCal
							.get(Calendar.DAY_OF_WEEK) - 1) * 3600000 * 24)) / (7 * 24 * 3600000.0);
				} else if (rangeType == 3) {
					xRange[1] = 3;
					int startYear = Integer.parseInt(startDate.substring(0, 4));
					int startMonth = Integer.parseInt(startDate.substring(5, 7));
					int healthRecordYear = Integer.parseInt(healthRecord
							.getAtTime().substring(0, 4));
					int healthRecordMonth = Integer.parseInt(healthRecord
							.getAtTime().substring(5, 7));
					long firstDayOfMonth = dateTimeFormat.parse(
							healthRecord.getAtTime().substring(0, 8)
									+ "01 00:00:00").getTime();
					Calendar actCal = Calendar.getInstance();
					actCal.clear();
					actCal.set(Calendar.YEAR, healthRecordYear);
					actCal.set(Calendar.MONTH, healthRecordMonth - 1);
					// The month offset from startDate's month plus the fraction of the record's
					// own month that had passed: midnight on the 16th of a 30-day month two months
					// in gives 2 + 15/30 = 2.5.
					xValue = (atTime - firstDayOfMonth) / (3600000.0 * 24)
							/ actCal.getActualMaximum(Calendar.DAY_OF_MONTH)
							+ ((healthRecordYear - startYear) * 12 + (healthRecordMonth - startMonth));
				}
				// The window is 10 days, 5 weeks or 3 months wide and starts at the whole part of
				// x. Each iteration overwrites it, so the last record in the list decides the
				// window; with no records it stays 0 to 0.
				xRange[0] = (int) xValue;
				xRange[1] = xRange[0] + xRange[1];
				xValues.add(xValue);
				sp.add(Double.parseDouble(healthRecord.getSp()));
				dp.add(Double.parseDouble(healthRecord.getDp()));
				hr.add(Double.parseDouble(healthRecord.getHr()));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A window running past the last slot is shifted left by the overflow: with 31 slots, a
		// window of 28–38 becomes 21–31.
		if (xRange[1] > maxXValue) {
			xRange[0] = xRange[0] - (xRange[1] - maxXValue);
			if (xRange[0] < 0) {
				// If the shift goes below 0, the window is pinned at 0 and keeps its full width:
				// with 5 slots, 3–13 shifts to -5–5 and ends up as 0–10.
				xRange[1] = xRange[1] - (xRange[1] - maxXValue) - xRange[0];
				xRange[0] = 0;
			} else {
				xRange[1] = xRange[1] - (xRange[1] - maxXValue);
			}
		}
		// Both series share one x list, so each point keeps its systolic and diastolic values at
		// the same x.
		this.chartXValues.add(xValues);
		this.chartXValues.add(xValues);
		this.chartYValues.add(sp);
		this.chartYValues.add(dp);
		ChartBuilder ib = new ChartBuilder(
				this,
				null,
				new String[] { "", "血压值(mmhg)" },
				new int[] {
						getResources().getColor(R.color.chart_sp_color),
						getResources().getColor(R.color.chart_dp_color),
						});
		ib.setAxes(axisLabels, xRange,
				new double[] { 0, 200, 10 });
		ib.setSeries(chartLabels, this.chartXValues, this.chartYValues);
		GraphicalView mChartView = ib
				.createChartView();
		mChartView.setOnClickListener(new ChartClickListener3(this,
				mChartView, healthRecords));
		// The old chart is removed, so the container holds only the newest chart view.
		chartView.removeAllViews();
		chartView.addView(mChartView);
	}

	/**
	 * After the shown person changes, the name is updated, the class text and dial are reset, the
	 * pickers are rebuilt and the history is reloaded; the date range itself is kept.
	 */
	@Override
	protected void refreshUserName() {
		userNameText.setText(currentUser.getXm());
		valueText.setText("");
		setRotatedIndicator(valueImage, 0);
		initDatePickers();
		refreshUserMenu();// 刷新历史记录
	}

	public void submitNewExamination(String idCard, String userId,
			String examinationTime, String systolicPressure,
			String diastolicPressure, String heartRate) {
		String accountId = PreferenceUtil.getString(
				"USER_ID", "");
		// The client is kept in a field so onDestroy can cancel a submission still in flight; the
		// account id defaults to an empty string when none is stored.
		request = new ProtocolClient(this);
		request.post("/chims/servlet/newExamination",
				new NewExaminationMessage(accountId, idCard, "1", userId,
						examinationTime, systolicPressure, diastolicPressure,
						heartRate, "1", ""));
		request.setCallback(new ExaminationSubmitCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.cancel();
		}
	}

	/**
	 * Decodes the dial image afresh on each call, so rotations never build up; a negative degree
	 * turns it counter-clockwise.
	 */
	public void setRotatedIndicator(ImageView photo, int degree) {
		Bitmap image = BitmapFactory.decodeResource(getResources(),
				R.drawable.blood_pressure_value_circle);
		int x = image.getWidth();
		int y = image.getHeight();

		Matrix m = new Matrix();
		m.postRotate(degree);
		// createBitmap sizes the result to the rotated bounds, so an angle that is not a multiple
		// of 90, such as -36, produces a bitmap larger than the source.
		Bitmap rotated = Bitmap.createBitmap(image, 0, 0, x, y, m, true);
		photo.setImageBitmap(rotated);
	}

	@Override
	protected void onUserLoaded() {
		// Reloads the list and the counts only when the saved record's message type is "1", the
		// type every blood-pressure query on this screen uses.
		if (this.savedRecord.zztjMessageType.equals("1")) {
			loadHistoryRecords(currentUser.getSfzh(), currentUser.getId(), "1",
					startDate, endDate);
			historyAdapter.clearSelection();
			historyAdapter.notifyDataSetChanged();
			setRateStats(
					helper.getZzTypeCount(currentUser.getSfzh(),
							currentUser.getId(), "1", "0"),
					helper.getZzTypeCount(currentUser.getSfzh(),
							currentUser.getId(), "1", "1"));
		}
	}

	@Override
	protected void onUserLoadFailed() {
		// On failure the list is still reloaded from the local database, but the normal and
		// abnormal counts are left unchanged.
		loadHistoryRecords(currentUser.getSfzh(), currentUser.getId(), "1",
				startDate, endDate);
		historyAdapter.clearSelection();
		historyAdapter.notifyDataSetChanged();
	}
}
