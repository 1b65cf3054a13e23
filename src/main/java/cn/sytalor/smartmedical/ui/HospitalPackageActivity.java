/*
 * Shows the service packages of one hospital in a pull-to-refresh grid that switches between a
 * one-column list and a three-column grid. The hospital id comes from the "hospitalId" extra that
 * HospitalActivity sends. A checkbox added to the title bar reports toggles to
 * PackageCheckedListener, and pulls go to PackageRefreshListener. switchLayout builds a new
 * adapter over the packages list each time it runs.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.GridView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.PackageListAdapter;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.HospitalPackageBean;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 服务套餐
 * 
 */
public class HospitalPackageActivity extends BaseActivity {

	@InjectView(R.id.hospital_package_grid_view) PullToRefreshGridView refreshGridView;
	CheckBox gridToggle;
	String layoutMode;
	private GridView grid;
	private List<HospitalPackageBean> packages;
	private String hospitalId;
	private ProtocolClient protocolClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hospital_package);
		this.setTitle(R.string.medical_hospital_purchase_service);
		protocolClient = new ProtocolClient(this, true);
		packages = new ArrayList<HospitalPackageBean>();
		layoutMode = "list";
		initGridToggle();

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Stays null without extras, and loadPackages then returns immediately.
			hospitalId = b.getString("hospitalId");
		}
		// The inner GridView is the one switchLayout reconfigures for each mode.
		grid = refreshGridView.getRefreshableView();

		initRefresh();
		loadPackages(18, 1);
	}

	/**
	 * 列表模式切换
	 */
	public void initGridToggle() {
		// Sized like showQuickNavBtn and inserted at index 0 so it appears first among the title
		// buttons.
		gridToggle = new CheckBox(this);
		gridToggle.setButtonDrawable(R.drawable.good_more_list_button_icon);
		LayoutParams lp = this.showQuickNavBtn.getLayoutParams();
		gridToggle.setLayoutParams(lp);
		this.titleBtns.addView(gridToggle, 0);
		gridToggle.setOnCheckedChangeListener(new PackageCheckedListener(this));
	}
	
	public void initRefresh() {
		refreshGridView.setOnRefreshListener(new PackageRefreshListener(this));
	};

	public void loadPackages(int pageSize, int pageNum) {
		if (null == hospitalId)
			return;
	}

	/**
	 * Any mode other than "grid" gives the list layout: one column with 10 pixels between rows,
	 * instead of three columns spaced 20 pixels both ways.
	 */
	public void switchLayout(String mode) {
		PackageListAdapter adapter = new PackageListAdapter(this, packages);
		if (mode.equals("grid")) {
			grid.setNumColumns(3);
			grid.setHorizontalSpacing(20);
			grid.setVerticalSpacing(20);
			adapter.setLayoutMode("grid");
		} else {
			grid.setNumColumns(1);
			grid.setHorizontalSpacing(0);
			grid.setVerticalSpacing(10);
			adapter.setLayoutMode("list");
		}
		grid.setAdapter(adapter);
	}

}
