/*
 * Lists drug stores near a position and lets the user either choose one, which is returned to the
 * caller as the "drugStore" result extra, or, in take-drug mode, navigate to it in an installed
 * map app. The position comes from the launching intent. When latitude or longitude is 0, the
 * screen runs a single AMap fix after the fine-location permission check, and onLocationChanged
 * stores the coordinates and city and loads page one. The city button opens LocationActivity,
 * whose result replaces the position and reloads. Every request goes through getData, which sends
 * mLongitude, mLatitude and the keyword and hands the body's list to updateDataAndUI.
 */
package com.jalnerex.ehealth.user.ui.drugStore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sytalor.core.util.CoreDgPermissionUtil;
import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.core.util.CoreLogUtil;

import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetDrugStoreListReq;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.base.BaseSearchActivity2;
import com.jalnerex.ehealth.user.base.BaseSearchHistoryItemBean;
import com.jalnerex.ehealth.user.bean.DrugStoreBean;
import com.jalnerex.ehealth.user.enums.ApkPackageNameEnum;
import com.jalnerex.ehealth.user.enums.SearchHistoryType;
import com.jalnerex.ehealth.user.ui.location.LocationActivity;
import com.jalnerex.ehealth.user.utils.ThirdApkUtil;
import com.jalnerex.ehealth.user.widget.dialog.MoreBtnDownToUpDialog;
import com.jalnerex.ehealth.user.widget.dialog.model.ItemDownToUpBtnModel;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近药店
 */
public class SelectDrugStoreActivity extends BaseSearchActivity2<DrugStoreBean, BaseSearchHistoryItemBean> implements AMapLocationListener {

    /**
     * Intent key for the page mode; only MODE_TAKE_DRUG changes behaviour, and any other or
     * missing value means selection mode.
     */
    public static final String KEY_PAGE_MODE = "keyPageMode";
    public static final String MODE_TAKE_DRUG = "modeTakeDrug";//取药模式
    /**
     * Public so that SelectDrugStoreAdapter can read it when deciding to hide the quick-inquiry
     * view.
     */
    public String mPageMode;
    private static String PARAM_LONGITUDE = "param_longitude";//经度
    private static String PARAM_LATITUDE = "param_latitude";//纬度
    private static String PARAM_CITY = "param_city";//城市
    /**
     * Request code for LocationActivity, matched in onActivityResult.
     */
    private final int REQUEST_LOCATION = 100;
    private static final String TAG = SelectDrugStoreActivity.class.getSimpleName();

    /**
     * Created only in initLocation, so it stays null when the intent already carried coordinates.
     */
    public AMapLocationClient mLocationClient = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    //单独启动页面
    public static void startCurrentActivity(Activity activity, String mode) {
        // This launch carries only the mode, so the coordinates read back as 0 and the screen
        // locates itself.
        Intent intent = new Intent(activity, SelectDrugStoreActivity.class);
        intent.putExtra(KEY_PAGE_MODE, mode);
        activity.startActivity(intent);
    }

    private double mLongitude;//经度
    private double mLatitude;//纬度
    private String mCity;//城市

    public static void startActionForResult(Activity activity, int requestCode) {
        // Zero coordinates and an empty city send initAndGetData down the location path.
        startActionForResult(activity, 0, 0, "", requestCode);
    }

