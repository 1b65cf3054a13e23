/*
 * Shows the signed-in user's appointments in a pull-to-refresh list fetched page by page from
 * GetAppointmentList. mBeen is the one backing list: the adapter holds the same instance, so
 * setmList and addList change mBeen in place and every size check on mBeen sees what is on screen.
 * mPage names the next page to request; pulling down resets it to 1 and pulling up asks for the
 * next one. Tapping a row opens ReservationInfoActivity for a result, and any RESULT_OK coming
 * back marks that row cancelled and reloads from page 1.
 */
package com.jalnerex.ehealth.user.ui.selfService;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetAppointmentList;
import com.jalnerex.ehealth.user.bean.ReservationBean;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ReservationListActivity extends BaseActivity {
    /**
     * Request code passed when opening a reservation's details; onActivityResult does not check
     * it.
     */
    public static final int OPEN_RESERVATION_PAGE = 0xfe;
    RelativeLayout commEmptyRl;
    TextView commEmptyTips;
    PullToRefreshListView commListView;

    private ReservationAdapter mAdapter;
    /**
     * Next page to request; it advances only when a response brings items and, after the first
     * page, only while at least 20 rows are held.
     */
    private int mPage = 1;
    /**
     * Blocks a new request while one is pending; calls made meanwhile are dropped.
     */
    private boolean isRun = false;
    /**
     * The adapter is built on this same list, so its updates show up here.
     */
    private List<ReservationBean> mBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_comm_listview);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        commListView = (PullToRefreshListView) findViewById(R.id.comm_listView);
        commEmptyRl = (RelativeLayout) findViewById(R.id.comm_empty_rl);
        commEmptyTips = (TextView) findViewById(R.id.comm_empty_tips);
    }

    @Override
    protected void initView() {
        setTitle("我的预约");
        mAdapter = new ReservationAdapter(this, mBeen);
        // BOTH turns on pull-down refresh and pull-up loading, both handled in initListener.
        commListView.setMode(PullToRefreshBase.Mode.BOTH);
        commListView.setAdapter(mAdapter);
        commListView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.colorBg)));
        commListView.getRefreshableView().setDividerHeight(25);
        commEmptyTips.setText("没有预约订单");
        // Initial load of page 1, with isLoading false since no pull indicator is running that
        // would need stopping.
        getReservationList(false);
    }

    /**
     * 获取预约列表
     *
     * @param isLoading 是否是用户下拉刷新
     */
    private void getReservationList(final boolean isLoading) {
        if (!isRun) {
            isRun = true;
            // The second constructor argument is the inverse of isLoading, so pull-triggered loads
            // and other loads set up the client differently.
            AsyncHttpClientUtils utils = new AsyncHttpClientUtils(this, !isLoading);
            utils.httpPost("/ehealth.portalapi/api/Appointment/GetAppointmentList",
                    new GetAppointmentList(
                            SharedPreferenceUtil.getString("PORTAL_ID", ""),
                            mPage));
            utils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
                @Override
                public void onResult(boolean connectSuccess, String resultJson, AsyncHttpClientUtils.PagingResult pagingInfo) {
                    isRun = false;
                    if (connectSuccess) {
                        // Example: page 1 with 20 items replaces the list and sets mPage to 2; a
                        // pull-up then fetches page 2, and if it has items they are appended
                        // because 20 rows are held, making mPage 3. An empty response changes
                        // neither the list nor the page.
                        List<ReservationBean> reservationList = CoreGsonUtil.jsonArray2List(resultJson, "list", ReservationBean.class);
                        if (reservationList.size() > 0) {
                            if (mPage == 1) {
                                mAdapter.setmList(reservationList);
                                mPage++;
                            } else if (mBeen.size() >= 20) {
                                mAdapter.addList(reservationList);
                                mPage++;
                            }
                        }
                        // The empty view is toggled after every successful response, an empty one
                        // included.
                        if (mBeen.size() == 0)
                            commEmptyRl.setVisibility(View.VISIBLE);
                        else
                            commEmptyRl.setVisibility(View.GONE);

                    } else
                        showShortToast("获取预约列表失败，请检查网络状态后重试");
                    // Only pull-triggered loads have an indicator to stop, and it is stopped after
                    // a failure too.
                    if (isLoading)
                        commListView.onRefreshComplete();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result, whatever the request code, first marks the returned row cancelled
        // when its position is within the list, then reloads from page 1 so the rows match the
        // server.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                int mPosition = data.getIntExtra("position", -1);
                if (mPosition != -1 && mBeen != null && mBeen.size() > mPosition) {
                    mBeen.get(mPosition).setStatus(-1);
                    mAdapter.notifyDataSetChanged();
                }
            }
            mPage = 1;
            getReservationList(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initListener() {
        commListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                getReservationList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A first page under 20 rows means nothing more exists, so instead of requesting,
                // the indicator is stopped after 200 ms: the wait runs on a background thread and
                // the stop is posted back to the UI thread, which owns the views.
                if (mPage == 2 && mBeen.size() < 20) {
                    showShortToast("全部数据已经加载完毕！");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(200);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    commListView.onRefreshComplete();
                                }
                            });
                        }
                    }).start();
                } else
                    getReservationList(true);
            }
        });

        commListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one before indexing mBeen, and that same
                // shifted index is the position that comes back in onActivityResult.
                ReservationInfoActivity.startReservationInfo(ReservationListActivity.this, mBeen.get(position - 1),
                        OPEN_RESERVATION_PAGE, position - 1);
            }
        });
    }


    /**
     * Renders ReservationBean rows; it keeps the list it was given, not a copy, so setmList clears
     * and refills the caller's list.
     */
    private static class ReservationAdapter extends BaseAdapter {
        private List<ReservationBean> mList;
        private Context context;
        private LayoutInflater mInflater;


        public ReservationAdapter(Context context, List<ReservationBean> mList) {
            this.mList = mList;
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is replaced.
            return position;
        }

        void setmList(List<ReservationBean> mList) {
            this.mList.clear();
            this.mList.addAll(mList);
            notifyDataSetChanged();
        }

        void addList(List<ReservationBean> mList) {
            this.mList.addAll(mList);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bar_reservation_info, parent, false);
                holder = new ViewHolder();
                holder.tvOrderTimeSA = (TextView) convertView.findViewById(R.id.tvOrderTimeSA);
                holder.tvReservationState = (TextView) convertView.findViewById(R.id.tvReservationState);
                holder.tvDoctorSA = (TextView) convertView.findViewById(R.id.tvDoctorSA);
                holder.tvTermSA = (TextView) convertView.findViewById(R.id.tvTermSA);
                holder.tvHospitalSA = (TextView) convertView.findViewById(R.id.tvHospitalSA);
                holder.tvPatientSA = (TextView) convertView.findViewById(R.id.tvPatientSA);
                holder.tvDateSA = (TextView) convertView.findViewById(R.id.tvDateSA);
                holder.ivDoctorSA = (ImageView) convertView.findViewById(R.id.ivDoctorSA);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            initView(holder, (ReservationBean) getItem(position));
            return convertView;
        }

        static class ViewHolder {
            TextView tvOrderTimeSA;
            TextView tvReservationState;
            TextView tvDoctorSA;
            TextView tvTermSA;
            TextView tvHospitalSA;
            TextView tvPatientSA;
            TextView tvDateSA;
            ImageView ivDoctorSA;
        }

        private void initView(ViewHolder holder, ReservationBean bean) {
            holder.tvOrderTimeSA.setText("下单时间：" + bean.getAptDate());
            holder.tvDoctorSA.setText(bean.getDoctorName());

            // Department text follows the same eight-character cut and 其他 fallback as the detail
            // screen.
            String department = bean.getDepartment();
            if (!TextUtils.isEmpty(department)) {
                if (department.length() > 8)
                    department = department.substring(0, 8) + "...";
            } else
                department = "其他";

            holder.tvTermSA.setText(department + "|" + (TextUtils.isEmpty(bean.getTermName()) ? "其他" : bean.getTermName()));
            holder.tvHospitalSA.setText(bean.getClinicName());
            holder.tvPatientSA.setText("就诊人：" + bean.getPersonName());
            // Visit time goes through the detail screen's formatDate so both screens show the same
            // 上午/下午 prefix.
            holder.tvDateSA.setText("就诊时间：" + ReservationInfoActivity.formatDate(bean.getVisitDate()));
            holder.tvOrderTimeSA.setText("下单时间：" + bean.getAptDate());
            PhotoGlideUtil.loadCirclePatientAvatar(context, bean.getEmployeeImgPath(), holder.ivDoctorSA);

            // Visibility, text and background are set on every bind because rows are recycled;
            // status -1 shows 已取消 and any other value 预约成功.
            holder.tvReservationState.setVisibility(View.VISIBLE);
            if (bean.getStatus() == -1) {
                holder.tvReservationState.setText("已取消");
                holder.tvReservationState.setBackgroundResource(R.drawable.shape_reservation_cancel);
            } else {
                holder.tvReservationState.setText("预约成功");
                holder.tvReservationState.setBackgroundResource(R.drawable.shape_reservation_success);
            }
        }
    }

}
