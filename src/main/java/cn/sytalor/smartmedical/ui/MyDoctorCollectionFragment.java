/*
 * Shows the user's favourite doctors in a pull-to-refresh list and can show a dialog of
 * registration dates for a doctor. onCreate creates the protocol client and reads the user
 * account. onCreateView builds the list around an adapter that shares the favouriteDoctors list
 * and the handler. onResume then asks the server for favourites, with FavouriteDoctorsCallback
 * receiving the reply. loadRegsDurDate uses the same client with RegsDurDateCallback2, and
 * showRegsDurDateDialog turns a list of date beans into rows of an AlertDialog. setCallback has to
 * run before onCreateView, because the adapter takes the callback's value when it is constructed.
 */
package cn.sytalor.smartmedical.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.adapter.DoctorCollectionAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;
import cn.sytalor.smartmedical.protocol.bean.FavouriteDoctorBean;
import cn.sytalor.smartmedical.protocol.bean.RegsDurDateBean;
import cn.sytalor.smartmedical.protocol.platform.RegsDurDateMessage;
import cn.sytalor.smartmedical.protocol.platform.SearchFavoriteMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.FileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDoctorCollectionFragment extends Fragment {

    private ProtocolClient protocolClient;
    /**
     * Built with this fragment at field initialisation and handed to the adapter in onCreateView.
     */
    private Handler handler = new DoctorCollectionHandler(this);
    /**
     * Replaced by a new empty list each time the view is recreated.
     */
    List<RegsDurDateBean> regsDurDates;
    DoctorCollectionCallback callback;

    PullToRefreshListView listView;
    DoctorCollectionAdapter adapter;
    DoctorBean doctor;
    /**
     * The adapter holds this same list instance, so its contents must be changed in place;
     * assigning a new list here would not reach the adapter.
     */
    List<FavouriteDoctorBean> favouriteDoctors;
    private RelativeLayout rootView = null;
    FileManager accountManager;
    String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	accountManager = FileManager.getInstance();
	// Created once per fragment instance and released in onDestroy; both load methods send through
	// it.
	protocolClient = new ProtocolClient(getActivity());
	userId = SmartMedicalApplication.getInstance().getUserAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// attachToRoot is false because the fragment manager adds the returned view to the container
	// itself.
	rootView = (RelativeLayout) inflater.inflate(R.layout.my_doctor_collection_list, container, false);
	regsDurDates = new ArrayList<RegsDurDateBean>();
	listView = (PullToRefreshListView) rootView.findViewById(R.id.doctor_list);
	favouriteDoctors = new ArrayList<FavouriteDoctorBean>();
	// Passes the current value of callback; a later setCallback changes the field but not what
	// this adapter was given.
	adapter = new DoctorCollectionAdapter(getActivity(), handler, favouriteDoctors, R.layout.my_doctor_collection_list_item,
		callback);

	listView.setAdapter(adapter);
	listView.setOnRefreshListener(new DoctorRefreshListener2(this));
	listView.setOnItemClickListener(new DoctorItemClickListener2(this));

	return rootView;
    }

    @Override
    public void onResume() {
	super.onResume();
	// Runs on every resume, so coming back to the screen requests favourites again with type 2,
	// page size 20 and index 1; the hospital fragment sends type 1 for the same request.
	loadFavourites(2, 20, 1);
    }

    public void loadFavourites(int type, int pageSize, int index) {

	// Sends the request first and sets the reply handler second; loadRegsDurDate follows the same
	// order with its own callback on the same client.
	protocolClient.request("/hrs/servlet/searchUserFavoriteList", new SearchFavoriteMessage(type, pageSize, index));
	protocolClient.setCallback(new FavouriteDoctorsCallback(this));

    }

    public void loadRegsDurDate(String hospitalId, String deptId, String doctorId, String date) {

	// The fixed "yygh" is sent as the last message argument along with the four caller values.
	protocolClient.request("/hrs/servlet/getRegsDurDate", new RegsDurDateMessage(hospitalId, deptId, doctorId, date,
		"yygh"));
	protocolClient.setCallback(new RegsDurDateCallback2(this));

    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// The client is built in onCreate, so this check covers a destroy without it.
	if (protocolClient != null) {
	    protocolClient.release();
	}
    }

    public void showRegsDurDateDialog(List<RegsDurDateBean> list) {
	View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.regs_dur_date_dialog, null);
	ListView regDateList = (ListView) contentView.findViewById(R.id.reg_date_list);

	List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	// A null list gives an empty dataList, so the dialog opens with no rows.
	if (null != list) {
	    for (int i = 0; i < list.size(); i++) {
		Map<String, Object> rowData = new HashMap<String, Object>();
		rowData.put("regDate", list.get(i).getRegDate());
		rowData.put("weekDay", list.get(i).getWeekDay());
		rowData.put("timeFlag", list.get(i).getTimeFlag());
		rowData.put("leaveCount", list.get(i).getLeaveCount());
		rowData.put("totalCount", list.get(i).getTotalCount());
		dataList.add(rowData);
	    }
	}

	// The key array and the view id array pair up by position, for example "leaveCount" fills
	// R.id.leave_count and "totalCount" fills R.id.total_count.
	regDateList.setAdapter(new SimpleAdapter(getActivity(), dataList, R.layout.regs_dur_date_list_item, new String[] { "regDate",
		"weekDay", "timeFlag", "leaveCount", "totalCount" }, new int[] { R.id.reg_date, R.id.week_day,
		R.id.time_flag, R.id.leave_count, R.id.total_count }));

	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	builder.setView(contentView);
	AlertDialog dialog = builder.show();

	// The item listener gets the shown dialog and the original bean list, so each row position
	// matches the bean it was built from.
	regDateList.setOnItemClickListener(new RegsDurDateItemListener(this, dialog, list));
    }

    /**
     * Must be called before onCreateView, which copies the callback into the adapter.
     */
    public void setCallback(DoctorCollectionCallback callback) {
	this.callback = callback;
    }
}
