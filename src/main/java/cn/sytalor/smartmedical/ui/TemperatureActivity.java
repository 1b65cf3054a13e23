/*
 * Shows and records body-temperature self-check entries (type "3") for the family member now
 * chosen, as a list, a summary header and a line chart. onCreate reads the launch extras "id" and
 * "type" to choose a mode: plain browsing, viewing one record ("look"), picking records to hand
 * back to the caller ("select"), or showing records shared in a chat ("chat_look").
 * requestRelatives fills the parallel rows and records lists from the local database, or starts a
 * server query in chat_look, then binds a list adapter. loadRecords ends in drawChart, which
 * places each record on the x axis by timeUnit and takes tick labels from buildAxisLabels. The
 * date range lives in startDate/endDate; loadUserMenu must set it before initDatePickers and
 * requestRelatives read it.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 
 * 描述: 自主体检_体温页面
 * 
 * 
 */
public class TemperatureActivity extends UserSelectActivityBase implements OnClickListener,
		OnCheckedChangeListener {
	/**
	 * Today's date as captured by loadUserMenu; month is zero-based as Calendar returns it, and
	 * these seed both date pickers.
	 */
	int year;
	int month;
	int day;
	/**
	 * Range bounds as "yyyy-MM-dd" with no time part; drawChart appends " 00:00:00" to the start
	 * and " 23:59:59" to the end before parsing.
	 */
	String startDate;
	String endDate;
	/**
	 * One inner list per chart series; drawChart builds a single series whose x positions and
	 * temperatures share the same index.
	 */
	private List<List<Double>> xValues;
	private List<List<Double>> yValues;
	/**
	 * Holds the same entries as rows, index for index, and is handed to the chart click listener.
	 */
	List<ZztjEntity> records;
	private QueryResult queryResult;
	/**
	 * Each map carries the keys time, value, id and zzType; the adapter binds only time and value.
	 */
	List<Map<String, Object>> rows;// 构建的数据
	RecordAdapter adapter;

	private ProtocolClient client;
	private String type;
	/**
	 * Ids preset by the caller in select mode, later replaced by the adapter's selection when
	 * sending.
	 */
	private ArrayList<String> selectedIds;// 选中的记录ID
	@InjectView(R.id.calendar_image)
	ImageView calendarImage;
	TextView timeText;
	EditText bodyTemperatureInput;
	/**
	 * Written by buildAxisLabels, one label per tick, and read by drawChart right after that call.
	 */
	private String[] axisLabels;
	@InjectView(R.id.calendar_text)
	TextView calendarText;// 日历文本，显示时间
	@InjectView(R.id.calendar_check)
	CheckBox calendarCheck;// 日历按钮
	@InjectView(R.id.history_records_icon)
	CheckBox historyRecordsIcon;// 图表/转发部分
	@InjectView(R.id.history_transpond_icon)
	CheckBox historyTranspondIcon;// 图表/转发部分
	@InjectView(R.id.body_temperature_value)
	TextView bodyTemperatureValue; // 当前体温值
	@InjectView(R.id.body_temperature_message)
	TextView bodyTemperatureMessage; // 当前体温消息
	@InjectView(R.id.body_temperature_date)
	TextView bodyTemperatureDate; // 当前体温日期
	@Inject
	private DBOptionHelper helper;// 数据库工具
	@InjectView(R.id.body_temperature_list_content)
	LinearLayout bodyTemperatureListContent;// 包裹列表部分布局
	@InjectView(R.id.body_temperature_chart_content)
	LinearLayout bodyTemperatureChartContent; // 包裹图表部分的布局
	@InjectView(R.id.body_temperature_chart_view)
	LinearLayout bodyTemperatureChartView; // 图表部分
	@InjectView(R.id.user_name)
	TextView userName;
	@InjectView(R.id.historical_records_list)
	ListView historicalRecordsList;
	@InjectView(R.id.user_input)
	Button userInput;
	@InjectView(R.id.check_all)
	CheckBox checkAll; // 全选框
	@InjectView(R.id.normal_rate)
	TextView normalRate; // 正常率
	@InjectView(R.id.normal_count)
	TextView normalCount; // 正常次数
	@InjectView(R.id.abnormal_count)
	TextView abnormalCount; // 异常次数
	@InjectView(R.id.select_receiver)
	TextView selectReceiver; // 分享
	@InjectView(R.id.blood_top_lay)
	LinearLayout bloodTopLayout;
	@InjectView(R.id.blood_center_lay)
	LinearLayout bloodCenterLayout;
	@InjectView(R.id.chart_time_filter)
	TextView chartTimeFilter;
	private String recordId;// 查看的记录ID
	// 设置开始时间的对话框
	private DatePickerDialog startDatePicker;
	// 设置结束时间的对话框
	DatePickerDialog endDatePicker;
	/**
	 * Reset to now by loadUserMenu and showInputDialog; showDatePicker opens on whatever date it
	 * holds.
	 */
	Calendar calendar;// 当前时间
	/**
	 * Toggled by the history_records_icon click to switch between list and chart.
	 */
	private boolean chartShown = false;
	boolean transpondMode = false;// 是否为转发模式
	boolean selectMode = false;// 是否为选择发送模式
	/**
	 * 1 plots by day, 2 by week and 3 by month; any other value yields a single axis label.
	 */
	int timeUnit = 1;// 默认一天单位;
	/**
	 * One pattern shared for parsing record times, range bounds and the entry dialog's time text.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Both are set back to false every time showDatePicker opens.
	 */
	boolean rangeSelected = false;
	boolean rangeChanged = false;

	/**
	 * 描述: 根据体温值返回体温等级
	 * 
	 * 
	 * @param lev 体温值
	 * @return 体温等级
	 */
	public String getTemperatureLevel(String lev) {
		// Bands are [35,36) too low, [36,37] normal, (37,38] low fever and (38,42] high fever. For
		// example "37.0" gives normal and "37.5" low fever. Null or a value outside 35 to 42, such
		// as "34.9", falls through to a single space. A non-numeric string makes parseDouble throw
		// NumberFormatException.
		if (lev != null) {
			double temperature = Double.parseDouble(lev);
			if (temperature >= 35.0 && temperature < 36.0) {
				return "体温过低";
			} else if (temperature >= 36 && temperature <= 37) {
				return "正常";
			} else if (temperature > 37 && temperature <= 38) {
				return "低热";
			} else if (temperature > 38 && temperature <= 42) {
				return "高热";
			}
		}
		return " ";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!registered) { // the login comes first; after it the screen is made anew
			return;
		}
		// loadUserMenu has to run before initDatePickers, which reads year, month, day, startDate
		// and endDate.
		setContentView(R.layout.activity_body_temperature);
		setTitle(R.string.examination_body_temperature);
		client = new ProtocolClient(this);
		initViews();
		loadUserMenu();
		initDatePickers();// 初始化日期选择器
		refreshUserMenu();
		// 查看指定记录
		Bundle bundle = getIntent().getExtras();
		recordId = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		// In "look" mode the shown record picks the current family member, by ID number or id
		// first and by name only when no ID number is stored. The loops don't break, so the last
		// matching member wins.
		if (recordId != null && type.equals("look")) {
			ZztjEntity info = new ZztjEntity();
			info = helper.getZztjInfoById(recordId);
			String userName =  null;
			if(info!=null){
				userName = info.getUserName();
			}
			String userId = null;
			if(info!=null){
				userId = info.getSfzh();
			}
			if (userId != null && !userId.isEmpty()) {
				for (int i = 0; i < familyList.size(); i++) {
					if (userId.equals(familyList.get(i).getSfzh())
							|| userId.equals(familyList.get(i).getId())) {
						currentUser = familyList.get(i);
					}
				}
			} else if (userName != null && !userName.isEmpty()) {
				for (int i = 0; i < familyList.size(); i++) {
					if (userName.equals(familyList.get(i).getXm())) {
						currentUser = familyList.get(i);
					}
				}
			}
			// The record's own values fill the header; loadRecords leaves the header alone while
			// recordId is set.
			if (info != null) {
				bodyTemperatureValue.setText(info.getSp());
				bodyTemperatureDate.setText(info.getAtTime());
				bodyTemperatureMessage.setText(getTemperatureLevel(info.getSp()));
			}
		}
		// 选择发送对象
		else if (type != null && type.equals("select")) {
			selectMode = true;
			historyRecordsIcon.setVisibility(View.GONE);
			historyTranspondIcon.setVisibility(View.GONE);
			selectReceiver.setVisibility(View.VISIBLE);
			selectReceiver.setText(R.string.chat_send);
			checkAll.setVisibility(View.VISIBLE);
			bloodTopLayout.setVisibility(View.GONE);
			selectedIds = getIntent().getStringArrayListExtra("healthRecordsId");
		} else if (type != null && type.equals("chat_look")) {
			bloodTopLayout.setVisibility(View.GONE);
			bloodCenterLayout.setVisibility(View.GONE);
			userSelectButton.setVisibility(View.GONE);
		}
		// In chat_look the records belong to someone else, so the name passed by the chat screen
		// is shown instead of the current user's.
		if (type != null && type.equals("chat_look")) {
			String name = getIntent().getStringExtra("name");
			userName.setText(name);
		} else {
			userName.setText(currentUser.getXm());
		}

		// Runs last so the mode flags, currentUser and the date range are all set before loading.
		requestRelatives();
	}

	/**
	 * 描述: 在标题栏添加一个隐藏的按钮
	 * 
	 */
	public void initViews() {
		// Adds a hidden extra button at index 0 of the title bar, sized like showQuickNavBtn.
		Button button = new Button(this);
		button.setBackgroundResource(R.drawable.use_guid_btn_selector);
		button.setLayoutParams(showQuickNavBtn.getLayoutParams());
		titleBtns.addView(button, 0);
		button.setOnClickListener(new TitleButtonClickListener(this));
		button.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 描述: 加载默认日期范围
	 * 
	 * 
	 */
	public void loadUserMenu() {
		// The range ends today and starts one month back. For the 15th of January of year Y, the
		// January branch gives start (Y-1)-12-15 and end Y-01-15.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		if (month == 0) {
			startDate = (year - 1) + "-" + String.format("%02d", 12) + "-"
					+ String.format("%02d", day);
			endDate = year + "-" + String.format("%02d", (month + 1)) + "-"
					+ String.format("%02d", day);
		} else {
			// Here the zero-based current month doubles as the one-based number of the previous
			// month. The day comes from Calendar.add, which clamps it: on the 31st of March the
			// start falls on the last day of February.
			Calendar start = (Calendar) calendar.clone();
			start.add(Calendar.MONTH, -1);
			startDate = year + "-" + String.format("%02d", month) + "-"
					+ String.format("%02d", start.get(Calendar.DAY_OF_MONTH));
			endDate = year + "-" + String.format("%02d", (month + 1)) + "-"
					+ String.format("%02d", day);
		}
	}

	/**
	 * 
	 * 描述: 设置控件的监听
	 * 
	 * 
	 */

	public void refreshUserMenu() {
		// Each calendar view's click forces calendarCheck checked, and only that change into the
		// checked state opens startDatePicker.
		calendarText.setOnClickListener(this);
		calendarImage.setOnClickListener(this);
		calendarCheck.setOnClickListener(this);
		calendarCheck.setOnCheckedChangeListener(this);
		historyRecordsIcon.setOnClickListener(this);
		userInput.setOnClickListener(this);
		historyTranspondIcon.setOnClickListener(this);
		selectReceiver.setOnClickListener(this);
		chartTimeFilter.setOnClickListener(this);
		checkAll.setOnCheckedChangeListener(new CheckAllChangeListener(this));
	}

	/**
	 * 
	 * 描述: 请求数据库数据，并显示。
	 * 
	 * 
	 */
	public void requestRelatives() {
		// Fresh lists on every call, so the adapter made below is always a new one.
		rows = new ArrayList<Map<String, Object>>();
		records = new ArrayList<ZztjEntity>();
		// 确定ListView数据源的组织形式，每个Map表示一条记录，最终要在ListView中显示出来
		// 必须与适配器实例化时定义的数据源保持一致
		String[] from = { "time", "value" };
		int[] to = { R.id.time, R.id.value };
		if (type != null && type.equals("chat_look")) {
			// The server answer arrives later through ShareResponseCallback, so the adapter starts
			// out bound to empty lists.
			loadSharedRecords();
		} else {
			fetchZztjIfMissing("3");
			loadRecords(currentUser.getSfzh(), currentUser.getId(), "3",startDate, endDate);
			// 正常 & 正常率 & 不正常次数
			long normal = helper.getZzTypeCount(currentUser.getSfzh(), currentUser.getId(), "3",
					"0");
			long unusual = helper.getZzTypeCount(currentUser.getSfzh(), currentUser.getId(), "3",
					"1");
			showRate(normal, unusual);
		}
		// 创建适配器,适配数据到ListView中
		adapter = new RecordAdapter(this, this, rows,
				R.layout.selfexamination_history_list_item, from, to);
		// 为ListView绑定适配器

		historicalRecordsList.setAdapter(adapter);
		// 为ListItem添加响应事件
		historicalRecordsList.setOnItemClickListener(new RecordItemClickListener(this));
	}

	/**
	 * 计算正常率
	 * 
	 * @param normal
	 * @param unusual
	 */
	public void showRate(long normal, long unusual) {
		// Whole-number percentage, truncated: 2 normal and 1 unusual give 200 / 3 = 66. With no
		// readings the rate stays 0, which avoids dividing by zero.
		long rate = 0;
		if (normal + unusual != 0) {
			rate = (100 * normal / (normal + unusual));
		}
		normalCount.setText("" + normal);
		abnormalCount.setText("" + unusual);
		normalRate.setText("" + rate);
	}

	/**
	 * The "id" extra holds record ids joined by ';'. For example "a;b" becomes two maps, each
	 * holding one id under the key "id". The request is posted first and the response listener
	 * attached after it.
	 */
	private void loadSharedRecords() {
		ProtocolClient c = new ProtocolClient(this, true);
		String[] id_list = getIntent().getStringExtra("id").split(";");
		List<Map<String, String>> query_list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < id_list.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id_list[i]);
			query_list.add(map);
		}
		DoctorSearchFriendDataList d = new DoctorSearchFriendDataList("1", "", query_list);

		c.post("/chims/servlet/doctorSearchFriendDataList", d);
		c.setResponseListener(new ShareResponseCallback(this));
	}

	/**
	 * 
	 * 描述: 从数据库中获取数据，然后通过画图方法显示
	 * 
	 * @param idcard
	 * @param userId
	 * @param zzType
	 * @param startDate
	 * @param endDate
	 */
	public void loadRecords(String idcard, String userId, String zzType, String startDate, String endDate) {
		// Rebuilds rows and records in the order the query returns them, then redraws the chart,
		// even when nothing was found.
		this.queryResult = helper.getAllZztjInfo(idcard, userId,zzType,startDate, endDate, null);
		rows.clear();
		records.clear();
		if (this.queryResult.getCount() > 0) {
			for (int i = 0; i < this.queryResult.getCount(); i++) {
				ZztjEntity record = (ZztjEntity) this.queryResult.getList().get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("time", record.getAtTime());
				map.put("value", record.getSp());
				map.put("id", record.getId());
				map.put("zzType", record.getZzType());
				rows.add(map);
				records.add(record);
			}
			// The first row fills the header unless a specific record is being viewed.
			if (recordId == null) {
				bodyTemperatureValue.setText(rows.get(0).get("value").toString());
				bodyTemperatureDate.setText(rows.get(0).get("time").toString());
				bodyTemperatureMessage
						.setText(getTemperatureLevel(rows.get(0).get("value").toString()));
			}
		} else {
			// An empty result clears the header so values from the previous user or range don't
			// linger.
			bodyTemperatureValue.setText("");
			bodyTemperatureDate.setText("");
			bodyTemperatureMessage.setText("");
		}
		// 画图
		drawChart(records, timeUnit);
	}

	/**
	 * 描述: 初始化日历控件
	 * 
	 * 
	 */
	public void initDatePickers() {
		// The label shows the current range as start 至 end.
		calendarText.setText(startDate + "至" + endDate);

		// Opens on today's date.
		endDatePicker = new DatePickerDialog(this,
				new StartDateSetListener(this), year, month, day);

		// 如果当前是1月份的话，为了得到前一个月需要将年份-1,月份变为12月。
		int monthOfYear = month == 0 ? 11 : month - 1;
		int year2 = month == 0 ? year - 1 : year;
		startDatePicker = new DatePickerDialog(this, new EndDateSetListener(this), year2,
				monthOfYear, day);
		// Both pickers get their own dismiss listener.
		startDatePicker.setOnDismissListener(new StartDialogDismissListener(this));
		endDatePicker.setOnDismissListener(new EndDialogDismissListener(this));
	}

	/**
	 * 
	 * 描述: 显示输入对话框
	 * 
	 * 
	 */
	public void showInputDialog() {
		// Inflates the shared input layout and reveals only its temperature section. The time is
		// prefilled with now, and tapping it reaches showDatePicker through onClick.
		View inputDialogView = LayoutInflater.from(this).inflate(R.layout.user_input_dialog, null);
		inputDialogView.findViewById(R.id.body_temperature_content).setVisibility(View.VISIBLE);
		timeText = (TextView) inputDialogView.findViewById(R.id.time);
		bodyTemperatureInput = (EditText) inputDialogView.findViewById(R.id.body_temperature);
		calendar = Calendar.getInstance();
		timeText.setText(dateFormat.format(calendar.getTime()));
		timeText.setOnClickListener(this);
		bodyTemperatureInput.addTextChangedListener(new BodyTemperatureInputWatcher(this));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(inputDialogView);
		// The buttons are wired after show() because their listeners need the created dialog.
		AlertDialog inputDialog = builder.show();
		inputDialogView.findViewById(R.id.cancel).setOnClickListener(
				new CancelClickListener(this, inputDialog));
		inputDialogView.findViewById(R.id.ok).setOnClickListener(
				new OkClickListener(this, inputDialog));
	}

	/**
	 * 
	 * 描述: 显示录入时间的日期选择对话框
	 * 
	 * 
	 */
	public void showDatePicker() {
		// Clears both range flags, then opens a picker on the date calendar holds, which
		// showInputDialog set to now.
		rangeSelected = false;
		rangeChanged = false;
		new DatePickerDialog(this, new DateFilterDateSetListener(this), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
	}

	/**
	 * 根据起止日期、时间单位生成横轴刻度
	 * 
	 * @param startDateString
	 *            开始日期
	 * @param endDateString
	 *            结束日期
	 * @return 刻度数量，解析失败时为0
	 */
	private int buildAxisLabels(String startDateString, String endDateString, int timeUnit) {
		// Returns the label count, or 0 when a date fails to parse, leaving axisLabels as it was.
		int index = 0;
		int labelCount = 0;
		try {
			Date endDate = dateFormat.parse(endDateString);
			long endTime = endDate.getTime();	
			Date startDate = dateFormat.parse(startDateString);
			long startTime = startDate.getTime();
			if (timeUnit == 1) {
				// Whole days between the bounds. A range from day 1 00:00:00 to day 31 23:59:59 of
				// a month gives 30 days and 31 labels.
				int days = (int) ((endTime - startTime) / (1000 * 60 * 60 * 24));
				labelCount = days + 1;
				axisLabels = new String[labelCount];
				axisLabels[0] = startDateString.substring(0, 10);
				for (int i = 1; i <= days; i++) {
					startTime += + 1000 * 60 * 60 * 24;
					String dateString = dateFormat.format(startTime);
					// The full date appears only on the first label and on the first day of a
					// month; other ticks show just the day number.
					if (dateString.substring(8).equals("01 00:00:00")) {
						axisLabels[i] = dateString.substring(0, 10);
					} else
						axisLabels[i] = dateString.substring(8, 10);
				}
			} else if (timeUnit == 2) {
				// 起始时间星期序号
				Calendar c = Calendar.getInstance();
				c.clear();
				c.setTime(dateFormat.parse(startDateString));
				// Sunday gives 0 and Saturday 6. Adding that many days pulls the count back to the
				// start of the first week, so a partial first week still gets a label.
				int today = c.get(Calendar.DAY_OF_WEEK) - 1;
				// For a start on a Wednesday (3) with the same 31-day span, (about 31 + 3) days /
				// 7 gives 4 weeks and 5 labels.
				int weeks = (int) ((endTime - startTime + today * (1000 * 3600 * 24)) / (1000 * 60 * 60 * 24 * 7));
				labelCount = weeks + 1;
				axisLabels = new String[labelCount];
				for (int i = 0; i <= weeks; i++) {
					c.clear();
					c.setTime(dateFormat.parse(startDateString));
					// The week's place in its month is read from the running date, and
					// startDateString advances a week per pass. As a result the year and month
					// prefix follow the current week.
					int weekOfMonth = c.get(Calendar.DAY_OF_WEEK_IN_MONTH);
					if (i == 0 || weekOfMonth == 1) {
						axisLabels[i] = startDateString.substring(0, 4) + "年"
								+ startDateString.substring(5, 7) + "月第" + weekOfMonth + "周";
					} else
						axisLabels[i] = "第" + weekOfMonth + "周";
					startTime += 1000 * 60 * 60 * 24 * 7;
					startDateString = dateFormat.format(startTime);
				}
			} else if (timeUnit == 3) {
				// 相差月数
				int startYear = Integer.parseInt(startDateString.substring(0, 4));
				int startMonth = Integer.parseInt(startDateString.substring(5, 7));
				int endYear = Integer.parseInt(endDateString.substring(0, 4));
				int endMonth = Integer.parseInt(endDateString.substring(5, 7));
				// Counts calendar months and ignores days. A start in December of Y and an end in
				// January of Y+1 give 12 + (1 - 12) = 1, so two labels: Y年12月 and (Y+1)年01月.
				int months = (endYear - startYear) * 12 + (endMonth - startMonth);
				labelCount = months + 1;
				axisLabels = new String[labelCount];
				int year = startYear;
				int month = startMonth;
				for (int i = 0; i <= months; i++) {
					if (i == 0 || month == 1)
						axisLabels[i] = String.format("%02d", year) + "年"
								+ String.format("%02d", month) + "月";
					else
						axisLabels[i] = String.format("%02d", month) + "月";
					month++;
					if (month > 12) {
						month = 1;
						year++;
					}
				}
			} else {
				// Unknown units get one label, and axisLabels is left unchanged.
				labelCount = 1;
			}
			index = labelCount;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * 描述: 折线图
	 * 
	 * @param records 数据
	 * @param timeUnit 时间段
	 */
	private void drawChart(List<ZztjEntity> records, int timeUnit) {
		// 设置xValues,yValues
		xValues = new ArrayList<List<Double>>();
		yValues = new ArrayList<List<Double>>();
		// The end bound ends at 23:59:59 so the last day of the range still gets a tick.
		int labelCount = buildAxisLabels(startDate + " 00:00:00", endDate + " 23:59:59", timeUnit);
		// 日期，数值
		List<Double> values1 = new ArrayList<Double>();
		List<Double> values2 = new ArrayList<Double>();
		// offset of the starting axis index, the range in x-axis
		double minMax[] = new double[2];
		try {
			for (int i = 0; i < records.size(); i++) {
				ZztjEntity record = records.get(i);
				long date = dateFormat.parse(record.getAtTime()).getTime();
				long startTime = dateFormat.parse(startDate + " 00:00:00").getTime();
				double relativeIndex = 0;
				if (timeUnit == 1) {
					minMax[1] = 10;
					// Fractional days since the start: noon on the second day gives 1.5.
					relativeIndex = (double) (date - startTime) / (double) (1000 * 60 * 60 * 24);
				} else if (timeUnit == 2) {
					minMax[1] = 5;
					Calendar c = Calendar.getInstance();
					c.clear();
					c.setTime(dateFormat.parse(startDate + " 00:00:00"));
					// The week index is measured from a point DAY_OF_WEEK - 1 days (0 to 6) before
					// the start date, then divided by the length of a week.
					startTime -= (1000 * 60 * 60 * 24) * (c.get(Calendar.DAY_OF_WEEK) - 1);
					// Uses the same shift as buildAxisLabels, so x = 0 lines up with the first
					// week label.
					relativeIndex = (double) (date - startTime)
							/ (double) (1000 * 60 * 60 * 24 * 7);
				} else if (timeUnit == 3) {
					minMax[1] = 3;
					int startYear = Integer.parseInt(startDate.substring(0, 4));
					int startMonth = Integer.parseInt(startDate.substring(5, 7));
					int recordYear = Integer.parseInt(record.getAtTime().substring(0, 4));
					int recordMonth = Integer.parseInt(record.getAtTime().substring(5, 7));
					// 记录所在月份的第一天
					long firstDate = dateFormat.parse(record.getAtTime().substring(0, 8)
									+ "01 00:00:00")
									.getTime();
					Calendar c = Calendar.getInstance();
					c.clear();
					c.set(Calendar.YEAR, recordYear);
					c.set(Calendar.MONTH, recordMonth - 1);
					// Whole months from the start month plus the fraction of the record's own
					// month already passed. With a start in month 3, midnight on the 16th of a
					// 30-day month 4 gives 15 / 30 + 1 = 1.5.
					relativeIndex = (double) (date - firstDate) / (double) (1000 * 60 * 60 * 24)
							/ c.getActualMaximum(Calendar.DATE)
							+ ((recordYear - startYear) * 12 + (recordMonth - startMonth));
				}
				// 设置x轴偏移量
				minMax[0] = (int) relativeIndex;
				minMax[1] = minMax[0] + minMax[1];
				values1.add(relativeIndex);
				values2.add(Double.valueOf(record.getSp()));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Shifts the window left when it runs past the last label. With 31 labels, {28, 38}
		// becomes {21, 31}. If the shift goes below zero, the start is pinned at 0: with 3 labels,
		// {1, 11} becomes {0, 10}. With no records the window stays {0, 0}.
		if (minMax[1] > labelCount) {
			minMax[0] -= (minMax[1] - labelCount);
			if (minMax[0] < 0) {
				minMax[1] = minMax[1] - (minMax[1] - labelCount) - minMax[0];
				minMax[0] = 0;
			} else
				minMax[1] -= (minMax[1] - labelCount);
		}
		xValues.add(values1);
		yValues.add(values2);
		String titles[] = { "", "体温" };
		int colors[] = { getResources().getColor(R.color.chart_sp_color) };
		
		ChartBuilder chartBuilder = new ChartBuilder(this, null, titles, colors);
		// Fixes the temperature axis at 35 to 42, the span getTemperatureLevel grades.
		chartBuilder.setAxisRange(axisLabels, minMax, new double[]{35, 42, 8});
		String quotas[] = { "体温" };
		chartBuilder.setSeries(quotas, xValues, yValues);
		GraphicalView chart = chartBuilder.build();
		chart.setOnClickListener(new ChartClickListener(this, chart, records));
		// The new chart replaces any earlier one in the container.
		bodyTemperatureChartView.removeAllViews();
		bodyTemperatureChartView.addView(chart);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendar_image:
		case R.id.calendar_check:
		case R.id.calendar_text:
			// All three calendar views lead to the same checked change handled in
			// onCheckedChanged.
			calendarCheck.setChecked(true);
			break;
		case R.id.history_transpond_icon:		
			// Turning forward mode on or off always clears the adapter's selection, so ticks from
			// one session don't carry over.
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
			adapter.resetSelection();
			adapter.notifyDataSetChanged();
			break;
		case R.id.select_receiver:
			selectedIds = adapter.getSelectedIds();
			// Nothing is sent without at least one selected record.
			if (selectedIds.size() == 0) {
				ToastUtil.show(this, "请选择需要发送的自主体检信息");
				return;
			}
			// In select mode the ids go back to the caller with RESULT_OK. Otherwise a contacts
			// screen is opened with request code 106, which onActivityResult answers.
			if (selectMode) {
				Intent intent = getIntent();
				intent.putExtra("healthRecordsId", selectedIds);
				intent.putExtra("id", getIntent().getIntExtra("id", 0));
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Intent intent = new Intent(this, ContactsActivity.class);
				intent.putExtra("healthRecordsId", selectedIds);
				intent.putExtra("type", "select");
				intent.putExtra("id", selectReceiver.getId());
				startActivityForResult(intent, 106);
			}
			break;
		case R.id.user_input:
			showInputDialog();
			break;
		case R.id.history_records_icon:
			// The forward toggle is hidden while the chart is shown, since forwarding works on
			// list selections.
			if (chartShown) {
				chartShown = false;
				historyRecordsIcon.setChecked(false);
				bodyTemperatureChartContent.setVisibility(View.GONE);
				historyTranspondIcon.setVisibility(View.VISIBLE);
				bodyTemperatureListContent.setVisibility(View.VISIBLE);
				historyRecordsIcon.setText(getResources().getString(R.string.chart));
			} else {
				chartShown = true;
				historyRecordsIcon.setChecked(true);
				bodyTemperatureChartContent.setVisibility(View.VISIBLE);
				historyTranspondIcon.setVisibility(View.GONE);
				bodyTemperatureListContent.setVisibility(View.GONE);
				historyRecordsIcon.setText(getResources().getString(R.string.data));
			}
			break;
		case R.id.chart_time_filter:
			showTimeFilter();
			break;
		case R.id.time:
			showDatePicker();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful 106 result opens the chat. The contact's jid becomes the intent data
		// and the other extras are passed through; share_type only for type "specials".
		if (resultCode == RESULT_OK && requestCode == 106 && data != null) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.setData(Uri.parse(data.getStringExtra("jid")));
			String type = data.getStringExtra("type");
			intent.putExtra("type", type);
			if (!TextUtils.isEmpty(type) && type.equals("specials")) {
				intent.putExtra("share_type", data.getStringExtra("share_type"));
			}
			intent.putExtra("data", data.getStringExtra("data"));
			intent.putExtra("alias", data.getStringExtra("name"));
			intent.putExtra("avatar", data.getStringExtra("url"));
			startActivity(intent);
			// Afterwards the screen leaves forward mode just as the forward toggle would.
			transpondMode = false;
			checkAll.setVisibility(View.GONE);
			selectReceiver.setVisibility(View.GONE);
			historyTranspondIcon.setText("转发");
			adapter.resetSelection();
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 描述: 显示图表时间筛选对话框
	 * 
	 * 
	 */
	public void showTimeFilter() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String[] filterTexts = getResources().getStringArray(R.array.chart_time_filter_text);
		// The listener gets the same text array that fills the dialog's items.
		builder.setItems(filterTexts,new  TimeFilterItemClickListener(this, filterTexts));
		builder.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Only the change into the checked state opens startDatePicker; unchecking does nothing.
		case R.id.calendar_check:
			// 如果被选择了，显示DatePickerDialog控件
			if (isChecked)
				startDatePicker.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void refreshUserName() {
		userName.setText(currentUser.getXm());
		this.bodyTemperatureValue.setText("");
		this.bodyTemperatureDate.setText("");
		this.bodyTemperatureMessage.setText("");
		initDatePickers();
		requestRelatives();
	}

	/**
	 * 
	 * 描述: 将体温记录发送到服务器
	 * 
	 */
	public void sendExamination(String id, String type, String sp) {
		// The user id comes from preferences, empty if not stored, and the message is always of
		// examination type "3". The response listener is attached after the post.
		String userId = PreferenceUtil.getString("USER_ID", "");
		NewExaminationMessage em = new NewExaminationMessage(userId, id, "3",
				type, "", "", sp, null, "1", "");
	
		client.post("/chims/servlet/newExamination", em);
		client.setResponseListener(new SendResponseCallback(this));

	}

	@Override
	protected void onUserLoaded() {
		// Reloads list, selection and counts only when the saved record is a temperature entry
		// ("3").
		if (savedRecord.zztjMessageType.equals("3")) {
			loadRecords(currentUser.getSfzh(), currentUser.getId(), "3",startDate, endDate);
			adapter.resetSelection();
			adapter.notifyDataSetChanged();
			// 正常 & 正常率 & 不正常次数
			long normal = helper.getZzTypeCount(currentUser.getSfzh(), currentUser.getId(), "3",
					"0");
			long unusual = helper.getZzTypeCount(currentUser.getSfzh(), currentUser.getId(), "3",
					"1");
			showRate(normal, unusual);
		}
	}

	@Override
	protected void onUserLoadFailed() {
		// 即使获取数据失败，也刷新列表
		loadRecords(currentUser.getSfzh(), currentUser.getId(), "3",startDate, endDate);
		// The selection is reset as well, so old ticks aren't applied to the reloaded rows.
		adapter.resetSelection();
		adapter.notifyDataSetChanged();
	}
}
