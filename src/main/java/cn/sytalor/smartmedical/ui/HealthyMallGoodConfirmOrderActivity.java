/*
 * Shows the confirmation screen for buying one mall good and submits it as a one-item order.
 * loadIntentData reads the good, its prices, count and version from the launching Intent, then
 * picks unitPrice and computes totalPrice = buyCount × unitPrice; the minus and add buttons change
 * buyCount and call refreshTotal. loadReceiverInfo clears the consignee and asks the server for
 * receiver info, and onReceiverSelected later fills receiverId and the consignee views. Tapping
 * the order layout checks the fields one by one, copies them into the shared orderCommodity and
 * calls submitOrder at most once, guarded by canSubmit. The activity adds itself to
 * ActivityCollector in onCreate and removes itself in onDestroy.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.CommodityGoodsBean;
import cn.sytalor.smartmedical.protocol.bean.GoodVersionBean;
import cn.sytalor.smartmedical.protocol.platform.GetReceiverInfoList;
import cn.sytalor.smartmedical.protocol.platform.SaveCommodityOrder;
import cn.sytalor.smartmedical.util.ActivityCollector;
import cn.sytalor.smartmedical.util.OrderInfoCallback;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 
 * 商城 商品 确认订单
 * 
 */
public class HealthyMallGoodConfirmOrderActivity extends BaseActivity implements View.OnClickListener,OrderInfoCallback {

    @InjectView(R.id.consignee_name_id)
    TextView consigneeNameView;
    
    @InjectView(R.id.consignee_phone_id)
    TextView consigneePhoneView;
    
    @InjectView(R.id.consignee_address_id)
    TextView consigneeAddressView;
    
    @InjectView(R.id.logo_id)
    ImageView logoView;
    
    @InjectView(R.id.order_name_id)
    TextView orderNameView;
    
    @InjectView(R.id.current_price_id)
    TextView currentPriceView;
    
    @InjectView(R.id.originalPrice_text_id)
    TextView originalPriceView;
    
    @InjectView(R.id.version_value_text_id)
    TextView versionValueView;
    
    @InjectView(R.id.circul_button_minus_num)
    TextView minusButton;
    
    @InjectView(R.id.circul_button_add_num)
    TextView addButton;
    
    @InjectView(R.id.circul_edit_text)
    TextView countView;
    
    @InjectView(R.id.order_layout_id)
    RelativeLayout orderLayout;
    
    @InjectView(R.id.payment_price_id)
    TextView paymentPriceView;

    @InjectView(R.id.layout_consignee_id)
    RelativeLayout consigneeLayout;

    @InjectView(R.id.no_address_id)
    TextView noAddressView;
    
    //是否需要发票
    @InjectView(R.id.invoice_switch)
    CheckBox invoiceSwitch;
    
    //发票信息布局
    @InjectView(R.id.invoice_child_layout_id)
    RelativeLayout invoiceChildLayout;
    
    //发票信息输入框
    @InjectView(R.id.invoice_info)
    EditText invoiceInfoView;

    /**
     * Both come from Intent extras that default to 0; a currentPrice of 0 or below means the good
     * has no discounted price.
     */
    private double originalPrice;
    
    private double currentPrice;
    
    private String goodName;
    
    private String photoPath;
    
    /**
     * Null until onReceiverSelected sets it, and reset to null by loadReceiverInfo; while null or
     * empty the order tap shows a toast and submits nothing.
     */
    String receiverId;
    
    private String sellerId;
    
    private String sellerName;
    
    String account;
    
    private String contactor;
    
    String pendingConsigneeName;
    
    String pendingConsigneePhone;
    
    /**
     * Per-item price used for the total and sent as the commit price. loadIntentData picks it in
     * this order: the matching version price, else currentPrice when above 0, else originalPrice.
     */
    private double unitPrice;
    
    private String goodId;
    
    /**
     * Matched against GoodVersionBean.getId as one whole string, not split into separate ids.
     */
    private String versionIds;
    
    private String versionDetails;
    
    /**
     * Starts from the "goodBuyCount" extra, which defaults to 1. The minus button never takes it
     * below 1, but the add button has no upper limit.
     */
    int buyCount;
    
    /**
     * Only loadIntentData and refreshTotal recompute it, so every change to buyCount must be
     * followed by refreshTotal.
     */
    double totalPrice;
    
    String pendingText;
    
    private LayoutInflater layoutInflater;
    
    /**
     * One bean is reused across taps; onClick fills it field by field, and values set on a tap
     * that later failed a check stay set.
     */
    private CommodityGoodsBean orderCommodity;
    
    private ArrayList<GoodVersionBean> goodVersions;
    
    private final int pressedIconRes = R.drawable.searchbar_popup_box_circle_pressed;
    
    /**
     * Starts true and is cleared right after the first submitOrder call; nothing in this class
     * sets it back.
     */
    boolean canSubmit;
    
