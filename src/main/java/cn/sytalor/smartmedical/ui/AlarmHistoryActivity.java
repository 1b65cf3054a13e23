/*
 * Shows the current user's alarm history for a date range, read from a local database through
 * helper and topped up from the server by loadAlarmPage. onCreate picks a mode from the "type"
 * extra. "chat_look" hides the top bar and requests a friend's alarms. "select" lets the user tick
 * alarms and return their ids to the caller. Any other value browses, with an optional forward
 * flow. Server pages are stored on a worker thread, then loadAlarms rereads the database on the UI
 * thread, so the list shows stored rows rather than the raw response.
 */
package cn.sytalor.smartmedical.ui;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.AlarmListAdapter;
import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;
import cn.sytalor.smartmedical.db.helper.DBOptionHelper;
import cn.sytalor.smartmedical.protocol.bean.YFZLAlarmInfoList;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.AlarmZztjMessage;
import cn.sytalor.smartmedical.protocol.platform.DoctorSearchFriendAlarmDataList;
import cn.sytalor.smartmedical.protocol.platform.ReadAlarmMessge;
import cn.sytalor.smartmedical.ui.pulltorefresh.Mode;
import cn.sytalor.smartmedical.ui.pulltorefresh.OnRefreshListener;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshBase;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.AppPrefs;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.QueryResult;
import cn.sytalor.smartmedical.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * <span>类名</span>：AlarmHistoryActivity
 * <span>功能</span>：告警历史类
 */

