/*
 * Shows the shop home screen: a banner gallery of ads, up to nine goods tiles, and buttons for
 * orders and the cart. onActivityCreated wires the listeners and sends the goods and ad requests
 * through ProtocolClient, and onResume asks for the cart count. Each request's callback object is
 * built with this fragment. bindGoods and refreshGallery read the goods list and adBeans and fill
 * the views. A background thread drives the gallery while animating is true. startGalleryAnim sets
 * that flag; stopGalleryAnim clears it and interrupts the thread when the fragment is hidden or
 * stopped.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.AdBannerAdapter;
import cn.sytalor.smartmedical.db.entitys.AdData;
import cn.sytalor.smartmedical.db.helper.AdDbHelper;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.AdDataBean;
import cn.sytalor.smartmedical.protocol.bean.GoodsBean;
import cn.sytalor.smartmedical.protocol.platform.GetShoppingcartCountServlet;
import cn.sytalor.smartmedical.protocol.platform.MedicalGoodsListMessage;
import cn.sytalor.smartmedical.protocol.platform.MedicalShopAdListMessage;
import cn.sytalor.smartmedical.util.FileManager;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.FlashGallery;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ShopFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

	/**
	 * The ads the banner shows. refreshGallery and startGalleryAnim read only its size and adapter
	 * contents, so nothing animates until it holds at least one ad.
	 */
	List<AdDataBean> adBeans = new ArrayList<AdDataBean>();
	/**
	 * One dot per ad. It is built only when there are two or more ads, and stays null until then,
	 * which highlightIndicator checks for.
	 */
	private ImageView[] indicatorViews;
	AdBannerAdapter bannerAdapter;
	FileManager appConfig;
	/**
	 * Built with this fragment when the fragment object is created.
	 */
	Handler handler = new GalleryRefreshHandler(this);

	@Inject
	AdDbHelper adDBHelper;
	@InjectView(R.id.vf_gallery)
	ViewFlipper viewFlipper;
	@InjectView(R.id.gallery)
	FlashGallery gallery;
	@InjectView(R.id.llayout)
	LinearLayout indicatorLayout;

	@InjectView(R.id.shop_order)
	Button orderButton;
	@InjectView(R.id.shop_car)
	Button cartButton;
	@InjectView(R.id.shop_car_counter)
	TextView cartCounter;

	@InjectView(R.id.goods_1)
	RelativeLayout goodsLayout1;
	@InjectView(R.id.goods_2)
	RelativeLayout goodsLayout2;
	@InjectView(R.id.goods_3)
	RelativeLayout goodsLayout3;
	@InjectView(R.id.goods_4)
	RelativeLayout goodsLayout4;
	@InjectView(R.id.goods_5)
	RelativeLayout goodsLayout5;
	@InjectView(R.id.goods_6)
	RelativeLayout goodsLayout6;
	@InjectView(R.id.goods_7)
	RelativeLayout goodsLayout7;
	@InjectView(R.id.goods_8)
	RelativeLayout goodsLayout8;
	@InjectView(R.id.goods_9)
	RelativeLayout goodsLayout9;

	@InjectView(R.id.goods_more)
	TextView goodsMore;
	@InjectView(R.id.goods_image_1)
	ImageView goodsImage1;
	@InjectView(R.id.goods_price_1)
	TextView goodsPrice1;
	@InjectView(R.id.goods_name_1)
	TextView goodsName1;

	@InjectView(R.id.goods_image_2)
	ImageView goodsImage2;
	@InjectView(R.id.goods_price_2)
	TextView goodsPrice2;
	@InjectView(R.id.goods_name_2)
	TextView goodsName2;

	@InjectView(R.id.goods_image_3)
	ImageView goodsImage3;
	@InjectView(R.id.goods_price_3)
	TextView goodsPrice3;
	@InjectView(R.id.goods_name_3)
	TextView goodsName3;

	@InjectView(R.id.goods_image_4)
	ImageView goodsImage4;
	@InjectView(R.id.goods_price_4)
	TextView goodsPrice4;
	@InjectView(R.id.goods_name_4)
	TextView goodsName4;

	@InjectView(R.id.goods_image_5)
	ImageView goodsImage5;
	@InjectView(R.id.goods_price_5)
	TextView goodsPrice5;
	@InjectView(R.id.goods_name_5)
	TextView goodsName5;

	@InjectView(R.id.goods_image_6)
	ImageView goodsImage6;
	@InjectView(R.id.goods_price_6)
	TextView goodsPrice6;
	@InjectView(R.id.goods_name_6)
	TextView goodsName6;

	@InjectView(R.id.goods_image_7)
	ImageView goodsImage7;
	@InjectView(R.id.goods_price_7)
	TextView goodsPrice7;
	@InjectView(R.id.goods_name_7)
	TextView goodsName7;

	@InjectView(R.id.goods_image_8)
	ImageView goodsImage8;
	@InjectView(R.id.goods_price_8)
	TextView goodsPrice8;
	@InjectView(R.id.goods_name_8)
	TextView goodsName8;

	@InjectView(R.id.goods_image_9)
	ImageView goodsImage9;
	@InjectView(R.id.goods_price_9)
	TextView goodsPrice9;
	@InjectView(R.id.goods_name_9)
	TextView goodsName9;

	/**
	 * Both filters are sent as-is in every goods request; nothing here changes them from empty.
	 */
	private String goodsCategoryId = "";
	private String goodsSearchKey = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.activity_shop, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The injected views are used from here on, so listener wiring and the first loads happen
		// in this method rather than in onCreateView.
		super.onActivityCreated(savedInstanceState);
		orderButton.setOnClickListener(this);
		cartButton.setOnClickListener(this);

		goodsMore.setOnClickListener(this);
		goodsImage1.setOnClickListener(this);
		goodsImage2.setOnClickListener(this);
		goodsImage3.setOnClickListener(this);
		goodsImage4.setOnClickListener(this);
		goodsImage5.setOnClickListener(this);
		goodsImage6.setOnClickListener(this);
		goodsImage7.setOnClickListener(this);
		goodsImage8.setOnClickListener(this);
		goodsImage9.setOnClickListener(this);

		// 加载主页数据
		loadHomeData();
		// Assigned after the requests are sent and not read elsewhere in this class.
		appConfig = FileManager.getInstance();
		gallery.setManualScrollTime(System.currentTimeMillis());
		gallery.setFocusable(true);
		// Every touch on the gallery goes through onTouch, which passes it to the gallery and
		// consumes it.
		gallery.setOnTouchListener(this);

		gallery.setOnItemClickedListener(new GalleryItemClickListener(this));
		gallery.setOnItemSelectedListener(new GallerySelectListener(this));
	}

	@Override
	public void onResume() {
		// The cart count is fetched again on every resume. startGalleryAnim does nothing if the
		// thread is already flagged running or there are no ads yet.
		super.onResume();
		loadCartCount();
		startGalleryAnim();
	}

	/**
	 * Selects exactly the dot at index and clears the rest. With three dots, index 1 gives [off,
	 * on, off]; an index of -1 or 3 leaves every dot off.
	 */
	void highlightIndicator(int index) {
		if (indicatorViews != null) {
			int len = indicatorViews.length;
			for (int i = 0; i < len; i++) {
				if (i == index) {
					indicatorViews[i].setSelected(true);
				} else {
					indicatorViews[i].setSelected(false);
				}
			}
		}
	}

	private void loadHomeData() {
		// Arguments go in signature order, so 9 is passed as page and 1 as pageSize.
		loadGoods(9, 1);
		loadAdvertises();
	}

	/**
	 * Set by startGalleryAnim before the thread starts and cleared by stopGalleryAnim. It guards
	 * against starting a second thread while one is flagged running.
	 */
	boolean animating;
	/**
	 * Holds only the most recently started thread; each start replaces the reference.
	 */
	private Thread galleryThread;

	private void loadAdvertises() {

		// The boolean here is false, while loadGoods passes true; the ad request and the
		// cart-count request share this setting.
		ProtocolClient client = new ProtocolClient(getActivity(), false);
		MedicalShopAdListMessage PB = new MedicalShopAdListMessage();
		client.addRequest("/chims/servlet/searchAdvertises", PB);
		client.execute(new AdListCallback(this));
	}

	/**
	 * Copies advertUrl, picAddress and title from each bean into a new AdData and appends it to
	 * adds, returning that same list. An empty req_adds returns adds unchanged; a null one throws
	 * in the for-each.
	 */
	List<AdData> appendAdData(List<AdData> adds, List<AdDataBean> req_adds) {

		for (AdDataBean item : req_adds) {
			AdData temp = new AdData();
			String advertUrl = item.getAdvertUrl();
			String picAddress = item.getPicAddress();
			String title = item.getTitle();
			temp.setAdvertUrl(advertUrl);
			temp.setPicAddress(picAddress);
			temp.setTitle(title);
			adds.add(temp);
		}
		return adds;
	}

	/**
	 * The reverse of appendAdData: the same three fields are copied into new AdDataBean objects
	 * appended to beans, which is returned.
	 */
	final List<AdDataBean> toAdDataBeans(List<AdData> list, List<AdDataBean> beans) {

		for (AdData item : list) {
			AdDataBean bean = new AdDataBean();
			String advertUrl = item.getAdvertUrl();
			String picAddress = item.getPicAddress();
			String title = item.getTitle();
			bean.setAdvertUrl(advertUrl);
			bean.setPicAddress(picAddress);
			bean.setTitle(title);
			beans.add(bean);
		}
		return beans;
	}

	final void refreshGallery() {

		// Picks the screen from the ad count. With 3 ads it builds 3 dots, sets a new adapter and
		// shows flipper child 1. With 1 ad no dots are built and any old dots and indicatorViews
		// are left as they were. With 0 ads or a null list it shows child 0.
		int len = adBeans == null ? 0 : adBeans.size();
		if (len > 0) {
			if (len > 1) {
				indicatorViews = createIndicators(len, indicatorLayout);
			}
			bannerAdapter = new AdBannerAdapter(getActivity(), adBeans);
			gallery.setAdapter(bannerAdapter);
			viewFlipper.setDisplayedChild(1);
		} else {
			viewFlipper.setDisplayedChild(0);
		}
		// Called on both branches; with no ads startGalleryAnim only logs.
		startGalleryAnim();

	}

	/**
	 * Returns a new array of len dots and also adds them to the layout, replacing any dots already
	 * there.
	 */
	private ImageView[] createIndicators(int len, LinearLayout indicatorLayout) {

		ImageView[] ivs = new ImageView[len];
		if (indicatorLayout != null && indicatorLayout.getChildCount() > 0) {
			indicatorLayout.removeAllViews();
		}
		// to make every view has padding .
		int padding = (int) (getResources().getDisplayMetrics().density * 5 + 0.5f);
		for (int i = 0; i < len; i++) {
			ImageView littleImage = new ImageView(getActivity());
			littleImage.setImageResource(R.drawable.gallery_point_selector);
			littleImage.setPadding(padding, 0, padding, 0);
			// Dot ids run 0 to len-1, so a dot's id equals its ad position.
			littleImage.setId(i);
			indicatorLayout.addView(littleImage);
			ivs[i] = littleImage;
		}
		// The first dot starts selected to match the gallery's first item; the guard keeps len 0
		// from indexing an empty array.
		if (len > 0) {
			ivs[0].setSelected(true);
		}
		return ivs;
	}

	private void startGalleryAnim() {

		// A null list counts as zero ads, so no thread starts.
		int len = adBeans == null ? 0 : adBeans.size();
		// A new thread starts only when all three hold at once: animation off, at least one ad, and
		// the fragment shown. A call that passes starts one thread and sets the flag before it
		// runs.
		if (!animating && len > 0 && !isHidden()) {
			animating = true;
			galleryThread = new Thread(new GalleryAnimRunnable(this));
			galleryThread.start();
		} else {
			// Logs the three guard values so it is clear which one blocked the start.
			Log.i("qh", "不启动anim: " + animating + " : " + len + " : " + isHidden());
		}
	}

	/**
	 * Clears the flag and interrupts the running gallery thread, so it ends at once instead of
	 * carrying on if the flag is set again before its sleep is over. It is not joined here.
	 */
	private void stopGalleryAnim() {
		animating = false;
		if (galleryThread != null) {
			galleryThread.interrupt();
		}
		Log.i("qh", "stop anim: " + animating + " : " + isHidden());
	}

	/**
	 * 获取商品数据
	 */
	private void loadGoods(int page, int pageSize) {
		// Sends the current category and search key with the paging values; the callback receives
		// this fragment.
		ProtocolClient client = new ProtocolClient(getActivity(), true);
		MedicalGoodsListMessage PB = new MedicalGoodsListMessage(goodsCategoryId, goodsSearchKey, page, pageSize);
		client.addRequest("/mms/servlet/findCommodityList", PB);
		client.execute(new GoodsListCallback2(this));
	}

	void bindGoods(List<GoodsBean> beans) {
		// Fills the first min(len, 9) tiles from the list front, each bindGoodsItemN reading index
		// N-1. For example, len 4 binds and shows tiles 1–4, and len 12 binds only 9. Tiles past
		// len keep whatever visibility they had. A null or empty list changes nothing.
		if (beans != null && beans.size() > 0) {
			int len = beans.size();
			if (len > 0 && len <= 1) {
				bindGoodsItem1(beans);
				goodsLayout1.setVisibility(View.VISIBLE);
			} else if (len > 1 && len <= 2) {
				bindGoodsItem1(beans);
				bindGoodsItem2(beans);
				goodsLayout1.setVisibility(View.VISIBLE);
				goodsLayout2.setVisibility(View.VISIBLE);
			} else if (len > 2 && len <= 3) {
				bindGoodsItem1(beans);
				bindGoodsItem2(beans);
				bindGoodsItem3(beans);
				goodsLayout1.setVisibility(View.VISIBLE);
				goodsLayout2.setVisibility(View.VISIBLE);
				goodsLayout3.setVisibility(View.VISIBLE);
			} else if (len > 3 && len <= 4) {
				bindGoodsItem1(beans);
				bindGoodsItem2(beans);
				bindGoodsItem3(beans);
				bindGoodsItem4(beans);
				goodsLayout1.setVisibility(View.VISIBLE);
				goodsLayout2.setVisibility(View.VISIBLE);
				goodsLayout3.setVisibility(View.VISIBLE);
				goodsLayout4.setVisibility(View.VISIBLE);
			} else if (len > 4 && len <= 5) {
				bindGoodsItem1(beans);
				bindGoodsItem2(beans);
				bindGoodsItem3(beans);
				bindGoodsItem4(beans);
				bindGoodsItem5(beans);
				goodsLayout1.setVisibility(View.VISIBLE);
				goodsLayout2.setVisibility(View.VISIBLE);
				goodsLayout3.setVisibility(View.VISIBLE);
				goodsLayout4.setVisibility(View.VISIBLE);
				goodsLayout5.setVisibility(View.VISIBLE);
			} else if (len > 5 && len <= 6) {
				bindGoodsItem1(beans);
				bindGoodsItem2(beans);
				bindGoodsItem3(beans);
				bindGoodsItem4(beans);
				bindGoodsItem5(beans);
				bindGoodsItem6(beans);
				goodsLayout1.setVisibility(View.VISIBLE);
				goodsLayout2.setVisibility(View.VISIBLE);
				goodsLayout3.setVisibility(View.VISIBLE);
				goodsLayout4.setVisibility(View.VISIBLE);
				goodsLayout5.setVisibility(View.VISIBLE);
				goodsLayout6.setVisibility(View.VISIBLE);
			} else if (len > 6 && len <= 7) {
				bindGoodsItem1(beans);
				bindGoodsItem2(beans);
				bindGoodsItem3(beans);
				bindGoodsItem4(beans);
				bindGoodsItem5(beans);
				bindGoodsItem6(beans);
				bindGoodsItem7(beans);
				goodsLayout1.setVisibility(View.VISIBLE);
				goodsLayout2.setVisibility(View.VISIBLE);
				goodsLayout3.setVisibility(View.VISIBLE);
				goodsLayout4.setVisibility(View.VISIBLE);
				goodsLayout5.setVisibility(View.VISIBLE);
				goodsLayout6.setVisibility(View.VISIBLE);
				goodsLayout7.setVisibility(View.VISIBLE);
			} else if (len > 7 && len <= 8) {
				bindGoodsItem1(beans);
				bindGoodsItem2(beans);
				bindGoodsItem3(beans);
				bindGoodsItem4(beans);
				bindGoodsItem5(beans);
				bindGoodsItem6(beans);
				bindGoodsItem7(beans);
				bindGoodsItem8(beans);
				goodsLayout1.setVisibility(View.VISIBLE);
				goodsLayout2.setVisibility(View.VISIBLE);
				goodsLayout3.setVisibility(View.VISIBLE);
				goodsLayout4.setVisibility(View.VISIBLE);
				goodsLayout5.setVisibility(View.VISIBLE);
				goodsLayout6.setVisibility(View.VISIBLE);
				goodsLayout7.setVisibility(View.VISIBLE);
				goodsLayout8.setVisibility(View.VISIBLE);
			} else if (len > 8) {
				bindGoodsItem1(beans);
				bindGoodsItem2(beans);
				bindGoodsItem3(beans);
				bindGoodsItem4(beans);
				bindGoodsItem5(beans);
				bindGoodsItem6(beans);
				bindGoodsItem7(beans);
				bindGoodsItem8(beans);
				bindGoodsItem9(beans);
				goodsLayout1.setVisibility(View.VISIBLE);
				goodsLayout2.setVisibility(View.VISIBLE);
				goodsLayout3.setVisibility(View.VISIBLE);
				goodsLayout4.setVisibility(View.VISIBLE);
				goodsLayout5.setVisibility(View.VISIBLE);
				goodsLayout6.setVisibility(View.VISIBLE);
				goodsLayout7.setVisibility(View.VISIBLE);
				goodsLayout8.setVisibility(View.VISIBLE);
				goodsLayout9.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Binds tile 1 from list index 0. bindGoodsItem2 through bindGoodsItem9 do the same for their
	 * own views, using indexes 1 through 8.
	 */
	private void bindGoodsItem1(List<GoodsBean> goodsList) {
		GoodsBean goodsBean = goodsList.get(0);

		String thumLogo = goodsBean.getThumLogo();
		// A null or empty thumbnail skips the load, so the image view keeps whatever it showed
		// before.
		if (thumLogo != null && !thumLogo.equals("")) {
			ImageLoader.displayImage(goodsImage1, thumLogo);
		}

		double currentPrice = goodsBean.getCurrentPrice();
		goodsPrice1.setText(formatPrice(currentPrice));

		String goodName = goodsBean.getName();
		goodsName1.setText(goodName);

		String goodsId = goodsBean.getId();

		// onClick reads this tag back as the goods id for the detail screen.
		goodsImage1.setTag(goodsId);

		// 动态设置高度
		ViewGroup.LayoutParams goodsPhotoLp = goodsImage1.getLayoutParams();
		int screenWidth = ToastUtil.getScreenWidth(getActivity());
		// Makes the photo one third of the screen width, e.g. 1080 px gives 360 px. The new height
		// is set on the existing layout params object.
		goodsPhotoLp.height = screenWidth / 3;
	}

	/**
	 * Same as bindGoodsItem1 for index 1 and the second tile's views.
	 */
	private void bindGoodsItem2(List<GoodsBean> goodsList) {
		GoodsBean goodsBean = goodsList.get(1);

		String thumLogo = goodsBean.getThumLogo();
		if (thumLogo != null && !thumLogo.equals("")) {
			ImageLoader.displayImage(goodsImage2, thumLogo);
		}

		double currentPrice = goodsBean.getCurrentPrice();
		goodsPrice2.setText(formatPrice(currentPrice));

		String goodName = goodsBean.getName();
		goodsName2.setText(goodName);

		String goodsId = goodsBean.getId();

		goodsImage2.setTag(goodsId);

		// 动态设置高度
		ViewGroup.LayoutParams goodsPhotoLp = goodsImage2.getLayoutParams();
		int screenWidth = ToastUtil.getScreenWidth(getActivity());
		goodsPhotoLp.height = screenWidth / 3;
	}

	/**
	 * Same as bindGoodsItem1 for index 2 and the third tile's views.
	 */
	private void bindGoodsItem3(List<GoodsBean> goodsList) {
		GoodsBean goodsBean = goodsList.get(2);

		String thumLogo = goodsBean.getThumLogo();
		if (thumLogo != null && !thumLogo.equals("")) {
			ImageLoader.displayImage(goodsImage3, thumLogo);
		}

		double currentPrice = goodsBean.getCurrentPrice();
		goodsPrice3.setText(formatPrice(currentPrice));

		String goodName = goodsBean.getName();
		goodsName3.setText(goodName);

		String goodsId = goodsBean.getId();

		goodsImage3.setTag(goodsId);

		// 动态设置高度
		ViewGroup.LayoutParams goodsPhotoLp = goodsImage3.getLayoutParams();
		int screenWidth = ToastUtil.getScreenWidth(getActivity());
		goodsPhotoLp.height = screenWidth / 3;
	}

	/**
	 * Same as bindGoodsItem1 for index 3 and the fourth tile's views.
	 */
	private void bindGoodsItem4(List<GoodsBean> goodsList) {
		GoodsBean goodsBean = goodsList.get(3);

		String thumLogo = goodsBean.getThumLogo();
		if (thumLogo != null && !thumLogo.equals("")) {
			ImageLoader.displayImage(goodsImage4, thumLogo);
		}

		double currentPrice = goodsBean.getCurrentPrice();
		goodsPrice4.setText(formatPrice(currentPrice));

		String goodName = goodsBean.getName();
		goodsName4.setText(goodName);

		String goodsId = goodsBean.getId();

		goodsImage4.setTag(goodsId);

		// 动态设置高度
		ViewGroup.LayoutParams goodsPhotoLp = goodsImage4.getLayoutParams();
		int screenWidth = ToastUtil.getScreenWidth(getActivity());
		goodsPhotoLp.height = screenWidth / 3;
	}

	/**
	 * Same as bindGoodsItem1 for index 4 and the fifth tile's views.
	 */
	private void bindGoodsItem5(List<GoodsBean> goodsList) {
		GoodsBean goodsBean = goodsList.get(4);

		String thumLogo = goodsBean.getThumLogo();
		if (thumLogo != null && !thumLogo.equals("")) {
			ImageLoader.displayImage(goodsImage5, thumLogo);
		}

		double currentPrice = goodsBean.getCurrentPrice();
		goodsPrice5.setText(formatPrice(currentPrice));

		String goodName = goodsBean.getName();
		goodsName5.setText(goodName);

		String goodsId = goodsBean.getId();

		goodsImage5.setTag(goodsId);

		// 动态设置高度
		ViewGroup.LayoutParams goodsPhotoLp = goodsImage5.getLayoutParams();
		int screenWidth = ToastUtil.getScreenWidth(getActivity());
		goodsPhotoLp.height = screenWidth / 3;
	}

	/**
	 * Same as bindGoodsItem1 for index 5 and the sixth tile's views.
	 */
	private void bindGoodsItem6(List<GoodsBean> goodsList) {
		GoodsBean goodsBean = goodsList.get(5);

		String thumLogo = goodsBean.getThumLogo();
		if (thumLogo != null && !thumLogo.equals("")) {
			ImageLoader.displayImage(goodsImage6, thumLogo);
		}

		double currentPrice = goodsBean.getCurrentPrice();
		goodsPrice6.setText(formatPrice(currentPrice));

		String goodName = goodsBean.getName();
		goodsName6.setText(goodName);

		String goodsId = goodsBean.getId();

		goodsImage6.setTag(goodsId);

		// 动态设置高度
		ViewGroup.LayoutParams goodsPhotoLp = goodsImage6.getLayoutParams();
		int screenWidth = ToastUtil.getScreenWidth(getActivity());
		goodsPhotoLp.height = screenWidth / 3;
	}

	/**
	 * Same as bindGoodsItem1 for index 6 and the seventh tile's views.
	 */
	private void bindGoodsItem7(List<GoodsBean> goodsList) {
		GoodsBean goodsBean = goodsList.get(6);

		String thumLogo = goodsBean.getThumLogo();
		if (thumLogo != null && !thumLogo.equals("")) {
			ImageLoader.displayImage(goodsImage7, thumLogo);
		}

		double currentPrice = goodsBean.getCurrentPrice();
		goodsPrice7.setText(formatPrice(currentPrice));

		String goodName = goodsBean.getName();
		goodsName7.setText(goodName);

		String goodsId = goodsBean.getId();

		goodsImage7.setTag(goodsId);

		// 动态设置高度
		ViewGroup.LayoutParams goodsPhotoLp = goodsImage7.getLayoutParams();
		int screenWidth = ToastUtil.getScreenWidth(getActivity());
		goodsPhotoLp.height = screenWidth / 3;
	}

	/**
	 * Same as bindGoodsItem1 for index 7 and the eighth tile's views.
	 */
	private void bindGoodsItem8(List<GoodsBean> goodsList) {
		GoodsBean goodsBean = goodsList.get(7);

		String thumLogo = goodsBean.getThumLogo();
		if (thumLogo != null && !thumLogo.equals("")) {
			ImageLoader.displayImage(goodsImage8, thumLogo);
		}

		double currentPrice = goodsBean.getCurrentPrice();
		goodsPrice8.setText(formatPrice(currentPrice));

		String goodName = goodsBean.getName();
		goodsName8.setText(goodName);

		String goodsId = goodsBean.getId();

		goodsImage8.setTag(goodsId);

		// 动态设置高度
		ViewGroup.LayoutParams goodsPhotoLp = goodsImage8.getLayoutParams();
		int screenWidth = ToastUtil.getScreenWidth(getActivity());
		goodsPhotoLp.height = screenWidth / 3;
	}

	/**
	 * Same as bindGoodsItem1 for index 8 and the ninth tile's views.
	 */
	private void bindGoodsItem9(List<GoodsBean> goodsList) {
		GoodsBean goodsBean = goodsList.get(8);

		String thumLogo = goodsBean.getThumLogo();
		if (thumLogo != null && !thumLogo.equals("")) {
			ImageLoader.displayImage(goodsImage9, thumLogo);
		}

		double currentPrice = goodsBean.getCurrentPrice();
		goodsPrice9.setText(formatPrice(currentPrice));

		String goodName = goodsBean.getName();
		goodsName9.setText(goodName);

		String goodsId = goodsBean.getId();

		goodsImage9.setTag(goodsId);

		// 动态设置高度
		ViewGroup.LayoutParams goodsPhotoLp = goodsImage9.getLayoutParams();
		int screenWidth = ToastUtil.getScreenWidth(getActivity());
		goodsPhotoLp.height = screenWidth / 3;
	}

	private String formatPrice(double currentPrice) {
		// String.valueOf gives Java's double text, so 12.5 becomes "12.5" and 20 becomes "20.0".
		// That text is then passed as the format argument of the price-unit string.
		String goodsPrice = String.valueOf(currentPrice);
		return getResources().getString(R.string.healthy_mall_price_unit, goodsPrice);
	}

	@Override
	public void onClick(View v) {
		// Goes by view id. The nine image cases all open the detail screen with the id that
		// bindGoodsItemN stored in the tag. A tile never bound has a null tag, so openGoodsDetail
		// receives null.
		switch (v.getId()) {
		case R.id.shop_order:
			Intent orderIntent = new Intent(getActivity(), MyOrderActivity.class);
			startActivity(orderIntent);
			break;
		case R.id.shop_car:
			Intent carIntent = new Intent(getActivity(), ShoppingCartActivity.class);
			startActivity(carIntent);
			break;
		case R.id.goods_more:
			Intent moreIntent = new Intent(getActivity(), HealthyMallGoodsMoreActivity.class);
			getActivity().startActivity(moreIntent);
			break;
		case R.id.goods_image_1:
			openGoodsDetail((String) v.getTag());
			break;
		case R.id.goods_image_2:
			openGoodsDetail((String) v.getTag());
			break;
		case R.id.goods_image_3:
			openGoodsDetail((String) v.getTag());
			break;
		case R.id.goods_image_4:
			openGoodsDetail((String) v.getTag());
			break;
		case R.id.goods_image_5:
			openGoodsDetail((String) v.getTag());
			break;
		case R.id.goods_image_6:
			openGoodsDetail((String) v.getTag());
			break;
		case R.id.goods_image_7:
			openGoodsDetail((String) v.getTag());
			break;
		case R.id.goods_image_8:
			openGoodsDetail((String) v.getTag());
			break;
		case R.id.goods_image_9:
			openGoodsDetail((String) v.getTag());
			break;
		}
	}

	private void openGoodsDetail(String goodId) {
		// The id travels under the extra key "goodId".
		Bundle bundle = new Bundle();
		bundle.putString("goodId", goodId);

		Intent detailIntent = new Intent(getActivity(), HealthyMallGoodsMoreListItemInfoActivity.class);
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Returning true consumes the event, so the gallery receives touches only through
		// handleTouch here.
		gallery.handleTouch(event);
		return true;
	}

	private void loadCartCount() {
		// Fetched on each onResume so the count reflects changes made in other screens; the
		// callback gets this fragment.
		ProtocolClient client = new ProtocolClient(getActivity(), false);
		GetShoppingcartCountServlet PB = new GetShoppingcartCountServlet();
		client.addRequest("/mms/servlet/getShoppingcartCountServlet", PB);
		client.execute(new CartCountCallback(this));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		Log.i("qh", "on hidden change");
		// Ties the banner thread to visibility: hiding stops it and showing restarts it through
		// the same guard used by onResume.
		if (hidden) {
			stopGalleryAnim();
		} else {
			startGalleryAnim();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with onResume, which starts the thread again when the fragment comes back.
		stopGalleryAnim();
	}

}
