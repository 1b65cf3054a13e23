/*
 * Shows one family member's self-recorded blood glucose readings, either as a list grouped by day
 * or as a chart, and lets the user type in new readings, forward chosen records to a contact, or
 * pick records for a caller. onCreate first computes the default one-month range
 * (refreshUserMenu), which initDatePickers then reads, and afterwards reads the intent's "type"
 * extra to choose a mode: "look" shows one stored record, "select" returns chosen ids, "chat_look"
 * hides the controls and asks the server for records by id. reloadData queries the local database
 * for currentUser between startDate and endDate, groups rows into runs of the same day for the
 * list adapter, and hands the flat list to drawChart. drawChart places each reading on an x axis
 * measured in days, weeks or months, per timeGranularity.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.DoctorSearchFriendDataList;
import cn.sytalor.smartmedical.protocol.platform.NewExaminationMessage;
import cn.sytalor.smartmedical.protocol.platform.UpdateExaminationMessage;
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

/**
 * 血糖测试
 * <p/>
 * 该Activity实现血糖信息的查询和显示功能，以列表和图表显示血糖记录
 */
public class BloodGlucoseActivity extends UserSelectActivityBase implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Created in onCreate and shared by submitExamination and updateExamination; cancelled in
     * onDestroy.
     */
    private ProtocolClient platformClient;
    /**
     * Intent "type" extra: "look", "select" and "chat_look" each switch on a mode in onCreate and
     * reloadData; null means plain browsing.
     */
    String type;

    int tabIndex = 0;
    
    /**
     * Ids of the records ticked in the list; in select mode it starts from the caller's
     * "healthRecordsId" extra and is returned with setResult.
     */
    private ArrayList<String> selectedIds;

    private Button titleButton;

    /**
     * Toggled by the history records icon; true shows the chart and hides the list and the forward
     * button.
     */
    private boolean chartMode = false;
    /**
     * Forward mode shows the check-all row and the send button; it is left again after a contact
     * is chosen (request 102).
     */
    boolean transpondMode = false;
    /**
     * Set only for type "select"; makes the send button return ids to the caller instead of
     * opening the contact picker.
     */
    boolean selectMode = false;

    private QueryResult queryResult;

    /**
     * All rows of the last query in query order; feeds drawChart and the chart's click listener.
     */
    List<ZztjEntity> entities;

    /**
     * Rows split into runs that share the date part of atTime; this is the list adapter's data.
     */
    List<List<ZztjEntity>> entityGroups;

    /**
     * "id" extra; while it is non-null, queryRecords leaves the summary views showing the
     * looked-up record instead of the first row.
     */
    private String examinationId;
    
    /**
     * Reset to the current time by refreshUserMenu and showInputDialog; showDatePicker opens on
     * its date.
     */
    Calendar calendar;

    /**
     * Today's year, zero-based month (as Calendar.MONTH gives it) and day of month, used as the
     * pickers' start values.
     */
    int year;
    int month;
    int day;

    /**
     * Opens on today; its dismiss listener is EndDialogDismissListener.
     */
    DatePickerDialog datePicker;
    /**
     * Opens on the same day one month earlier and is shown whenever calendarCheck turns checked.
     */
    private DatePickerDialog previousMonthPicker;

    /**
     * Range bounds as "yyyy-MM-dd"; they limit the database query and fix the chart's first and
     * last label.
     */
    String startDate;
    String endDate;

    /**
     * Input dialog views, reassigned on each showInputDialog call and null before the first one.
     */
    EditText glucoseInput;

    Spinner statusSpinner;

    TextView timeView;

    private TextView autoInputView;

    /**
     * X-axis labels, one per day, week or month of the range; rebuilt by buildTimeLabels on every
     * drawChart.
     */
    private String[] timeLabels;

    @InjectView(R.id.calendar_text)
    TextView calendarText;
    @InjectView(R.id.calendar_image)
    ImageView calendarImage;
    @InjectView(R.id.calendar_check)
    CheckBox calendarCheck;
    @InjectView(R.id.history_records_icon)
    CheckBox historyRecordsIcon;
    @InjectView(R.id.history_transpond_icon)
    CheckBox historyTranspondIcon;
    @InjectView(R.id.historical_records_list)
    ListView historicalRecordsList;
    @InjectView(R.id.user_input)
    Button userInputButton;
    @InjectView(R.id.blood_glucose_chart_content)
    LinearLayout chartContent;
    @Inject
    DBOptionHelper helper;
    @InjectView(R.id.blood_glucose_chart_view)
    LinearLayout chartView;
    @InjectView(R.id.user_name)
    TextView userNameView;
    @InjectView(R.id.blood_glucose_value)
    TextView glucoseValueView;
    @InjectView(R.id.blood_glucose_message)
    TextView glucoseMessageView;
    @InjectView(R.id.blood_glucose_date)
    TextView glucoseDateView;
    
    @InjectView(R.id.check_all)
    CheckBox checkAll;
    @InjectView(R.id.check_all_layout)
    LinearLayout checkAllLayout;
    @InjectView(R.id.blood_top_lay)
    LinearLayout topLayout;
    @InjectView(R.id.blood_center_lay)
    LinearLayout centerLayout;

    @InjectView(R.id.normal_rate)
    TextView normalRateView;
    @InjectView(R.id.normal_count)
    TextView normalCountView;
    @InjectView(R.id.abnormal_count)
    TextView abnormalCountView;
    @InjectView(R.id.select_receiver)
    TextView selectReceiverView;
    
    @InjectView(R.id.chart_time_filter)
    TextView chartTimeFilterView;
    
    @InjectResource(R.array.glucose_status)
    String[] statusLabels;
    
    /**
     * 1 = days, 2 = weeks, 3 = months; the same codes select the branch in buildTimeLabels and
     * drawChart.
     */
    int timeGranularity = 1;
    
    /**
     * Every atTime value must match this pattern, since the chart and labels parse it; a mismatch
     * ends drawChart's loop early.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Two-way map between the reading-time codes and the numbers 1 to 7, filled by initViews.
     */
    Map<String, Integer> statusCodes = new HashMap<String, Integer>();
    Map<Integer, String> statusNames = new HashMap<Integer, String>();
    
    /**
     * Recreated on every reloadData call and bound to that call's entityGroups.
     */
    RecordListAdapter adapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!registered) { // the login comes first; after it the screen is made anew
            return;
        }
        setContentView(R.layout.activity_blood_glucose);
        setTitle(R.string.examination_blood_glucose);
        // Made before any submit or update, which reuse this one client.
        platformClient=new ProtocolClient(this);

	    // Order matters: refreshUserMenu must fill year, month, day, startDate and endDate before
	    // initDatePickers reads them; type is still null during loadUserMenu, so hiding the title
	    // button for chat_look is done in the chat_look branch below.
	    loadUserMenu();
        refreshUserMenu();
        initDatePickers();
        requestRelatives();
        initViews();

        getIntent().getExtras();
        examinationId=getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");
		// "look" mode: the stored record is loaded by id and its owner is chosen as currentUser
		// before the summary is filled.
		if (examinationId != null&&type != null &&type.equals("look")) {
			ZztjEntity entity=new ZztjEntity();
	       entity=helper.getZztjInfoById(examinationId);
	       String userName=null;
	       String id=null;
	       if (entity != null) {
	    	   userName=entity.getUserName();
	           id=entity.getSfzh();
		}
        
        // The id is matched against both the id-card number and the member id; the loop does not
        // stop, so the last matching member wins. The name is tried only when the record has no
        // id.
        if(id!=null&&!id.isEmpty()){
        	for (int i = 0; i < familyList.size(); i++) {
                if (id.equals(familyList.get(i).getSfzh())||id.equals(familyList.get(i).getId())) {
                    currentUser = familyList.get(i);
                }
            }
        }else if(userName!=null&&!userName.isEmpty()){
        	for (int i = 0; i < familyList.size(); i++) {
                if (userName.equals(familyList.get(i).getXm())) {
                    currentUser = familyList.get(i);
                }
            }
        }
			// Summary shows the record's value, time and the label from buildStatusLabel.
			if (entity != null) {
				glucoseValueView.setText(entity.getSp());
				glucoseDateView.setText(entity.getAtTime());
				glucoseMessageView.setText(buildStatusLabel(
						entity.getCode(), entity.getSp()));
			}
			
		}else if(type!=null && type.equals("select")){
			// Select mode hides the chart and forward controls and the top bar, and shows
			// check-all plus a send button.
			selectMode = true;
			historyRecordsIcon.setVisibility(View.GONE);
			historyTranspondIcon.setVisibility(View.GONE);
			selectReceiverView.setVisibility(View.VISIBLE);
			selectReceiverView.setText(R.string.chat_send);
		    checkAllLayout.setVisibility(View.VISIBLE);
		    topLayout.setVisibility(View.GONE);
			selectedIds = getIntent().getStringArrayListExtra(
	    			"healthRecordsId");
		}else if (type != null && type.equals("chat_look")) {
			/* 隐藏按钮*/
			topLayout.setVisibility(View.GONE);
			centerLayout.setVisibility(View.GONE);
			userSelectButton.setVisibility(View.GONE);
			titleButton.setVisibility(View.GONE);
		}
		// In chat_look the shown name comes from the "name" extra; otherwise from currentUser, and
		// "2" is the same examination type passed to every query in this class.
		if(type != null && type.equals("chat_look")) {
			String userNameStr = getIntent().getStringExtra("name");
			userNameView.setText(userNameStr);
		}else {
			userNameView.setText(currentUser.getXm());
			fetchZztjIfMissing("2");
		}

        //查询并加载数据
        reloadData();
	}
	
	/**
	 * Default range runs from one month back to today. Outside January, previous is today minus
	 * one month and Calendar clamps the day, so with Calendar.MONTH 4 and day 31 the start is
	 * "-04-30" and the end "-05-31" (the zero-based month doubles as last month's number). In
	 * January the start is December of last year with today's day unclamped.
	 */
	@SuppressLint("UseValueOf")
    public void refreshUserMenu() {
        // 初始化起始时间
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        if (month == 0) {
            startDate = new Integer(year - 1) + "-"
                    + String.format("%02d", 12) + "-"
                    + String.format("%02d", day);
            endDate = new Integer(year) + "-"
                    + String.format("%02d", (month + 1)) + "-"
                    + String.format("%02d", day);
        } else {
            Calendar previous = (Calendar) calendar.clone();
            previous.add(Calendar.MONTH, -1);
            startDate = new Integer(year) + "-"
                    + String.format("%02d", month) + "-"
                    + String.format("%02d", previous.get(Calendar.DATE));
            endDate = new Integer(year) + "-"
                    + String.format("%02d", (month + 1)) + "-"
                    + String.format("%02d", day);
        }
    }
    
    /**
     * The three calendar controls and calendarCheck route to onClick, which only ticks
     * calendarCheck; onCheckedChanged then shows previousMonthPicker.
     */
    public void requestRelatives() {
        calendarText.setOnClickListener(this);
        calendarImage.setOnClickListener(this);
        calendarCheck.setOnClickListener(this);
        calendarCheck.setOnCheckedChangeListener(this);
        historyRecordsIcon.setOnClickListener(this);
        userInputButton.setOnClickListener(this);
        historyTranspondIcon.setOnClickListener(this);
        selectReceiverView.setOnClickListener(this);
        chartTimeFilterView.setOnClickListener(this);
        checkAll.setOnCheckedChangeListener(new CheckAllListener2(this));
    }
    /**
     * Codes 1 to 7 name the reading times: fasting, after breakfast, before and after lunch,
     * before and after dinner, and bedtime.
     */
    public void initViews() {
        statusCodes.put("kf", 1);
        statusCodes.put("zch", 2);
        statusCodes.put("wcq", 3);
        statusCodes.put("wch", 4);
        statusCodes.put("wacq", 5);
        statusCodes.put("wach", 6);
        statusCodes.put("sq", 7);
        
        statusNames.put(1, "kf");
        statusNames.put(2, "zch");
        statusNames.put(3, "wcq");
        statusNames.put(4, "wch");
        statusNames.put(5, "wacq");
        statusNames.put(6, "wach");
        statusNames.put(7, "sq");
    }

    /**
	 * 根据血糖状态码和当前值返回描述信息
	 * @param code 血糖状态码
	 * @param value 血糖值
	 * @return 描述信息
	 */
    public String buildStatusLabel(String code, String value) {
    	// Returns "" for a null code or value and two spaces for an unknown code. Before-meal,
    	// fasting and bedtime codes use 3.9–6.1, after-meal codes 4.2–7.5; e.g. code "zch" with
    	// "8.0" gives 8.0 > 7.5, so "早餐后：偏高". A value that is not a number makes parseDouble throw
    	// NumberFormatException.
    	String message = "  ";
    	if (code==null) {
			return "";
		}
    	if (value==null) {
			return "";
		}
    	else if (code.trim().equals("kf")) {
            message = classifyGlucose(Double.parseDouble(value), 3.9, 6.1);
            message = "空    腹：" + message;
        } else if (code.trim().equals("zcq")) {
            message = classifyGlucose(Double.parseDouble(value), 3.9, 6.1);
            message = "早餐前：" + message;
        } else if (code.trim().equals("zch")) {
            message = classifyGlucose(Double.parseDouble(value), 4.2, 7.5);
            message = "早餐后：" + message;
        } else if (code.trim().equals("wcq")) {
            message = classifyGlucose(Double.parseDouble(value), 3.9, 6.1);
            message = "午餐前：" + message;
        } else if (code.trim().equals("wch")) {
            message = classifyGlucose(Double.parseDouble(value), 4.2, 7.5);
            message = "午餐后：" + message;
        } else if (code.trim().equals("wacq")) {
            message = classifyGlucose(Double.parseDouble(value), 3.9, 6.1);
            message = "晚餐前：" + message;
        } else if (code.trim().equals("wach")) {
            message = classifyGlucose(Double.parseDouble(value), 4.2, 7.5);
            message = "晚餐后：" + message;
        }else if (code.trim().equals("sq")) {
            message = classifyGlucose(Double.parseDouble(value), 3.9, 6.1);
            message = "睡    前：" + message;
        } 
    	return message;
    }

    /**
     * Both bounds are inclusive: a value exactly at min or max is normal.
     */
    public String classifyGlucose(double value, double min, double max) {
    	String message;
        if (value < min) {
            message = "偏低";
            return message;
        } else if (value > max) {
            message = "偏高";
            return message;
        } else {
            message = "正常";

            return message;
        }
    }

    /**
     * Fresh lists on each call, so the new adapter never shares rows with the previous one.
     */
    public void reloadData() {
    	entityGroups = new ArrayList<List<ZztjEntity>>();
        entities = new ArrayList<ZztjEntity>();
        if(type != null && type.equals("chat_look")) {
        	loadChatRecords();
        }else {
        	queryRecords(currentUser.getSfzh(), currentUser.getId(), "2", startDate, 
                    endDate);
        	//查询并加载列表
            long normalCount = helper.getZzTypeCount(currentUser.getSfzh(), currentUser.getId(), "2", "0");
            long abnormalCount = helper.getZzTypeCount(currentUser.getSfzh(), currentUser.getId(), "2", "1");
            updateRateCounts(normalCount, abnormalCount);
        }
        adapter=new RecordListAdapter(this, entityGroups);
        historicalRecordsList.setAdapter(adapter);
    }
    
    public void updateRateCounts(long normalCount, long abnormalCount) {
        // Integer percentage, truncated: 2 normal and 1 abnormal give 200 / 3 = 66; no records
        // gives 0 instead of dividing by zero.
        long rate = normalCount + abnormalCount != 0 ? 100 * normalCount / (normalCount + abnormalCount) : 0;
        normalCountView.setText(normalCount + "");
        abnormalCountView.setText(abnormalCount + "");
        normalRateView.setText(rate + "");
    }
    
    /**
     * The "id" extra holds record ids joined by ";"; each one becomes a {"id": value} map in the
     * request, answered through ChatRecordsCallback.
     */
    private void loadChatRecords() {
    	ProtocolClient client = new ProtocolClient(this, true);
    	String ids = getIntent().getStringExtra("id");
    	String[] s = ids.split(";");
		List<Map<String,String>> maps = new ArrayList<Map<String, String>>();
    	for (int i = 0; i < s.length; i++) {
    		Map<String, String> map = new HashMap<String, String>();
    		map.put("id", s[i]);
    		maps.add(map);
    	}
    	DoctorSearchFriendDataList d = new DoctorSearchFriendDataList("1", "", maps);
    	client.setRequest("/chims/servlet/doctorSearchFriendDataList",d);
    	client.send(new ChatRecordsCallback(this));
	}

	/**
     * 查询指定时间段内的体检记录，按日期分组并绘制图表
     */
    @SuppressLint("UseValueOf")
    public void queryRecords(String idNumber, String localId, String type,
            String startDate, String endDate) {
        // Rows are grouped only when consecutive: dates A, A, B, A make groups [A, A], [B], [A],
        // so the query's order decides the grouping. An empty result leaves both lists empty, but
        // the chart is still redrawn.
        queryResult=helper.getAllZztjInfo(idNumber, localId, type, startDate, endDate, null);
        entityGroups.clear();
        entities.clear();
        List<ZztjEntity> entityGroup = new ArrayList<ZztjEntity>();
        String date = "";
        if (queryResult.getCount() > 0) {
            for (int i = 0; i < queryResult.getCount(); i++) {
                ZztjEntity entity=(ZztjEntity) queryResult.getList().get(i);
                // The date key is the text before the first space of atTime.
                String xDate = entity.getAtTime().split(" ")[0];
                if (i == 0) {
                	entityGroup.add(entity);
                	date = xDate;
                	// The first row becomes the summary unless a record was opened by id.
                	if(examinationId == null) {
	                	glucoseValueView.setText(entity.getSp());
	                	glucoseDateView.setText(entity.getAtTime());
	                	glucoseMessageView.setText(buildStatusLabel(
	                			entity.getCode(), entity.getSp()));
                	}
                } else {
                	if(date.equals(xDate)) {
                		entityGroup.add(entity);
                	}else {
                		entityGroups.add(entityGroup);
                		entityGroup = new ArrayList<ZztjEntity>();
                		entityGroup.add(entity);
                		date = xDate;
                	}
                }
                entities.add(entity);
            }
            // The last open group is only added here, after the loop.
            entityGroups.add(entityGroup);
        }
        drawChart(entities, timeGranularity);
    }

    public void initDatePickers() {
        // Label shows the range computed by refreshUserMenu, so that must run first.
        calendarText.setText(startDate + "至" + endDate);
        
        datePicker = new DatePickerDialog(BloodGlucoseActivity.this,
                new StartDateSetListener2(this), year, month, day);
        
        int previousMonthOfYear;
        int previousYear;
        
        // Month 0 wraps to month 11 of the year before, so the picker opens one month earlier.
        previousMonthOfYear = (month == 0) ? 11 : month - 1;
        previousYear = (month == 0) ? year - 1 : year;
        
        previousMonthPicker = new DatePickerDialog(BloodGlucoseActivity.this,
                new EndDateSetListener2(this), previousYear,
                previousMonthOfYear, day);
        // previousMonthPicker gets StartDialogDismissListener and datePicker gets
        // EndDialogDismissListener.
        previousMonthPicker.setOnDismissListener(new StartDialogDismissListener(this));
        datePicker.setOnDismissListener(new EndDialogDismissListener(this));
    }

    public void showInputDialog() {
        // A new view is inflated on every call and the input fields are pointed at it, so earlier
        // dialogs' views are no longer referenced.
        View view = LayoutInflater.from(this).inflate(R.layout.user_input_dialog,
                null);
        view.findViewById(R.id.blood_glucose_content).setVisibility(View.VISIBLE);
        glucoseInput = (EditText) view.findViewById(R.id.glucose);
        statusSpinner = (Spinner) view.findViewById(R.id.status);
        timeView = (TextView) view.findViewById(R.id.time);
        autoInputView = (TextView) view.findViewById(R.id.auto_input);
        calendar = Calendar.getInstance();
        // Time defaults to now; tapping it reaches onClick's R.id.time case, which opens
        // showDatePicker.
        timeView.setText(dateTimeFormat.format(calendar.getTime()));

        timeView.setOnClickListener(this);
        glucoseInput.addTextChangedListener(new GlucoseTextWatcher(this));
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        
        /* 点击取消按钮 */
        view.findViewById(R.id.cancel).setOnClickListener(new InputCancelListener(this, dialog));
        /* 点击确认按钮 */
        view.findViewById(R.id.ok).setOnClickListener(new InputOkListener(this, dialog));
        /* 点击自动输入按钮 */
        autoInputView.setOnClickListener(new AutoInputListener(this));
       
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
    	// Request 1: once the reply says "isFinish", its data becomes this activity's result and
    	// the "result" value fills glucoseInput, which exists only after showInputDialog has run.
    	case 1:
    		if(data == null){
    			Log.e("BloodGlucoseActivity", "血糖测试data返回为空");
    		}else{
    			boolean isFinish = data.getBooleanExtra("isFinish", false);
    			if(isFinish){
    				setResult(RESULT_OK, data);
    				double result=data.getDoubleExtra("result",0);
    				glucoseInput.setText(String.valueOf(result));
    			}
    		}
    		
    		break;
    	}if (resultCode == RESULT_OK && requestCode == 102 ) {
			if (data != null) {
				Intent intentMsg = new Intent(this, ChatActivity.class);
				intentMsg.setData(Uri.parse(data.getStringExtra("jid")));
				String type = data.getStringExtra("type");
				intentMsg.putExtra("type", type);
				if (!TextUtils.isEmpty(type)) {
					if (type.equals("specials")) 
						intentMsg.putExtra("share_type", data.getStringExtra("share_type"));
				}
				intentMsg.putExtra("data", data.getStringExtra("data"));
				intentMsg.putExtra("alias", data.getStringExtra("name"));
				intentMsg.putExtra("avatar", data.getStringExtra("url"));
				startActivity(intentMsg);
				
				transpondMode = false;
				checkAllLayout.setVisibility(View.GONE);
				selectReceiverView.setVisibility(View.GONE);
				historyTranspondIcon.setText("转发");
				adapter.resetSelection();
				adapter.notifyDataSetChanged();
			}
		}
    };
	private final int defaultSelectionMode = 1;
    /**
     * Both change flags are cleared before each pick, and the picker opens on calendar's date,
     * which showInputDialog set to now.
     */
    public void showDatePicker() {
        startDateChanged = false;
        endDateChanged = false;
        new DatePickerDialog(BloodGlucoseActivity.this,
                new DatePickedListener(this), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
    }
    boolean startDateChanged = false;
    boolean endDateChanged = false;
    
    /**
	 * 根据时间粒度创建时间标签
     * @param endTime 结束时间
	 * @return 时间标签组数
	 */
    private int buildTimeLabels(String startTime, String endTime, int granularity) {
        // Returns the number of labels, or 0 if either time fails to parse. Days: end is 23:59:59,
        // so integer division drops the partial day; a start and end 30 days apart give length 30
        // and 31 labels.
        int length = 0;
        try {
            long endTimeMillis = dateTimeFormat.parse(endTime).getTime();
            long startTimeMillis = dateTimeFormat.parse(startTime).getTime();
            
            int xAxis = 0;
            /* 以天为时间刻度 */
            if (granularity == 1) {
                String day;
                length = (int) ((endTimeMillis - startTimeMillis) / (3600*24*1000));
                timeLabels = new String[length + 1];
                // The first label and each first of a month get the full date; other days show
                // only the day of month.
                timeLabels[0] = startTime.substring(0, 10);
                for (xAxis = 1; xAxis <= length; xAxis++) {
                    startTimeMillis += 3600*24*1000;
                    day = dateTimeFormat.format(startTimeMillis);
                    if(day.substring(8).equals("01 00:00:00")){
                        timeLabels[xAxis] = day.substring(0, 10);
                    }else {
                        timeLabels[xAxis] = day.substring(8, 10);
                    }
                }
            }
            
            /* 以周为刻度*/
            else if (granularity == 2) {
                String startYear;
                int weekOfMonth;
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.setTime(dateTimeFormat.parse(startTime));
                // Weeks are counted from the Sunday on or before the start: DAY_OF_WEEK 4
                // (Wednesday) gives 3, which is added to the span before dividing by a week.
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                length = (int)((endTimeMillis - startTimeMillis 
                        + dayOfWeek*3600*24*1000) / (1000L*60*60*24*7));
                timeLabels = new String[length + 1];
                for (xAxis = 0; xAxis <= length; xAxis++) {
                    calendar.clear();
                    calendar.setTime(dateTimeFormat.parse(startTime));
                    weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
                    // WEEK_OF_MONTH comes from the running startTime, which moves 7 days each
                    // turn, so the year and month prefix shows whenever a label falls in a month's
                    // first week.
                    if(xAxis == 0 || weekOfMonth == 1){
                        startYear = startTime;
                        timeLabels[xAxis] = startYear.substring(0, 4)
                                + "年" + startYear.substring(5, 7) + "月第" + weekOfMonth + "周";
                    }else {
                        timeLabels[xAxis] = "第" + weekOfMonth + "周";
                    }
                    startTimeMillis += (1000L*60*60*24*7);
                    startTime = dateTimeFormat.format(startTimeMillis);
                }
            }

            /* 以月为刻度 */
            else if(granularity == 3){
                int year = Integer.parseInt(startTime.substring(0, 4));
                int month = Integer.parseInt(startTime.substring(5, 7));
                int endYear = Integer.parseInt(endTime.substring(0, 4));
                int endMonth = Integer.parseInt(endTime.substring(5, 7));
                // Months: start month 11 and end month 2 of the next year give 12 + (2 - 11) = 3,
                // so 4 labels: year plus 11, 12, year plus 01, 02.
                length = (endYear - year)*12 + (endMonth - month);
                timeLabels = new String[length + 1];
                for (xAxis = 0; xAxis <= length; xAxis++){
                    if(xAxis == 0 || month == 1){
                        timeLabels[xAxis] = String.format("%02d", year) + "年" 
                                + String.format("%02d", month) + "月";
                    }else {
                        timeLabels[xAxis] = String.format("%02d", month) + "月";
                    }
                    month++;
                    if(month > 12){
                        month = 1;
                        year++;
                    }
                }
            }
            // Turns the last index into a count of labels.
            length += 1;
        } catch (ParseException e) {
            length = 0;
            e.printStackTrace();
        }
        return length;
    }
    private List<List<Double>> xValues;
    private List<List<Double>> yValues;
    
    @SuppressLint("UseValueOf")
    private void drawChart(List<ZztjEntity> entities, int granularity) {
		// One series only; both outer lists are rebuilt on each call.
		xValues = new ArrayList<List<Double>>();
		yValues = new ArrayList<List<Double>>();

		// Label count, with the range widened to whole days, bounds the visible window below.
		int labelCount = buildTimeLabels(startDate + " 00:00:00", endDate
				+ " 23:59:59", granularity);
		List<Double> xData = new ArrayList<Double>();
		List<Double> yData = new ArrayList<Double>();
		double[] range = new double[2];
		double xNum = 0;
		try {
			for (int i = 0; i < entities.size(); i++) {
				ZztjEntity entity = entities.get(i);
				long curTime = dateTimeFormat.parse(entity.getAtTime()).getTime();
				long startTime = dateTimeFormat.parse(
						startDate + " 00:00:00").getTime();
				//以日为时间刻度
				if (granularity == 1) {
					range[1] = 10.0;
					// Days: x is fractional days since the start at midnight, so 36 hours in gives
					// 1.5.
					xNum = (curTime - startTime) / (3600*24*1000.0);
				}
				else if (granularity == 2) {//以周为刻度
					range[1] = 5.0;
					//为保证每周的第一天为周一/日，根据起始时间将明确其在第几周
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					calendar.setTime(dateTimeFormat.parse(startDate + " 00:00:00"));
					// Here the start moves back DAY_OF_WEEK minus one days (0 to 6), as in
					// buildTimeLabels.
					startTime -= 3600*24*1000*(calendar.get(Calendar.DAY_OF_WEEK) - 1);
					// Weeks: the start is moved back to the same Sunday buildTimeLabels uses, so x
					// matches the week labels.
					xNum = (curTime - startTime) / (1000.0*60*60*24*7);
				}
				else if (granularity == 3) {//以月为刻度
					range[1] = 3.0;
					int startYear = Integer.parseInt(startDate.substring(0, 4));
					int startMonth = Integer.parseInt(startDate.substring(5, 7));
					int curYear = Integer.parseInt(entity.getAtTime().substring(0, 4));
					int curMonth = Integer.parseInt(entity.getAtTime().substring(5, 7));
					startTime = dateTimeFormat.parse(entity.getAtTime()
							.substring(0, 8) + "01 00:00:00").getTime();
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					calendar.set(Calendar.YEAR, curYear);
					calendar.set(Calendar.MONTH, curMonth - 1);
					// Months: x is whole months since the start month plus the part of the current
					// month passed; day 16 at noon of a 30-day month, one month after the start,
					// gives 15.5 / 30 + 1 ≈ 1.52.
					xNum = (curTime - startTime) / (3600*24*1000.0) / calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
							+ ((curYear - startYear)*12 + (curMonth - startMonth));
				}
				// The window starts at the whole part of the last processed reading's x and spans
				// 10 days, 5 weeks or 3 months; with no readings it stays [0, 0].
				range[0] = (int)xNum;
				range[1] += range[0];
                xData.add(xNum);
				yData.add(Double.valueOf(entity.getSp()));
				}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 显示范围超出标签数时向左平移
		if(range[1] > labelCount) {
			range[0] -= range[1] - labelCount;
			if(range[0] < 0) {
				range[1] = range[1] - (range[1] - labelCount) - range[0];
				range[0] = 0;
			}else {
				range[1] = range[1] - (range[1] - labelCount);
			}
		}
		xValues.add(xData);
		yValues.add(yData);
		/* 血糖值 */
		int titleColor = getResources().getColor(R.color.chart_sp_color);
		ChartBuilder chartBuilder = new ChartBuilder(this, null,
				new String[] { "", "血糖值(mmol/L)"}, new int[]{titleColor});
		// The y axis is fixed from 0 to 16 mmol/L.
		chartBuilder.setAxisRange(timeLabels, range, new double[]{0, 16, 8});
		chartBuilder.setSeries(new String[] { "血糖" }, xValues, yValues);
		GraphicalView chart = chartBuilder.build();
		chart.setOnClickListener(new ChartClickListener(this, chart, entities));
		// Old chart is removed so only one chart view is shown.
		chartView.removeAllViews();
		chartView.addView(chart);
    }	

	@Override
	public void onClick(View view) {
		// Calendar controls only tick calendarCheck; the picker opens from onCheckedChanged, which
		// fires only when the box goes from unchecked to checked.
		switch (view.getId()) {
		case R.id.calendar_text:
		case R.id.calendar_image:
        case R.id.calendar_check:
            calendarCheck.setChecked(true);
            break;
        case R.id.history_transpond_icon:
			if(transpondMode){
				transpondMode = false;
				checkAllLayout.setVisibility(View.GONE);
				selectReceiverView.setVisibility(View.GONE);
				historyTranspondIcon.setText("转发");
				
			}else{
				transpondMode = true;
				checkAllLayout.setVisibility(View.VISIBLE);
				selectReceiverView.setVisibility(View.VISIBLE);
				historyTranspondIcon.setText("取消");
			}
			// Switching forward mode either way clears every tick.
			adapter.resetSelection();
			adapter.notifyDataSetChanged();
			break;
        case R.id.select_receiver:
        	selectedIds = adapter.getSelectedIds();
			// Empty selection only shows a toast; select mode returns the ids to the caller,
			// otherwise the contact picker opens with request code 102.
			if(selectedIds.size() == 0){
				ToastUtil.show(this,"请选择需要发送的自主体检信息");
			}else{
				if (selectMode) {
					Intent in = getIntent();
					in.putExtra("healthRecordsId", selectedIds);
					in.putExtra("id", getIntent().getIntExtra("id", 0));
					setResult(RESULT_OK, in);
					finish();
				}else {
					Intent intent = new Intent(this, ContactsActivity.class);
					intent.putExtra(
							"healthRecordsId", selectedIds);
					intent.putExtra("type", "select");
					intent.putExtra("id", selectReceiverView.getId());
					startActivityForResult(intent, 102);
				}
	        	
			}
        	break;
        case R.id.user_input:
            showInputDialog();
            break;
        case R.id.history_records_icon:
		// Toggles between list and chart; the button's text names the view it will switch to.
		if(chartMode){
        		chartMode = false;
	    		historyRecordsIcon.setChecked(false);
        		chartContent.setVisibility(View.GONE);
        		historyTranspondIcon.setVisibility(View.VISIBLE);
        		historicalRecordsList.setVisibility(View.VISIBLE);
        		historyRecordsIcon.setText(getResources().getString(R.string.chart));
        	}else{
        		chartMode = true;
	    		historyRecordsIcon.setChecked(true);
        		chartContent.setVisibility(View.VISIBLE);
        		historyTranspondIcon.setVisibility(View.GONE);
        		historicalRecordsList.setVisibility(View.GONE);
        		historyRecordsIcon.setText(getResources().getString(R.string.table));
        	}
            break;
        case R.id.chart_time_filter:
            showTimeFilterDialog();
            break;
        case R.id.time:
        	showDatePicker();
            break;
		}
	}
	
    /** 日期筛选 */
	public void showTimeFilterDialog() {
		// Filter choices come from the string array; TimeFilterListener receives the same labels.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] filterTags = getResources().getStringArray(R.array.chart_time_filter_text);
		builder.setItems(filterTags, new TimeFilterListener(this, filterTags));
		builder.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()) {
		case R.id.calendar_check:
			if(isChecked) {
				previousMonthPicker.show();
			}
			break;
		}
	}
	
	@Override
	protected void refreshUserName() {
		userNameView.setText(currentUser.getXm());
        glucoseValueView.setText("");
        glucoseDateView.setText("");
        glucoseMessageView.setText("");
        initDatePickers();
        reloadData();
	}
	
    @Override
    protected void onUserLoaded() {
        // Only when the saved record has type "2"; reloadData queries and counts again after the
        // direct calls.
        if(savedRecord.zztjMessageType.equals("2")){
            queryRecords(currentUser.getSfzh(), currentUser.getId(), "2", startDate, endDate);
            reloadData();
            long normalCount = helper.getZzTypeCount(currentUser.getSfzh(), currentUser.getId(), "2", "0");
            long abnormalCount = helper.getZzTypeCount(currentUser.getSfzh(), currentUser.getId(), "2", "1");
            updateRateCounts(normalCount, abnormalCount);
        }
    }
    
    @Override
    protected void onUserLoadFailed() {
        queryRecords(currentUser.getSfzh(), currentUser.getId(), "2", startDate, endDate);
        reloadData();
    }
   
	// 上传新的血糖体检记录
	
	public void submitExamination(String idCard,
			String localId, String type, String atTime) {
		// Doctor id comes from preferences under "USER_ID", "" if absent; the type parameter goes
		// into a later argument slot, while the fixed "2" is the examination type.
		String doctorId = PreferenceUtil.getString("USER_ID", "");
		NewExaminationMessage m=new NewExaminationMessage(doctorId, 
					idCard, "2", localId,"", "", type, null, "1", atTime);
		platformClient.setRequest("/chims/servlet/newExamination",m);
		platformClient.send(new SubmitCallback4(this));
	}

	/**
	 * UpdateCallback gets the entity and flag so it can act on the server's reply.
	 */
	public void updateExamination(ZztjEntity entity, String isNormal) {
		platformClient.setRequest("/chims/servlet/updateExamination",
				new UpdateExaminationMessage(
	                	entity.getId(), 
	                	currentUser.getId(),
	                	"2", 
	                	"1", 
	                	entity.getSerial(), 
	                	isNormal));
		platformClient.send(new UpdateCallback(this, entity, isNormal));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is null when onCreate returned early before creating it.
		if(platformClient != null){
			platformClient.cancel();
		}
	}
	
	/**
	 * The button is inserted first in titleBtns and copies showQuickNavBtn's layout params, so
	 * showQuickNavBtn must already exist.
	 */
	public void loadUserMenu(){
        /*创建并设置用户菜单的样式*/
        titleButton = new Button(this);
        titleButton.setBackgroundResource(R.drawable.use_guid_btn_selector);
        titleButton.setLayoutParams(showQuickNavBtn.getLayoutParams());
        titleBtns.addView(titleButton,0);


        /*创建用户菜单中button的监听类*/
        titleButton.setOnClickListener(new AddButtonListener(this));
		if (type!=null&&type.equals("chat_look")) {
			titleButton.setVisibility(View.GONE);
		}
    }
}
