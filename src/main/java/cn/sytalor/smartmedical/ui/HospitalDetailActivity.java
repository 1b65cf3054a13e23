/*
 * Shows a hospital's introduction page from the serialized hospital in the "hospital" extra: its
 * name, optional photo, address, phone, an introduction pulled out of the description markup, and
 * its featured departments. It also requests the department tree by hospital code, with the reply
 * going to a DeptTreeCallback. renderDepts draws whatever the depts list holds when it is called,
 * one bordered row per top-level department. The map label opens HospitalMapActivity with the same
 * hospital.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.DeptTreeBean;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.platform.DeptTreeMessage;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import roboguice.inject.InjectView;

/**
 *  医院简介界面
 *
 */
public class HospitalDetailActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.hospital_name) TextView nameView;
	@InjectView(R.id.hospital_map) TextView mapView;
	@InjectView(R.id.hospital_phone) TextView phoneView;
	@InjectView(R.id.hospital_address) TextView addressView;
	@InjectView(R.id.hospital_introduction) TextView introductionView;
	@InjectView(R.id.unique_dept) TextView uniqueDeptView;
	@InjectView(R.id.dept_contain) LinearLayout deptContainer;
    @InjectView(R.id.hospital_image) ImageView hospitalImage;
	private HospitalBean hospital;
	
	/**
	 * Set to an empty list in onCreate before loadDeptTree sends its request.
	 */
	List<DeptTreeBean> depts = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_introduction);
		hospital = (HospitalBean) getIntent().getExtras().getSerializable("hospital");
		this.setTitle(hospital.getName());
		
		depts = new ArrayList<DeptTreeBean>();
		// Looks departments up by the hospital's code, not by its id.
		loadDeptTree(hospital.getCode());
		nameView.setText(hospital.getName());
		// A missing or blank URL skips loading, leaving whatever image the layout already holds.
		if(hospital.getPicUrl()!=null && !hospital.getPicUrl().trim().isEmpty()){
			ImageLoader.displayImage(hospitalImage, hospital.getPicUrl(), R.drawable.default_hospital_photo);
		}
		addressView.setText(getResources().getString(R.string.hospital_address_title)+hospital.getAddress());
		phoneView.setText(getResources().getString(R.string.hospital_phone_title)+hospital.getPhone());
		// Each label is the localized title followed directly by the value.
		introductionView.setText(getResources().getString(R.string.hospital_introduction_title)+parseIntroduction(hospital.getDescription()));
		uniqueDeptView.setText("特色科室："+hospital.getTopdept().toString());
		mapView.setOnClickListener(this);
	}
	
	/**
	 * Returns the text of the last span element in the description, or "" on failure.
	 */
	public String parseIntroduction(String intro) {
		XmlPullParser parser = Xml.newPullParser();
		int event;
		String result = "";
		try {
			parser.setInput(new StringReader(intro));
			event = parser.getEventType();
			// Walks every parser event. nextText returns the span's text and leaves the parser on
			// its end tag, so the following next call moves on. For
			// "<p><span>A</span><span>B</span></p>" the result becomes "A" and then "B", giving
			// "B". A null description makes the StringReader constructor throw, and a span holding
			// a child element makes nextText throw; both land in the catch and give "".
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("span")) {
						result = parser.nextText();
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 解析科室树,创建科室视图
	 */
	@SuppressLint("NewApi")
	final void renderDepts() {
		LinearLayout.LayoutParams containerLayoutParams;
		LinearLayout.LayoutParams rowContainerLayoutParams;
		LinearLayout.LayoutParams rowLayoutParams;
		LinearLayout.LayoutParams deptLayoutParams;
		LinearLayout.LayoutParams childrenLayoutParams;
		LinearLayout rowContainerView;
		TextView deptName, deptChildren;
		
		// Each department becomes a horizontal row with its name and a full-width colon, followed
		// by its children joined with "、". For a department A with children B and C, the row reads
		// "A：" then "B、C". Departments without children show only their name.
		for (int i = 0; i < depts.size(); i++) {
			containerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			containerLayoutParams.setMargins(0, 10, 0, 0);
			rowContainerView = new LinearLayout(this);
			// setBackground exists only from Jelly Bean on, so older devices use
			// setBackgroundDrawable. The SuppressLint annotation on the method silences the API
			// check for the newer branch.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rowContainerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.panel_the_rectangular_box_normal));
			} else {
				rowContainerView.setBackground(getResources().getDrawable(R.drawable.panel_the_rectangular_box_normal));
			}
			rowContainerView.setOrientation(LinearLayout.HORIZONTAL);
			
			
			rowContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rowContainerLayoutParams.setMargins(10, 10, 10, 10);
			rowContainerView.setLayoutParams(rowContainerLayoutParams);

			deptName = new TextView(this);
			deptName.setText(depts.get(i).getName() + "：");
			deptLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			deptLayoutParams.setMargins(10, 0, 0, 0);
			deptName.setLayoutParams(deptLayoutParams);
			rowContainerView.addView(deptName);

			if (depts.get(i).getChildren() != null && !depts.get(i).getChildren().isEmpty()) {//如果科室有子科室
				// This local builder shadows the depts field, which is why the list is reached
				// through this.depts inside the block.
				StringBuilder depts = new StringBuilder();
				depts.append(this.depts.get(i).getChildren().get(0).getName());
				for (int j = 1; j < this.depts.get(i).getChildren().size(); j++) {
					depts.append("、"+ this.depts.get(i).getChildren().get(j).getName());
				}
				deptChildren = new TextView(this);
				deptChildren.setText(depts.toString());
				childrenLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				childrenLayoutParams.setMargins(10, 0, 0, 0);
				deptChildren.setLayoutParams(childrenLayoutParams);
				rowContainerView.addView(deptChildren);
			}
			// Passing containerLayoutParams here replaces the params set on the row earlier, so
			// the row ends up with only a top margin of 10.
			deptContainer.addView(rowContainerView, containerLayoutParams);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.hospital_map:
				Intent intent = new Intent(this,HospitalMapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("hospital", hospital);
				intent.putExtras(bundle);
				this.startActivity(intent);
				break;
		}
	}
	
	/**
	 * 发请求获取科室数据
	 * 
	 * @param hospitalCode
	 */
	public void loadDeptTree(String hospitalCode) {
		// Each call builds its own client and hands the reply to a DeptTreeCallback holding this
		// activity.
		ProtocolClient protocolClient = new ProtocolClient(this);
		DeptTreeMessage message = new DeptTreeMessage(hospitalCode);
		protocolClient.sendRequest("/hrs/servlet/getDeptTree", message);
		protocolClient.setCallback(new DeptTreeCallback(this));
	}
}
