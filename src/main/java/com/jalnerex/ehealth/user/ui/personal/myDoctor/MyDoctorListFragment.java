/*
 * Lists chat sessions, set up from arguments by chat type (health manager or doctor) and status
 * (in progress or completed). Health manager lists are read only from the local database. Doctor
 * lists fetch visit orders from the API, write them to the database through ChatMessageHelper, and
 * then re-query it in onUpdateCompleted, so fetched rows reach the list only through that query.
 * EventBus events for chat messages, rejections, timeouts and evaluations trigger a re-query, a
 * refresh or an in-place update. Registration in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.jalnerex.ehealth.user.ui.personal.myDoctor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.FragmentNext;
import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.apiBean.GetMyDiagonseMessage;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseListviewFragment;
import com.jalnerex.ehealth.user.bean.DiagnoseBean;
import com.jalnerex.ehealth.user.events.CompletedVisitOrderUnreadMsgCountEvent;
import com.jalnerex.ehealth.user.events.DoctorRejectOrderEvent;
import com.jalnerex.ehealth.user.events.EvaluateDoctorCompletedEvent;
import com.jalnerex.ehealth.user.events.OthersOrMyselfNotResponseEvent;
import com.jalnerex.ehealth.user.events.SendOrReceiverChatMessage;
import com.jalnerex.ehealth.user.helper.ChatMessageHelper;
import com.jalnerex.ehealth.user.helper.QueryUnreadMsgHelper;
import com.jalnerex.ehealth.user.ui.chat.ChatActivity;
import com.jalnerex.ehealth.user.xmpp.bean.ChatParams;
import com.jalnerex.ehealth.user.xmpp.db.ContactProvider;
import com.jalnerex.ehealth.user.xmpp.db.entitys.Contact;
import com.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表,包括进行中,已结束...
 */
public class MyDoctorListFragment extends BaseListviewFragment {



	/**
	 * 会话服务类型
	 */
	public static final int CHAT_TYPE_HEALTH_MANAGER = 1;
	/**
	 * doRefresh and getDateFromDb act only on HEALTH_MANAGER and DOCTOR, so any other type loads
	 * nothing.
	 */
	public static final int CHAT_TYPE_DOCTOR = 2;
	public static final int CHAT_TYPE_ALL = 3;
	/**
	 * 会话状态
	 */
	public static final int CHAT_STATUS_COMPLETED = 1;
	public static final int CHAT_STATUS_DOING = 0;
	/**
	 * Set from the arguments in getBundleData, where a missing key defaults to health manager and
	 * in progress.
	 */
	private int mChatType = 0;//会话服务类型
	private int mChatStatus = CHAT_STATUS_COMPLETED;//会话状态
	/**
	 * Stamped on each successful fetch and passed both when writing orders and when querying
	 * completed contacts, so the completed query uses the same value as the latest write.
	 */
	private long mCurrentPageUpdateTime = 0L;//当前页更新时间


	private static final String PARAM_CHAT_TYPE = "param_chat_type";
	private static final String PARAM_CHAT_STATUS = "param_chat_status";

	
	public static MyDoctorListFragment newInstance(int chatType, int chatStatus) {
		MyDoctorListFragment fragment = new MyDoctorListFragment();
		Bundle args = new Bundle();
		args.putInt(PARAM_CHAT_TYPE, chatType);
		args.putInt(PARAM_CHAT_STATUS, chatStatus);
		fragment.setArguments(args);
		return fragment;
	}




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView.setDivider(null);
		mListView.setDividerHeight(FDUnitUtil.dp2px(getActivity(), 10));
		// Opens the chat for the tapped contact. A null item only shows a toast.
		getRefreshLayout().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Contact mItem = (Contact) parent.getAdapter().getItem(position);
				if (mItem == null) {
					showShortToast("当前数据异常");
					return;
				}

