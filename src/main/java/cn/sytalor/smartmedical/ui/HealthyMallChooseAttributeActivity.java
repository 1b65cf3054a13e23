/*
 * Dialog-style screen where the user chooses a version of a shop item and a quantity, then either
 * adds it to the cart or moves on to order confirmation. onCreate sizes the window, wires the four
 * buttons and calls loadGoodInfo. loadGoodInfo reads the item from the launch intent, picks the
 * unit price and fills a three-column version grid whose clicks go to a VersionClickListener. The
 * second dialog button and both count buttons run readCountEdit first, so a typed count is taken
 * up before it is used. addOrPayType then picks addToCart or goToConfirmOrder; both join
 * selectedIds and selectedModels into plain strings and close the screen.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.GoodVersionBean;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.MedicalAddcartGoodMessage;
import cn.sytalor.smartmedical.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public class HealthyMallChooseAttributeActivity extends RoboFragmentActivity implements View.OnClickListener {

    @InjectView(R.id.logo_id)
    ImageView logoView;
    @InjectView(R.id.order_name_id)
    TextView nameView;
    @InjectView(R.id.current_price_id)
    TextView currentPriceView;
    @InjectView(R.id.originalPrice_text_id)
    TextView originalPriceView;
    @InjectView(R.id.project_dialog_button_id_1)
    TextView confirmButton;
    @InjectView(R.id.project_dialog_button_id_2)
    TextView addCartButton;
    @InjectView(R.id.good_version_layout_id)
    RelativeLayout versionLayout;
    @InjectView(R.id.circul_button_minus_num)
    TextView minusButton;
    @InjectView(R.id.circul_button_add_num)
    TextView plusButton;
    @InjectView(R.id.circul_edit_text)
    EditText countEdit;
    @InjectView(R.id.no_attribute_data_id)
    TextView noAttributeView;
    @InjectView(R.id.gridview_id)
    GridView versionGrid;

    /** 从那个活动传过来的商品id */
    private String goodId;
    /** 商品图片的地址 */
    private String photoPath;
    /** 商品名称 */
    private String goodName;
    /** 原价 */
    double originalPrice;
    /** 现价 */
    double currentPrice;

    /** 卖家id */
    private String sellerId;
    /** 账号 */
    private String account;
    /** 卖家名称 */
    private String sellerName;
    /** 联系人 */
    private String contactor;
    /** 请求类型：addCart,购物车，payOrder，支付  */
    private String addOrPayType;
    /** 版本信息对象集合 */
    ArrayList<GoodVersionBean> goodVersions;
    /** 被选中的信息id，方便传递到确认订单界面 */
    ArrayList<String> selectedIds;
    /** 被选中的版本信息列表，方便传递到确认订单界面 */
    ArrayList<String> selectedModels;

    /** LayoutInflater */
    LayoutInflater inflater;

    /** 库存数量 */
    private int stockQuantity;
    /** 是否有版本数据 */
    private boolean hasAttributes;
    /** 被选中的信息的组合 */
    private StringBuffer selectedIdsBuffer = new StringBuffer();
    /** 被选中的版本信息的组合 */
    private StringBuffer selectedModelsBuffer = new StringBuffer();
    View emptyView;

    /** 购买的数量 */
    private int buyCount = 1;
    /** 单价，原价或现价 */
    double unitPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthy_mall_choose_attribute_layout);
        // The window is as wide as the screen and only as tall as its content.
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        inflater = this.getLayoutInflater();

        confirmButton.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        loadGoodInfo();
        // Shows the starting count of 1 in the edit box.
        countEdit.setText(String.valueOf(buyCount));
    }

    /**
     * 加载商品信息
     */
    private void loadGoodInfo() {
        //首先获取传递过来的信息
        Intent intent = getIntent();
        selectedIds = new ArrayList<String>();
        selectedModels = new ArrayList<String>();
        if (intent != null) {
            sellerId = intent.getStringExtra("sellerId");
            // Both prices fall back to 0 when the intent lacks them.
            originalPrice = intent.getDoubleExtra("goodoriginalPrice", 0);
            currentPrice = intent.getDoubleExtra("goodcurrentPrice", 0);
            account = intent.getStringExtra("myOrderGoodBeanAccount");
            contactor = intent.getStringExtra("myOrderGoodBeanContactor");
            goodVersions = intent.getParcelableArrayListExtra("goodVersions");
            goodName = intent.getStringExtra("goodName");
            photoPath = intent.getStringExtra("photoPath");
            sellerId = intent.getStringExtra("sellerId");
            goodId = intent.getStringExtra("goodId");
            sellerName = intent.getStringExtra("sellerName");
            addOrPayType = intent.getStringExtra("addOrPayType");
            // With no stock extra the limit defaults to 1000.
            stockQuantity = intent.getIntExtra("goodStockQuantity", 1000);
            if (goodName != null) {
                nameView.setText(goodName);
            }

            if (photoPath != null) {
                ImageLoader.display(logoView, photoPath);
            }

            // The original price is shown as the raw double, without the unit resource that
            // formatPrice adds.
            originalPriceView.setText(String.valueOf(originalPrice));
            // A current price above 0 counts as a discount: the original is struck through and the
            // current price becomes the unit price. For example, original 59.0 with current 0
            // gives a unit price of 59.0.
            if (currentPrice > 0.0) {
                currentPriceView.setText(formatPrice(currentPrice));
                // OR-ing keeps the paint flags already set and adds strike-through.
                originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                unitPrice = currentPrice;
            } else {
                currentPriceView.setText(formatPrice(originalPrice));
                unitPrice = originalPrice;
            }

            //有效的版本数据
            //初始化
            if (goodVersions != null && goodVersions.size() > 0) {
                // hasAttributes decides whether addToCart and goToConfirmOrder insist on a chosen
                // version.
                hasAttributes = true;
                noAttributeView.setVisibility(View.GONE);
                versionLayout.setVisibility(View.VISIBLE);
            } else {
                noAttributeView.setVisibility(View.VISIBLE);
                versionLayout.setVisibility(View.GONE);
                hasAttributes = false;
            }
            // This also runs for an empty list: zero versions give zero rows and a grid height of
            // 0.
            if (goodVersions != null) {
                ArrayList<Map<String, Object>> versionView = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < goodVersions.size(); i++) {
                    GoodVersionBean versionItem = goodVersions.get(i);
                    String goodVersionId = versionItem.getId();
                    double goodPrice = versionItem.getPrice();
                    String model = versionItem.getModel();
                    String type = versionItem.getType();
                    //商品版本库存
                    int quantity = versionItem.getStockQuantity();
                    Map<String, Object> mapItem = new HashMap<String, Object>();
                    //版本的id
                    mapItem.put("goodVersionId", goodVersionId);
                    //版本信息
                    mapItem.put("goodVersionInfo", model + "/" + type);
                    // goodPrice and stockNum are stored in the map, but the adapter below binds
                    // only the info and id keys.
                    mapItem.put("goodPrice", goodPrice);
                    mapItem.put("stockNum", quantity);
                    versionView.add(mapItem);
                }

                //获取版本数量
                int sum = goodVersions.size();
                int rows;
                int columns = 3;
                // Rounds up to whole rows of three. For example, 7 versions give 7 / 3 = 2 with
                // remainder 1, so 3 rows.
                if (sum % columns == 0) {
                    rows = (sum / columns);
                } else {
                    rows = (sum / columns) + 1;
                }
                float density = this.getResources().getDisplayMetrics().density;
                // Each row is 43dp turned into pixels, with 0.5 added before the int cast
                // truncates. At density 2.0, 3 rows give (int) (3 × 86.5) = 259 pixels.
                int gridviewHeight = (int) (rows * (43 * density + 0.5f));
                android.view.ViewGroup.LayoutParams params = versionGrid.getLayoutParams();
                // The grid's params object is changed in place. This runs from onCreate, before
                // the grid is first laid out.
                params.height = gridviewHeight;

                // Each grid item gets the version label and the version id, bound to two views of
                // the item layout.
                SimpleAdapter adapter = new SimpleAdapter(this, versionView, R.layout.arribute_gridview_item_layout, new String[]{"goodVersionInfo",
                        "goodVersionId"}, new int[]{R.id.attribute_value_text_id, R.id.good_version_id});

                versionGrid.setAdapter(adapter);
                versionGrid.setOnItemClickListener(new VersionClickListener(HealthyMallChooseAttributeActivity.this));
            }
        }
    }

    final String formatPrice(double price) {
        // The price goes into the unit string resource as String.valueOf text, so 12.0 appears as
        // "12.0", not "12".
        return getResources().getString(R.string.healthy_mall_price_unit, String.valueOf(price));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The first button empties the selection, zeroes the count and closes the screen without
        // starting any request or screen.
        case R.id.project_dialog_button_id_1:
            selectedIds.clear();
            selectedModels.clear();
            buyCount = 0;

            finish();
            break;
        case R.id.project_dialog_button_id_2:
            // Reads a typed count before acting. An addOrPayType other than "addCart" or
            // "payOrder" does nothing further.
            readCountEdit();
            //添加购物车
            if (addOrPayType.equals("addCart")) {
                addToCart();
                //下单
            } else if (addOrPayType.equals("payOrder")) {
                goToConfirmOrder();
            }
            break;
        case R.id.circul_button_minus_num:
            readCountEdit();
            // Decrements only down to 1.
            if (buyCount > 1) {
                buyCount -= 1;

            }
            countEdit.setText(String.valueOf(buyCount));
            break;
        case R.id.circul_button_add_num:
            // The count never exceeds stockQuantity. A valid count typed into countEdit is read
            // back before the buttons act on it.
            readCountEdit();
            if (buyCount < stockQuantity) {
                buyCount += 1;
                countEdit.setText(String.valueOf(buyCount));
            } else {
                ToastUtil.show(getApplicationContext(), "亲购买的数量不能超过库存数量");
            }
            break;
        }
    }

    /**
     * Takes a typed count between 1 and stockQuantity into buyCount; otherwise keeps the last one.
     */
    private void readCountEdit() {
        try {
            // Surrounding spaces are trimmed. With stock 10, " 5 " gives 5, while "0", "12" and
            // "abc" all keep the previous count.
            int typed = Integer.parseInt(countEdit.getText().toString().trim());
            if (typed >= 1 && typed <= stockQuantity) {
                buyCount = typed;
            }
        } catch (NumberFormatException e) {
            // keeps the last count
        }
        // Rewrites the box so it always shows the count that will actually be used.
        countEdit.setText(String.valueOf(buyCount));
    }

    /**
     * 去往确认订单界面
     */
    private void goToConfirmOrder() {
        // Items without versions skip this check, and their empty id and model strings are sent
        // on.
        if (hasAttributes) {
            //假使用户没有选择属性版本
            if (selectedIds.size() == 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.healthy_mall_good_attribute_no), Toast.LENGTH_LONG).show();
                return;
            }

        }

        // The ids are concatenated with no separator, so several chosen ids become one run-on
        // string.
        for (String goodVersionId : selectedIds) {
            selectedIdsBuffer.append(goodVersionId);

        }
        for (String goodVersionModel : selectedModels) {
            selectedModelsBuffer.append(goodVersionModel);

        }

        Intent orderConfirmIntent = new Intent(HealthyMallChooseAttributeActivity.this, HealthyMallGoodConfirmOrderActivity.class);
        orderConfirmIntent.putExtra("goodId", goodId);
        //传递版本信息
        orderConfirmIntent.putExtra("goodVersions", goodVersions);
        orderConfirmIntent.putExtra("sellerId", sellerId);
        orderConfirmIntent.putExtra("goodoriginalPrice", originalPrice);
        orderConfirmIntent.putExtra("goodcurrentPrice", currentPrice);

        //传递版本信息
        orderConfirmIntent.putExtra("goodVersionIds", selectedIdsBuffer.toString());
        orderConfirmIntent.putExtra("goodVersionModelsAndTypes", selectedModelsBuffer.toString());

        orderConfirmIntent.putExtra("goodName", goodName);
        orderConfirmIntent.putExtra("myOrderGoodBeanAccount", account);
        orderConfirmIntent.putExtra("myOrderGoodBeanContactor", contactor);

        //传递商品图片地址
        orderConfirmIntent.putExtra("photoPath", photoPath);

        orderConfirmIntent.putExtra("goodBuyCount", buyCount);
        orderConfirmIntent.putExtra("sellerName", sellerName);

        startActivity(orderConfirmIntent);
        // This screen closes so that going back from order confirmation skips it.
        finish();
    }

    /**
     * 添加到购物车
     */
    private void addToCart() {
        if (hasAttributes) {
            //假使用户没有选择属性版本
            if (selectedIds.size() == 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.healthy_mall_good_attribute_no), Toast.LENGTH_LONG).show();
                return;
            }
        }
        for (String goodVersionId : selectedIds) {
            selectedIdsBuffer.append(goodVersionId);

        }
        for (String goodVersionModel : selectedModels) {
            selectedModelsBuffer.append(goodVersionModel);

        }
        // The total is count times unit price in double arithmetic. For example, 3 × 19.9 gives
        // about 59.7, with binary rounding in the last digits.
        double goodTotalPrice = buyCount * unitPrice;
        String goodVersionId = selectedIdsBuffer.toString();
        ProtocolClient client = new ProtocolClient(HealthyMallChooseAttributeActivity.this, false);
        Log.i("kkk", "versionInfo.toString()...." + selectedModelsBuffer.toString());
        client.request("/mms/servlet/addShoppingcart", new MedicalAddcartGoodMessage(goodId, buyCount, goodVersionId, goodTotalPrice,
                selectedModelsBuffer.toString(), sellerId, sellerName, originalPrice));
        // The screen closes without waiting for the reply, and AddCartCallback is given this
        // activity.
        client.setCallback(new AddCartCallback(HealthyMallChooseAttributeActivity.this));
        finish();
    }
}
