/*
 * Read-only view of one health record. loadArguments reads the "id" and "type" extras. If either
 * is empty it shows a toast and sends no request; otherwise it wires both thumbnails to one click
 * listener and requests the record, with the reply going to RecordDetailCallback. bindRecord is
 * package-visible and branches on recordType: "3" reads hospitalRecord and shows its order list,
 * and any other type reads userRecord and shows up to two attachment thumbnails.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.bean.UserBlInfoFromHospitalBean;
import cn.sytalor.smartmedical.protocol.bean.UserBlInfoFromUserBean;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetUserBlInfo;
import cn.sytalor.smartmedical.util.AsyncImageLoader;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.ToastUtil;

import roboguice.inject.InjectView;

public class HealthRecordDetailActivity extends RequireLoginActivity {

	// 医院名称
	@InjectView(R.id.hospital_name)
	TextView hospitalNameView;

	// 就诊科室
	@InjectView(R.id.departments_name)
	TextView departmentView;

	// 就诊日期
	@InjectView(R.id.date)
	TextView dateView;

	// 医生姓名
	@InjectView(R.id.doctor_name)
	TextView doctorView;

	// 类型
	@InjectView(R.id.type_name)
	TextView typeView;

	// 诊断
	@InjectView(R.id.diag_name_tv)
	TextView diagnoseView;

	// 上传图片
	@InjectView(R.id.iv1)
	ImageView image1View;

	@InjectView(R.id.iv2)
	ImageView image2View;

	String recordId;

	// 记录类型，"3" 表示医院数据，需要做特殊处理
	String recordType;

	UserBlInfoFromHospitalBean hospitalRecord = null;

	UserBlInfoFromUserBean userRecord = null;

	AsyncImageLoader imageLoader;

	Handler handler = new HealthRecordDetailHandler(this);

	private View.OnClickListener imageClickListener = new AttachImageClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_health_record_detail);
		setTitle("健康数据内容");

		loadArguments();
	}

	/**
	 * 读取传递过来的参数
	 */
	private void loadArguments() {
		Intent intent = getIntent();
		recordId = intent.getStringExtra("id");
		recordType = intent.getStringExtra("type");

		// If either argument is missing, the toast is shown and the views stay empty, since no
		// request is made.
		if (TextUtils.isEmpty(recordId) || TextUtils.isEmpty(recordType)) {
			ToastUtil.show(getApplicationContext(), "参数错误，请重试！");
		} else {
			// 设置图片点击响应动作
			image1View.setOnClickListener(imageClickListener);
			image2View.setOnClickListener(imageClickListener);

			requestRecord();
		}
	}

	/**
	 * 将记录绑定到界面
	 */
	final void bindRecord() {
		// Precondition: the record field that matches recordType must already be set. Type "3"
		// reads hospitalRecord, and every other type reads userRecord.
		if (recordType.equals("3")) {
			hospitalNameView.setText(hospitalRecord.getHospitalName());
			// Department and doctor are cleared in both branches. For type "3",
			// showDiagnoseAndOrders may then fill in the doctor.
			departmentView.setText("");
			dateView.setText(hospitalRecord.getOperDate());
			doctorView.setText("");
			typeView.setText(hospitalRecord.getTypeName());
			showDiagnoseAndOrders();
		} else {
			hospitalNameView.setText(userRecord.getHospitalName());
			departmentView.setText("");
			dateView.setText(userRecord.getOperDate());
			doctorView.setText("");
			typeView.setText(userRecord.getTypeName());
			diagnoseView.setText("诊断: " + userRecord.getDiagName());

			// 加载图片
			if (userRecord.getAttachList() != null && userRecord.getAttachList().size() != 0) {
				// The attachment object is stored under a keyed tag, and its thumbnail path is set
				// as the view's plain tag.
				image1View.setTag(R.drawable.ic_launcher, userRecord.getAttachList().get(0));
				image1View.setTag(userRecord.getAttachList().get(0).getThumPath());
				loadThumbnail(userRecord.getAttachList().get(0).getThumPath(), image1View);
				// Only the first two attachments are shown, and any more are ignored.
				if (userRecord.getAttachList().size() >= 2) {
					image2View.setTag(R.drawable.ic_launcher, userRecord.getAttachList().get(1));
					image2View.setTag(userRecord.getAttachList().get(1).getThumPath());
					loadThumbnail(userRecord.getAttachList().get(1).getThumPath(), image2View);
				}
			}
		}
	}

	private void loadThumbnail(String filename, ImageView imageView) {
		// The loader is created on the first thumbnail request, so type "3" records never create
		// one.
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoader();
		}
		imageLoader.loadImage(filename, imageView, FileManager.getInstance().getCacheDir().getAbsolutePath(), this,
				new ThumbnailLoadCallback(this));
	}

	/**
	 * 显示诊断和医嘱
	 */
	private void showDiagnoseAndOrders() {
		// The text is built as "诊断: D", then "医嘱: \n" with no line break before it. With two
		// orders A and B the result is "诊断: D医嘱: \n1、A \n2、B \n".
		StringBuffer buffer = new StringBuffer("诊断: " + hospitalRecord.getDiagName());
		if (hospitalRecord.getYzlist().size() > 0) {
			buffer.append("医嘱: " + "\n");
			for (int i = 0; i < hospitalRecord.getYzlist().size(); i++) {
				// The doctor name comes from the first order only. With no orders, doctorView
				// keeps the empty text set in bindRecord.
				if (i == 0) {
					doctorView.setText(hospitalRecord.getYzlist().get(i).getDocName());
				}
				buffer.append(String.format("%s、%s" + " \n", i + 1, hospitalRecord.getYzlist().get(i).getItemName()));
			}
		}

		diagnoseView.setText(buffer.toString());
	}

	/**
	 * 获取某条记录的详细信息
	 */
	private void requestRecord() {
		ProtocolClient client = new ProtocolClient(this, true);
		client.post("/hrs/servlet/getUserBlInfo", new GetUserBlInfo(recordId, recordType));
		client.setCallback(new RecordDetailCallback(this));
	}
}