				Uri uri = Uri.parse(mItem.getJid());
				ChatParams chatParams = new ChatParams(mItem.getAlias(), mItem.getAvatar(),
						mItem.getServiceId(), mItem.getServiceType(),
						CHAT_TYPE_HEALTH_MANAGER != mChatType && !"0".equals(mItem.getServiceId()) ?
								mItem.getServiceState() : "6");
				ChatActivity.startAction(getActivity(), uri, chatParams);
				// The unread count is cleared only in memory, so the dot disappears at once; the
				// database is not changed here.
				if (mItem.getNewMessageCounts() > 0) {
					mItem.setNewMessageCounts(0);
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		// A completed list loads once when its view is created, while an in-progress list reloads
		// on every onResume.
		if (CHAT_STATUS_COMPLETED == mChatStatus) {
			doRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mChatStatus == CHAT_STATUS_DOING) {
			doRefresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void getBundleData(Bundle bundle) {
		super.getBundleData(bundle);
		mChatType = bundle.getInt(PARAM_CHAT_TYPE, CHAT_TYPE_HEALTH_MANAGER);
		mChatStatus = bundle.getInt(PARAM_CHAT_STATUS, CHAT_STATUS_DOING);
	}
	
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the current type and status under the same keys the arguments use.
		outState.putInt(PARAM_CHAT_TYPE, mChatType);
		outState.putInt(PARAM_CHAT_STATUS, mChatStatus);
	}
	
	@Override
	protected PullToRefreshBase.Mode setRefreshMode() {
		// Load-more is offered only for completed doctor lists. Health-manager lists come whole
		// from the database, and in-progress requests always ask for page 0.
		if (CHAT_TYPE_HEALTH_MANAGER == mChatType || mChatStatus == CHAT_STATUS_DOING) {
			return PullToRefreshBase.Mode.PULL_FROM_START;
		}
		return PullToRefreshBase.Mode.BOTH;
	}
	
	@Override
	public void doRefresh() {
		// For doctor lists, a loading dialog is requested only while the adapter is still empty.
		mPageNum = defaultPageNum();
		if (CHAT_TYPE_HEALTH_MANAGER == mChatType) {
			getDateFromDb();
		} else if (CHAT_TYPE_DOCTOR == mChatType) {
			refreshListData(mPageNum, mPageSize, mAdapter.isEmpty());
		}
	}
	
	@Override
	protected void refreshListData(int pageNum, int pageSize, boolean isNeedShowDialog) {
		getMyDiagnoseList(pageNum, isNeedShowDialog);
	}
	
	private void getMyDiagnoseList(final int pageNum, boolean isNeedShowDialog) {
		// In-progress lists always request page 0 and are written with clearOld true, so each
		// fetch replaces the whole set.
		final int newPageNum = mChatStatus == CHAT_STATUS_DOING ? 0 : pageNum;
		String portalId = SharedPreferenceUtil.getString("PORTAL_ID");
		AsyncHttpClientUtils client = new AsyncHttpClientUtils(getActivity(), isNeedShowDialog);
		client.setNext(new FragmentNext(this));
		client.httpPost("/ehealth.portalapi/api/Visit/GetMyHealthVisitList",
				new GetMyDiagonseMessage(String.valueOf(newPageNum), portalId, String.valueOf(mChatStatus),
						String.valueOf(mTimeFilterValue), String.valueOf(mTypeFilterValue), mBeginTime, mEndTime));
		client.setOnResultListener((isSuccess, msg, errorNo) -> {
			if (isSuccess) {
				GetMyDiagonseMessage.Response result = CoreGsonUtil.json2bean(msg, GetMyDiagonseMessage.Response.class);
				// A response that cannot be parsed, a failed result or a network failure each pass
				// false with no data to the list.
				if (result == null) {
					updateDataAndUI(false, null);
					return;
				}
				if (result.isOk()) {
					mCurrentPageUpdateTime = System.currentTimeMillis();
					// An empty response is still written, so old in-progress rows get cleared and
					// the callback still re-queries the database.
					if (result.getListVisitOrder() == null || result.getListVisitOrder().size() == 0) {
						writeDataToDb(new ArrayList<>(), mChatStatus == CHAT_STATUS_DOING, mCurrentPageUpdateTime);
					} else {
						writeDataToDb(result.getListVisitOrder(), mChatStatus == CHAT_STATUS_DOING, mCurrentPageUpdateTime);
					}
				} else {
					updateDataAndUI(false, null);
					if (!TextUtils.isEmpty(result.getReason())) {
						showShortToast(result.getReason());
					}
				}
			} else {
				updateDataAndUI(false, null);
				if (!TextUtils.isEmpty(msg)) {
					showShortToast(msg);
				}
			}
		});
	}


	/**
	 * 获取完成服务未读消息总数
	 */
	private void getCompletedServiceUnreadMsgCount() {
		// Counts unread messages of doctor chats that have a service id and posts the total as an
		// event.
		QueryUnreadMsgHelper.getUnreadCountHaveServiceId(getActivity(), CHAT_TYPE_DOCTOR,
				result -> EventBus.getDefault().post(new CompletedVisitOrderUnreadMsgCountEvent(result)));
	}

	/**
	 * 更新本地数据库
	 * @param data 更新数据
	 * @param clearOld 是否清除旧数据
	 */
	private void writeDataToDb(List<DiagnoseBean> data, boolean clearOld, long updateTime) {
		// The write finishes in mQueryCallBack.onUpdateCompleted, which reloads the list from the
		// database.
		ChatMessageHelper.updateOrderDataToDb(data, clearOld, updateTime, mQueryCallBack);
	}


	/**
	 * 从数据库获取数据
	 */
	private void getDateFromDb() {
		// Called from asynchronous callbacks and events, so it stops if the fragment's activity
		// has gone or the fragment is detached.
		if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
			return;
		}
		if (CHAT_TYPE_HEALTH_MANAGER == mChatType) {
			ChatMessageHelper.queryContactListNoServiceId(mQueryCallBack);
		} else if (CHAT_TYPE_DOCTOR == mChatType) {
			if (mChatStatus == CHAT_STATUS_DOING) {//进行中
				ChatMessageHelper.queryContactListForServiceIsNotCompleted(mQueryCallBack);
			} else if (CHAT_STATUS_COMPLETED == mChatStatus) {//已完成
				ChatMessageHelper.queryContactListForServiceIsCompletedByUpdateTime(mCurrentPageUpdateTime, mQueryCallBack);
			}
		}
	}
	/**
	 * Shared by every query and write. Query results go to the list only while the fragment is
	 * still attached, and each finished write triggers a database reload followed by the unread
	 * count.
	 */
	private ChatMessageHelper.QueryCallBack mQueryCallBack = new ChatMessageHelper.QueryCallBack<Contact>() {
		@Override
		public void onQueryCompleted(boolean next, List<Contact> data) {
			if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
				updateDataAndUI(true, data);
			}
		}

