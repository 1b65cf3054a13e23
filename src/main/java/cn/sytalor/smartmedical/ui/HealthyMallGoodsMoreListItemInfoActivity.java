/*
 * Shows one mall product's detail screen: the intent's goodId drives a detail request whose
 * response fills the name, prices, stock, a top image gallery and a WebView of detail images, and
 * supplies the values later forwarded to the attribute-choosing screen. A second panel lists
 * evaluations, fetched 20 per page under a search key chosen by four tabs, with rows kept in
 * evaluateData and paged through a footer view. The cart counter is refreshed on every resume and
 * from the detail response, and both write totalCounts. Evaluations are first requested only from
 * clicks, which come after onCreate has inflated the footer that showEvaluates uses.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.BaseListAdapter;
import cn.sytalor.smartmedical.adapter.EvaluateListAdapter;
import cn.sytalor.smartmedical.adapter.ShopImageAdapter;
import cn.sytalor.smartmedical.task.ImageLoadTask;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.client.ProtocolExecutor;
import cn.sytalor.smartmedical.protocol.client.Result;
import cn.sytalor.smartmedical.protocol.bean.GoodVersionBean;
import cn.sytalor.smartmedical.protocol.bean.GoodsChildInfoBean;
import cn.sytalor.smartmedical.protocol.bean.GoodsPropertyBean;
import cn.sytalor.smartmedical.protocol.bean.InfoBottomImageBean;
import cn.sytalor.smartmedical.protocol.bean.InfoTopImageBean;
import cn.sytalor.smartmedical.protocol.bean.ShopAdBean;
import cn.sytalor.smartmedical.protocol.platform.GetCommodityEvalutionList;
import cn.sytalor.smartmedical.protocol.platform.GetCommodityEvalutionList.EvaluateBean;
import cn.sytalor.smartmedical.protocol.platform.GetShoppingcartCountServlet;
import cn.sytalor.smartmedical.protocol.platform.MedicalGoodsChildInfoMessage;
import cn.sytalor.smartmedical.util.AvatarLoader;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.widget.FlashGallery;
import cn.sytalor.smartmedical.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import roboguice.inject.InjectView;

public class HealthyMallGoodsMoreListItemInfoActivity extends BaseActivity
        implements android.view.View.OnClickListener {

    /**
     * Tag used by every Log.i call in the paging and list height code.
     */
    private final String logTag = "HealthyMallGoodsMoreListItemInfoActivity";
    @InjectView(R.id.gallery)
    FlashGallery gallery;
    @InjectView(R.id.vf_gallery)
    ViewFlipper topImageFlipper;
    // 商品id
    private String commodityId;
    /**
     * Id read from the launching intent and sent with the detail and evaluation requests; the id
     * forwarded to the attribute screen is commodityId from the detail response instead.
     */
    private String goodId;
    // 商铺id
    private String sellerId;
    // 商铺名称
    private String sellerName;
    // 商品名称
    private String goodName;
    // 商品详情
    private String details;
    // 库存
    private int stockQuantity;
    /**
     * Both prices are filled by fillGoodsDetail; a currentPrice above zero is shown as the price
     * and the original price is struck through.
     */
    private double originalPrice;
    private double currentPrice;
    /**
     * Starts empty and non-null; fillGoodsDetail appends one ShopAdBean per top photo, and
     * bindTopImages shows the gallery only when it has entries.
     */
    private List<ShopAdBean> topImageList = new ArrayList<ShopAdBean>();
    /**
     * Beans of the most recently loaded evaluation page only; earlier pages survive only as rows
     * in evaluateData.
     */
    List<GetCommodityEvalutionList.EvaluateBean> evaluateBeans;
    private ArrayList<InfoBottomImageBean> detailImageList;
    /**
     * Filled from the detail response and passed whole to the attribute screen by
     * goChooseAttribute.
     */
    private ArrayList<GoodVersionBean> goodVersions;
    @InjectView(R.id.mall_service_info_top_image_btn_id)
    ImageView topImageButton;
    @InjectView(R.id.info_layout_bg_id)
    private LinearLayout infoLayoutBg;
    @InjectView(R.id.goods_info_name_id)
    TextView nameText;
    @InjectView(R.id.goods_introduce_id)
    TextView introduceText;
    @InjectView(R.id.goods_price_id)
    TextView priceText;
    @InjectView(R.id.originalPrice_text_id)
    TextView originalPriceText;
    @InjectView(R.id.goods_number_id)
    TextView numberText;
    @InjectView(R.id.goods_slod_num_id)
    TextView soldNumText;
    @InjectView(R.id.goods_stock_num_id)
    TextView stockNumText;
    @InjectView(R.id.goods_freight_id)
    TextView freightText;
    @InjectView(R.id.add_cart_layout_id)
    RelativeLayout addCartLayout;
    @InjectView(R.id.order_layout_id)
    RelativeLayout orderLayout;
    @InjectView(R.id.btn_left_layout_id)
    RelativeLayout leftLayout;
    @InjectView(R.id.shop_car_counter)
    TextView cartCounter;
    @InjectView(R.id.shop_contact)
    TextView contactText;
    @InjectView(R.id.mall_shop_name_text_id)
    private TextView shopNameText;
    @InjectView(R.id.mall_good_description_text_id)
    private TextView descriptionText;
    /**
     * Not injected: it is created in bindDetailPage only when detail images exist, so it stays
     * null otherwise, which onDestroy checks for.
     */
    WebView detailWebView;
    @InjectView(R.id.good_info_fragment_layout_id)
    View goodInfoFragment;
    @InjectView(R.id.good_evaluate_fragment_layout_id)
    View goodEvaluateFragment;
    @InjectView(R.id.evaluate_content_list)
    MyListView evaluateListView;
    @InjectView(R.id.evaluate_vf_listView)
    ViewFlipper evaluateFlipper;
    @InjectView(R.id.mall_text_no_data)
    TextView noDataText;
    @InjectView(R.id.all_evaluate_layout_id)
    private RelativeLayout allEvaluateLayout;
    @InjectView(R.id.all_evaluate_btn_id)
    TextView allEvaluateButton;
    @InjectView(R.id.good_evaluate_layout_id)
    private RelativeLayout goodEvaluateLayout;
    @InjectView(R.id.good_evaluate_btn_id)
    TextView goodEvaluateTabButton;
    @InjectView(R.id.assessment_evaluate_layout_id)
    private RelativeLayout assessmentLayout;
    @InjectView(R.id.assessment_evaluate_btn_id)
    TextView assessmentButton;
    @InjectView(R.id.bad_evaluate_layout_id)
    private RelativeLayout badEvaluateLayout;
    @InjectView(R.id.bad_evaluate_btn_id)
    TextView badEvaluateButton;
    private EvaluateListAdapter listAdapter;
    /**
     * One map per evaluation row, built in showEvaluates; while it is empty, opening the evaluate
     * panel triggers a fetch.
     */
    ArrayList<WeakHashMap<String, Object>> evaluateData;
    private RadioButton goodInfoButton;
    private RadioButton goodEvaluateButton;
    private ShopImageAdapter topImageAdapter;
    /**
     * Written by both the cart count callback and fillGoodsDetail, so whichever result arrives
     * last decides the counter.
     */
    private int totalCounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injected views, such as leftLayout just below, are used only after setContentView
        // has set the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthy_mall_goods_list_item_info_layout);
        setTitle(getResources().getString(
                R.string.healthy_mall_goods_item_info_title));
        leftLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.shop_car).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                HealthyMallGoodsMoreListItemInfoActivity.this,
                                ShoppingCartActivity.class);
                        startActivity(intent);
                    }
                });
        // Runs before footerView is inflated below; that order works because only showEvaluates
        // touches footerView, and it runs only from click-driven evaluation loads.
        loadGoodsInfo();
        topImageButton.setOnClickListener(this);
        addCartLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        contactText.setOnClickListener(this);
        goodInfoButton = (RadioButton) findViewById(R.id.good_info_btn);
        goodInfoButton.setOnClickListener(this);
        goodEvaluateButton = (RadioButton) findViewById(R.id.good_evaluate_btn);
        goodEvaluateButton.setOnClickListener(this);
        // The footer is added to the list once here; showEvaluates later toggles its visibility
        // and sets its click listener.
        layoutInflater = LayoutInflater.from(this);
        footerView = layoutInflater.inflate(R.layout.next_page_layout, null);
        evaluateListView.addFooterView(footerView);
    }

    /**
     * Refreshes the counter each time the screen returns to the front, so a count changed on
     * another screen is shown here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // caculate the shop cart goods
        loadShopCartCount();
    }

    /**
     * load the next evaluate page
     */
    final void loadNextEvaluatePage() {
        // There is no upper bound here; the footer that triggers this is only visible while
        // currentPage is below the page count.
        incrementPage();
        loadEvaluates();
    }

    /**
     * increasing currentPage
     */
    private void incrementPage() {
        this.currentPage++;
    }

    /**
     * get the current page
     */
    private int getCurrentPage() {
        return currentPage;
    }

    /**
     * set evaluate total
     */
    private void setEvaluateTotal(int evaluateTotal) {
        this.evaluateTotal = evaluateTotal;
    }

    /**
     * get evaluate total
     */
    private int getEvaluateTotal() {
        return evaluateTotal;
    }

    /**
     * load the total counts of goods in this shop cart
     */
    private void loadShopCartCount() {
        // The callback overwrites the totalCounts that fillGoodsDetail may also have set.
        ProtocolClient client = new ProtocolClient(this, false);
        client.setRequest("/mms/servlet/getShoppingcartCountServlet",
                new GetShoppingcartCountServlet());
        client.execute(new ProtocolExecutor() {

            @Override
            public void onResult(Object result) {
                // The response data is cast straight to Integer. A zero count hides the counter.
                totalCounts = (Integer) ((Result) result).getData();
                // Unlike fillGoodsDetail, a zero count here also hides a counter that was visible.
                if (totalCounts != 0) {
                    cartCounter.setText(String.valueOf(totalCounts));
                    cartCounter.setVisibility(View.VISIBLE);
                } else {
                    cartCounter.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * load goods infomations
     */
    private void loadGoodsInfo() {
        // The extras bundle is used directly, so the launching intent must carry one with a
        // "goodId" string.
        goodId = getIntent().getExtras().getString("goodId");
        // With no id, no detail is requested and the tab listeners are never bound.
        if (goodId != null) {
            loadGoodsDetail();
            evaluateData = new ArrayList<WeakHashMap<String, Object>>();
            bindTabListeners();
            // The null arguments mark only the all tab as selected without recoloring others;
            // searchKey starts as "" to match that tab.
            selectTab(allEvaluateButton, null, null, null);
            // evaluateData was just created, so clearing it and resetting the list leave both
            // empty, which makes the first opening of the evaluate panel fetch page 1.
            if (evaluateData != null) {
                evaluateData.clear();
            }
            if (evaluateListView != null) {
                evaluateListView.reset();
            }
        }
    }

    /**
     * bind four tab button listeners
     */
    private void bindTabListeners() {
        // Each of the four tab listeners resets paging to page 1 with total 0, sets the searchKey
        // sent with the request ("" here, "1", "2" or "3" for the others), fetches, then recolors
        // the tabs; because the page is 1, showEvaluates drops the previous tab's rows.
        allEvaluateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentPage = 1;
                evaluateTotal = 0;
                searchKey = "";
                loadEvaluates();
                selectTab(allEvaluateButton, goodEvaluateTabButton,
                        assessmentButton, badEvaluateButton);
            }
        });

        goodEvaluateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentPage = 1;
                evaluateTotal = 0;
                searchKey = "1";
                loadEvaluates();
                selectTab(goodEvaluateTabButton, allEvaluateButton,
                        assessmentButton, badEvaluateButton);
            }
        });

        assessmentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentPage = 1;
                evaluateTotal = 0;
                searchKey = "2";
                loadEvaluates();
                selectTab(assessmentButton, allEvaluateButton,
                        goodEvaluateTabButton, badEvaluateButton);
            }
        });

        badEvaluateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentPage = 1;
                evaluateTotal = 0;
                searchKey = "3";
                loadEvaluates();
                selectTab(badEvaluateButton, allEvaluateButton,
                        goodEvaluateTabButton, assessmentButton);
            }
        });
    }

    /**
     * choose a tab
     */
    public void selectTab(TextView selectedTextView, TextView otherTab1,
                          TextView otherTab2, TextView otherTab3) {
        // The chosen tab gets the blue color and green point; any null other tab is skipped, which
        // lets a caller highlight one tab alone.
        selectedTextView.setTextColor(getResources().getColor(
                R.color.blue_text_color));
        selectedTextView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.green_point_image, 0, 0, 0);
        if (otherTab1 != null)
            deselectTab(otherTab1);
        if (otherTab2 != null)
            deselectTab(otherTab2);
        if (otherTab3 != null)
            deselectTab(otherTab3);
    }

    /**
     * deselect other tab
     */
    public void deselectTab(TextView currentTextView) {
        // Resets a tab to black text with the gray point drawable.
        currentTextView.setTextColor(getResources().getColor(
                R.color.black_text_color));
        currentTextView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.gray_point_image, 0, 0, 0);
    }

    /**
     * Requests page getCurrentPage() of 20 rows for goodId under the current searchKey; the total
     * is stored before the rows are shown because showEvaluates computes the page count from it.
     */
    final void loadEvaluates() {
        ProtocolClient client = new ProtocolClient(this, true);
        client.setRequest("/mms/servlet/getCommodityEvalutionList",
                new GetCommodityEvalutionList(searchKey, goodId, 20,
                        getCurrentPage()));
        client.execute(new ProtocolExecutor() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object result) {
                setEvaluateTotal(((Result) result).getTotal());
                evaluateBeans = (List<EvaluateBean>) ((Result) result)
                        .getData();
                showEvaluates(evaluateBeans);
            }
        });

    }

    private void showEvaluates(List<EvaluateBean> beans) {
        // Reads the same fields the tab listeners and incrementPage write, shadowed here by locals
        // of the same names.
        int currentPage = getCurrentPage();
        int evaluateTotal = getEvaluateTotal();

        // 20 evaluates per page
        int totalPage;
        // Ceiling division by the page size: a total of 40 gives 2 pages, 45 gives 45/20+1 = 3,
        // and 0 gives 0.
        if (evaluateTotal % 20 == 0) {

            totalPage = evaluateTotal / 20;
        } else {
            totalPage = evaluateTotal / 20 + 1;
        }
        Log.i(logTag, "/currentPage....../" + currentPage
                + "/totalPage/..." + totalPage);
        // With 45 evaluations (3 pages), pages 1 and 2 show the footer that loads the next page,
        // and page 3 hides it; a total of 0 always hides it.
        if (currentPage < totalPage) {
            footerView.setVisibility(View.VISIBLE);
            Log.i(logTag, "/currentPage/" + currentPage);
            footerView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadNextEvaluatePage();
                }
            });
        } else {
            Log.i(logTag, "...........");
            footerView.setVisibility(View.GONE);
        }
        // New rows are appended to evaluateData rather than replacing it, so each loaded page adds
        // to the rows already shown; a tab's first page replaces what another tab showed.
        if (currentPage == 1) {
            evaluateData.clear();
        }
        // Each bean becomes a map keyed evaluateScore, evaluateRemark, evaluateCreateTime,
        // evaluateUserName and evaluateImagePath.
        for (int i = 0; i < beans.size(); i++) {
            EvaluateBean bean = beans.get(i);
            WeakHashMap<String, Object> data = new WeakHashMap<String, Object>();
            data.put("evaluateScore", bean.getScore());
            data.put("evaluateRemark", bean.getRemark());
            data.put("evaluateCreateTime", bean.getCreateTime());
            data.put("evaluateUserName", bean.getUserName());
            data.put("evaluateImagePath", bean.getImgPath());
            evaluateData.add(data);
        }
        // bind datas to listview
        evaluateListView.setMyAdapter(createAdapter());
        // A new adapter is created on every load and the whole accumulated evaluateData is set
        // again, so the list is rebuilt from all rows so far.
        evaluateListView.setList(evaluateData);

        // The flipper's child 1 is the list and child 2 is the no-data text.
        if (!evaluateListView.getAdapter().isEmpty()) {
            showEvaluateList(evaluateFlipper);
        } else {
            showEmptyEvaluate(evaluateFlipper, noDataText);
        }

        // Relies on listAdapter having just been replaced by createAdapter through setMyAdapter
        // above.
        adjustListHeight(evaluateListView);
    }

    /**
     * Fixes the list's height to the sum of its rows so it can sit inside the scrolling page;
     * nothing changes if no adapter was created yet.
     */
    private void adjustListHeight(MyListView list) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int totalHeight = 0;
        if (listAdapter != null) {
            Log.i(logTag, "/listAdapter.getCount()/"
                    + listAdapter.getCount());

            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Each row view is built without a recycled view and measured with unspecified
                // size in both directions, giving its natural height.
                View listItem = listAdapter.getView(i, null, list);
                if (listItem != null) {
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

            android.view.ViewGroup.LayoutParams params = list.getLayoutParams();
            // For 3 rows of 100 px and a 2 px divider, the height becomes 300 + 2*3 + 90 = 396.
            params.height = totalHeight + list.getDividerHeight()
                    * (listAdapter.getCount()) + 90;
            list.setLayoutParams(params);
        }
    }

    /**
     * when the list have data,it need to show the list
     */
    public void showEvaluateList(ViewFlipper flipper) {
        // Child 1 of the evaluation flipper holds the list.
        flipper.setDisplayedChild(1);

    }

    /**
     * when no data
     */
    public void showEmptyEvaluate(ViewFlipper flipper, TextView textview) {
        textview.setText(getResources().getString(R.string.sys_no_data));
        // Child 2 of the evaluation flipper holds the no-data text set just above.
        flipper.setDisplayedChild(2);

    }

    /**
     * Keeps the new adapter in listAdapter so adjustListHeight can measure the same rows the list
     * shows.
     */
    protected BaseListAdapter<WeakHashMap<String, Object>> createAdapter() {
        listAdapter = new EvaluateListAdapter(this);
        return listAdapter;
    }

    @Override
    public void onClick(View v) {
        // Handles the two panel radio buttons, the gallery next button, the contact link and the
        // two purchase buttons registered in onCreate.
        switch (v.getId()) {
            case R.id.good_info_btn:
                goodInfoButton.setChecked(true);
                // Shows the detail panel and hides the evaluation panel, the same state
                // bindDetailPage sets.
                goodInfoFragment.setVisibility(View.VISIBLE);
                goodEvaluateFragment.setVisibility(View.GONE);
                break;
            case R.id.good_evaluate_btn:
                goodInfoFragment.setVisibility(View.GONE);
                goodEvaluateFragment.setVisibility(View.VISIBLE);
                goodEvaluateButton.setChecked(true);
                // Evaluations are fetched only when no rows are held yet, so switching back and
                // forth keeps the rows already loaded.
                if (evaluateData != null) {
                    if (evaluateData.size() == 0) {
                        loadEvaluates();
                    }
                }
                break;
            case R.id.mall_service_info_top_image_btn_id:
                // The next button is shown by fillGoodsDetail only when there are at least two top
                // images.
                gallery.scrollToNext();
                break;
            case R.id.shop_contact:
                String url = "http://203.0.113.10:8080/upload/images/20140828/201408280913072763976.jpg";
                // If the service avatar is not cached, a background image load starts, then the
                // chat screen opens with a fixed contact, type, alias and avatar.
                if (AvatarLoader.getCachedAvatar(getApplicationContext(),
                        url) == null) {
                    new ImageLoadTask(null,
                            url,
                            R.drawable.user_default,
                            getApplicationContext(), "generalImage").start();
                }
                Intent intent = new Intent(getApplicationContext(),
                        ChatActivity.class);
                intent.setData(Uri.parse("10000001@openfire.example"));
                intent.putExtra("type", "ordinary");
                intent.putExtra("alias", "商城客服");
                intent.putExtra(
                        "avatar",
                        "http://203.0.113.10:8080/upload/images/20140828/201408280913072763976.jpg");
                startActivity(intent);
                break;
            case R.id.add_cart_layout_id:
                // stockQuantity stays 0 until the detail response arrives, so pressing this
                // earlier, or with no stock, shows the no-order toast.
                if (stockQuantity > 0) {
                    goChooseAttribute("addCart");
                } else {
                    String info = getResources()
                            .getString(
                                    R.string.healthy_mall_good_no_order_info_toast);
                    ToastUtil.show(getApplicationContext(),
                            info);
                }

                break;
            case R.id.order_layout_id:
                // Same stock check as adding to the cart, but the attribute screen is told the
                // order path.
                if (stockQuantity > 0) {
                    goChooseAttribute("payOrder");
                } else {
                    String info = getResources()
                            .getString(
                                    R.string.healthy_mall_good_no_order_info_toast);
                    ToastUtil.show(getApplicationContext(),
                            info);
                }
                break;
        }
    }

    /**
     * Forwards the fields filled by fillGoodsDetail plus which button was pressed, as "addCart" or
     * "payOrder", to the attribute screen.
     */
    private void goChooseAttribute(String addOrPayType) {
        Intent goAttributeIntent = new Intent(
                HealthyMallGoodsMoreListItemInfoActivity.this,
                HealthyMallChooseAttributeActivity.class);
        goAttributeIntent.putExtra("goodId", commodityId);
        goAttributeIntent.putExtra("sellerId", sellerId);
        goAttributeIntent.putExtra("sellerName", sellerName);
        goAttributeIntent.putExtra("goodoriginalPrice", originalPrice);
        goAttributeIntent.putExtra("goodcurrentPrice", currentPrice);
        goAttributeIntent.putExtra("myOrderGoodBeanAccount", sellerAccount);
        goAttributeIntent.putExtra("myOrderGoodBeanContactor", contactor);
        goAttributeIntent.putExtra("goodVersions", goodVersions);
        goAttributeIntent.putExtra("goodName", goodName);
        goAttributeIntent.putExtra("photoPath", photoPath);
        goAttributeIntent.putExtra("addOrPayType", addOrPayType);
        goAttributeIntent.putExtra("goodStockQuantity", stockQuantity);
        startActivity(goAttributeIntent);
    }

    /**
     * show the top image gallery
     */
    private void bindTopImages() {
        // Child 0 of the top flipper is shown when there are no images and child 1, the gallery,
        // when there are.
        int topImageWhichChild = 0;
        int size = topImageList == null ? 0 : topImageList.size();
        if (size > 0) {
            topImageAdapter = new ShopImageAdapter(this, topImageList);
            gallery.setAdapter(topImageAdapter);
            topImageWhichChild = 1;
        }
        topImageFlipper.setDisplayedChild(topImageWhichChild);
    }

    /**
     * load the goods detail information
     */
    private void loadGoodsDetail() {

        // The detail response is handed to fillGoodsDetail, which fills every field the purchase
        // buttons later forward.
        ProtocolClient client = new ProtocolClient(
                HealthyMallGoodsMoreListItemInfoActivity.this, false);
        client.setRequest("/mms/servlet/getCommodityDetail",
                new MedicalGoodsChildInfoMessage(goodId));
        client.execute(new ProtocolExecutor() {
            @Override
            public void onResult(Object result) {
                GoodsChildInfoBean bean = (GoodsChildInfoBean) (((Result) result)
                        .getData());
                fillGoodsDetail(bean);
            }

        });
    }

    // 卖家账号
    private String sellerAccount;
    // 卖家联系人
    private String contactor;
    // 评价总数
    private int evaluateTotal;
    // 评价第几页
    private int currentPage = 1;
    /**
     * Evaluation filter sent with each request; the tab listeners set it, and it starts as "" to
     * match the all tab.
     */
    String searchKey = "";
    // 商品图片
    private String photoPath;
    private LayoutInflater layoutInflater;
    /**
     * Next-page footer inflated in onCreate; shown by showEvaluates only while more pages remain.
     */
    private View footerView;

    /**
     * fill the detail into this activity contorls
     */
    private void fillGoodsDetail(GoodsChildInfoBean bean) {
        // A non-zero count shows the counter; zero leaves it as it was.
        totalCounts = bean.getTotalCounts();
        if (totalCounts != 0) {
            cartCounter.setText(String.valueOf(totalCounts));
            cartCounter.setVisibility(View.VISIBLE);
        }
        GoodsPropertyBean commodityDetails = bean.getCommodityDetails();
        // The product id forwarded to the attribute screen comes from here, not from the intent.
        commodityId = commodityDetails.getId();
        // 商品标号
        String code = commodityDetails.getCode();
        goodName = commodityDetails.getName();
        stockQuantity = commodityDetails.getStockQuantity();
        // 介绍
        String introduction = commodityDetails.getIntroduction();
        details = commodityDetails.getDetails();
        originalPrice = commodityDetails.getOriginalPrice();
        currentPrice = commodityDetails.getCurrentPrice();
        photoPath = commodityDetails.getThumLogo();
        sellerId = commodityDetails.getSellerId();
        sellerName = commodityDetails.getSellerName();
        sellerAccount = commodityDetails.getSellerAccount();
        contactor = commodityDetails.getContactor();
        // 已售数量
        int salesVolume = commodityDetails.getSalesVolume();
        ArrayList<InfoTopImageBean> topitemList = bean.getPathList();
        detailImageList = bean.getPathDetailList();
        goodVersions = bean.getCommodityVersionList();
        // Null texts leave the layout's defaults in place.
        if (goodName != null)
            nameText.setText(goodName);
        if (introduction != null)
            introduceText.setText(introduction);
        if (code != null)
            numberText.setText(formatCode(code));
        // Freight is never shown.
        freightText.setVisibility(View.GONE);
        stockNumText.setText(getResources().getString(
                R.string.healthy_mall_goods_stock_num_tip, stockQuantity));
        soldNumText
                .setText(getResources().getString(
                        R.string.healthy_mall_goods_slod_num_tip, salesVolume));
        // The original price is shown as the raw double, so 99 appears as "99.0".
        originalPriceText.setText(String.valueOf(originalPrice));

        // With a current price of 80 and an original of 100, the price shows 80 and the struck
        // 100; with a current price of 0, the price shows 100.
        if (currentPrice > 0) {
            priceText.setText(formatPrice(currentPrice));
            originalPriceText.getPaint().setFlags(
                    originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            priceText.setText(formatPrice(originalPrice));
        }

        // Each top photo path is wrapped in a ShopAdBean so the gallery adapter can use it.
        if (topitemList != null && topitemList.size() > 0) {
            for (int i = 0; i < topitemList.size(); i++) {
                InfoTopImageBean topimageBean = topitemList.get(i);
                String photo = topimageBean.getPhoto();
                ShopAdBean adBean = new ShopAdBean();
                adBean.setPicAddress(photo);
                topImageList.add(adBean);
            }
        }
        // The gallery next button is hidden for zero or one image, since there is nothing to
        // scroll to.
        if (topImageList.size() <= 1) {
            topImageButton.setVisibility(View.GONE);
        } else {
            topImageButton.setVisibility(View.VISIBLE);
        }
        // topImageList is filled above before the gallery is bound; the detail panel comes after
        // the fields it reads.
        bindTopImages();
        bindDetailPage();
    }

    /**
     * bind the information to detail page
     */
    private void bindDetailPage() {
        // The detail panel starts visible and the evaluation panel hidden.
        goodInfoFragment.setVisibility(View.VISIBLE);
        goodEvaluateFragment.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(sellerName)) {
            shopNameText.setText(sellerName);
        }
        if (!TextUtils.isEmpty(details)) {
            descriptionText.setText(details);
        }
        // The WebView is created in code and added to infoLayoutBg only when detail images exist.
        if (detailImageList != null && detailImageList.size() > 0) {
            detailWebView = new WebView(getApplicationContext());
            infoLayoutBg.addView(detailWebView);
            detailWebView.getSettings().setJavaScriptEnabled(true);
            // image urls joined with ';'
            StringBuilder stringBuilder = new StringBuilder();
            // Photos [a, b, c] become "a;b;c"; a null photo is skipped, but since the separator is
            // chosen by index, a null last photo leaves a trailing ";".
            for (int i = 0; i < detailImageList.size(); i++) {
                InfoBottomImageBean bottomimageBean = detailImageList
                        .get(i);
                String photo = bottomimageBean.getPhoto();
                if (photo != null) {
                    if (i != detailImageList.size() - 1) {
                        stringBuilder.append(photo);
                        stringBuilder.append(";");
                    } else {
                        stringBuilder.append(photo);
                    }

                }
            }
            // The joined paths are escaped so they can be placed between single quotes in the
            // javascript call below.
            final String bottomImageUrls = escapeJsString(stringBuilder
                    .toString());
            // Link clicks load inside the same WebView instead of leaving the screen.
            detailWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    // Every resource the page loads calls the page's load function again with the
                    // same escaped path list.
                    view.loadUrl("javascript:load('" + bottomImageUrls
                            + "')");
                }
            });
            // The bundled page is loaded after the client is set, so its resource loads reach
            // onLoadResource.
            detailWebView.loadUrl("file:///android_asset/shop_detail.html");
        }
    }

    /**
     * encode a value for use inside a quoted javascript string literal
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() * 6);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private String formatCode(String code) {
        // Inserts the product code into the code tip string resource.
        return getResources().getString(
                R.string.healthy_mall_goods_code_tip, code);
    }

    private String formatPrice(double price) {
        // The price goes in as String.valueOf(double), so 12.5 shows as "12.5" and 12 as "12.0".
        return getResources().getString(R.string.healthy_mall_price_unit,
                String.valueOf(price));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before being destroyed, and the field is cleared
        // afterwards.
        infoLayoutBg.removeAllViews();
        if (detailWebView != null) {
            detailWebView.removeAllViews();
            detailWebView.destroy();
            detailWebView = null;
        }
    }
}