    public static void startActionForResult(Activity activity, @Nullable double longitude, @Nullable double latitude, @Nullable String city, int requestCode) {
        Intent intent = new Intent(activity, SelectDrugStoreActivity.class);
        intent.putExtra(PARAM_LONGITUDE, longitude);
        intent.putExtra(PARAM_LATITUDE, latitude);
        intent.putExtra(PARAM_CITY, city);

        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // Missing coordinates default to 0, which initAndGetData treats as no position;
        // onSaveInstanceState writes the same three keys.
        mLongitude = bundle.getDouble(PARAM_LONGITUDE, 0);
        mLatitude = bundle.getDouble(PARAM_LATITUDE, 0);
        mCity = bundle.getString(PARAM_CITY);

        mPageMode = bundle.getString(KEY_PAGE_MODE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A relaunch of the existing instance overwrites the position and the mode, goes back to
        // page one, and then reloads or relocates exactly as on first start.
        mLongitude = intent.getDoubleExtra(PARAM_LONGITUDE, 0);
        mLatitude = intent.getDoubleExtra(PARAM_LATITUDE, 0);
        mCity = intent.getStringExtra(PARAM_CITY);

        mPageMode = intent.getStringExtra(KEY_PAGE_MODE);

        setPageNum(1);
        initAndGetData();
    }

    @Override
    protected void initView() {
        super.initView();
        // initParam turns automatic loading off, so the first load is started from here.
        initAndGetData();
    }

    @Override
    protected SearchHistoryType getSearchHistoryStringTag() {
        return SearchHistoryType.SELECT_DRUG_STORE;
    }

    private void initAndGetData() {
        // Both coordinates must be nonzero to skip locating: (0, 113.39) still triggers a location
        // fix.
        if (0 != mLatitude && 0 != mLongitude) {
            getData(1, "", true);
        } else {
            initLocation();
        }
    }

    @Override
    protected BaseListViewAdapter<DrugStoreBean> createListAdapter() {
        return new SelectDrugStoreAdapter(this);
    }

    @Override
    protected void getListDatas(int pageNum, int pageSize, boolean onlyLoadLocalData) {
        getData(pageNum, "", onlyLoadLocalData);
    }

    @Override
    protected void getSearchListDatas(int pageNum, int pageSize, BaseSearchHistoryItemBean item, boolean onlyLoadLocalData) {
        getData(pageNum, item.getKey(), onlyLoadLocalData);
    }

    @Override
    protected void initParam() {
        setTitle("附近药店");
        // The button shows the city passed in and is made visible here only for a non-empty city;
        // onLocationChanged and onActivityResult later set its text and show it.
        btnRightOne.setText(mCity);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_location_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnRightOne.setCompoundDrawables(drawable, null, null, null);//只放左边
        btnRightOne.setCompoundDrawablePadding(FDUnitUtil.dp2px(this, 5));
        btnRightOne.setOnClickListener((view) -> {
            LocationActivity.startAction(this, mCity, REQUEST_LOCATION);
        });
        if (!TextUtils.isEmpty(mCity)) {
            btnRightOne.setVisibility(View.VISIBLE);
        }
        setAutoGetData(false);//重新赋值后再进行请求
    }

    @Override
    protected void doItemClick(AdapterView<?> parent, View view, int position, long id) {
        DrugStoreBean item = (DrugStoreBean) parent.getAdapter().getItem(position);
        if (!TextUtils.isEmpty(mPageMode) && MODE_TAKE_DRUG.equals(mPageMode)) {//取药模式，直接进行导航
            // Only installed apps among the two checked are offered, with Baidu listed before
            // Gaode; if neither is installed, a toast is shown instead of the dialog.
            List<String> strArray = new ArrayList<>();
            if (ThirdApkUtil.isExist(mBaseActivity, ApkPackageNameEnum.BAI_DU_MAP.getPackageName())) {
                strArray.add(ApkPackageNameEnum.BAI_DU_MAP.getApkName());
            }
            if (ThirdApkUtil.isExist(mBaseActivity, ApkPackageNameEnum.GAO_DE_MAP.getPackageName())) {
                strArray.add(ApkPackageNameEnum.GAO_DE_MAP.getApkName());
            }
            if (strArray.size() > 0) {
                MoreBtnDownToUpDialog.builder builder = new MoreBtnDownToUpDialog.builder(this).setAllContentStrs(strArray.toArray(new String[strArray.size()]));
                builder.setOnItemClickListener(new MoreBtnDownToUpDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ItemDownToUpBtnModel model, int position) {
                        // The tapped button is matched back to an app by its label, so the labels
                        // must equal getApkName(). Both apps receive the store's latitude,
                        // longitude and address.
                        if (ApkPackageNameEnum.GAO_DE_MAP.getApkName().equals(model.btnString)) {
                            //高德模式
                            ThirdApkUtil.jumpGaoDeMap(mBaseActivity, item.getMapLat(), item.getMapLng(), item.getDrugStoreAddress());
                        } else if (ApkPackageNameEnum.BAI_DU_MAP.getApkName().equals(model.btnString)) {
                            //百度模式
                            ThirdApkUtil.jumpBaiDuMap(mBaseActivity, item.getMapLat(), item.getMapLng(), item.getDrugStoreAddress());
                        }
                    }
                });
                builder.create().show();
            } else {
                showShortToast("请安装第三方地图方可导航");
            }
        } else {//选择药店
            showSelectDrugstoreDialog(item);
        }
    }

    @Override
    protected BaseSearchHistoryItemBean generateSearchHistoryItemBean(String item) {
        return new BaseSearchHistoryItemBean(item);
    }


    private void initLocation() {


        // The privacy display and consent calls come before the client is built. If construction
        // fails, the method returns early: no fix runs and no list is requested.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            // AMap 5.6+ throws here when the privacy consent calls were not made.
            e.printStackTrace();
            return;
        }
        mLocationClient.setLocationListener(this);

        //初始化定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取最近精度最高的一次定位结果
        option.setOnceLocationLatest(true);
        //true表示单次定位；false表示连续定位
        option.setOnceLocation(true);

        //设置是否返回地址信息
        option.setNeedAddress(true);
        //不强制刷新WIFI
        option.setWifiActiveScan(false);
        //开启缓存机制
        option.setLocationCacheEnable(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(option);
        // The client is fully configured for a single high-accuracy fix with address before the
        // permission check can start it.
        checkLocationPermission();
    }

    private void checkLocationPermission() {
        // The callback starts location when the permission is held and does nothing here when it
        // reports false.
        mCoreDgPermissionUtil.checkDgPermission(Manifest.permission.ACCESS_FINE_LOCATION, new CoreDgPermissionUtil.ICheckDgPermissionCallback() {
            @Override
            public void call(boolean hasPermission) {
                if (hasPermission) {
                    startLocation();
                }
            }
        });
    }

    private void startLocation() {
        // The loading indicator shown here is dismissed in getData's result handler.
        showLoading();
        mLocationClient.startLocation();
    }

    @Override
    protected void onRequestPermissionSuccess(int requestCode, @NonNull String[] permissions) {
        super.onRequestPermissionSuccess(requestCode, permissions);
        // Only the first permission in the array is compared.
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
            startLocation();
        }
    }

    @Override
    protected void onRequestPermissionFailed(int requestCode, @NonNull String[] permissions) {
        // A denied fine-location request also calls startLocation, the same as a granted one.
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
            startLocation();
        }
    }

    private void showSelectDrugstoreDialog(DrugStoreBean item) {
        CustomerDialog customerDialog = new CustomerDialog(this, -1, "确定选择该药店吗？", item.getDrugStoreName(), true, true) {
            @Override
            public void positiveBtnClickListener() {
                // The chosen bean goes back under "drugStore" with RESULT_OK; putExtra accepting
                // it requires DrugStoreBean to be Serializable or Parcelable.
                setResult(RESULT_OK, new Intent().putExtra("drugStore", item));
                finish();
            }

            @Override
            public void navigationBtnClickListener() {

            }
        };
        customerDialog.showDialog();
    }

    public void getData(final int currentPage, final String keyWord, boolean onlyLoadLocalData) {

        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");


        final AsyncHttpClientUtils loadHelper = new AsyncHttpClientUtils(this, onlyLoadLocalData);
        // Coordinates are sent as text by concatenation, so an unset position goes out as "0.0".
        GetDrugStoreListReq req = new GetDrugStoreListReq(currentPage, mLongitude + "", mLatitude + "", portalId, keyWord);
        loadHelper.httpPost("/ehealth.portalapi/api/ApiRequest/GetDrugStoreList", req);

        loadHelper.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isSuc, String result, AsyncHttpClientUtils.PagingResult pagingResult) {
                // Loading is dismissed on every outcome, which pairs it with showLoading in
                // startLocation.
                dismissLoading();
                if (isSuc) {
                    GetDrugStoreListReq.Response response = CoreGsonUtil.json2bean(result, GetDrugStoreListReq.Response.class);
                    if (response.isOkResult()) {
                        // Unlike the bind screen, a null body still calls updateDataAndUI, passing
                        // null.
                        if (response.getBody() != null) {
                            updateDataAndUI(true, response.getBody().getList());
                        } else {
                            updateDataAndUI(true, null);
                        }
                    } else {
                        showShortToast(response.getReason());
                    }
                } else {
                    showShortToast(result);
                }
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        String city = "";
        if (amapLocation != null) {
            // Error code 0 marks a successful fix, and both branches stop the client.
            if (amapLocation.getErrorCode() == 0) {
                CoreLogUtil.e(TAG, "定位成功");
                city = amapLocation.getCity();//获取城市
                mLatitude = amapLocation.getLatitude();//获取纬度
                mLongitude = amapLocation.getLongitude();//获取经度
                if (null != mLocationClient) {
                    mLocationClient.stopLocation();
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息

                CoreLogUtil.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // 定位失败时使用默认位置
                mLatitude = 23.064418;
                mLongitude = 113.391774;
                city = "广州市";
                showShortToast("定位失败");
                if (null != mLocationClient) {
                    mLocationClient.stopLocation();
                }
            }


            // The request depends only on the coordinates, so it can be sent before mCity is
            // updated. A null amapLocation skips both the request and the button update.
            getData(1, "", false);
            mCity = city;
            btnRightOne.setText(mCity);
            btnRightOne.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (REQUEST_LOCATION == requestCode) {
                // LocationActivity returns latitude, longitude and city under these keys, and a
                // missing coordinate reads as 0. reset() runs before page one is requested.
                mLatitude = data.getDoubleExtra("latitude", 0);
                mLongitude = data.getDoubleExtra("longitude", 0);
                mCity = data.getStringExtra("city");
                btnRightOne.setText(mCity);
                btnRightOne.setVisibility(View.VISIBLE);
                reset();
                getData(1, "", true);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position under the same keys getBundleData reads; the city, a String, goes in
        // through putSerializable.
        outState.putDouble(PARAM_LATITUDE, mLatitude);
        outState.putDouble(PARAM_LONGITUDE, mLongitude);
        outState.putSerializable(PARAM_CITY, mCity);
    }
}
