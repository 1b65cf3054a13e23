/*
 * Lists the user's favourite hospitals in a pull-to-refresh list and requests page 1 with 20
 * entries on every resume. onCreate creates the protocol client and reads the user account.
 * onCreateView builds the adapter over favouriteHospitals with whatever callback setCallback
 * stored. HospitalFavouritesCallback receives each reply, and refresh and item clicks go to
 * listeners that hold this fragment. The client is released in onDestroy.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.adapter.HospitalCollectionAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.FavouriteHospitalBean;
import cn.sytalor.smartmedical.protocol.platform.SearchFavoriteMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.FileManager;

import java.util.ArrayList;
import java.util.List;

public class MyHospitalCollectionFragment extends Fragment {

    private ProtocolClient protocolClient;
    /**
     * Read only in onCreateView, where it is given to the adapter, so it must be set before the
     * view is created; MyHospitalActivity sets it in onCreate.
     */
    HospitalCollectionCallback callback;
    PullToRefreshListView listView;
    HospitalCollectionAdapter adapter;
    String userId;
    FileManager accountManager;
    /**
     * The adapter keeps this exact list instance, so updates must change its contents rather than
     * replace it.
     */
    List<FavouriteHospitalBean> favouriteHospitals;
    private RelativeLayout rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	accountManager = FileManager.getInstance();
	protocolClient = new ProtocolClient(getActivity());
	userId = SmartMedicalApplication.getInstance().getUserAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// attachToRoot is false because the fragment manager attaches the returned view itself.
	rootView = (RelativeLayout) inflater.inflate(R.layout.my_hospital_collection_list, container, false);
	listView = (PullToRefreshListView) rootView.findViewById(R.id.hospital_list);
	favouriteHospitals = new ArrayList<FavouriteHospitalBean>();
	adapter = new HospitalCollectionAdapter(getActivity(), favouriteHospitals, R.layout.my_hospital_collection_list_item, callback);

	listView.setAdapter(adapter);
	listView.setOnRefreshListener(new HospitalRefreshListener2(this));
	listView.setOnItemClickListener(new HospitalItemClickListener2(this));
	return rootView;
    }

    @Override
    public void onResume() {
	super.onResume();
	// Every resume sends a new request, so returning to this page reloads the first 20 favourites.
	loadFavourites(20, 1);
    }

    public void loadFavourites(int pageSize, int index) {

	// The type argument is fixed at 1 here, while the doctor fragment passes 2 to the same
	// request; only the page size and index come from the caller.
	protocolClient.request("/hrs/servlet/searchUserFavoriteList", new SearchFavoriteMessage(1, pageSize,
		index));
	protocolClient.setCallback(new HospitalFavouritesCallback(this));

    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// Releases the client created in onCreate; the null check covers a destroy without it.
	if (protocolClient != null) {
	    protocolClient.release();
	}
    }

    public void setCallback(HospitalCollectionCallback callback) {
	this.callback = callback;
    }
}
