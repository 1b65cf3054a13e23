/*
 * Builds the cart checkout screen. onCreate reads the goods passed in the intent, collects
 * distinct seller names and accounts, groups the goods by seller and inflates one block per seller
 * showing its goods and total. It also clears the consignee views and requests the receiver list.
 * Each seller block is mirrored into a MyShoppingCartStoreBean in storeBeans, which submitOrder
 * sends with receiverId, deliveryType and the invoice text. receiverId gates submission: it is
 * reset to null on load, set by onReceiverSelected, and a submit tap is refused while it is empty.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.FreightBean;
import cn.sytalor.smartmedical.protocol.bean.GoodBean;
import cn.sytalor.smartmedical.protocol.bean.MyShoppingCartGoodBean;
import cn.sytalor.smartmedical.protocol.bean.MyShoppingCartStoreBean;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetReceiverInfoList;
import cn.sytalor.smartmedical.protocol.platform.SaveShoppingcartOrder;
import cn.sytalor.smartmedical.util.ActivityCollector;
import cn.sytalor.smartmedical.util.OrderInfoCallback;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import roboguice.inject.InjectView;

/**
 * 购物车确认订单
 */
public class MyShoppingCartConfirmOrderActivity extends BaseActivity
		implements View.OnClickListener, OrderInfoCallback {
	
	/**
	 * 收货人姓名
	 */
	@InjectView(R.id.consignee_name_id)
	TextView consignee_name_view;
	/**
	 * 收货人电话
	 */
	@InjectView(R.id.consignee_phone_id)
	TextView consignee_phone_view;
	/**
	 * 收货人地址
	 */
	@InjectView(R.id.consignee_address_id)
	TextView consignee_address_view;
	
	/**
	 * 收货人选择布局
	 */
	@InjectView(R.id.layout_consignee_id)
	RelativeLayout layoutConsignee = null;
	/**
	 * 提交订单布局
	 */
	@InjectView(R.id.order_layout_id)
	RelativeLayout layoutOrder = null;

	/**
	 * 无收货地址提醒
	 */
	@InjectView(R.id.no_address_id)
	TextView no_address_view;

	/**
	 * 发票切换
	 */
	@InjectView(R.id.invoice_switch)
	CheckBox invoiceCheckBox;

	/**
	 * 发票类型，暂不使用
	 */
	@InjectView(R.id.invoice_child_layout_id)
	RelativeLayout invoiceChildLayout;

	/**
	 * 发票抬头
	 */
	@InjectView(R.id.invoice_info)
	EditText invoiceEditText;

	/**
	 * 商品列表布局
	 */
	@InjectView(R.id.linear_goods_info_id)
	LinearLayout linearStoreLayout;
	
	String contactName;
	String contactPhone;
	String contactAddress;
	// 收货地址唯一标识
	String receiverId;
	private LayoutInflater inflater;
	// 存放购物车里面的所有商品列表
	private ArrayList<GoodBean> goodBeans = null;
	// 存放商家名称集合
	private ArrayList<String> sellerNames = new ArrayList<String>();
	// 存放账号名称集合
	ArrayList<String> accountNames = new ArrayList<String>();
	// 以商店为key, 存放响应商店的商品信息,key为商家名称
	private HashMap<String, ArrayList<GoodBean>> goodsBySeller = new HashMap<String, ArrayList<GoodBean>>();
	private final int placeholderResId = R.drawable.searchbar_popup_box_circle_pressed;

	// 存放商家订单信息
	private ArrayList<MyShoppingCartStoreBean> storeBeans = null;
	/**
	 * Starts true. The first accepted submit tap sets it false, and while it is false further taps
	 * only show the loading toast.
	 */
	boolean submitEnabled = true;
	// 配送类型
	int deliveryType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflater = LayoutInflater.from(this);
		setContentView(R.layout.my_shopping_cart_confirm_order_layout);
		setTitle(getResources().getString(R.string.healthy_mall_order_confirm_title));
		bindListeners();
		
		Intent intent = getIntent();
		if (intent != null){
			// The cast is unchecked. A missing extra leaves goodBeans null, and then no seller
			// names are collected and no store views are built.
			goodBeans = (ArrayList<GoodBean>) intent.getSerializableExtra("myOrderGoodBeanList");
		}
		
		if (goodBeans != null && goodBeans.size() > 0){
			if (sellerNames.size() > 0){
				sellerNames.clear();
			}
			
			if (accountNames.size() > 0){
				accountNames.clear();
			}
			
			// Names and accounts are kept in first-seen order without duplicates, and null or
			// blank values are skipped. A good with a blank seller name therefore joins no seller
			// group. Example: goods from sellers A, B, A give sellerNames [A, B].
			for (int i = 0; i < goodBeans.size(); i++){
				String sellerName = goodBeans.get(i).getSellerName();
				String account = goodBeans.get(i).getAccount();
				if (sellerName != null && sellerName.toString().trim().length() > 0){
					if (!sellerNames.contains(sellerName)){
						sellerNames.add(sellerName);
					}
				}
				
				if (account != null && account.toString().trim().length() > 0){
					if (!accountNames.contains(account)){
						accountNames.add(account);
					}
				}
			}
		}
		
		// storeBeans must exist before groupGoodsBySeller runs, because buildStoreViews appends
		// one bean per seller to it.
		storeBeans = new ArrayList<MyShoppingCartStoreBean>();
		// 加载收货人信息
		loadReceiverInfo();
		// 加载商品详细信息
		groupGoodsBySeller();
		
		// Registered with ActivityCollector here and removed again in onDestroy.
		ActivityCollector.getInstance().addActivity(this);
	}
	
	private void bindListeners() {
		layoutConsignee.setOnClickListener(this);
		layoutOrder.setOnClickListener(this);
		invoiceCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.getInstance().removeActivity(this);
	}


	/**
	 * 将订单商品根据商店分组
	 */
	private void groupGoodsBySeller(){
		// Each seller's list is built by scanning every good in cart order, which costs sellers
		// times goods comparisons. Every name was taken from a good, so each list holds at least
		// one entry, and buildStoreViews relies on that when it reads element 0.
		if (goodsBySeller.size() > 0){
			goodsBySeller.clear();
		}
		if (sellerNames.size() > 0){
			for (int i = 0; i < sellerNames.size(); i++){
				String name = sellerNames.get(i);
				ArrayList<GoodBean> goodBeans2Tmps = new ArrayList<GoodBean>();
				
				for (int j = 0; j < goodBeans.size(); j++){
					GoodBean goodBean = goodBeans.get(j);
					if (name.equals(goodBean.getSellerName())){
						goodBeans2Tmps.add(goodBean);
					}
				}
				
				
				goodsBySeller.put(name, goodBeans2Tmps);
			}
		}
		
		// 创建商店视图和商品信息视图
		buildStoreViews();
	}
	
	/**
	 * 创建每个商店的视图及其商品视图
	 */
	private void buildStoreViews(){
		// goodsBySeller is a HashMap, so store blocks are added in the hash order of the seller
		// names, not in cart order.
		Set<Entry<String, ArrayList<GoodBean>>> goodsBySellerSet = goodsBySeller.entrySet();
		Iterator<Entry<String, ArrayList<GoodBean>>> goodsBySellerIt = goodsBySellerSet.iterator();
		
		while (goodsBySellerIt.hasNext()){
			Entry<String, ArrayList<GoodBean>> goodsBySellerItem = goodsBySellerIt.next();
			// 商店名称或者商家名称
			String storeName = goodsBySellerItem.getKey();
			// 该商家下的商品列表
			ArrayList<GoodBean> goodBeansTmp = goodsBySellerItem.getValue();

			String distributionName = "";
			// 卖家账号
			String account = goodBeansTmp.get(0).getAccount();
			// 供货商联系人信息
			String contactor = goodBeansTmp.get(0).getContactor();
			// 运费
			FreightBean freightBean = new FreightBean();
			// 该商店下所有商品的总价
			double storeTotalPrice = 0.0d;
			String sellerId = null;
			
			List<Double> pricesInStore = new ArrayList<Double>();
			// Each line amount is unit price times count. Example: goods at 12.5 x 2 and 3.0 x 1
			// sum to 28.0, which is displayed as 28.00 with the unit.
			for (int i = 0; i < goodBeansTmp.size(); i++){
				int num = goodBeansTmp.get(i).getCount();//该产品的数量
				pricesInStore.add(goodBeansTmp.get(i).getPrice() * num);
			}
			
			if (pricesInStore != null && pricesInStore.size() > 0){
				for (int k = 0; k < pricesInStore.size(); k++){
					storeTotalPrice += pricesInStore.get(k);
				}
			}
			
			// The seller id comes from the first good of the group only.
			if (goodBeansTmp != null && goodBeansTmp.size() > 0){
				String tmp = goodBeansTmp.get(0).getSellerId();
				if (tmp != null){
					sellerId = tmp;
				}
				
				freightBean.setPrice(storeTotalPrice);
			}
			
			View view = inflater.inflate(R.layout.my_shopping_cart_store_title_layout, null);
			// 商店图标
			TextView ivImage = (TextView)view.findViewById(R.id.iv_image_id);
			// 商店名称
			TextView tvStoreName = (TextView)view.findViewById(R.id.tv_store_name_id);
			tvStoreName.setText(storeName);
			// 订单数量布局
			LinearLayout llShopList = (LinearLayout)view.findViewById(R.id.orders_linear_layout_id);
			// 运费布局
			RelativeLayout rlPostage = (RelativeLayout)view.findViewById(R.id.delivery_layout_id);
			// 配送类型
			TextView tvPostage = (TextView)view.findViewById(R.id.delivery_text_id);
			
			// 商店下所有商品的总价
			TextView storePriceTv = (TextView)view.findViewById(R.id.payment_price_id);
			// 配送文字说明
			String distribution = "\u8bf7\u9009\u62e9\u914d\u9001\u65b9\u5f0f";
			tvPostage.setText(distribution);
			
			// 商品总价
			String totalPriceStrWithUnit = priceWithUnit(formatPrice(storeTotalPrice));
			// The raw double is also stored as this view's tag, and setStoreTotal reads it back
			// from there, so the tag must be set before that call.
			storePriceTv.setText(totalPriceStrWithUnit);
			// 商品总价
			storePriceTv.setTag(Double.valueOf(storeTotalPrice));
			
			// 保存订单信息，包括该商家下所有商品信息
			MyShoppingCartStoreBean storeBean = new MyShoppingCartStoreBean();
			
			// 设置总金额
			setStoreTotal(storeBean, storePriceTv, tvPostage);
			// 商家ID
			if (sellerId != null){
				storeBean.setSellerId(sellerId);
			}
			// 商家名称
			if (storeName != null){
				storeBean.setSellerName(storeName);
			}

			// The store icon's listener gets the account and contactor of the group's first good.
			ivImage.setOnClickListener(new StoreIconClickListener(this, account, contactor));
			
			// 配送ID
			storeBean.setDistributionId("");
			// Every store starts with an empty distribution id and name.
			storeBean.setDistributionName(distributionName);

			// 保存商品信息
			addGoodViews(storeBean, goodBeansTmp, llShopList);
			
			// 保存店铺信息列表
			storeBeans.add(storeBean);
			
			// Blocks are appended to the goods layout in iteration order.
			linearStoreLayout.addView(view);
		}
	}
	
	/**
	 * The pattern always prints two decimals and at least one integer digit, using DecimalFormat's
	 * default half-even rounding. Examples: 28.0 gives 28.00 and 0.5 gives 0.50.
	 */
	public String formatPrice(double price){
		DecimalFormat decimalFormat = new DecimalFormat("######0.00");
		return decimalFormat.format(price);
	}
	
	/**
	 * 设置商家总价
	 */
	private void setStoreTotal(MyShoppingCartStoreBean storeBean, TextView storePriceTv, TextView tvPostage){
		// Unboxing throws if the tag was not set to a Double before this call.
		double totalPriceTmp = (Double)storePriceTv.getTag();
		storeBean.setTotalPrice(totalPriceTmp);
	}
	
	private String priceWithUnit(String totalPrice){
		// The formatted price is inserted as the argument of the unit string resource.
		return getResources().getString(R.string.healthy_mall_price_unit, totalPrice);
	}
	
	/**
	 * 加载商品详情
	 */
	private void addGoodViews(MyShoppingCartStoreBean storeBean, ArrayList<GoodBean> goodBeans, LinearLayout llShopList){
		
		// For each good, builds a MyShoppingCartGoodBean with the cart id, commodity id, unit
		// price as commit price, count and original price, and inflates a row into the store's
		// list. The collected beans become the store bean's commodity list after the loop.
		ArrayList<MyShoppingCartGoodBean> shoppingCartGoodBeans = new ArrayList<MyShoppingCartGoodBean>();
		for (int j=0; j<goodBeans.size();j++){
			GoodBean goodBean=goodBeans.get(j);
			String id=goodBean.getId();// 购物车的id
			String commodityId=goodBean.getCommodityId();// 商品Id
			double originalPrice=goodBean.getOriginalPrice();// 原价
			String commodityDetails=goodBean.getCommodityDetails();// 商品详情
			String commodityName=goodBean.getCommodityName();// 商品名称
			int count=goodBean.getCount();//该产品的数量
			double price=goodBean.getPrice();
			String thumbPhoto=goodBean.getThumPhoto();
			
			MyShoppingCartGoodBean c_good = new MyShoppingCartGoodBean();
			c_good.setCommodityId(commodityId);
			c_good.setCommitPrice(price);
			c_good.setCommodityDetails(commodityDetails);
			c_good.setCommodityName(commodityName);
			c_good.setCounts(count);
			c_good.setOriginalPrice(originalPrice);
			c_good.setId(id);
			shoppingCartGoodBeans.add(c_good);
	
	
			View view = inflater.inflate(R.layout.my_shopping_cart_child_good_layout, null);
			// 商品图标
			ImageView imageView = (ImageView)view.findViewById(R.id.image_logo_id);
			// 商品名称
			TextView goodNameTv = (TextView)view.findViewById(R.id.good_name_id);
			// 商品价格
			TextView goodPriceTv = (TextView)view.findViewById(R.id.good_price_text_id);
			// 商品数量
			TextView goodNumTv = (TextView)view.findViewById(R.id.good_num_text_id);
			// 商品详情
			TextView goodDetailsTv = (TextView)view.findViewById(R.id.good_attribute_id);
			

	
			// The thumbnail is loaded only for a non-blank path; otherwise the row keeps the
			// layout's default image.
			if (thumbPhoto != null && thumbPhoto.trim().toString().length() > 0){
				ImageLoader.display(imageView, thumbPhoto);
			}
	
			if (commodityName != null){
				goodNameTv.setText(commodityName);
			}
	
			// The count is inserted into a string resource rather than shown raw.
			goodNumTv.setText(getResources().getString(R.string.mall_goods_sold_num_unit,count));
			
			// The price is first formatted by formatPrice here, like the store total.
			goodPriceTv.setText(priceWithUnit(formatPrice(price)));
			
			goodDetailsTv.setText(commodityDetails);
	
			llShopList.addView(view);
		}
		
		storeBean.setCommodityList(shoppingCartGoodBeans);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.layout_consignee_id:
			Intent intent = new Intent();
			intent.setClass(MyShoppingCartConfirmOrderActivity.this,
					ChooseAddressActivity.class);
			// Started without a request code, so this screen gets no onActivityResult from the
			// chooser.
			startActivity(intent);
			break;
		case R.id.order_layout_id:
			// Submission first needs a selected receiver; submitEnabled then lets only one request
			// through.
			if (!TextUtils.isEmpty(receiverId)){
				if (submitEnabled){
					submitEnabled = false;
					// 提交订单
					submitOrder();
				} else {
					String loadingStr = getResources().getString(R.string.sys_loading);
					ToastUtil.show(getApplicationContext(), loadingStr);
				}
			} else {
				String noConigneeStr = getResources().getString(R.string.healthy_mall_good_order_no_conignee_toast);
				ToastUtil.show(getApplicationContext(), noConigneeStr);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交订单信息
	 */
	private void submitOrder() {
		// The request carries storeBeans as built in onCreate, the current receiverId,
		// deliveryType and the invoice text as typed. SubmitOrderCallback handles the reply.
		ProtocolClient protocolClient = new ProtocolClient(
				MyShoppingCartConfirmOrderActivity.this,false);
		protocolClient.request("/mms/servlet/saveShoppingcartOrder",
				new SaveShoppingcartOrder(storeBeans, receiverId, deliveryType, invoiceEditText.getText()
						.toString()));
		protocolClient.setCallback(new SubmitOrderCallback(this));
	}
	
	/**
	 * 加载收货人信息
	 */
	private void loadReceiverInfo(){
		// Reset before the request, so submit stays blocked and stale consignee text is cleared
		// until a receiver is selected.
		receiverId = null;
		consignee_name_view.setText("");
		consignee_phone_view.setText("");
		consignee_address_view.setText("");
		ProtocolClient mRegisterProtocolClient = new ProtocolClient(
				MyShoppingCartConfirmOrderActivity.this);
		mRegisterProtocolClient.request(
				"/hrs/servlet/getReceiverInfoList",
				new GetReceiverInfoList(20, 1));
		mRegisterProtocolClient.setCallback(new ReceiverInfoCallback(this));
	}

	@Override
	public void onReceiverSelected(String receiverId,
			String receiverName, String receiverAddress, String receiverPhone, String tag) {
	    // Storing the id unblocks submit, and the no-address hint is hidden. Each text view is
	    // updated only for a non-null value; otherwise it keeps its earlier text.
	    this.receiverId = receiverId;
		this.no_address_view.setVisibility(View.GONE);
		if (receiverName != null) {
			this.consignee_name_view.setText(getResources().getString(
					R.string.healthy_mall_good_order_conignee_name,
					receiverName));
		}
		if (receiverPhone != null) {
			this.consignee_phone_view.setText(getResources().getString(
					R.string.healthy_mall_good_order_conignee_phone,
					receiverPhone));
		}
		if (receiverAddress != null) {
			this.consignee_address_view.setText(getResources().getString(
					R.string.healthy_mall_good_order_conignee_address,
					receiverAddress));
		}
	}
}
