/*
 * Lists the service packages offered by a hospital, department or doctor, and lets the user buy a
 * chosen set. onViewCreated reads the three ids from the fragment arguments, prepares an empty
 * list and adapter, then requests up to 100 packages and registers PackageListCallback for the
 * reply. buyPackages takes the packages selected in the adapter and opens
 * ServiceOrderConfirmActivity with them. When none are selected, it shows a prompt instead.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;
import cn.sytalor.smartmedical.protocol.platform.GetPackageServiceMessage;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

@SuppressLint("InflateParams")
public class PackageServiceFragment extends BaseFragment {

	@InjectView(R.id.service_listview) ListView serviceListView;
	
	List<PackageServiceBean> packages;
	PackageServiceAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.service_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Arguments must be set before the view is created, since getArguments is read without a
		// null check; a missing key gives a null id.
		Bundle bundle = getArguments();
		String hospitalId = bundle.getString("hospitalId");
		String deptId = bundle.getString("deptId");
		String doctorId = bundle.getString("doctorId");
		initList();
		// Requests page 1 with a page size of 100.
		loadPackages(hospitalId, deptId, doctorId, 100, 1);
	}
	
	private void initList() {
		packages = new ArrayList<PackageServiceBean>();
		// The adapter also receives this fragment, along with the activity and the backing list.
		adapter = new PackageServiceAdapter(this, getActivity(), packages);
		serviceListView.setAdapter(adapter);
		serviceListView.setOnItemClickListener(new PackageItemClickListener(this));
	}
	
	public void buyPackages() {
		List<PackageServiceBean> selectedPackages = adapter.getSelectedPackages();
		// An empty selection shows a toast asking the user to pick packages and does not open the
		// order screen.
		if (selectedPackages.size() > 0) {
			Intent intent = new Intent(getActivity(), ServiceOrderConfirmActivity.class);
			intent.putExtra("type", 2);
			// The cast needs getSelectedPackages to return an ArrayList. The "type" 2 and
			// "services" extras match those PackageServiceDetailActivity sends.
			intent.putParcelableArrayListExtra("services", (ArrayList<? extends Parcelable>) selectedPackages);
			startActivity(intent);
		} else {
			ToastUtil.show(getActivity(), "请选择需要购买的套餐");
		}
	}

	private void loadPackages(String hospitalId, String deptId, String doctorId, int size, int currentPage) {
		HttpRequest request = new HttpRequest(getActivity(), true);
		request.send("/hrs/servlet/getOneDeptOrDoctorServicePackage", new GetPackageServiceMessage(hospitalId, deptId, doctorId, size, currentPage));
		request.setResponseListener(new PackageListCallback(this));
	}
}
