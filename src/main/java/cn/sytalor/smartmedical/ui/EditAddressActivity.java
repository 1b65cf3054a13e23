/*
 * Lets the user add a receiver address or edit an existing one, picking province, city and area
 * from three chained spinners that are filled from the local address database, then posts the
 * address to the server. onCreate calls initAddressData, which reads an existing address from the
 * intent when an id extra is present and fills the province spinner. If a province matches, it
 * cascades through loadCities and loadAreas to preselect the city and area. The provinces, cities
 * and areas lists stay in the same order as the spinners' name arrays, which is what lets
 * saveAddress turn selected positions back into ids.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.db.entitys.Area;
import cn.sytalor.smartmedical.db.entitys.City;
import cn.sytalor.smartmedical.db.entitys.Province;
import cn.sytalor.smartmedical.db.helper.AddressDBHelper;
import cn.sytalor.smartmedical.protocol.bean.ReceiverInfoBean;
import cn.sytalor.smartmedical.protocol.platform.SaveReceiverInfo;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;

import com.google.inject.Inject;

import java.util.List;

import roboguice.inject.InjectView;

public class EditAddressActivity extends BaseActivity {
    @InjectView(R.id.address_title)
    TextView addressTitle;
    @InjectView(R.id.receiver_name_et)
    EditText receiverNameEt;
    @InjectView(R.id.street_address_name_et)
    EditText streetAddressEt;
    @InjectView(R.id.postal_code_name_et)
    EditText postalCodeEt;
    @InjectView(R.id.mobile_et)
    EditText mobileEt;

    @InjectView(R.id.province_spinner)
    Spinner provinceSpinner;
    @InjectView(R.id.city_spinner)
    Spinner citySpinner;
    @InjectView(R.id.area_spinner)
    Spinner areaSpinner;
    @Inject
    AddressDBHelper addressDBHelper;
    String[] provinceNames;
    String[] cityNames;
    String[] areaNames;
    List<Province> provinces;
    List<City> cities;
    List<Area> areas;
    ArrayAdapter<String> provinceAdapter, cityAdapter, areaAdapter;

    /**
     * -1 means no stored region. It stays -1 in add mode, so nothing is preselected; in edit mode
     * it takes the intent value.
     */
    int provinceId = -1;
    int cityId = -1;
    int areaId = -1;

    boolean isFirstLoad = true;
    private String addressId;

    String receiverName;
    String streetAddress;
    String postalCode;
    String mobile;

    public static boolean showDefaultAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        initAddressData();
    }

    private void initAddressData() {
        setTitle(R.string.account_management_add_address);
        // Label for add mode; it is replaced further down when an address id puts the screen into
        // edit mode.
        saveBtn.setText("添 加");
        // A missing or empty id keeps the screen in add mode, and that same id value is what
        // saveAddress sends with the bean.
        addressId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(addressId)) {
            addressTitle.setText(R.string.modify_address);
            receiverName = getIntent().getStringExtra("receiverName");
            streetAddress = getIntent().getStringExtra("streetAddress");
            postalCode = getIntent().getStringExtra("postalCode");
            mobile = getIntent().getStringExtra("mobile");
            try {
                // When an extra is absent, getIntExtra returns the fallback written in the call,
                // so edit mode always ends with concrete region ids.
                provinceId = getIntent().getIntExtra("proviceId", 440000);
                cityId = getIntent().getIntExtra("cityId", 440100);
                areaId = getIntent().getIntExtra("areaId", 440106);
            } catch (Exception e) {
                e.printStackTrace();
            }

            saveBtn.setText("修 改");
            receiverNameEt.setText(receiverName);
            streetAddressEt.setText(streetAddress);
            postalCodeEt.setText(postalCode);
            mobileEt.setText(mobile);
        }

        saveBtn.setOnClickListener(addressClickListener);
        saveBtn.setVisibility(View.VISIBLE);
        // The order of this list fixes the spinner order, and later code relies on it when it
        // indexes back into provinces by spinner position.
        provinces = addressDBHelper.getAllProvince();
        provinceNames = new String[provinces.size()];
        int selectPoviceIndex = -1;

        // Records the index whose id equals provinceId; if none matches, the index stays -1 and
        // nothing is preselected.
        for (int i = 0; i < provinceNames.length; i++) {
            provinceNames[i] = provinces.get(i).getProvince();
            if (provinceId == provinces.get(i).getProvinceID()) {
                selectPoviceIndex = i;
            }
        }

        provinceAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, provinceNames);
        provinceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(provinceAdapter);
        // Cascading happens only when a stored province was found. In add mode the city and area
        // spinners stay empty until the user picks a province.
        if (provinceId != -1 && selectPoviceIndex != -1) {
            provinceSpinner.setSelection(selectPoviceIndex);
            loadCities(selectPoviceIndex, true);
        }
        provinceSpinner.setOnItemSelectedListener(addressSelectedListener);
    }

    /**
     * Rebuilds cities and the city spinner for the province at provinceIndex. For example, if the
     * stored cityId matches the third city loaded, selectCityIndex becomes 2; when initCityIndex
     * is true, that city is selected and its areas are loaded.
     */
    final void loadCities(int provinceIndex, boolean initCityIndex) {
        int proviceId = provinces.get(provinceIndex).getProvinceID();
        cities = addressDBHelper.getAllCity(proviceId);
        cityNames = new String[cities.size()];
        int selectCityIndex = -1;
        for (int i = 0, length = cityNames.length; i < length; i++) {
            cityNames[i] = cities.get(i).getCity();
            if (cityId == cities.get(i).getCityID()) {
                selectCityIndex = i;
            }
        }

        cityAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, cityNames);
        cityAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        // The listener is attached to the fresh adapter every time, so city changes can drive area
        // reloads.
        citySpinner.setOnItemSelectedListener(addressSelectedListener);
        if (initCityIndex && selectCityIndex != -1) {
            citySpinner.setSelection(selectCityIndex);
            loadAreas(selectCityIndex, true);
        }

        // A province with no cities would otherwise leave the area spinner showing areas from the
        // previously chosen city, so it gets an empty adapter.
        if (cityNames.length == 0) {
            areaNames = new String[0];
            areaAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, areaNames);
            areaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            areaSpinner.setAdapter(areaAdapter);
        }
    }

    /**
     * Same pattern one level down: it loads the areas of the city at cityIndex and preselects the
     * stored areaId only when initAreaIndex is true and a match exists.
     */
    final void loadAreas(int cityIndex, boolean initAreaIndex) {
        int cityID = cities.get(cityIndex).getCityID();
        areas = addressDBHelper.getAllArea(cityID);
        areaNames = new String[areas.size()];
        int selectAreaIndex = -1;

        for (int i = 0; i < areaNames.length; i++) {
            areaNames[i] = areas.get(i).getArea();
            if (areaId == areas.get(i).getAreaID()) {
                selectAreaIndex = i;
            }
        }

        areaAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, areaNames);
        areaAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        areaSpinner.setAdapter(areaAdapter);
        if (initAreaIndex && selectAreaIndex != -1) {
            areaSpinner.setSelection(selectAreaIndex);
        }
    }

    /**
     * 省、市、区选择listener
     */
    private AdapterView.OnItemSelectedListener addressSelectedListener = new AddressSpinnerListener(this);


    /**
     * 保存按钮点击事件
     */
    private View.OnClickListener addressClickListener = new AddressClickListener(this);

    /**
     * 保存地址到服务器
     */
    final void saveAddress() {
        // A position of -1 means no selection, so the id already held is kept; otherwise the
        // position indexes the list that built that spinner's names.
        if (provinceSpinner.getSelectedItemPosition() != -1) {
            provinceId = provinces.get(provinceSpinner.getSelectedItemPosition()).getProvinceID();
        }

        if (citySpinner.getSelectedItemPosition() != -1) {
            cityId = cities.get(citySpinner.getSelectedItemPosition()).getCityID();
        }

        if (areaSpinner.getSelectedItemPosition() != -1) {
            areaId = areas.get(areaSpinner.getSelectedItemPosition()).getAreaID();
        }

        ProtocolClient client = new ProtocolClient(this);
        client.setRequestMode(2);
        // The fifth argument joins name and street with a hyphen, e.g. receiverName "A" and
        // streetAddress "B" give "A-B"; addressId distinguishes an edit from a new entry.
        ReceiverInfoBean addr = new ReceiverInfoBean(receiverName, streetAddress, postalCode, mobile, receiverName + "-" + streetAddress, addressId);
        addr.setProvinceId(provinceId);
        addr.setCityId(cityId);
        addr.setAreaId(areaId);
        client.send("/hrs/servlet/saveReceiverInfo", new SaveReceiverInfo(addr));
        client.setCallback(new SaveAddressCallback(this));
    }
}
