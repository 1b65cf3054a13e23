/*
 * Shows the details of one remote-diagnosis service log. onCreate reads the "serviceLogId" extra,
 * and loadDetail requests that record and hands the reply to DetailResponseCallback. showInfo
 * fills in the doctor's text and uses showLogs to split the log entries into free text, picture
 * attachments and file attachments. It then either hides the evaluate button or shows a stored
 * rating. An evaluation returned with request code 0 is shown at once and sets the public
 * evaluated flag, which RemoteDiagnosisResultActivity reads through the static instance to decide
 * whether to refresh. Pausing marks the matching system messages as delivered.
 */
package cn.sytalor.smartmedical.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.photo.ViewImgsActivity;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.GetRemoteDiagnosisInfoMessage;
import cn.sytalor.smartmedical.protocol.platform.GetRemoteDiagnosisInfoMessage.LogInfoBean;
import cn.sytalor.smartmedical.protocol.platform.GetRemoteDiagnosisInfoMessage.RemoteDiagnosisInfBean;
import cn.sytalor.smartmedical.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class RemoteDiagnosisDetailActivity extends RequireLoginActivity {
	@InjectView(R.id.remote_diagnosis_pic_grid)
	NoScrollGridView picGrid;

	@InjectView(R.id.remote_diagnosis_file_grid)
	NoScrollGridView fileGrid;

	@InjectView(R.id.remote_diagnosis_content)
	TextView content; //需方补充内容

	@InjectView(R.id.doctor_diagnosis)
	TextView doctorDiagnosis;

	@InjectView(R.id.remote_diagnosis_evaluate)
	TextView evaluateView;

	@InjectView(R.id.service_evaluate_layout)
	LinearLayout serviceEvaluateLayout;
	
	@InjectView(R.id.evaluate_star_1)
	ImageView star1;
	
	@InjectView(R.id.evaluate_star_2)
	ImageView star2;
	
	@InjectView(R.id.evaluate_star_3)
	ImageView star3;
	
	@InjectView(R.id.evaluate_star_4)
	ImageView star4;
	
	@InjectView(R.id.evaluate_star_5)
	ImageView star5;
	
	@InjectView(R.id.evaluate_content)
	TextView evaluateContent;

	private AttachmentAdapter picAdapter;
	private AttachmentAdapter fileAdapter;
	
	/**
	 * Picture names and paths are appended by showLogs in the same order as the picture grid
	 * items, so a grid position indexes imagePaths directly in viewImage.
	 */
	private ArrayList<String> imagePaths;
	private ArrayList<String> imageNames;
	private ArrayList<String> fileContents;
	
	String serviceLogId;
	/**
	 * Set to true after a successful evaluation result. RemoteDiagnosisResultActivity.onResume
	 * reads it and resets it to false, so its list refreshes once per evaluation.
	 */
	public Boolean evaluated = false;
	/**
	 * Holds the most recently created instance, assigned in onCreate; it stays null until the
	 * first onCreate runs.
	 */
	private static RemoteDiagnosisDetailActivity instance = null;
	public static RemoteDiagnosisDetailActivity getInstance(){
		return instance;
	}

	public RemoteDiagnosisDetailActivity(){
		imagePaths = new ArrayList<String>();
		imageNames = new ArrayList<String>();
		fileContents = new ArrayList<String>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_remote_diagnosis_detail);
		setTitle(R.string.remote_diagnosis_detail);

		// Modes 1 and 2 separate the picture grid adapter from the file grid adapter; both get
		// their items only when showLogs runs.
		picAdapter = new AttachmentAdapter(this,this, 1);
		fileAdapter = new AttachmentAdapter(this,this, 2);

		picGrid.setAdapter(picAdapter);
		fileGrid.setAdapter(fileAdapter);

		serviceLogId = getIntent().getStringExtra("serviceLogId");
		loadDetail(serviceLogId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 更新
		ContentValues values = new ContentValues();
		values.put("delivery_status", 1);
		getContentResolver().update(SystemMessageProvider.CONTENT_URI,values, " tag_id = ? ", new String[]{serviceLogId});
	}
	
	void showInfo(RemoteDiagnosisInfBean remoteDiagnosisInfBean){
		doctorDiagnosis.setText(remoteDiagnosisInfBean.getZdjy());
		showLogs(remoteDiagnosisInfBean.getContents());
		// Service status 0 hides the evaluate button; otherwise an evaluation status of 1 shows
		// the saved stars and text. The click listener is attached in every case.
		if (remoteDiagnosisInfBean.getServiceStatus() == 0) {
			evaluateView.setVisibility(View.GONE);
		}
		else if (remoteDiagnosisInfBean.getEvaluateStatus() == 1) {
			showEvaluation(remoteDiagnosisInfBean.getEvaluationStar(), remoteDiagnosisInfBean.getEvaluationContent());
		}
		evaluateView.setOnClickListener(new EvaluateClickListener(this));
	}
	
	/**
	 * Star strings "1" to "5" select that many stars from the left, so "3" selects star1 to star3.
	 * Null or any other string leaves the stars as they are. No star is cleared here, so earlier
	 * selections stay.
	 */
	private void showEvaluation(String star , String content){
		evaluateView.setVisibility(View.GONE);
		serviceEvaluateLayout.setVisibility(View.VISIBLE);
		evaluateContent.setText(content);
		if (star != null) {
			if (star.equals("1")) {
				star1.setSelected(true);
			} else if (star.equals("2")) {
				star1.setSelected(true);
				star2.setSelected(true);
			} else if (star.equals("3")) {
				star1.setSelected(true);
				star2.setSelected(true);
				star3.setSelected(true);
			} else if (star.equals("4")) {
				star1.setSelected(true);
				star2.setSelected(true);
				star3.setSelected(true);
				star4.setSelected(true);
			} else if (star.equals("5")) {
				star1.setSelected(true);
				star2.setSelected(true);
				star3.setSelected(true);
				star4.setSelected(true);
				star5.setSelected(true);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 with RESULT_OK carries the new evaluation, and its "evaluationStar" and
		// "evaluationContent" extras are shown in place without reloading the detail.
		if (resultCode == RESULT_OK && requestCode == 0) {
			showEvaluation(data.getStringExtra("evaluationStar"), data.getStringExtra("evaluationContent"));
			evaluated = true;
		}
	}
	
	private void showLogs(List<LogInfoBean> logInfoList){
		String text = "";
		List<AttachmentItem> pictureItems = new ArrayList<AttachmentItem>();
		List<AttachmentItem> fileItems = new ArrayList<AttachmentItem>();
		// Type 0 entries are joined with no separator, so the contents "ab" and "cd" become
		// "abcd".
		for (int i = 0; i < logInfoList.size(); i++) {
			int logType = logInfoList.get(i).getType();
			String logContent = logInfoList.get(i).getContent();
			switch (logType) {
				case 0:
					if (!TextUtils.isEmpty(logContent))
						text += logContent;
					break;
				case 2:
					if (!TextUtils.isEmpty(logContent)) {
						// A picture entry has the form "name;path"; for example "x.jpg;/p/x.jpg"
						// gives the label "x.jpg" and the value "/p/x.jpg". Entries with fewer
						// than two parts or an empty first or second part are skipped, and any
						// parts after the second are ignored.
						String[] arr = logContent.split(";");
						if (arr.length > 1 && !TextUtils.isEmpty(arr[0]) && !TextUtils.isEmpty(arr[1])) {
							imageNames.add(arr[0]);
							imagePaths.add(arr[1]);
							
							AttachmentItem item = new AttachmentItem(this);
							item.label = arr[0];
							item.value = arr[1];
							pictureItems.add(item);
						}
					}
					break;
				case 5:
					// For type 5 the whole content becomes the file value, and the label is a
					// drawable URI, so every file cell shows the same icon.
					if (!TextUtils.isEmpty(logContent)) {
						fileContents.add(logContent);
						
						AttachmentItem item = new AttachmentItem(this);
						item.label = ImageLoader.getDrawableUri(R.drawable.file_image);
						item.value = logContent;
						fileItems.add(item);
					}
					break;
				// Log types other than 0, 2 and 5 add nothing to the screen.
				default:
					break;
			}
		}
		picAdapter.setItems(pictureItems);
		fileAdapter.setItems(fileItems);
		content.setText(text);
	}
	
	private void loadDetail(String serviceLogId) {

		// Sends the log id to the server, and the response goes to a DetailResponseCallback built
		// with this activity.
		HttpRequest client = new HttpRequest(this, true);
		client.request("/hrs/servlet/getYczdServiceLogInfo",
				new GetRemoteDiagnosisInfoMessage(serviceLogId));
		client.setCallback(new DetailResponseCallback(this));
	}

	@SuppressWarnings("unchecked")
	private void viewImage(int position) {
		// The position must be an index into imagePaths, matching the picture grid order built in
		// showLogs.
		ViewImgsActivity.start(this, imagePaths,position);
	}

	final void openFile(String filePath) {
		// Asks any app that views text/plain to open the given path as a URI;
		// FLAG_ACTIVITY_NEW_TASK starts it in a new task.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = "text/plain";
		Uri uri = Uri.parse(filePath);
		intent.setDataAndType(uri, type);
		startActivity(intent);
	}
}