public class AlarmHistoryActivity extends RequireLoginActivity implements
		OnClickListener, OnCheckedChangeListener {

	/**
	 * Shown while a server page is fetched; onDestroy dismisses it if it is still showing.
	 */
	ProgressDialog progressDialog;

	@InjectView(R.id.calendar_image)
	ImageView calendarImage;
	@InjectView(R.id.calendar_text)
	TextView calendarText;
	@InjectView(R.id.calendar_check)
	CheckBox calendarCheck;
	@InjectView(R.id.alarm_history_list)
	PullToRefreshListView historyList;
	@InjectView(R.id.select_receiver)
	TextView selectReceiver;
	@InjectView(R.id.history_transpond_icon)
	CheckBox transpondIcon;
	@InjectView(R.id.alarm_top_lay)
	LinearLayout topLayout;

	/**
	 * Read from preferences; keys the database queries, the server request and the
	 * "_hasNewAlarmInfo" flag.
	 */
	String userId;
	
	@Inject
	DBOptionHelper helper;
	/**
	 * Shared by markAlarmRead and loadAlarmPage and created lazily by whichever runs first, so its
	 * second constructor argument depends on that order; onDestroy cancels it.
	 */
	private ProtocolClient requestHelper;
	/**
	 * Backing list of the adapter; loadAlarms clears and refills it in place so the adapter's
	 * reference stays valid.
	 */
	List<Object> alarmList;
	QueryResult alarmQueryResult;
	AlarmListAdapter adapter;
	/**
	 * Start-date picker; dismissing it opens datePicker, and dismissing that one reloads the list.
	 */
	private DatePickerDialog previousMonthPicker;
	DatePickerDialog datePicker;
	private Calendar calendar;
	/**
	 * Today's date as read in initDateRange; month is zero-based, as Calendar returns it.
	 */
	int year, month, day;
	/**
	 * Query bounds formatted yyyy-MM-dd and passed as text to helper.getAllAlarmInfo.
	 */
	String startDate, endDate;
	String type;

	/**
	 * Ids of ticked alarms, sent back to the caller or on to ContactsActivity.
	 */
	private ArrayList<String> selectedIds;

	/**
	 * Last page number loaded from the server; loadAlarms resets it to 1 and a successful
	 * loadAlarmPage then sets it to the requested index.
	 */
	int page = 1;
	boolean hasNewAlarm = false;
	private boolean selectMode = false;
	/**
	 * Lets loadAlarms fall back to the server only once, the first time the database returns no
	 * rows.
	 */
	private boolean firstLoad = true;

	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_history);
		setTitle(R.string.app_alarm_history);

		userId = PreferenceUtil.getString("USER_ID", "");
		alarmList = new ArrayList<Object>();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在获取数据");

		// Order matters: initDatePickers reads the dates that initDateRange sets, and the pickers
		// must exist before bindListeners lets the check box open them.
		initDateRange();
		initDatePickers();
		bindListeners();

		type = getIntent().getStringExtra("type");
		if (type != null && type.equals("chat_look")) {
			// 聊天里面查看告警历史
			topLayout.setVisibility(View.GONE);
			historyList.setMode(Mode.DISABLED);
			// requestHelper is still null here, so loadFriendAlarms creates its own client.
			loadFriendAlarms(requestHelper);

		} else {
			if (type != null && type.equals("select")) {
				// 选择多个告警数据，for 转发
				selectMode = true;
				selectedIds = new ArrayList<String>();
				// Replaces the empty list with the caller's ids; getStringArrayListExtra returns
				// null if the extra is absent.
				selectedIds = getIntent().getStringArrayListExtra(
						"healthRecordsId");
				selectReceiver.setText("发送");
				selectReceiver.setVisibility(View.VISIBLE);
				transpondIcon.setVisibility(View.GONE);
			}

			// 查看自己的告警数据库数据
			if (AppPrefs.getBoolean(userId + "_hasNewAlarmInfo",
					false)) {
				// 新告警信息
				hasNewAlarm = true;
				// A pending new-alarm flag goes straight to the server for the first 50 alarms;
				// loadAlarmPage clears the flag only on success.
				loadAlarmPage(1, 50);

			} else {
				// 无 从本地获取
				loadAlarms(true);
			}
		}

	}

	/**
	 * Sets startDate to one month before today and endDate to today. For June 17, month is 5, so
	 * startDate is yyyy-05-17 and endDate is yyyy-06-17.
	 */
	public void initDateRange() {
		// 查询到当前时间的前一个月
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		// January (month 0) has to roll back to December of the previous year, which the else
		// branch can't express because it prints month as the previous month's number.
		if (month == 0) {
			startDate = (year - 1) + "-" + String.format("%02d", 12) + "-"
					+ String.format("%02d", day);
			endDate = year + "-" + String.format("%02d", month + 1) + "-"
					+ String.format("%02d", day);
		} else {
			// The day comes from a clone shifted back one month, so it is clamped to that month's
			// length: on March 31 the clone lands on the last day of February, giving yyyy-02-28
			// (29 in a leap year).
			Calendar start = (Calendar) calendar.clone();
			start.add(Calendar.MONTH, -1);
			startDate = year + "-" + String.format("%02d", month) + "-"
					+ String.format("%02d", start.get(Calendar.DAY_OF_MONTH));
			endDate = year + "-" + String.format("%02d", month + 1) + "-"
					+ String.format("%02d", day);
		}
	}

	/**
	 * Builds two pickers that run as a chain: start date, then end date, then a reload. Each date
	 * listener only rewrites its own string, and nothing is queried until the end picker closes.
	 */
	public void initDatePickers() {
		calendarText.setText(startDate + "至" + endDate);
		// 结束日期选择器，默认当前日期
		datePicker = new DatePickerDialog(this, new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int pickedYear, int monthOfYear,
					int dayOfMonth) {
				endDate = pickedYear + "-" + String.format("%02d", monthOfYear + 1)
						+ "-" + String.format("%02d", dayOfMonth);
			}
		}, year, month, day);

		// 默认显示前一个月的日期，比如说当前是6月17日，显示5月17日
		final int startMonth = (month == 0) ? 11 : month - 1;
		final int startYear = (month == 0) ? year - 1 : year;
		previousMonthPicker = new DatePickerDialog(this,
				new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int pickedYear,
							int monthOfYear, int dayOfMonth) {
						startDate = pickedYear + "-"
								+ String.format("%02d", monthOfYear + 1) + "-"
								+ String.format("%02d", dayOfMonth);
					}
				}, startYear, startMonth, day);

		// Dismissal, not date-set, drives the chain, so cancelling the start picker still opens
		// the end picker.
		previousMonthPicker.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				datePicker.show();
			}
		});

		// Unchecking the box lets the next tap check it again and fire onCheckedChanged; the list
		// is then reloaded for the new range, reusing the existing adapter.
		datePicker.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				calendarCheck.setChecked(false);
				loadAlarms(false);
				calendarText.setText(startDate + "至" + endDate);
			}
		});
	}

	/**
	 * The check box gets both a click and a checked-change listener: onClick forces it checked,
	 * and the change to checked is what opens the start picker.
	 */
	public void bindListeners() {
		calendarImage.setOnClickListener(this);
		calendarCheck.setOnClickListener(this);
		calendarText.setOnClickListener(this);
		selectReceiver.setOnClickListener(this);
		calendarCheck.setOnCheckedChangeListener(this);
		transpondIcon.setOnClickListener(this);

	}

	/**
	 * 必须要放到主线程
	 */
	public void loadAlarms(boolean buildAdapter) {
		// Reads the first page of up to 50 alarms in range, with the page size passed as the
		// string "50", and uses the result's page count to choose the pull modes.
		alarmQueryResult = helper.getAllAlarmInfo(userId, startDate, endDate,
				"50");
		// An empty database on the first load triggers one server fetch. The list below is still
		// filled with the empty result, and the fetch's success calls loadAlarms again.
		if (firstLoad && alarmQueryResult.getTotalCount() == 0) {
			// 如果数据库一条数据也没有，就去加载新数据看看是否有告警信息
			loadAlarmPage(1, 50);
			firstLoad = false;
		} else {
			// More than one page enables pulling from both ends; otherwise only from the start.
			if (alarmQueryResult.getPageCount() > 1) {
				historyList.setMode(Mode.BOTH);
			} else {
				historyList.setMode(Mode.PULL_FROM_START);
			}
		}
		// Every reload discards earlier pages and restarts at page 1.
		page = 1;
		alarmList.clear();
		alarmList.addAll(alarmQueryResult.getList());
		// buildAdapter must be true the first time, since the else branch uses the existing
		// adapter.
		if (buildAdapter) {
			setupAdapter();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Creates the adapter over alarmList and attaches the item-click and refresh handlers; the
	 * adapter mode follows the "type" extra.
	 */
	public void setupAdapter() {
		adapter = new AlarmListAdapter(this, alarmList);
		historyList.setAdapter(adapter);
		if (type != null && type.equals("chat_look")) {
			adapter.setChatLookMode(true);
		} else {
			if (type != null && type.equals("select")) {
				adapter.setSelectMode(true);
			}
		}
		historyList.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("incomplete-switch")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of alarmList indices, so 1 is subtracted.
				ZztjAlarmInfo alarmInfo = (ZztjAlarmInfo) alarmList
						.get(position - 1);
				boolean isSelect = alarmInfo.isSelect();
				// Clicks on the item's own view open details by alarm kind; a click on any other
				// view toggles the alarm's selection.
				if (view.getId() == R.id.alarm_history_item) {
					// The tag is stored under the key R.id.holder plus the alarm id and holds the
					// alarm kind as an Integer.
					switch (((Integer) view
							.getTag(R.id.holder + alarmInfo.getId()))
							.intValue()) {
					case cn.sytalor.smartmedical.ui.widget.AlarmViewHolder.AT_EMPTY:
						Intent intent = new Intent(AlarmHistoryActivity.this,
								AlarmInfoDetailActivity.class);
						intent.putExtra("alarmType",
								alarmInfo.getAlarmType());
						// Request code 200 has no case in onActivityResult.
						startActivityForResult(intent, 200);
						break;

					case cn.sytalor.smartmedical.ui.widget.AlarmViewHolder.AT_EMOTION:
						// An emotion alarm with no optTime is unread, so it is reported as read
						// before its summary dialog opens.
						if (alarmInfo.getOptTime() == null) {
							markAlarmRead(alarmInfo);
						}
						AlarmInfoDetailActivity.showEmotionSummaryDialog(
								AlarmHistoryActivity.this, alarmInfo,
								helper);
						break;
					default:
						break;
					}
				} else {
					alarmInfo.setSelect(!isSelect);
					adapter.notifyDataSetChanged();
				}
			}
		});
		historyList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Ignores pulls while isLoading is set.
				if (!isLoading) {
					Mode currentMode = refreshView.getCurrentMode();
					// Pulling from the start asks for the page after page; any other mode reloads
					// page 1.
					if (currentMode == Mode.PULL_FROM_START) {
						loadAlarmPage(page + 1, 50);
					} else {
						loadAlarmPage(1, 50);
					}
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isOn) {
		// Only the change to checked opens the start picker; unchecking does nothing.
		switch (buttonView.getId()) {
		case R.id.calendar_check:
			if (isOn) {
				previousMonthPicker.show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendar_image:
		case R.id.calendar_check:
		case R.id.calendar_text:
			// setChecked(true) fires onCheckedChanged only when the box was unchecked, which the
			// end picker's dismissal restores after each pass.
			calendarCheck.setChecked(true);
			break;

		case R.id.select_receiver:
			selectedIds = adapter.getSelectedIds();
			// With nothing ticked, a hint is shown and the screen stays open.
			if (selectedIds.size() == 0) {
				ToastUtil.show(this, "请选择需要发送的告警历史");
				return;
			}
			// In select mode the caller's own intent is returned with the ids, and its "id" extra
			// is echoed back.
			if (selectMode) {
				Intent intent = getIntent();
				intent.putExtra("healthRecordsId", selectedIds);
				intent.putExtra("id", getIntent().getIntExtra("id", 0));
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Otherwise the user picks a recipient, and the reply comes back under request
				// code 300.
				Intent intent = new Intent(this, ContactsActivity.class);
				intent.putExtra("healthRecordsId", selectedIds);
				intent.putExtra("type", "select");
				intent.putExtra("id", selectReceiver.getId());
				startActivityForResult(intent, 300);
			}

			break;
		case R.id.history_transpond_icon:

			// The check box state decides whether forwarding mode is on; either way, earlier ticks
			// are cleared.
			if (transpondIcon.isChecked()) {
				adapter.setSelectMode(true);
				transpondIcon.setText("取消");
				selectReceiver.setVisibility(View.VISIBLE);
			} else {
				adapter.setSelectMode(false);
				transpondIcon.setText("转发");
				selectReceiver.setVisibility(View.GONE);
			}
			adapter.clearSelection();
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 300, the contact picked for forwarding, is handled.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 300:
				if (data != null) {
					Intent intent = new Intent(this, ChatActivity.class);
					// The chosen contact's "jid" becomes the chat intent's data URI; "share_type"
					// is forwarded only for type "specials".
					intent.setData(Uri.parse(data.getStringExtra("jid")));
					String type = data.getStringExtra("type");
					intent.putExtra("type", type);
					if (!TextUtils.isEmpty(type) && type.equals("specials")) {
						intent.putExtra("share_type",
								data.getStringExtra("share_type"));
					}
					intent.putExtra("data", data.getStringExtra("data"));
					intent.putExtra("alias", data.getStringExtra("name"));
					intent.putExtra("avatar", data.getStringExtra("url"));
					startActivity(intent);

					// After opening the chat, the screen leaves forwarding mode and clears the
					// ticks, as unchecking the forward icon would.
					adapter.setSelectMode(false);
					transpondIcon.setChecked(false);
					transpondIcon.setText("转发");
					selectReceiver.setVisibility(View.GONE);
					adapter.clearSelection();
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Tells the server the alarm was read ("1"). On success it stamps optTime with today's date as
	 * yyyy-MM-dd, writes the alarm back to the database and takes the returned row id as its new
	 * id. Failures are ignored.
	 */
	private void markAlarmRead(final ZztjAlarmInfo alarmInfo) {
		if (requestHelper == null) {
			requestHelper = new ProtocolClient(AlarmHistoryActivity.this, true);
		}
		requestHelper.setRequest("/chims/servlet/userAtAlarmData",
				new ReadAlarmMessge(String.valueOf(alarmInfo.getId()), "1"));
		requestHelper.execute(new HttpCallback() {

			@Override
			public void onSuccess(String packet) {
				alarmInfo.setOptTime(new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date()));
				alarmInfo.setId((int) helper.insertAlarm(userId, alarmInfo));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String error, String message) {
			}
		});

	}

	/**
	 * Fetches page index of pageSize alarms from the server, stores them, then reloads the first
	 * database page. Example: a pull from the start with page 2 requests index 3, and on success
	 * page becomes 3.
	 */
	final void loadAlarmPage(final int index, int pageSize) {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		if (this.requestHelper == null) {
			// Created lazily; markAlarmRead may have created it first with a different second
			// argument.
			this.requestHelper = new ProtocolClient(this, false);
		}
		this.requestHelper.setRequest("/chims/servlet/searchUserErrorZztjMessageList",
				new AlarmZztjMessage(userId, pageSize, index));
		this.requestHelper.execute(new HttpCallback() {

			@Override
			public void onSuccess(String packet) {
				try {
					YFZLAlarmInfoList alarmPage = JSONObject.parseObject(
							packet, YFZLAlarmInfoList.class);
					final int pageCount = alarmPage.getPageCount();
					final List<ZztjAlarmInfo> alarms = alarmPage
							.getAtAlarmList();
					// Database writes run on a worker thread, and the view updates are posted back
					// with runOnUiThread.
					new Thread(new Runnable() {
						public void run() {
							// run in background thread
							if (alarms != null) {
								for (ZztjAlarmInfo alarm : alarms) {
									// 转换数据
									helper.insertAlarm(userId, alarm);
								}
							}

							runOnUiThread(new Runnable() {
								public void run() {
									// run in ui thread
									loadAlarms(adapter == null);
									// loadAlarms builds the adapter if none exists yet and resets
									// page to 1; assigning index afterwards keeps the requested
									// page.
									page = index;
									historyList.onRefreshComplete();
									// When more server pages remain, pull-from-start stays on, and
									// that pull asks for page + 1.
									if (pageCount > index) {
										historyList.setMode(Mode.PULL_FROM_START);
									}
									// Clears the new-alarm flag only after the received alarms are
									// stored.
									AppPrefs.putBoolean(userId
											+ "_hasNewAlarmInfo",
											false);
								}
							});
						}
					}).start();

				} catch (Exception e) {
					// Parse errors show the exception message and still build an adapter, so the
					// list is not left without one.
					ToastUtil.show(AlarmHistoryActivity.this, e.getMessage());
					if (adapter == null) {
						setupAdapter();
					}
					historyList.onRefreshComplete();
				}
				// Dismissed as soon as parsing returns, which can be before the worker thread
				// finishes storing.
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(String error, String message) {
				ToastUtil.show(AlarmHistoryActivity.this, message);
				if (adapter == null) {
					setupAdapter();
				}
				historyList.onRefreshComplete();
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Splits the "id" extra on ";" into a list of {"id": value} maps for the friend alarm request;
	 * a null client is replaced by a new one.
	 */
	public void loadFriendAlarms(ProtocolClient client) {
		if (client == null) {
			client = new ProtocolClient(this, true);
		}
		String[] userIds = getIntent().getStringExtra("id").split(";");
		List<Map<String, Object>> userList = new ArrayList<Map<String, Object>>();
		Map<String, Object> userItem;
		for (int i = 0; i < userIds.length; i++) {
			userItem = new HashMap<String, Object>();
			userItem.put("id", userIds[i]);
			userList.add(userItem);
		}
		client.setRequest("/chims/servlet/doctorSearchFriendAlarmDataList",
				new DoctorSearchFriendAlarmDataList("2", "", userList));
		client.execute(new HttpCallback() {

			@Override
			public void onSuccess(String packet) {
			}

			@Override
			public void onFailure(String error, String message) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending request and closes the dialog if it is still showing.
		if (requestHelper!=null) {
			requestHelper.cancel();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
