/*
 * Builds a shopping cart screen with one row per store and a row for each of its goods, then
 * passes the goods the user ticked to the order confirmation screen. onCreate calls loadCartList,
 * which posts the cart request and hands the reply to a CartListHandler. addStoreViews builds the
 * store rows and calls addGoodViews for each store's goods. addGoodViews fills two lookup lists
 * that link each good's checkbox to its store's select icon. selectAllInStore, deselectAllInStore
 * and updateStoreCheckImage read those lists to keep the icon and the boxes in step, and onClick
 * reads checkedGoods and totalCount.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.bean.GoodBean;
import cn.sytalor.smartmedical.protocol.bean.ShoppingCartChildGoodBean;
import cn.sytalor.smartmedical.protocol.platform.DeleteShoppingcartMessage;
import cn.sytalor.smartmedical.protocol.platform.RequestShoppingCartGoodList;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.InjectView;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    @InjectView(R.id.btn_merge_payments_id)
    TextView mergePaymentsButton;
    @InjectView(R.id.lineary_goods_list_id)
    LinearLayout goodsListLayout;
    @InjectView(R.id.total_price_text_id)
    TextView totalPriceText;
    @InjectView(R.id.no_date_id)
    TextView noDataText;
    @InjectView(R.id.title_total_check_out_id)
    RelativeLayout checkOutLayout;

    /**
     * Holds one entry per store, each mapping that store's select icon to the checkboxes of every
     * good in it. Hidden boxes of sold-out goods are left out. addGoodViews appends the entry once
     * per store.
     */
    ArrayList<HashMap<ImageView, ArrayList<CheckBox>>> storeCheckBoxMaps = new ArrayList<HashMap<ImageView, ArrayList<CheckBox>>>();
    /**
     * One single-entry map per good, from its checkbox to its store's select icon. Unlike
     * storeCheckBoxMaps, it also holds the hidden boxes of sold-out goods. updateStoreCheckImage
     * searches it to find which store a box belongs to.
     */
    ArrayList<HashMap<CheckBox, ImageView>> checkBoxStoreMaps = new ArrayList<HashMap<CheckBox, ImageView>>();
    ArrayList<Double> prices = new ArrayList<Double>();
    /**
     * The goods the user has ticked, read by onClick. While it is empty, the merge payment button
     * shows a toast instead of leaving the cart.
     */
    ArrayList<GoodBean> checkedGoods = new ArrayList<GoodBean>();
    /**
     * Running sum of the count of every good passed through addGoodViews, sold-out goods included;
     * for example, goods with counts 2 and 3 add 5.
     */
    int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_layout);
        layoutInflater = LayoutInflater.from(this);
        setTitle(getResources().getString(
                R.string.shopping_cart_title));

        mergePaymentsButton.setOnClickListener(this);

        // The cart request is answered later, so the total is shown as zero at once and not after
        // the goods arrive.
        loadCartList();
        totalPriceText.setText(getResources().getString(
                R.string.healthy_mall_price_unit, 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_merge_payments_id:
            // At least one ticked good is needed. Otherwise a long toast appears and the cart
            // stays open.
            if (checkedGoods.size() > 0) {
                Intent it = new Intent();
                it.setClass(ShoppingCartActivity.this,
                        MyShoppingCartConfirmOrderActivity.class);
                // The list is sent through the Serializable overload of putExtra, so every
                // GoodBean in it must be serializable when the intent is delivered.
                it.putExtra("myOrderGoodBeanList", checkedGoods);
                Log.i("kkk", "/checkedGoods..../" + checkedGoods.size()
                        + "/totalCount/" + totalCount);
                startActivity(it);
                // Closing the cart means Back from the confirmation screen does not return to this
                // list.
                finish();
            } else {
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(
                                R.string.shopping_cart_no_checked_good),
                        Toast.LENGTH_LONG).show();
            }

            break;

        default:
            break;
        }
    }

    /**
     * Posts an empty cart-list request to the mall server and gives the reply to a CartListHandler
     * bound to this activity. The client here gets an extra true flag that deleteGood does not
     * pass.
     */
    final void loadCartList() {
        final ProtocolClient protocolClient = new ProtocolClient(this, true);
        final RequestShoppingCartGoodList requestShoppingCartGoodList = new RequestShoppingCartGoodList();
        protocolClient.post("/mms/servlet/findShoppingcartList",
                requestShoppingCartGoodList);
        protocolClient.setResponseListener(new CartListHandler(this));
    }

    /**
     * Inflates one store row per entry, in list order, and appends each to goodsListLayout. The
     * store's goods are added to the row before the row is attached. Each row's select icon gets
     * its own StoreCheckListener, so a tap acts only on that store's goods.
     */
    void addStoreViews(ArrayList<ShoppingCartChildGoodBean> list) {
        for (int i = 0; i < list.size(); i++) {
            String sellerName = list.get(i).getSellerName();
            list.get(i).getAccount();
            list.get(i).getContactor();
            ArrayList<GoodBean> commodityList = list.get(i).getCommodityList();
            View v = layoutInflater.inflate(
                    R.layout.shopping_cart_store_layout, null);
            TextView sellerNameText = (TextView) v
                    .findViewById(R.id.tv_store_name_id);
            sellerNameText.setText(sellerName);
            ImageView sellerCheckImage = (ImageView) v
                    .findViewById(R.id.btn_total_price_image_id);
            TextView contactCustomerText = (TextView) v
                    .findViewById(R.id.contact_customer_text_id);
            contactCustomerText
                    .setOnClickListener(new ContactClickListener(this));
            sellerCheckImage.setOnClickListener(new StoreCheckListener(this,
                    sellerCheckImage));
            LinearLayout goodsLinearLayout = (LinearLayout) v
                    .findViewById(R.id.goods_linear_layout_id);
            addGoodViews(commodityList, goodsLinearLayout, sellerCheckImage);
            goodsListLayout.addView(v);
        }
    }

    /**
     * Ticks every sellable box mapped to the given icon and scans all entries rather than stopping
     * at the first match. CheckBox.setChecked fires the box's listener only when its state
     * actually changes, so boxes that are already ticked raise no events.
     */
    void selectAllInStore(ImageView storeIcon) {
        for (int i = 0; i < storeCheckBoxMaps.size(); i++) {
            HashMap<ImageView, ArrayList<CheckBox>> storeCheckBoxMap = storeCheckBoxMaps
                    .get(i);
            if (storeCheckBoxMap.containsKey(storeIcon)) {
                ArrayList<CheckBox> list = storeCheckBoxMap.get(storeIcon);
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setChecked(true);
                }
            }
        }
    }

    /**
     * Mirror of selectAllInStore that unticks the store's sellable boxes. Sold-out goods are never
     * in the list, so they are left untouched.
     */
    final void deselectAllInStore(ImageView storeIcon) {
        for (int i = 0; i < storeCheckBoxMaps.size(); i++) {
            HashMap<ImageView, ArrayList<CheckBox>> storeCheckBoxMap = storeCheckBoxMaps
                    .get(i);
            if (storeCheckBoxMap.containsKey(storeIcon)) {
                ArrayList<CheckBox> list = storeCheckBoxMap.get(storeIcon);
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setChecked(false);
                }
            }
        }
    }

    /**
     * Inflates one row per good into the store's layout and wires its delete text and, for
     * sellable goods, its checkbox. It then records one box-to-store entry per good and one
     * store-to-boxes entry for the whole store. Every good adds its count to totalCount, even if
     * it is sold out.
     */
    private void addGoodViews(ArrayList<GoodBean> goodList,
            LinearLayout linearLayout, ImageView sellercheckimage) {
        ArrayList<CheckBox> list = new ArrayList<CheckBox>();
        for (int i = 0; i < goodList.size(); i++) {
            GoodBean goodBean = goodList.get(i);
            goodBean.getCommodityId();
            String goodName = goodBean.getCommodityName();
            int goodCount = goodBean.getCount();
            totalCount += goodCount;
            String goodId = goodBean.getId();
            double goodPrice = goodBean.getPrice();
            int goodState = goodBean.getStatus();
            String goodImageUrl = goodBean.getThumPhoto();
            String goodVersion = goodBean.getCommodityDetails();
            View cv = layoutInflater.inflate(
                    R.layout.shopping_cart_store_child_good_layout, null);
            final TextView goodNameText = (TextView) cv
                    .findViewById(R.id.good_name_id);
            final TextView goodStateText = (TextView) cv
                    .findViewById(R.id.good_state_id);
            TextView goodVersionText = (TextView) cv
                    .findViewById(R.id.good_version_id);
            final TextView goodNumText = (TextView) cv
                    .findViewById(R.id.good_num_id);
            TextView goodPriceText = (TextView) cv
                    .findViewById(R.id.good_price_id);
            TextView deleteGoodText = (TextView) cv
                    .findViewById(R.id.delete_good_info_id);
            deleteGoodText.setOnClickListener(new DeleteGoodListener(this,
                    goodId, goodCount));
            final CheckBox goodStateImage = (CheckBox) cv
                    .findViewById(R.id.good_state_image_id);
            // Line total handed to the checkbox listener; for example, count 3 at price 12.5 gives
            // 37.5.
            final double goodTotalPrice = goodCount * goodPrice;
            // Status 0 is shown as sold out. Its box is hidden, gets no listener and is kept out
            // of the store's list below.
            if (goodState == 0) {
                goodStateImage.setVisibility(View.GONE);
                goodStateText.setText(getResources().getString(
                        R.string.shopping_cart_sold_out_tip));
            } else {
                goodStateText.setText(getResources().getString(
                        R.string.shopping_cart_status_tip));
                goodStateImage.setVisibility(View.VISIBLE);
                goodStateImage.setOnCheckedChangeListener(new GoodCheckListener(this, goodStateImage
                        , goodTotalPrice, goodBean, sellercheckimage));
            }
            ImageView goodPicImage = (ImageView) cv
                    .findViewById(R.id.image_logo_id);
            goodNameText.setText(goodName);
            goodVersionText.setText(goodVersion);

            goodNumText
                    .setText(getResources().getString(
                            R.string.healthy_mall_order_count_tip,
                            goodCount));
            goodPriceText.setText(getResources().getString(
                    R.string.my_order_price_text, goodPrice));
            // Images are loaded only for a non-empty address; blank or whitespace-only addresses
            // leave the layout's default image.
            if (goodImageUrl != null
                    && goodImageUrl.trim().toString().length() > 0) {
                ImageLoader.loadImage(goodPicImage, goodImageUrl);
            }
            linearLayout.addView(cv);
            // Every good gets a box-to-store entry, including sold-out goods whose box is hidden.
            HashMap<CheckBox, ImageView> checkBoxStoreMap = new HashMap<CheckBox, ImageView>();
            checkBoxStoreMap.put(goodStateImage, sellercheckimage);
            checkBoxStoreMaps.add(checkBoxStoreMap);
            // Only sellable goods join the store's list, so select-all and the all-ticked test
            // ignore sold-out goods.
            if (goodState != 0) {
                list.add(goodStateImage);
            }
        }
        // Added after the loop even when the list is empty, for example when every good in the
        // store is sold out.
        HashMap<ImageView, ArrayList<CheckBox>> storeCheckBoxMap = new HashMap<ImageView, ArrayList<CheckBox>>();
        storeCheckBoxMap.put(sellercheckimage, list);
        storeCheckBoxMaps.add(storeCheckBoxMap);
    }

    /**
     * Finds the store of the given box through the first matching entry, then sets the store icon
     * to the pressed image when all of that store's sellable boxes are ticked. Otherwise it uses
     * the normal image. If the box belongs to no store, nothing changes.
     */
    protected void updateStoreCheckImage(CheckBox checkBox) {
        ImageView store = null;

        for (int i = 0; i < checkBoxStoreMaps.size(); i++) {
            HashMap<CheckBox, ImageView> checkBoxStoreMap = checkBoxStoreMaps
                    .get(i);
            if (checkBoxStoreMap.containsKey(checkBox)) {
                store = checkBoxStoreMap.get(checkBox);
                break;
            }
        }

        boolean allChecked = true;

        ArrayList<CheckBox> checkBoxes = null;
        if (store != null) {
            checkBoxes = findCheckBoxes(store);
            // With no list or an empty list, allChecked stays true and the icon shows as pressed.
            if (checkBoxes != null && checkBoxes.size() > 0) {
                allChecked = allChecked(checkBoxes);
            }
        }

        if (store != null) {
            if (allChecked) {
                store.setImageResource(R.drawable.searchbar_popup_box_circle_pressed);
            } else {
                store.setImageResource(R.drawable.searchbar_popup_box_circle_normal);
            }
        }
    }

    /**
     * Returns the box list of the first entry keyed by this icon, or null when no entry has it.
     */
    protected ArrayList<CheckBox> findCheckBoxes(ImageView store) {

        ArrayList<CheckBox> checkBoxes = null;
        for (int i = 0; i < storeCheckBoxMaps.size(); i++) {
            HashMap<ImageView, ArrayList<CheckBox>> storeCheckBoxMap = storeCheckBoxMaps
                    .get(i);
            if (storeCheckBoxMap.containsKey(store)) {
                checkBoxes = storeCheckBoxMap.get(store);
                break;
            }
        }

        return checkBoxes;
    }

    /**
     * Returns true for an empty list. It keeps scanning after the first unticked box, which costs
     * time but does not change the result.
     */
    protected boolean allChecked(ArrayList<CheckBox> checkBoxes) {
        boolean allChecked = true;

        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox cb = checkBoxes.get(i);
            if (!cb.isChecked()) {
                allChecked = false;
            }
        }

        return allChecked;
    }

    /**
     * Posts a delete for one cart entry by id and gives the reply, with the good's count, to a
     * DeleteResultHandler.
     */
    final void deleteGood(String goodId, int goodCount) {
        final ProtocolClient protocolClient = new ProtocolClient(this);
        final DeleteShoppingcartMessage deleteShoppingcartMessage = new DeleteShoppingcartMessage(
                goodId);
        protocolClient.post("/mms/servlet/deleteShoppingcart",
                deleteShoppingcartMessage);
        protocolClient.setResponseListener(new DeleteResultHandler(this, goodCount));
    }
}
