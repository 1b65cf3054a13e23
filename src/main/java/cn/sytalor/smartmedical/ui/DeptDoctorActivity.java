/*
 * Lists a hospital's doctors for a chosen service and lets the user pick a department and then a
 * registration date. The hospital, serviceCode and serviceName arrive as intent extras. onCreate
 * fixes a ten-day date window and requests the first page of doctors. Doctor and date requests
 * share one ProtocolClient, whose replies go to FindDoctorsCallback and RegDateCallback, while
 * DoctorHandler is handed to the adapter and the department popup. showRegDates turns the dates
 * into a dialog whose item clicks go to RegDateItemClickListener, and onDestroy cancels the
 * client.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.DoctorListAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.DeptTreeBean;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.bean.RegsDurDateBean;
import cn.sytalor.smartmedical.protocol.platform.FindDoctorByHospitalMessage;
import cn.sytalor.smartmedical.protocol.platform.RegsDurDateMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 科室列表查询界面
 * 
 */
public class DeptDoctorActivity extends RequireLoginActivity implements View.OnClickListener{

	@InjectView(R.id.select_dept)
	TextView selectDeptView;
	@InjectView(R.id.dept_doctor_list)
	ListView doctorListView;
	
	HospitalBean hospital;
	
	/**
	 * 放号日期选择的listview控件
	 */
	private ListView regDateListView;
	
	private SimpleAdapter regDateAdapter;

	List<DoctorBean> doctors;
	DoctorBean selectedDoctor;
	
	/**
	 * 选中的科室信息
	 */
	DeptTreeBean selectedDept;
	
	/**
	 * 选中的科室代码
	 */
	String selectedDeptCode;
	
	DoctorListAdapter doctorAdapter;
	private DeptPopupWindow deptPicker;
	private ProtocolClient protocolRequest;
	
	/**
	 * 开始放号日期
	 */
	String startDate;
	
	/**
	 * 结束放号日期
	 */
	String endDate;
	
	/**
	 * 放号日期集合
	 */
	List<RegsDurDateBean> regDates;
	
	/**
	 * 专家号列表显示的服务code
	 */
	String serviceCode;
	
	/**
	 * 专家号列表显示的服务名称
	 */
	String serviceName;

