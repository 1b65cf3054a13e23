/*
 * Home tab fragment with four shortcuts to other screens and an auto-scrolling ad banner.
 * loadAdvertises fetches ads from the server, shows them through refreshGallery and replaces the
 * stored copy in AdDbHelper on a worker thread. While the fragment is visible, a background thread
 * posts message 100 to handler every three seconds. The handler advances the gallery one item,
 * wrapping to the start, and selectPoint highlights the matching dot. onResume and showing start
 * that loop; onStop and hiding end it through animRunning and an interrupt.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.AdBannerAdapter;
import cn.sytalor.smartmedical.db.entitys.AdData;
import cn.sytalor.smartmedical.db.helper.AdDbHelper;
import cn.sytalor.smartmedical.protocol.bean.AdDataBean;
import cn.sytalor.smartmedical.protocol.bean.AdDataPageModel;
import cn.sytalor.smartmedical.protocol.client.HttpCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.MedicalShopAdListMessage;
import cn.sytalor.smartmedical.widget.FlashGallery;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class AppFragment extends BaseFragment implements OnClickListener,
		OnTouchListener {

	@InjectView(R.id.self_examination)
	TextView selfExamination;
	@Inject
	AdDbHelper adDBHelper;
	@InjectView(R.id.alarm_history)
	TextView alarmHistory;
	@InjectView(R.id.health_records)
	TextView healthRecords;
	@InjectView(R.id.health_information)
	TextView healthInformation;
	@InjectView(R.id.vf_gallery)
	ViewFlipper galleryFlipper;
	@InjectView(R.id.gallery)
	FlashGallery gallery;
	@InjectView(R.id.llayout)
	LinearLayout pointLayout;

	private boolean initialized;

	/**
	 * Ads shown in the gallery; a non-empty server response replaces the whole list.
	 */
	List<AdDataBean> adList = new ArrayList<AdDataBean>();
	AdBannerAdapter galleryAdapter;

	/**
	 * Shared between the UI thread and the animation thread; the loop ends once it reads false.
	 */
	boolean animRunning;
	private Thread animThread;

	private ImageView[] pointViews;
	/**
	 * Message 100 moves to the next ad and wraps from the last back to 0: with 3 ads, position 2
	 * becomes 0. With no ads nothing scrolls, but the dots are still updated.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (animRunning) {
					int position = gallery.getSelectedItemPosition();
					int galleryCount = adList == null ? 0 : adList.size();
					if (galleryCount > 0) {
						if (position + 1 >= galleryCount) {
							position = 0;
						} else {
							position++;
						}
						gallery.setSelection(position);
					}
					selectPoint(position);
				}
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_aplication, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initialized = true;
		loadAdvertises();

		selfExamination.setOnClickListener(this);
		alarmHistory.setOnClickListener(this);
		healthRecords.setOnClickListener(this);
		healthInformation.setOnClickListener(this);
		// Seeds the gallery's manual-scroll time with the current moment.
		gallery.setManualScrollTime(System.currentTimeMillis());
		gallery.setFocusable(true);
		// Touches on the gallery go through onTouch, which hands them to the gallery itself.
		gallery.setOnTouchListener(this);

		// Tapping or selecting an item highlights its dot.
		gallery.setOnItemClickedListener(new FlashGallery.OnItemClickedListener() {
			@Override
			public void onClicked(AdapterView<?> parent, View view, int position) {
				selectPoint(position);
			}
		});
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectPoint(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Marks only the dot at position as selected. A position outside the array leaves all dots
	 * unselected, and a null pointViews is ignored.
	 */
	final void selectPoint(int position) {
		if (pointViews != null) {
			int length = pointViews.length;
			for (int i = 0; i < length; i++) {
				if (i == position) {
					pointViews[i].setSelected(true);
				} else
					pointViews[i].setSelected(false);
			}
		}
	}

	private void loadAdvertises() {
		ProtocolClient client = new ProtocolClient(getActivity(), false);
		client.setRequest("/chims/servlet/searchAdvertises",
				new MedicalShopAdListMessage());
		client.execute(new HttpCallback() {
			@Override
			public void onSuccess(String packet) {
				// A response whose JSON begins with a "recordList" key is rewritten to
				// "AdDataBeanList" so it parses into AdDataPageModel; replace renames every
				// occurrence of the word, not only the key.
				String strPrefix = "{\"recordList\":";
				if (packet.startsWith(strPrefix)) {
					packet = packet.replace("recordList", "AdDataBeanList");
				}
				final AdDataPageModel model = JSONObject.parseObject(packet,
						AdDataPageModel.class);
				// An empty list keeps the ads already shown and the stored copy.
				if (!model.getAdDataBeanList().isEmpty()) {
					adList = model.getAdDataBeanList();
					// The response may arrive after the fragment is detached, so the gallery is
					// refreshed only while it is added.
					if (isAdded()) {
						refreshGallery();
					}
					// Clears the table and stores the new ads off the UI thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							adDBHelper.deleteAll();
							adDBHelper.addAllAdData(
									toAdDataList(new ArrayList<AdData>(),
											model.getAdDataBeanList()));
						}
					}).start();
				}
			}

			@Override
			public void onFailure(String errorCode, String message) {
			}
		});
	}

	/**
	 * Copies the URL, picture address and title of each bean into a new AdData, appends it to ads
	 * and returns that list.
	 */
	private List<AdData> toAdDataList(List<AdData> ads,
			List<AdDataBean> beanList) {
		for (AdDataBean bean : beanList) {
			AdData data = new AdData();
			String advertUrl = bean.getAdvertUrl();
			String picAddress = bean.getPicAddress();
			String title = bean.getTitle();
			data.setAdvertUrl(advertUrl);
			data.setPicAddress(picAddress);
			data.setTitle(title);
			ads.add(data);
		}
		return ads;
	}

	/**
	 * Reverse of toAdDataList: appends one AdDataBean per AdData to beanList and returns it.
	 */
	final List<AdDataBean> toAdDataBeanList(List<AdData> ads,
			List<AdDataBean> beanList) {
		for (AdData data : ads) {
			AdDataBean bean = new AdDataBean();
			String advertUrl = data.getAdvertUrl();
			String picAddress = data.getPicAddress();
			String title = data.getTitle();
			bean.setAdvertUrl(advertUrl);
			bean.setPicAddress(picAddress);
			bean.setTitle(title);
			beanList.add(bean);
		}
		return beanList;
	}

	/**
	 * Shows the gallery child of galleryFlipper when there are ads and child 0 otherwise, then
	 * tries to start the loop. Dots are rebuilt only for two or more ads.
	 */
	final void refreshGallery() {
		int count = adList == null ? 0 : adList.size();
		if (count > 0) {
			if (count > 1) {
				pointViews = createPointViews(count, pointLayout);
			}
			galleryAdapter = new AdBannerAdapter(getActivity(), adList);
			gallery.setAdapter(galleryAdapter);
			galleryFlipper.setDisplayedChild(1);
		} else {
			galleryFlipper.setDisplayedChild(0);
		}
		startAnim();
	}

	/**
	 * Replaces the container's children with count dot views, ids 0 to count-1, and selects the
	 * first. Padding is 5 dp rounded: a density of 2.0 gives 10.5, stored as 10 px.
	 */
	private ImageView[] createPointViews(int count, LinearLayout container) {
		ImageView points[] = new ImageView[count];
		if (container != null && container.getChildCount() > 0) {
			container.removeAllViews();
		}
		int padding = (int) (getResources().getDisplayMetrics().density * 5.0f + 0.5f);
		for (int i = 0; i < count; ++i) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(R.drawable.gallery_point_selector);
			imageView.setPadding(padding, 0, padding, 0);
			imageView.setId(i);
			container.addView(imageView);
			points[i] = imageView;
		}
		if (count > 0) {
			points[0].setSelected(true);
		}
		return points;
	}

	private void startAnim() {
		int count = adList == null ? 0 : adList.size();
		// Runs one loop at a time, and only when there are ads and the fragment is visible;
		// otherwise it logs why it did not start.
		if (!animRunning && count > 0 && !isHidden()) {
			animRunning = true;
			animThread = new Thread(new Runnable() {
				public void run() {
					// Sends the first step at once, then one every 3 seconds.
					while (true) {
						if (animRunning) {
							handler.sendEmptyMessage(100);
							try {
								// One step every 3 seconds. stopAnim interrupts the sleep, so the
								// thread exits at once.
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								break;
							}
						} else
							break;
					}
				}
			});
			animThread.start();
		} else {
			Log.i("qh", "不启动anim: " + animRunning + " : " + count + " : "
					+ isHidden());
		}
	}

	private void stopAnim() {
		// Cleared before the interrupt, so a thread that is not sleeping also exits at its next
		// check.
		animRunning = false;
		if (animThread != null) {
			animThread.interrupt();
		}
		Log.i("qh", "stop anim: " + animRunning + " : " + isHidden());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch after passing it to the gallery.
		gallery.handleTouch(event);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Each shortcut opens its screen; three of them pass type "look".
		switch (v.getId()) {

		case R.id.self_examination:
			Intent selfExamination = new Intent(getActivity(),
					SelfExaminationActivity.class);
			selfExamination.putExtra("type", "look");
			startActivity(selfExamination);
			break;

		case R.id.alarm_history:
			Intent look = new Intent(getActivity(), AlarmHistoryActivity.class);
			look.putExtra("type", "look");
			startActivity(look);
			break;
		case R.id.health_records:
			Intent lookup = new Intent(getActivity(),
					HealthRecordsActivity.class);
			lookup.putExtra("type", "look");
			startActivity(lookup);
			break;
		case R.id.health_information:
			Intent health = new Intent(getActivity(), HealthInfoActivity.class);
			startActivity(health);
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i("qh", "on hidden change");
		// Stops the loop when hidden and restarts it when shown.
		if (hidden) {
			stopAnim();
		} else {
			startAnim();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startAnim();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopAnim();
	}
}
