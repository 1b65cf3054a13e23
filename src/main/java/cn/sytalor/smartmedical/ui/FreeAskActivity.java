/*
 * Collects a free consultation question as text plus up to five pictures and five voice clips,
 * submits it, and shows the user's past questions in a pull-to-refresh list. Pictures come from
 * the camera (request 1001) or the gallery (request 1002), and clips come from
 * FreeAskAudioRecordActivity (request 1050), all through onActivityResult. submit posts the log
 * directly when there are no files. Otherwise it runs the shared UploadTask first, and
 * onUploadResult(true) then calls sendLog. audioFiles and audioDurations are parallel lists that
 * must stay index-aligned, because refreshAudioGrid, togglePlay and sendLog all pair them by
 * position.
 */
package cn.sytalor.smartmedical.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.ChatProvider;
import cn.sytalor.smartmedical.db.SystemMessageProvider;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.photo.ViewImgsActivity;
import cn.sytalor.smartmedical.protocol.bean.FreeAskServiceBean;
import cn.sytalor.smartmedical.protocol.client.HospitalListRequest;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.platform.FreeAskHistoryMessage;
import cn.sytalor.smartmedical.protocol.platform.FreeAskHistoryMessage.FreeAskHistoryBody;
import cn.sytalor.smartmedical.protocol.platform.HealthServiceMessage;
import cn.sytalor.smartmedical.protocol.platform.HealthServiceMessage.HealthServiceBody;
import cn.sytalor.smartmedical.protocol.platform.HealthServiceMessage.HealthServiceContent;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.util.BitmapUtil;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.ImageChooser;
import cn.sytalor.smartmedical.util.PreferenceUtil;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import roboguice.inject.InjectView;

