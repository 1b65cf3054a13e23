/*
 * Shows one family member's total cholesterol records for a date range, as a summary of the latest
 * reading, a history list and a chart, and lets the user add a reading or forward selected
 * records. onCreate reads the launch mode from the intent, builds the default month range and date
 * pickers, then calls requestRelatives. requestRelatives loads local records through queryRecords,
 * which fills historyItems and historyEntities and redraws the chart; in chat_look mode it asks
 * the server instead. The fields startDate, endDate and timeUnit are shared by the query, the
 * label builder and the chart, so a change to any of them takes effect on the next queryRecords
 * call. Listener classes set up here call back into these public methods.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Acts as the click listener for its own views and as the checked-change listener for the calendar
 * box; onClick dispatches on view id.
 */
public class CholesterolActivity extends UserSelectActivityBase implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	int currentYear;
	int currentMonth;
	int currentDay;
	String startDate;
	String endDate;
	/**
	 * Holds one series of chart x positions, filled by drawChart; each call builds a new outer
	 * list.
	 */
	private List<List<Double>> xValues;
	private List<List<Double>> yValues;
	/**
	 * Kept in step with historyItems: queryRecords clears and appends to both, so index i in one
	 * matches index i in the other.
	 */
	List<ZztjEntity> historyEntities;
	private QueryResult queryResult;
	/**
	 * Row data for the history list, keyed by the same "time" and "value" names that
	 * requestRelatives maps to row views.
	 */
	List<Map<String, Object>> historyItems;
	HistoryAdapter historyAdapter;
    private ProtocolClient messageClient;
    /**
     * Launch mode from the intent: "look", "select", "chat_look", or null for the normal screen.
     */
    private String type;
    private ArrayList<String> selectedIds;
	@InjectView(R.id.calendar_image)
	ImageView calendarImage;
	TextView dialogTimeText;
	private TextView dialogTimeTitle;
	EditText cholesterolInput;
	private String[] xLabels;
	@InjectView(R.id.calendar_text)
	TextView calendarText;
	@InjectView(R.id.calendar_check)
	CheckBox calendarCheck;
	@InjectView(R.id.history_records_icon)
	CheckBox historyRecordsIcon;
	@InjectView(R.id.history_transpond_icon)
	CheckBox historyTranspondIcon;
	@InjectView(R.id.cholesterol_value)
	TextView cholesterolValue;
	@InjectView(R.id.cholesterol_message)
	TextView cholesterolMessage;
	@InjectView(R.id.cholesterol_date)
	TextView cholesterolDate;
	
	private boolean historyExpanded = false;

	boolean transpondMode = false;
	boolean selectMode = false;
	/**
	 * Chart unit passed to drawChart: 1 is days, 2 is weeks, 3 is months.
	 */
	int timeUnit = 1;

	/**
	 * Maps a value string to one of three labels: at least 0.59 and below 5.2, at least 5.2 and
	 * below 6.2, or 6.2 through 10.35. Values outside 0.59 to 10.35 and null input return a single
	 * space, so the text view never shows "null". Non-numeric text makes Double.parseDouble throw
	 * NumberFormatException.
	 */
	public String classifyLevel(String value) {
		String s = " ";
		if(value!=null){
			double i = Double.parseDouble(value);
			if ((i >= 0.59) && (i < 5.2)) 
				s = "正常";
			else if ((i < 6.2) && (i >= 5.2))
				s = "高危边缘";
			else if ((i >= 6.2) && (i <= 10.35))
				s = "高度高危";
		}
		
		return s;
	}

	@Inject
	private DBOptionHelper helper;
	@InjectView(R.id.cholesterol_list_content)
	LinearLayout listContent;
	@InjectView(R.id.cholesterol_chart_content)
	LinearLayout chartContent;
	@InjectView(R.id.cholesterol_chart_view)
	LinearLayout chartView;
	@InjectView(R.id.user_name)
	TextView userName;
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
	private String id;
	private DatePickerDialog pickingStartDate;
	DatePickerDialog endDatePicker;
	Calendar calendar;
	/**
	 * Used both to parse stored record times and to format label and dialog times, so stored times
	 * must match this pattern.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Cleared by showDatePicker before it opens its picker; the date listener classes read these
	 * flags.
	 */
	boolean pickingEndDate =false;
	boolean cholesterolInputFlag =false;
	/**
	 * The setup order matters: loadUserMenu sets the range strings and current day that
	 * initDatePickers reads, and refreshUserMenu attaches listeners to views that are already
	 * injected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!registered) { // the login comes first; after it the screen is made anew
			return;
		}
		setContentView(R.layout.activity_cholesterol);
		setTitle(R.string.examination_cholesterol);
		messageClient = new ProtocolClient(this);
		initViews();
		loadUserMenu();
		initDatePickers();
		refreshUserMenu();
		Bundle extras = getIntent().getExtras();
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		
		// In look mode one stored record is shown, and the matching family member becomes the
		// current user so that the list and chart below follow that person.
		if(id != null && type.equals("look")){
			 ZztjEntity entity = new ZztjEntity();
			 entity = helper.getZztjInfoById(id);
			 String name = null;
			 String sfzh = null;
			 if(entity != null){
				 name = entity.getUserName();
			 }
			 if(entity != null){
				 sfzh = entity.getSfzh();
			 }
			 // The ID number is tried first against both the member's ID number and its id, and
			 // the name is used only when no ID number is stored. The loops do not break, so when
			 // several members match, the last one wins.
			 if(sfzh != null && !sfzh.isEmpty()){
				 for(int i = 0; i < familyList.size(); i++){
					 if(sfzh.equals(familyList.get(i).getSfzh()) || sfzh.equals(familyList.get(i).getId())){
						 currentUser = familyList.get(i);
					 }
				 }
			 } else if( name != null && !name.isEmpty()){
				 for(int i = 0; i < familyList.size(); i++){
					 if(name.equals(familyList.get(i).getXm())){
						 currentUser = familyList.get(i);
					 }
				 }
			 }
			 // These fields stay as set here because this.id is non-null, which stops queryRecords
			 // from replacing them with the newest row.
			 if(entity != null){
				 cholesterolValue.setText(entity.getSp());
				 cholesterolDate.setText(entity.getAtTime());
				 cholesterolMessage.setText(classifyLevel(entity.getSp()));
			 }
		}else if( type != null && type.equals("select") ){
			// Select mode hides the forward and chart toggles and shows the send button and
			// check-all box at once, so the user picks records and returns them to the caller.
			selectMode = true;
			historyRecordsIcon.setVisibility(View.GONE);
			historyTranspondIcon.setVisibility(View.GONE);
			selectReceiver.setVisibility(View.VISIBLE);
			selectReceiver.setText(R.string.chat_send);
			checkAll.setVisibility(View.VISIBLE);
			bloodTopLay.setVisibility(View.GONE);
            selectedIds = getIntent().getStringArrayListExtra("healthRecordsId");
		}else if(type != null && type.equals("chat_look")){
			bloodTopLay.setVisibility(View.GONE);
			bloodCenterLay.setVisibility(View.GONE);
			userSelectButton.setVisibility(View.GONE);
		}
		
		// In chat_look the records belong to a chat partner rather than a family member, so the
		// name comes from the intent.
		if(type != null && type.equals("chat_look")){
			String name = getIntent().getStringExtra("name");
			userName.setText(name);
		}else{
			userName.setText(currentUser.getXm());
		}
		requestRelatives();
	}

	public void initViews(){
		// The extra title button is added at index 0 of the title bar, reusing the layout
		// parameters of the existing quick-navigation button, but it starts hidden.
		Button showQuickNavigationButton = new Button(this);
		showQuickNavigationButton.setBackgroundResource(R.drawable.use_guid_btn_selector);
		showQuickNavigationButton.setLayoutParams(showQuickNavBtn.getLayoutParams());
		titleBtns.addView(showQuickNavigationButton, 0);
		showQuickNavigationButton.setOnClickListener(new QuickNavClickListener(this));
		showQuickNavigationButton.setVisibility(View.GONE);
	}
	public void loadUserMenu() {
		calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Default range: from the same day last month up to today
		if (currentMonth == 0) {
			// January is month 0 in Calendar, so the range runs from month 12 of the previous year
			// to month 01, both on the current day.
			startDate = (currentYear - 1 + "-"
					+ String.format("%02d", 12)
					+ "-" + String.format("%02d",
						currentDay));
			
			endDate = (currentYear + "-"
					+ String.format("%02d", 1)
					+ "-" + String.format("%02d",
						currentDay));
		} else {
			// The start day comes from a clone moved back one month, so Calendar clamps it to the
			// length of the shorter month. The printed start month is the 0-based currentMonth,
			// which equals the previous month's 1-based number. For example, month index 4 gives
			// start month 04 and end month 05.
			Calendar start = (Calendar) calendar.clone();
			start.add(Calendar.MONTH, -1);
			startDate = (currentYear + "-"
					+ String.format("%02d", currentMonth)
					+ "-" + String.format("%02d",
						start.get(Calendar.DAY_OF_MONTH)));
			endDate = (currentYear + "-"
					+ String.format("%02d", currentMonth + 1)
					+ "-" + String.format("%02d",
						currentDay));
		}
	}

	public void refreshUserMenu() {
		calendarText.setOnClickListener(this);
		calendarImage.setOnClickListener(this);

		// The box gets both listeners: a click runs onClick, which sets it checked, and the change
		// to checked opens the start picker.
		calendarCheck.setOnClickListener(this);
		calendarCheck.setOnCheckedChangeListener(this);
		historyRecordsIcon.setOnClickListener(this);
		userInputButton.setOnClickListener(this);
		historyTranspondIcon.setOnClickListener(this);
		selectReceiver.setOnClickListener(this);
		chartTimeFilter.setOnClickListener(this);
		// Select-all is handled by its own listener class rather than by onCheckedChanged, which
		// only reacts to the calendar box.
		checkAll.setOnCheckedChangeListener(new CheckAllListener(this));

	}

	public void requestRelatives() {
		// New lists are created on every call and handed to a new adapter below. queryRecords
		// clears and refills these same lists, so they must exist before it runs.
		historyItems = new ArrayList<Map<String, Object>>();
		historyEntities = new ArrayList<ZztjEntity>();
		String[] from = new String[] { "time",
				"value" };
		int[] to = new int[] { R.id.time, R.id.value };
		if(type != null && type.equals("chat_look")){
			loadChatRecords();
		}else{
			fetchZztjIfMissing("8");
			queryRecords(currentUser.getSfzh(), currentUser.getId(), "8", startDate,
					endDate);
			// Counts for status "0" and "1" are passed as the normal and abnormal totals, and they
			// cover all of this user's records, not just the chosen range.
			long normal = helper.getZzTypeCount(currentUser.getSfzh(), currentUser.getId(),
					"8", "0");
			long abnormal = helper.getZzTypeCount(currentUser.getSfzh(), currentUser.getId(),
					"8", "1");
			updateStatistics(normal, abnormal);
		}
		
		historyAdapter = new HistoryAdapter(this,this,
				historyItems, R.layout.selfexamination_history_list_item, from,
				to);
		historicalRecordsList.setAdapter(historyAdapter);
		historicalRecordsList.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	public void updateStatistics(long normal, long abnormal) {
		// The rate is an integer percent that is truncated: 2 normal and 1 abnormal give 200 / 3 =
		// 66. With no records the division is skipped and the rate shows 0.
		long total = normal + abnormal;
		long rate = 0;
		if (total != 0) {
			rate = (100 * normal) / total;
		}
		normalCount.setText(normal + "");
		abnormalCount.setText(abnormal + "");
		normalRate.setText(rate + "");
	}
	
    private void loadChatRecords(){
    	ProtocolClient chatClient = new ProtocolClient(this, true);
        String id = getIntent().getStringExtra("id");
        // The "id" extra holds several record ids joined by ';'; each becomes one {"id": value}
        // map in the request body.
        String[] ids = id.split(";");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < ids.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", ids[i]);
            list.add(map);
        }
        chatClient.request("/chims/servlet/doctorSearchFriendDataList", new DoctorSearchFriendDataList("1", "", list));
        // The callback is attached after the request call, so results are handled by
        // ChatRecordsCallback, not in this method.
        chatClient.setCallback(new ChatRecordsCallback(this));
    }

	public void queryRecords(String sfzh, String id, String zzType,
			String startDate, String endDate) {
		// Each row keeps its id and zzType as well as its time and value; only time and value are
		// bound to row views.
		queryResult = helper.getAllZztjInfo(sfzh, id, zzType,
				startDate, endDate, null);
		historyItems.clear();
		historyEntities.clear();
		if(queryResult.getCount()>0){
			for (int i = 0; i < queryResult.getCount(); i++) {
				ZztjEntity entity = (ZztjEntity) queryResult.getList().get(i);
				Map<String, Object> temp = new HashMap<String, Object>();
				temp.put("time", entity.getAtTime());
				temp.put("value", entity.getSp());
				temp.put("id", entity.getId());
				
				temp.put("zzType", entity.getZzType());
				historyItems.add(temp);
				historyEntities.add(entity);
			}
			// The summary shows the first row returned by the query, but only when no single
			// record was opened by id.
			if(this.id == null){
				cholesterolValue.setText(historyItems.get(0).get("value")
						.toString());
				cholesterolDate.setText(historyItems.get(0).get("time")
						.toString());
				cholesterolMessage.setText(classifyLevel(historyItems.get(0)
						.get("value").toString()));
			}
		}else{
			cholesterolValue.setText("");
			cholesterolDate.setText("");
			cholesterolMessage.setText("");
		}
		drawChart(historyEntities, timeUnit);
		
	}

	public void initDatePickers() {
		calendarText.setText(startDate + "至" + endDate);

		// The end picker opens on today, and the start picker opens on the same day one month
		// back, wrapping month 0 to month 11 of the previous year. Both get dismiss listeners so
		// that the pickers' listener classes can act once a pick is closed.
		endDatePicker = new DatePickerDialog(this, new EndDateSetListener(this),
				currentYear, currentMonth, currentDay);

		int month = 0;
		int year = 0;
		if (currentMonth == 0) {
			month = 11;
			year = currentYear - 1;
		} else {
			month = currentMonth - 1;
			year = currentYear;
		}

		pickingStartDate = new DatePickerDialog(this, new StartDateSetListener(
				this), year, month, currentDay);
		pickingStartDate.setOnDismissListener(new StartDatePickerDismissListener(this));
		endDatePicker.setOnDismissListener(new EndDatePickerDismissListener(this));
	}

	public void showInputDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View inputView = inflater.inflate(R.layout.user_input_dialog,
				null);
		inputView.findViewById(R.id.cholesterol_content).setVisibility(
				View.VISIBLE);
	    dialogTimeText = (TextView) inputView.findViewById(R.id.time);	
	    dialogTimeTitle = (TextView) inputView.findViewById(R.id.time_title);
		cholesterolInput = (EditText) inputView.findViewById(R.id.cholesterol);
		// The calendar field is reset to now here, so a later showDatePicker opens on the current
		// day rather than on the chart range.
		calendar = Calendar.getInstance();
		dialogTimeText.setText(dateFormat.format(calendar.getTime()));
		dialogTimeText.setOnClickListener(this);
		dialogTimeTitle.setText(getResources().getString(R.string.cholesterol_time_title));
		cholesterolInput
				.addTextChangedListener(new CholesterolTextWatcher(this));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(inputView);
		// The dialog is shown before the buttons are wired so that the listeners can receive the
		// created dialog and close it.
		AlertDialog dialog = builder.show();
		inputView.findViewById(R.id.cancel).setOnClickListener(
				new DialogCancelListener(this, dialog));

		inputView.findViewById(R.id.ok).setOnClickListener(
				new DialogOkListener(this, dialog));
	}
	
	public void showDatePicker(){
		pickingEndDate = false;
		cholesterolInputFlag = false;
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerSetListener(this), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();

	}

	// Fills xLabels for the range (1 = days, 2 = weeks, 3 = months) and returns the label count, 0 on a parse error
	private int buildTimeLabels(String startTimeString, String endTimeString,
			int uint) {
		// Day units count whole days between a start at 00:00:00 and an end at 23:59:59. For a
		// 31-day month the difference is 30 days plus 86,399 seconds, which truncates to 30 and
		// gives 31 labels. The first label and each first of a month carry the full date; other
		// days show only the day number. Week units add the days back to the previous Sunday
		// before dividing by a week. Labels come from DAY_OF_WEEK_IN_MONTH, with year and month on
		// the first label and whenever that value is 1. Month units count calendar months, so a
		// range from month 11 of one year to month 02 of the next gives 3 + 1 = 4 labels. On a
		// ParseException 0 is returned and xLabels keeps its earlier value.
		int unitCount = 0;
		int result = 0;
		try {
			long startTime = dateFormat.parse(startTimeString).getTime();
			long endTime = dateFormat.parse(endTimeString).getTime();
			if (uint == 1) {
				int dayCount = (int) ((endTime - startTime) / (24 * 60 * 60 * 1000));
				unitCount = dayCount;
				xLabels = new String[unitCount + 1];

				xLabels[0] = startTimeString.substring(0, 10);
				for (int j = 1; j <= unitCount; j++) {
					startTime += 24 * 60 * 60 * 1000;
					String tempDateString = dateFormat.format(startTime);
					if (tempDateString.substring(8).equals("01 00:00:00")) {
						xLabels[j] = tempDateString.substring(0, 10);
					} else {
						xLabels[j] = tempDateString.substring(8, 10);
					}
				}
			} else if (uint == 2) {
				Calendar dateCalendar = Calendar.getInstance();
				dateCalendar.clear();
				dateCalendar.setTime(dateFormat.parse(startTimeString));
				// Weeks are counted from the Sunday on or before the start date
				int dayOfWeek = (dateCalendar.get(Calendar.DAY_OF_WEEK) - 1)
						* 3600 * 1000 * 24;
				int weekCount = (int) ((endTime - startTime + dayOfWeek) / (7 * 24 * 60 * 60 * 1000));
				unitCount = weekCount;
				xLabels = new String[unitCount + 1];
				for (int j = 0; j <= unitCount; j++) {
					dateCalendar.clear();
					dateCalendar.setTime(dateFormat.parse(startTimeString));
					int week = dateCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
					if (j == 0 || week == 1) {
						xLabels[j] = startTimeString.substring(0, 4) + "年"
								+ startTimeString.substring(5, 7) + "月" + "第"
								+ week + "周";
					} else {
						xLabels[j] = "第" + week + "周";
					}
					startTime += 7 * 24 * 60 * 60 * 1000;
					startTimeString = dateFormat.format(startTime);
				}
			} else if (uint == 3) {
				int startYear = Integer.parseInt(startTimeString.substring(0, 4));
				int startMonth = Integer.parseInt(startTimeString.substring(5,
						7));
				int endYear = Integer.parseInt(endTimeString.substring(0, 4));
				int endMonth = Integer.parseInt(endTimeString.substring(5, 7));
				unitCount = (endYear - startYear) * 12
						+ (endMonth - startMonth);
				xLabels = new String[unitCount + 1];
				for (int i = 0; i <= unitCount; i++) {
					if (i == 0 || startMonth == 1) {
						xLabels[i] = String.format("%02d", startYear) + "年"
								+ String.format("%02d", startMonth) + "月";
					} else {
						xLabels[i] = String.format("%02d", startMonth) + "月";
					}
					
					if (startMonth + 1 > 12) {
						startYear++;
						startMonth = 1;
					} else {
						startMonth++;
					}
				}
			}
			result = unitCount + 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Each record becomes an x position in the chart's unit measured from the range start. A day
	 * record is its elapsed milliseconds divided by 8.64e7. A month record is the month offset
	 * from the start month plus the elapsed fraction of its own month, so day 16 at 00:00 of a
	 * 30-day month in the second month of the range gives 1 + 15/30 = 1.5.
	 */
	private void drawChart(List<ZztjEntity> list,
			int unit) {
		xValues = new ArrayList<List<Double>>();
		yValues = new ArrayList<List<Double>>();
		String dateStringStart = startDate;
		String dateStringEnd = endDate;
		// The end time is 23:59:59 so that records on the last day fall inside the range.
		int unitCount = buildTimeLabels(dateStringStart+" 00:00:00", dateStringEnd+" 23:59:59", unit);
		List<Double> xValueList = new ArrayList<Double>();
		List<Double> yValueList = new ArrayList<Double>();
		double xLength[] = new double[2];
		try {
			for (int i = 0; i < list.size(); i++) {
				ZztjEntity demoEntity = list.get(i);
				String tempDateString = demoEntity.getAtTime();
				long bloodTime = dateFormat.parse(tempDateString).getTime();
				long startTimeStr = dateFormat.parse(dateStringStart+" 00:00:00").getTime();
				double x = 0;
				if (unit == 1) {
					// xLength is the visible x window. Here its upper slot is first set to the
					// window width in units (10 days, 5 weeks or 3 months). After each record the
					// window is reset to start at that record's whole unit, so the last record in
					// the list decides where the window starts.
					xLength[1] = 10;
					x = (bloodTime - startTimeStr)/(8.64*Math.pow(10, 7));
				}else if(unit == 2){
					xLength[1] = 5;
					Calendar dateCalendar = Calendar.getInstance();
					dateCalendar.clear();
					dateCalendar.setTime(dateFormat.parse(dateStringStart+" 00:00:00"));
					int dayOfWeek = (dateCalendar.get(Calendar.DAY_OF_WEEK) - 1)
							* 3600 * 1000 * 24;
					// The origin moves back DAY_OF_WEEK - 1 days (0 for Sunday up to 6 for Saturday)
					// before the time is measured in weeks of 6.048e8 ms.
					startTimeStr -= dayOfWeek;
					x = (bloodTime - startTimeStr)/(6.048*Math.pow(10, 8));
				}else if(unit == 3){
					xLength[1] = 3;
					int startMonth = Integer.parseInt(dateStringStart.substring(5, 7));
					int startYear = Integer.parseInt(dateStringStart.substring(0, 4));
					int dateMonth = Integer.parseInt(demoEntity.getAtTime().substring(5, 7));
					int dateYear = Integer.parseInt(demoEntity.getAtTime().substring(0, 4));
					String firstDayDate = demoEntity.getAtTime().substring(0, 8)+"01 00:00:00";
					long firstDayTime = dateFormat.parse(firstDayDate).getTime();
					Calendar c = Calendar.getInstance();    
					c.clear();
					c.set(Calendar.YEAR, dateYear);
					c.set(Calendar.MONTH, dateMonth-1);
					int day=c.getActualMaximum(Calendar.DAY_OF_MONTH);
					// The year difference times 12 plus the month difference gives whole months
					// from the range start, and the first-of-month time gives the fraction within
					// the record's month.
					x = (bloodTime - firstDayTime)/(8.64*Math.pow(10, 7))/day + (dateYear - startYear)*12 + (dateMonth - startMonth);
				}
				xLength[0] = (int) x;
				xLength[1] = xLength[0] + xLength[1];
				xValueList.add(x);
				yValueList.add(Double.valueOf(demoEntity.getSp()));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}	
		// Shift the visible window back so it does not run past the last label
		if(xLength[1]>unitCount){
			// Example: a window of 10 days with 31 labels and a last record at x 28.4 is [28, 38];
			// it is shifted to [21, 31]. If the shift would go below zero, the window is pinned to
			// start at 0. With no records the window stays [0, 0].
			xLength[0] = xLength[0] - (xLength[1] - unitCount);
			if (xLength[0]<0) {
				xLength[1] = xLength[1] - (xLength[1] - unitCount) - xLength[0];
				xLength[0] = 0;
			}else{
				xLength[1] = xLength[1] - (xLength[1] - unitCount);
			}
			
		}
		xValues.add(xValueList);
		yValues.add(yValueList);

		int[] colors = new int[] { getResources().getColor(
				R.color.chart_sp_color) };
		String[] names = new String[] { "", "总胆固醇"};

		ChartBuilder builder = new ChartBuilder(this, null, names, colors);
		// The third array is passed straight to ChartBuilder as extra axis settings; its meaning
		// is defined there.
		builder.setAxes(xLabels, xLength, new double[]{2,11,9});
		String[] datasetName = new String[] { "总胆固醇" };
		builder.setSeries(datasetName, xValues, yValues);
		org.achartengine.GraphicalView chart = builder.createChartView();
		// The listener receives the same entity list that produced the points, so a touched point
		// can be mapped back to its record.
		chart.setOnClickListener(new ChartClickListener(this, chart, list));
		chartView.removeAllViews();
		chartView.addView(chart);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendar_image: {
			// These cases only check the box; the start picker opens from onCheckedChanged, and
			// only when the box changes from unchecked to checked.
			calendarCheck.setChecked(true);

			break;
		}
		case R.id.calendar_check:
		case R.id.calendar_text: {
			calendarCheck.setChecked(true);
			break;
		}

		case R.id.history_transpond_icon: {
			// Leaving or entering forward mode clears the adapter's selection, so ids picked in
			// one session never carry into the next.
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
			historyAdapter.resetSelection();
			historyAdapter.notifyDataSetChanged();
			break;
		}
		case R.id.select_receiver:{
	            selectedIds = historyAdapter.getSelectedIds();
	            if(selectedIds.size()==0){
	                ToastUtil.show(this,"请选择需要发送的自主体检信息");
	                break;
	            }
	            // In select mode the chosen ids go back to the caller that started this screen;
	            // otherwise the contacts screen is started with request code 104, which
	            // onActivityResult handles.
	            if (selectMode) {
	                Intent intent = this.getIntent();
	                intent.putExtra("healthRecordsId", selectedIds);
	                intent.putExtra("id", getIntent().getIntExtra("id", 0));
	                this.setResult(RESULT_OK, intent);
	                this.finish();
	            } else {
	                Intent intent = new Intent(this, ContactsActivity.class);
	                intent.putExtra("healthRecordsId", selectedIds);
	                intent.putExtra("type", "select");
	                intent.putExtra("id", selectReceiver.getId());
	                startActivityForResult(intent, 104);
	            }
	        
			break;
		}
		case R.id.user_input: {
			showInputDialog();
			break;
		}

		case R.id.history_records_icon: {
			// Toggles between the chart view and the list view. The forward button is visible only
			// with the list, so forwarding always works on list rows.
			if (historyExpanded) {
				historyExpanded = false;
				historyRecordsIcon.setChecked(false);
				chartContent.setVisibility(View.GONE);
				historyTranspondIcon.setVisibility(View.VISIBLE);
				listContent.setVisibility(View.VISIBLE);
				historyRecordsIcon.setText(getResources().getString(R.string.chart));
			} else {
				historyExpanded = true;
				historyRecordsIcon.setChecked(true);
				chartContent.setVisibility(View.VISIBLE);
				historyTranspondIcon.setVisibility(View.GONE);
				listContent.setVisibility(View.GONE);
				historyRecordsIcon.setText(getResources().getString(R.string.data));
			}
			break;
		}
		case R.id.chart_time_filter:
			showTimeFilter();
			break;
		case R.id.time:
			showDatePicker();
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The contacts result gives the chat target and the payload that ChatActivity
			// receives; afterwards forward mode is ended exactly as the cancel toggle in onClick
			// ends it.
			case 104:
				if (data != null) {
	                Intent intent = new Intent(this, ChatActivity.class);
	                intent.setData(Uri.parse(data.getStringExtra("jid")));
	                String type = data.getStringExtra("type");
	                intent.putExtra("type", type);
	                // share_type is copied only when the result type is "specials";
	                // TextUtils.isEmpty guards against a missing type.
	                if (!TextUtils.isEmpty(type) && type.equals("specials")) {
	                    intent.putExtra("share_type", data.getStringExtra("share_type"));
	                }
	                intent.putExtra("data", data.getStringExtra("data"));
	                intent.putExtra("alias", data.getStringExtra("name"));
	                intent.putExtra("avatar", data.getStringExtra("url"));
	                startActivity(intent);
	                transpondMode = false;
	                checkAll.setVisibility(View.GONE);
	                selectReceiver.setVisibility(View.GONE);
	                historyTranspondIcon.setText("转发");
	                historyAdapter.resetSelection();
	                historyAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;

			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.calendar_check:{
			if(isChecked){
				pickingStartDate.show();
			}
			break;
		}

		}
	}


	public void showTimeFilter() {
		AlertDialog.Builder filterChoiceBuilder = new AlertDialog.Builder(this);
		String[] items = getResources().getStringArray(R.array.chart_time_filter_text);
		filterChoiceBuilder.setItems(items, new TimeFilterChoiceListener(this, items));
		filterChoiceBuilder.show();
	}

	
	/**
	 * Called when another family member is chosen. The summary is cleared first, because
	 * queryRecords blanks it only when the new user has no rows.
	 */
	@Override
	protected void refreshUserName() {
		userName.setText(currentUser.getXm());
		cholesterolValue.setText("");
		cholesterolDate.setText("");
		cholesterolMessage.setText("");
		initDatePickers();
		requestRelatives();
	}
	
	public void sendExamination(String receiverId, String jid, String ids) {
		// The sender id comes from preferences and defaults to an empty string when none is
		// stored.
		String userId = PreferenceUtil.getString("USER_ID", "");
		messageClient
				.request(
						"/chims/servlet/newExamination",
						new NewExaminationMessage(userId, receiverId, "8", jid, "", "", ids, null, "1", ""));
		messageClient.setCallback(new ExaminationSendCallback(this));
	}

	@Override
	protected void onUserLoaded() {
		// The reload runs only when the saved record type is "8", the same type code this screen
		// queries everywhere.
		if (savedRecord.zztjMessageType.equals("8")) {
			queryRecords(currentUser.getSfzh(), currentUser.getId(),
					"8", startDate, endDate);
			historyAdapter.resetSelection();
			historyAdapter.notifyDataSetChanged();
			long normal = helper.getZzTypeCount(currentUser.getSfzh(),
					currentUser.getId(), "8", "0");
			long abnormal = helper.getZzTypeCount(currentUser.getSfzh(),
					currentUser.getId(), "8", "1");
			updateStatistics(normal, abnormal);
		}
	}

	@Override
	protected void onUserLoadFailed() {
		// On failure the list and chart are reloaded from local data, but the normal and abnormal
		// counts are left as they were.
		queryRecords(currentUser.getSfzh(), currentUser.getId(),"8",
				startDate, endDate);
		historyAdapter.resetSelection();
		historyAdapter.notifyDataSetChanged();
	}
}