	/**
	 *  数据更新Handler
	 */
	Handler requestHandler = new DoctorHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dept_doctor);
		setTitle(R.string.dept_doctor);
		
		protocolRequest = new ProtocolClient(this);

		selectDeptView.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			serviceCode = bundle.getString("serviceCode");
			serviceName = bundle.getString("serviceName");
			// The hospital extra must be present, because onCreate calls hospital.getCode()
			// unconditionally further down.
			hospital = (HospitalBean) bundle.getSerializable("hospital");
		}

		doctors = new ArrayList<DoctorBean>();
		regDates = new ArrayList<RegsDurDateBean>();

		// 获取当前日期	
		Calendar canlendar = Calendar.getInstance();
		// Adding 0 days leaves the calendar on today, so startDate is today in yyyy-MM-dd form.
		canlendar.add(Calendar.DATE, 0);
		startDate = this.formatDate(canlendar.getTime());
		
		// 结束日期，与开始日期相差10天
		canlendar.add(Calendar.DATE, 10);
		// Calendar rolls over month and year ends. For example, starting on the 25th of a 31-day
		// month gives the 4th of the next month.
		endDate = this.formatDate(canlendar.getTime());
		
		//加载医生信息
		this.loadDoctors(hospital.getCode(), null, 20, 1);
		
		// The doctor request above asks for page 1 with 20 per page and a null deptCode. The
		// adapter wraps the same doctors list instance created earlier and receives
		// requestHandler.
		doctorAdapter = new DoctorListAdapter(this, requestHandler, doctors, R.layout.appointment_list_item);
		doctorListView.setAdapter(doctorAdapter);
		doctorListView.setOnItemClickListener(new DoctorItemClickListener(this));
	}

	
	/**
	 * 显示放号时间日期
	 * 
	 * @param regDates 放号日期集合
	 */
	public  void showRegDates( List<RegsDurDateBean> regDates){

        // A new dialog view, list and SimpleAdapter are built on each call. A null regDates gives
        // an empty list.
        View earlyTimeView = (LayoutInflater.from(this)).inflate(R.layout.regs_dur_date_dialog, null);
        regDateListView = (ListView) earlyTimeView.findViewById(R.id.reg_date_list);
		List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
		if(regDates!=null){
			for (int i = 0; i < regDates.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("regDate",regDates.get(i).getRegDate());
				map.put("weekDay", regDates.get(i).getWeekDay());
				map.put("timeFlag", regDates.get(i).getTimeFlag());
				map.put("leaveCount", regDates.get(i).getLeaveCount());
				map.put("totalCount", regDates.get(i).getTotalCount());
				lists.add(map);
			}
		}
		
       	// 配置适配器
    	regDateAdapter = new SimpleAdapter(this,lists, R.layout.regs_dur_date_list_item, 
				new String[]{"regDate","weekDay","timeFlag","leaveCount","totalCount"}, 
				new int[] {R.id.reg_date,R.id.week_day,R.id.time_flag,R.id.leave_count,R.id.total_count});//适配器
    	// Keys and view ids pair up by position (regDate to reg_date, weekDay to week_day, and so
    	// on), so both arrays must keep the same order.
    	regDateListView.setAdapter(regDateAdapter);
        //创建一个AlertDialog
	    AlertDialog.Builder builder= new AlertDialog.Builder(this); 
	    builder.setView(earlyTimeView);
	    // builder.show() creates, displays and returns the dialog, so the item listener receives
	    // that instance together with the original regDates list, whose order matches the rows.
	    final AlertDialog dialog = builder.show();
	    
	    regDateListView.setOnItemClickListener(new RegDateItemClickListener(this, dialog, regDates));
	}

	
	/**
	 * 查看科室点击事件
	 */
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.select_dept:		// 科室信息列表
				// The popup is created on the first click and reused afterwards. Nothing opens if
				// the hospital or its code is missing.
				if(hospital != null && hospital.getCode() != null){
					if(deptPicker == null){
						deptPicker = new DeptPopupWindow(this, requestHandler, hospital.getCode(), selectDeptView);
					}
					deptPicker.show();
				}
			break;

		default:
			break;
		}
	}

	 /**
	  * 格式化挂号日期
	  * 
	  * @param aDate 日期
	  * 
	  * @return yyyy-MM-dd格式的日期字符串
	  */
	public String formatDate(Date aDate){
		// A new formatter is made per call with the default locale. MM and dd always pad to two
		// digits, so the 4th formats as 04.
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyy-MM-dd");
		return sdf.format(aDate);
	}
	
	/**
	 * 根据科室代码查询该科室下的所有医生
	 * 
	 * @param selectedHosId 医院代码
	 * @param deptCode 科室简称
	 * @param pageSize
	 * @param pageIndex
	 */
	public void loadDoctors(String selectedHosId, String deptCode, int pageSize, int pageIndex){
		// On the shared client, setRequest must come before execute. The reply is delivered to
		// FindDoctorsCallback.
		protocolRequest.setRequest("/hrs/servlet/findDoctorsByHospital", new FindDoctorByHospitalMessage(selectedHosId, deptCode, pageSize, pageIndex));
        protocolRequest.execute(new FindDoctorsCallback(DeptDoctorActivity.this));
	}
	
	/**
	 * 查询放号时间日期
	 * 
	 * @param selectedHospitalCode	医院代码
	 * @param deptCode				科室代码
	 * @param startDate             起时放号日期
	 * @param endDate			    结束放号日期
	 */
	public void loadRegDates(String selectedHospitalCode, String deptCode, String startDate, String endDate){
		
		// serviceCode from the intent is sent with every date query, and it is null when the
		// activity started without extras.
		protocolRequest.setRequest("/hrs/servlet/getRegsDurDate", new RegsDurDateMessage(selectedHospitalCode, deptCode, startDate, endDate, serviceCode));
		protocolRequest.execute( new RegDateCallback(DeptDoctorActivity.this));
	}
	
	
	
	@Override
	protected void onDestroy() {
		
	    super.onDestroy();

	    // The shared client is cancelled when the activity is destroyed. The null check covers the
	    // case where onCreate never reached its assignment.
	    if(protocolRequest != null){
	    	protocolRequest.cancel();
	    }
	}
}