public class FreeAskActivity extends RequireLoginActivity implements
		View.OnClickListener, ForegroundListener {

	@InjectView(R.id.free_ask_send_tips)
	private TextView sendTipsText;

	@InjectView(R.id.free_ask_pic_grid)
	private GridView picGrid;

	@InjectView(R.id.free_ask_audio_grid)
	private GridView audioGrid;

	@InjectView(R.id.free_ask_input)
	TextView inputText;

	@InjectView(R.id.free_ask_input_tips)
	TextView inputTipsText;

	@InjectView(R.id.free_ask_choose_disease)
	private View chooseDiseaseView;

	@InjectView(R.id.free_ask_disease)
	TextView diseaseText;

	@InjectView(R.id.free_ask_submit)
	private TextView submitButton;

	@InjectView(R.id.free_ask_history_list)
	PullToRefreshListView historyList;

	@InjectView(R.id.free_ask_history_empty)
	private TextView historyEmptyView;

	private PicGridAdapter picAdapter;

	private AudioGridAdapter audioAdapter;

	private MediaPlayer mediaPlayer;

	/**
	 * Picture files in the order they were added; the grid, the viewer and the submitted contents
	 * all use this order.
	 */
	ArrayList<File> picFiles = new ArrayList<File>();

	/**
	 * Recorded clips; each one pairs with the duration at the same index in audioDurations.
	 */
	ArrayList<File> audioFiles = new ArrayList<File>();

	private ArrayList<Integer> audioDurations = new ArrayList<Integer>();

	String illnessTypeName;
	String illnessTypeId;

	ImageChooser diseaseChooser;

	/**
	 * Capture target for the camera; it is kept between takePhoto calls until a successful 1001
	 * result clears it.
	 */
	private File photoFile;
	private String hsId;

	HistoryAdapter historyAdapter;

	List<HistoryItem> historyItems;

	HospitalListRequest requestCallback;

	// 其他
	private ProgressDialog progressDialog;

	Handler handler = new Handler();

	/**
	 * pendingRefresh is only cleared here after onResume reloads history; whatever sets it is
	 * outside this file.
	 */
	boolean needLoad = false;
	boolean pendingRefresh = false;

	protected ChatObserver chatObserver = new ChatObserver(this);
	protected ChatObserver systemObserver = new ChatObserver(
			this);
	private BroadcastReceiver stateReceiver = new StateReceiver(this);

	FreeAskEventHandler eventHandler = new FreeAskEventHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_ask);
		Intent intent = getIntent();
		hsId = intent.getStringExtra("hsId");

		// When registered is false, history loading waits for onForeground; otherwise page 1 of
		// size 50 is requested now.
		initViews();
		if (!registered) {
			setForegroundListener(this);
		} else {
			loadHistory(50, 1);
		}
		registerReceiver(stateReceiver, new IntentFilter(
				"free.ask.state.change"));
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, and the observers are only unregistered
		// again in onDestroy, so unregistering first keeps each observer registered once.
		getContentResolver().unregisterContentObserver(chatObserver);
		getContentResolver().unregisterContentObserver(systemObserver);
		getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI,
				true, chatObserver);
		getContentResolver().registerContentObserver(
				SystemMessageProvider.CONTENT_URI, true, systemObserver);
		refreshCounter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingRefresh) {
			loadHistory(50, 1);
			pendingRefresh = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recorded clips are deleted from disk on exit, but picture files are left in place; only
		// the typed text survives, saved to preferences and restored by initViews.
		for (File file : audioFiles)
			file.delete();
		if (mediaPlayer != null) {
			stopPlayer();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (uploadTask != null) {
			uploadTask.cancel();
		}
		getContentResolver().unregisterContentObserver(chatObserver);
		getContentResolver().unregisterContentObserver(systemObserver);

		PreferenceUtil.put("FREE_ASK_INPUT_TEXT", inputText
				.getText().toString());

		unregisterReceiver(stateReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Camera result: the full photo is decoded downsampled to fit 1920x1080 and then
			// deleted. The bitmap is saved again under the same file name and photoFile is
			// cleared, so the next takePhoto creates a fresh file.
			case 1001:
				Bitmap bitmap = BitmapUtil.decodeSampledBitmap(photoFile.getAbsolutePath(),
						1920, 1080);
				photoFile.delete();
				photoFile = FileManager.getInstance().saveBitmap(
						photoFile.getName(), bitmap);
				ImageLoader.recycle(bitmap);
				picFiles.add(photoFile);
				photoFile = null;
				refreshPicGrid();
				break;
			// Gallery result: the resolved path is re-encoded into a new file with a random UUID
			// .jpg name, so the gallery original is never modified; a null path adds nothing.
			case 1002:
				String path = ImageLoader.getPathFromResult(this, data);
				if (path != null) {
					bitmap = BitmapUtil.decodeSampledBitmap(path, 1920, 1080);
					File newFile = FileManager.getInstance().saveBitmap(
							UUID.randomUUID().toString() + ".jpg", bitmap);
					picFiles.add(newFile);
					refreshPicGrid();
				}
				break;
			// Recorder result: a missing path, a missing file or an empty file shows an error. A
			// clip shorter than 2 whole seconds is deleted, and a valid one adds its duration and
			// file at the same index.
			case 1050:
				String audioPath = data.getStringExtra("key_path");
				if (audioPath == null) {
					ToastUtil.show(this, "录音文件保存错误");
				} else {
					File audioFile = new File(audioPath);
					if (!audioFile.exists() || audioFile.length() <= 0) {
						ToastUtil.show(this, "录音文件保存错误");
					} else {
						int duration = data.getIntExtra("key_len", 0);
						if (duration < 2) {
							ToastUtil.show(this, "录音时间太短");
							audioFile.delete();
						} else {
							audioDurations.add(duration);
							audioFiles.add(audioFile);
							refreshAudioGrid();
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Any typed text, picture or clip counts as an unsent draft and triggers the exit
		// confirmation instead of closing.
		if (inputText.getText().length() > 0 || audioFiles.size() > 0
				|| picFiles.size() > 0)
			confirmExit();
		else
			super.onBackPressed();
	}

	private void initViews() {
		historyItems = new ArrayList<HistoryItem>();
		historyAdapter = new HistoryAdapter(this, this);
		historyList.setAdapter(historyAdapter);

		// The lists are recreated here even though the fields already start empty, so this must
		// run before the grids are built from them.
		picFiles = new ArrayList<File>();
		audioFiles = new ArrayList<File>();

		// Restores the draft saved in onDestroy, falling back to the view's current text when
		// nothing is stored.
		inputText.setText(PreferenceUtil.get("FREE_ASK_INPUT_TEXT",
				inputText.getText().toString()));

		setTitle(R.string.free_ask);
		saveBtn.setText(R.string.free_ask_history);
		saveBtn.setOnClickListener(this);

		showQuickNavBtn.setVisibility(View.GONE);

		initPicGrid();
		initAudioGrid();

		historyEmptyView.setText("对不起，没有该时期您的提问记录");
		historyList.setEmptyView(historyEmptyView);
		historyList.setOnItemClickListener(new HistoryItemClickListener2(this));
		historyList.setOnRefreshListener(new HistoryRefreshListener2(this));

		inputText.addTextChangedListener(new InputTextWatcher(this));
		chooseDiseaseView.setOnClickListener(new ChooseDiseaseClickListener(
				this));
		diseaseChooser = new ImageChooser(this);
		diseaseChooser.setListener(new DiseaseSelectListener(this));
		submitButton.setOnClickListener(this);
	}

	/**
	 * Picture entries are only removed from the list, while recorded clips are also deleted from
	 * disk; both grids are rebuilt and the text is emptied.
	 */
	final void clearInput() {
		picFiles.clear();
		refreshPicGrid();

		for (File f : audioFiles) {
			f.delete();
		}
		audioFiles.clear();
		audioDurations.clear();
		refreshAudioGrid();

		inputText.setText("");
	}

	private void updateTips() {
		// Shows the remaining slots out of five for each kind; for example, 2 pictures and no
		// clips pass 3 and 5 to the tips string.
		int picCount = picFiles == null ? 0 : picFiles.size();
		int recCount = audioFiles == null ? 0 : audioFiles.size();
		sendTipsText.setText(getString(R.string.free_ask_tips,
				5 - picCount, 5 - recCount));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			startActivity(FreeAskHistoryActivity.class);
			break;
		case R.id.free_ask_submit:
			if (isInputValid()) {
				submit();
			}
			break;
		}
	}

	private boolean isInputValid() {
		boolean valid = true;
		// Only the text field is required; pictures and clips alone do not pass.
		if (inputText.getText().length() <= 0) {
			ToastUtil.show(this, "请填写疾病相关信息");
			valid = false;
		}
		return valid;
	}

	// ************************************************ Pic album **********************************************

	private void initPicGrid() {
		picAdapter = new PicGridAdapter(this, this);
		refreshPicGrid();
		picGrid.setAdapter(picAdapter);
	}

	/** 刷新图片列表 */
	private void refreshPicGrid() {
		updateTips();
		// Type 0 items are pictures and type 1 is the trailing add tile, which is shown only below
		// the limit: 4 pictures give 5 items, and 5 pictures give 5 items with no add tile.
		List<GridItem> items = new ArrayList<GridItem>();
		for (File file : picFiles) {
			GridItem item = new GridItem(this);
			item.type = 0;
			item.image = ImageLoader.fileUri(file);
			items.add(item);
		}
		if (picFiles.size() < 5) {
			GridItem addItem = new GridItem(this);
			addItem.image = ImageLoader.getDrawableUri(R.drawable.free_ask_add);
			addItem.type = 1;
			items.add(addItem);
		}
		picAdapter.setItems(items);
	}

	final void takePhoto() {
		// A file left over from a capture that returned no result is reused rather than replaced.
		if (photoFile == null) {
			photoFile = FileManager.getInstance().createImageFile(null);
		}
		ImageLoader.takePhoto(this, photoFile);
	}

	/**
	 * pos is the index of the tapped picture within picFiles, passed on so the viewer opens at
	 * that image.
	 */
	void viewImages(int pos) {
		int count = picFiles.size();
		ArrayList<String> images = new ArrayList<String>(count);
		for (File file : picFiles) {
			images.add(ImageLoader.fileUri(file));
		}
		ViewImgsActivity.start(this, images, pos);
	}

	void removePic(int index) {
		// Only the list entry is removed; the file stays on disk.
		picFiles.remove(index);
		refreshPicGrid();
	}

	// ********************************************** Audio ************************************************
	public void initAudioGrid() {
		audioAdapter = new AudioGridAdapter(this, this);
		refreshAudioGrid();
		audioGrid.setAdapter(audioAdapter);
	}

	private void refreshAudioGrid() {
		updateTips();
		// Items are built from audioDurations, so the grid position equals the index into
		// audioFiles used by togglePlay and removeAudio.
		List<GridItem> items = new ArrayList<GridItem>();
		for (Integer duration : audioDurations) {
			GridItem item = new GridItem(this);
			item.type = 0;
			item.audioText = formatDuration(duration);
			items.add(item);
		}
		if (audioDurations.size() < 5) {
			GridItem addItem = new GridItem(this);
			addItem.type = 1;
			items.add(addItem);
		}
		audioAdapter.setItems(items);
	}

	final void startRecord() {
		// No output path is passed, so the recorder picks its own file, and the result arrives
		// with request code 1050.
		FreeAskAudioRecordActivity.launch(this, null);
	}

	/**
	 * Playback state for the audio grid: playingIndex is -1 when idle, and a single animation
	 * drawable is reused for whichever item is playing.
	 */
	private View playingView;
	private int playingIndex = -1;
	private AnimationDrawable voiceAnim;

	void togglePlay(int position, View v) {
		Log.i("qh", "开始播放");
		// Tapping the playing item stops it; tapping another item first stops the current one,
		// restoring its background, then animates the new view and plays that item's file.
		if (position == playingIndex) {
			Log.i("qh", "同一个item点击");
			stopPlayback();
		} else {
			if (voiceAnim == null)
				voiceAnim = (AnimationDrawable) getResources().getDrawable(
						R.drawable.free_ask_item_audio_voice_anim);

			if (playingIndex != -1) {
				stopPlayback();
			}
			playingIndex = position;
			playingView = v;
			v.setBackgroundDrawable(voiceAnim);
			voiceAnim.setVisible(true, true);
			voiceAnim.start();
			playAudio(audioFiles.get(position).getAbsolutePath());
		}
	}

	final void stopPlayback() {
		Log.i("qh", "停止播放");
		// Restores the last animation frame as a static background, then stops and resets the
		// player; it does nothing when idle.
		if (playingIndex != -1) {
			playingView
					.setBackgroundResource(R.drawable.voice_playing_3);
			if (voiceAnim.isRunning())
				voiceAnim.stop();
			playingIndex = -1;
			playingView = null;
			stopPlayer();
		}
	}

	final void removeAudio(int index) {
		// Removes the file and its duration at the same index so the two lists stay aligned.
		audioFiles.remove(index).delete();
		audioDurations.remove(index);
		refreshAudioGrid();
	}

	private String formatDuration(int duration) {
		// Splits whole seconds into minutes and seconds; 75 gives 1'15", and 42 gives 42" with no
		// minute part.
		int sec = duration % 60;
		int min = duration / 60;
		StringBuilder sb = new StringBuilder();
		if (min > 0) {
			sb.append(min).append("'");
		}
		sb.append(sec).append("\"");
		return sb.toString();
	}

	private void playAudio(String path) {
		// The player is created once with a completion listener and reused for every clip.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(
					this));
		}
		try {
			// stopPlayer resets the player to its idle state, which setDataSource needs when a
			// previous clip was loaded; any failure also resets the grid animation through
			// stopPlayback.
			if (mediaPlayer.isPlaying())
				stopPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			stopPlayback();
		}
	}

	private void stopPlayer() {
		if (mediaPlayer != null) {
			// stop followed by reset lets the same player take a new data source.
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
	}

	private void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出提示");
		builder.setMessage("您的问题未提交，退出将丢失，是否退出？");
		builder.setPositiveButton("确定退出", new ExitConfirmListener(this));
		builder.setNegativeButton("取消", new ExitCancelListener(this));
		builder.show();
	}

	private void sendLog() {

		// content
		int i = 0;
		// Each picture becomes type 2 and each clip becomes type 1, with content built from
		// uploadTask.resolve of the local path plus ";" and the clip's duration; the text becomes
		// type 0. All entries use sort 1, and i walks audioDurations in step with audioFiles.
		List<HealthServiceContent> contents = new ArrayList<HealthServiceContent>();
		for (File file : picFiles) {
			HealthServiceContent content = new HealthServiceContent();
			content.setContent(uploadTask.resolve(file.getAbsolutePath()));
			content.setSort(1);
			content.setType(2);
			Log.i("qh", "Content: " + content);
			contents.add(content);
		}
		for (File file : audioFiles) {
			HealthServiceContent content = new HealthServiceContent();
			content.setContent(uploadTask.resolve(file.getAbsolutePath()) + ";"
					+ audioDurations.get(i));
			content.setSort(1);
			content.setType(1);
			Log.i("qh", "Content: " + content);
			contents.add(content);
			i++;
		}
		if (inputText.getText().toString().length() > 0) {
			HealthServiceContent content = new HealthServiceContent();
			content.setContent(inputText.getText().toString());
			content.setSort(1);
			content.setType(0);
			Log.i("qh", "Content: " + content);
			contents.add(content);
		}

		HealthServiceBody body = new HealthServiceBody();
		body.setType("mftw");
		body.setIllnessTypeId(illnessTypeId);
		// An hsId from the launching intent is sent only when it is non-null and non-empty.
		if (hsId != null&&!hsId.equals("")) {
			body.setHsId(hsId);
		}
		body.setServiceLogContents(contents);

		HealthServiceMessage message = new HealthServiceMessage(body);
		HttpRequest request = new HttpRequest(this, true);
		request.setCallback(new LogSubmitCallback(this));
		request.send("/hrs/servlet/newHealthServiceLog", message);
	}

	// ******************************************************* Upload ***************************************

	private UploadTask uploadTask;

	public void submit() {
		// Without files the log is posted at once; otherwise the log is posted from onUploadResult
		// after the upload succeeds.
		if (picFiles.size() <= 0 && audioFiles.size() <= 0) {
			submitWithoutFiles();
		} else {
			uploadThenSubmit();
		}
	}

	private void submitWithoutFiles() {
		sendLog();
	}

	private void uploadThenSubmit() {
		// The task and its listeners are created once and reused; prepare runs before every
		// upload, so resubmitting after a failure starts over.
		if (uploadTask == null) {
			uploadTask = new UploadTask();
			uploadTask.setOnSuccess(new UploadFileSuccessListener(this));
			uploadTask.setOnFailure(new UploadFileFailureListener(this));
		}
		uploadTask.prepare();
		uploadTask.upload();
	}

	final void showProgress() {
		// The dialog is created once and cannot be cancelled, so it stays up until onUploadResult
		// dismisses it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("准备上传..");
		}
		progressDialog.show();
	}

	/**
	 * Expects showProgress to have created the dialog already.
	 */
	void setProgressMessage(String msg) {
		progressDialog.setMessage(msg);
	}

	void onUploadResult(boolean success) {
		// On failure nothing is cleared, so the same inputs can be submitted again.
		if (success) {
			ToastUtil.show(this, "上传文件成功");
			submitWithoutFiles();
		} else {
			ToastUtil.show(this, "上传文件失败, 请尝试重新提交");
		}
		progressDialog.dismiss();
	}

	@SuppressLint("DefaultLocale")
	private String formatSize(long size) {
		// Picks the largest unit the size reaches; 1536 gives "1.5 KB", and 157286400 gives "150
		// MB" because values above 100 drop the decimal.
		long MB = 1024 * 1024;
		long GB = MB * 1024;
		String s;
		if (size >= GB) {
			float num = (float) size / GB;
			s = String.format("%.1f GB", num);
		} else if (size >= MB) {
			float num = (float) size / MB;
			s = String.format(num > 100 ? "%.0f MB" : "%.1f MB", num);
		} else if (size >= 1024) {
			float num = (float) size / 1024;
			s = String.format(num > 100 ? "%.0f KB" : "%.1f KB", num);
		} else {
			s = String.format("%d B", size);
		}
		return s;
	}

	@Override
	public void onForeground(Activity context) {
		if (registered) {
			// This request asks for page 1, like onCreate and onResume.
			loadHistory(50, 1);
		}

	}

	/** 刷新未读咨询条数 */
	public void refreshCounter() {
        Uri chatUri = ChatProvider.CONTENT_URI;
		// Counts rows for service type mftw with both show_status and delivery_status equal to 0;
		// the counter only toggles visibility, not a number.
		Cursor meetingCursor = getContentResolver().query(chatUri, new String[] {
                "*" }, "service_type='mftw' AND show_status=0 AND delivery_status=0",
                null, null);
		
		int count = meetingCursor.getCount();
		meetingCursor.close();
		
		if (count > 0) {
			counterTv.setVisibility(View.VISIBLE);
		} else {
			counterTv.setVisibility(View.GONE);
		}
	}

	/** 加载历史记录 */
	void loadHistory(int size, int page) {
        // Requests one page with empty start and end dates. The callback receives the page number,
        // and its results reach showHistory.
        HttpRequest request = new HttpRequest(this, true);
		request.setCallback(new HistoryLoadCallback(this, page));
		FreeAskHistoryBody body = new FreeAskHistoryBody();
		body.setPageNum(page);
		body.setPageSize(size);
		body.setStartDate("");
		body.setEndDate("");
        FreeAskHistoryMessage msg = new FreeAskHistoryMessage(body);
        request.send("/hrs/servlet/searchFreeAskServiceLogsByUser", msg);
	}

	/** 显示历史记录 */
	void showHistory(List<FreeAskServiceBean> beans) {
        ArrayList<HistoryItem> temp = new ArrayList<HistoryItem>();
		// historyItems is only appended to here, then the whole list is re-sorted and handed to
		// the adapter. A serviceStatus that is not an integer makes parseInt throw
		// NumberFormatException.
		if (beans != null && beans.size() > 0) {
            for (FreeAskServiceBean bean : beans) {
                HistoryItem item = new HistoryItem(this);
                item.illnessTypeName = bean.getIllnessTypeName();
                item.problem = bean.getProblem();
                item.applyTime = bean.getApplyTime();
                item.status = Integer.parseInt(bean.getServiceStatus());
                item.bean = bean;
                item.statusLabel = mapStatus(item.status);
                temp.add(item);
            }
        }
        historyItems.addAll(temp);
		sortHistory();
		historyAdapter.updateItems(historyItems);
    }

	@SuppressLint("SimpleDateFormat") private void sortHistory() {
		// Dates are compared through the pattern yyyy-MM-dd HH:mm; empty or null lists are left
		// untouched.
		if (historyItems != null&&historyItems.size()>0) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Collections.sort(historyItems, new HistoryDateComparator(this,format));
		}
	}

	/** 服务状态转换为显示状态: 1 -> 2, 0 -> 1, 其他 -> 0 */
	private int mapStatus(int status) {
		int st;
		if (status == 1)
			st = 2;
		else if (status == 0 )
			st = 1;
		else st = 0;
		return st;
	}
	/** 跳转 */
	void jumpToChat(FreeAskServiceBean bean) {
		Log.i("qh", "jump bean : " + bean);
		Intent intent = new Intent(this, ChatActivity.class);
		// The provider account becomes the intent data, and the evaluation status is turned into a
		// string by concatenation before it is passed with the other service details.
		intent.setData(Uri.parse(bean.getServiceProviderAccount()));
		intent.putExtra("type", "ordinary");
		intent.putExtra("alias", bean.getServiceProviderName());
		intent.putExtra("avatar", bean.getServiceProviderHeadImage());
		intent.putExtra("service_id", bean.getServiceLogId());
		intent.putExtra("service_type", "mftw");
		intent.putExtra("service_status", bean.getServiceStatus());

		// 咨询评价
		intent.putExtra("service_evaluate_status", bean.getEvaluateStatus()+"");
		intent.putExtra("service_evaluate_star", bean.getEvaluationStar());
		intent.putExtra("service_evaluate_content", bean.getEvaluationContent());
		
		startActivity(intent);
	}

}