		@Override
		public void onUpdateCompleted(boolean clearOld) {
			getDateFromDb();
			getCompletedServiceUnreadMsgCount();//获取完成服务未读消息总数
		}
	};


	@Override
	protected BaseListViewAdapter<Contact> createListAdapter() {
		return new MyDoctorListAdapter(getActivity());
	}


	/**
	 * 过滤查询条件
	 * @param filter 时间过滤类型
	 * @param service 服务类型
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 */
	public void setFilter(int filter, int service, String beginTime, String endTime) {
		// Filters affect only the network request, so they do not change health-manager lists,
		// which are read from the database.
		mTimeFilterValue = filter;
		mTypeFilterValue = service;
		mBeginTime = beginTime;
		mEndTime = endTime;
		mPageNum = defaultPageNum();
		doRefresh();
	}

	/**
	 * These defaults are sent with each doctor-list request until setFilter replaces them.
	 */
	private int mTimeFilterValue = 0;
	private int mTypeFilterValue = 0;
	private String mBeginTime = "";
	private String mEndTime = "";

	/**
	 * 发送或接受会话消息
	 * @param chatMessage 消息实体
	 */
	public void onEventMainThread(SendOrReceiverChatMessage chatMessage) {
		// Only in-progress lists re-query on chat messages; completed lists ignore them.
		if (mChatStatus == CHAT_STATUS_DOING) {//进行中,则接收消息,刷新消息列表
			getDateFromDb();
		}
	}
	
	/**
	 * 医生驳回,刷新列表
	 * @param event 医生驳回订单事件
	 */
	public void onEventMainThread(DoctorRejectOrderEvent event) {
		doRefresh();
	}
	
	/**
	 * 对方或者自己未在规定时间回复,刷新列表
	 * @param event 对方或者自己未在规定时间回复事件
	 */
	public void onEventMainThread(OthersOrMyselfNotResponseEvent event) {//刷新
		doRefresh();
	}
	
	/**
	 * 发表医生评价完成
	 */
	public void onEventMainThread(EvaluateDoctorCompletedEvent event) {
		// The first contact whose serviceId matches is marked evaluated in memory, so its button
		// hides at once.
		List<Contact> cList = mAdapter.getListData();
		for (int i = 0; i < cList.size(); i++) {
			Contact mItem = cList.get(i);
			if (!TextUtils.isEmpty(mItem.getServiceId()) && mItem.getServiceId().equals(event.getOrderId())) {
				mItem.setIsEvaluated("1");
				mAdapter.notifyDataSetChanged();
				break;
			}
		}

		// Stores evaluate_status "1" for that service_id through the content provider so later
		// database reads agree. Exceptions are printed and swallowed, so a failed write leaves
		// only the in-memory change.
		try{
			ContentResolver resolver = getActivity().getContentResolver();
			ContentValues values = new ContentValues();
			values.put("evaluate_status", "1");//1：已评价
			String where = "service_id=?";
			String[] selectionArgs = { event.getOrderId() };
			resolver.update(ContactProvider.CONTENT_URI, values, where, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected String setEmptyTipsStr() {
		// Text shown when the list has no rows.
		return "暂无会话数据";
	}

}