    /**
     * Stays 0 here and is passed unchanged to SaveCommodityOrder.
     */
    int payType;
    
    public HealthyMallGoodConfirmOrderActivity() {
        canSubmit = true;
        payType = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(this);
        // The injected views are used by bindClickListeners and loadIntentData, so the content
        // view has to be set before those calls.
        setContentView(R.layout.healthy_mall_good_confirm_order_layout); 
        setTitle(getResources().getString(R.string.healthy_mall_order_confirm_title));
        bindClickListeners();
        // Created before any click can reach onClick, which writes into it.
        orderCommodity = new CommodityGoodsBean();
        loadIntentData();
        loadReceiverInfo();
        ActivityCollector.getInstance().addActivity(this);
    }
    
    /**
     * 功能描述：绑定点击事件
     */
    private void bindClickListeners() {
		orderLayout.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		consigneeLayout.setOnClickListener(this);
		invoiceSwitch.setOnCheckedChangeListener(new InvoiceSwitchListener(HealthyMallGoodConfirmOrderActivity.this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
    }
    
    /**
     * 功能描述：加载上个页面传过来的数据
     */
    
    private void loadIntentData() {
        Intent intent = getIntent();
        // With no Intent, prices stay 0 and buyCount stays at the int default of 0, which the
        // order tap rejects with a toast.
        if (intent != null) {
            sellerId = intent.getStringExtra("sellerId");
            originalPrice = intent.getDoubleExtra("goodoriginalPrice", 0);
            currentPrice = intent.getDoubleExtra("goodcurrentPrice", 0);
            goodName = intent.getStringExtra("goodName");
            photoPath = intent.getStringExtra("photoPath");
            goodId = intent.getStringExtra("goodId");
            
            buyCount = intent.getIntExtra("goodBuyCount", 1);
            sellerName = intent.getStringExtra("sellerName");
            account = intent.getStringExtra("myOrderGoodBeanAccount");
            contactor = intent.getStringExtra("myOrderGoodBeanContactor");
            
            goodVersions = intent.getParcelableArrayListExtra("goodVersions");
            versionIds = intent.getStringExtra("goodVersionIds");
            
            versionDetails = intent.getStringExtra("goodVersionModelsAndTypes");
            Log.i("kkk", "versionInfo.toString()...versionValue/////." + versionDetails);
            
            if (goodName != null) {
                orderNameView.setText(goodName);
            }
            
            countView.setText(String.valueOf(buyCount));
            
            if(photoPath != null){
                ImageLoader.display(logoView, photoPath);
            }
            
            // The original price is shown as a raw number, without the price-unit format that the
            // other prices use.
            originalPriceView.setText(String.valueOf(originalPrice));
            // Example: original 100.0 and current 80.0 shows "80.0" with the unit, strikes through
            // 100.0 and sets unitPrice to 80.0. With a current price of 0, it shows 100.0 with no
            // strike-through and unitPrice becomes 100.0.
            if (currentPrice > 0) {
                currentPriceView.setText(formatPrice(currentPrice));
                originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                unitPrice = currentPrice;
            } else {
                currentPriceView.setText(formatPrice(originalPrice));
                unitPrice = originalPrice;
            }
            
            // The first version whose id equals versionIds overrides both unitPrice and the shown
            // price. If no version matches, the price chosen above stays.
            if (!TextUtils.isEmpty(versionIds)) {
                for (GoodVersionBean version : goodVersions) {
                    if (version.getId().equals(versionIds)) {
                        unitPrice = version.getPrice();
                        currentPriceView.setText(formatPrice(version.getPrice()));
                        break;
                    }
                }
            }
            
            // Example: buyCount 3 × unitPrice 80.0 gives 240.0, shown through formatPrice.
            totalPrice = buyCount * unitPrice;
            paymentPriceView.setText(formatPrice(totalPrice));
            
            if (!TextUtils.isEmpty(versionDetails)) {
                versionValueView.setText(versionDetails);
            }
        }
    }

    /**
     * String.valueOf keeps Java's double text, such as "80.0" or "1.0E7", which is placed into the
     * price-unit resource string.
     */
    private String formatPrice(double value) {
        return getResources().getString(R.string.healthy_mall_price_unit, String.valueOf(value));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // At 1 the count is not lowered, but the view and the total are still redrawn.
        case R.id.circul_button_minus_num:
            if (buyCount > 1) {
                buyCount--;
            }
            countView.setText(String.valueOf(buyCount));
           
            refreshTotal();
            break;
        case R.id.circul_button_add_num:
            buyCount++;
            countView.setText(String.valueOf(buyCount));
            refreshTotal();
            break;
        // The checks run in this order: receiver, good id, good name, count, seller id, seller
        // name. The first one that fails shows a toast and breaks out of the switch, so the rest
        // are skipped and no order is sent.
        case R.id.order_layout_id:

            // 收货人信息
            if (receiverId != null && !receiverId.equals("")) {
                orderCommodity.setReceiverId(receiverId);
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.healthy_mall_good_order_no_conignee_toast),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            
            //商品信息
            if(goodId != null && !goodId.equals("")){
                orderCommodity.setCommodityId(goodId);
            }else{
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.healthy_mall_good_order_info_toast),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            
            //商品信息
            if(goodName != null && !goodName.equals("")){
                orderCommodity.setCommodityName(goodName);
            }else{
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.healthy_mall_good_order_info_toast),
                        Toast.LENGTH_SHORT).show();
                break;
            }
           
            if(buyCount > 0){
                orderCommodity.setCounts(String.valueOf(buyCount));
            }else{
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.healthy_mall_good_no_order_info_toast),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            
            if(sellerId != null && !sellerId.equals("")){
                orderCommodity.setSellerId(sellerId);
            }else{
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.healthy_mall_good_order_info_toast),
                        Toast.LENGTH_SHORT).show();
                break;
            }

            if(sellerName != null && !sellerName.equals("")){
                orderCommodity.setSellerName(sellerName);
            }else{
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.healthy_mall_good_order_info_toast),
                        Toast.LENGTH_SHORT).show();
                break;
            }

            // An empty or null version detail or version id is sent as "" rather than null.
            if (!TextUtils.isEmpty(versionDetails)) {
                orderCommodity.setCommodityDetails(versionDetails);
            } else {
                orderCommodity.setCommodityDetails("");
            }

            if (!TextUtils.isEmpty(versionIds)) {
                orderCommodity.setCommodityVersionId(versionIds);
            } else {
                orderCommodity.setCommodityVersionId("");
            }

            // The flag is cleared as soon as submitOrder returns, whatever the server later
            // answers, so any later tap only repeats the checks.
            if (canSubmit) {
                submitOrder();
                canSubmit = false; // order can be submitted only once
            }
            break;
        case R.id.layout_consignee_id:
            // Opens the address picker. The chosen receiver comes back through onReceiverSelected.
            Intent intent = new Intent();
            intent.setClass(this, ChooseAddressActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * 功能描述：刷新价格
     */
    private void refreshTotal() {
        // Same formula as in loadIntentData: buyCount × unitPrice, shown with the price unit.
        totalPrice = buyCount * unitPrice;
        paymentPriceView.setText(formatPrice(totalPrice));
    }
    
    /**
     * 功能描述：下订单
     */
    private void submitOrder() {
        // Wraps the single prepared bean in a list. The original price goes in as a double and the
        // unit price as text. The invoice text is read from the field as it stands.
        ArrayList<CommodityGoodsBean> commodityList = new ArrayList<CommodityGoodsBean>();
        orderCommodity.setOriginalPrice(originalPrice);
        orderCommodity.setCommitPrice(String.valueOf(unitPrice));
        commodityList.add(orderCommodity);
        ProtocolClient client = new ProtocolClient(this, false);
        SaveCommodityOrder protocol = new SaveCommodityOrder(commodityList, totalPrice, payType, invoiceInfoView.getText().toString());
        client.send("/mms/servlet/saveCommodityOrder", protocol);
        client.setCallback(new SaveOrderCallback(this));
    }
    
    /**
     * 功能描述：获取收货人列表
     */
    private void loadReceiverInfo() {
        // Clearing first means that, until a receiver arrives, the consignee views are blank and
        // the order tap is refused.
        receiverId = null;
        consigneeNameView.setText("");
        consigneePhoneView.setText("");
        consigneeAddressView.setText("");
        
        ProtocolClient client = new ProtocolClient(this);
        GetReceiverInfoList protocol = new GetReceiverInfoList(20, 1);
        client.send("/hrs/servlet/getReceiverInfoList", protocol);
        client.setCallback(new ReceiverListCallback2(this));
    }
    
    /**
     * 功能描述：返回选定的收货人信息
     */
    @Override
    public void onReceiverSelected(String receiverId, String name, String address, String phone, String zipCode) {
        // Stores the id the order will use and hides the no-address hint. A null name, phone or
        // address leaves that view as it was, which is blank after loadReceiverInfo.
        this.receiverId = receiverId;
       
        noAddressView.setVisibility(View.GONE);
        
        if (name != null) {
            consigneeNameView.setText(getResources().getString(R.string.healthy_mall_good_order_conignee_name, name));
        }
        
        if (phone != null) {
            consigneePhoneView.setText(getResources().getString(R.string.healthy_mall_good_order_conignee_phone, phone));
        }
        
        if (address != null) {
            consigneeAddressView.setText(getResources().getString(R.string.healthy_mall_good_order_conignee_address, address));
        }
        
    }
    
}
