/*
 * Lists hospitals in a pull-to-refresh list with a name search box, an area popup and a rank
 * popup. onViewCreated creates one shared HttpRequest and the backing list, wires the listeners,
 * builds the rank popup ahead of time, sets up the adapter and runs a first search for page 1 with
 * 20 rows. The filter fields rank, province, city and district, together with the search text, are
 * passed into each searchHospitals call. The helper listener objects receive the fragment itself.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.adapter.HospitalListAdapter;
import cn.sytalor.smartmedical.adapter.PopupListAdapter;
import cn.sytalor.smartmedical.protocol.client.HospitalListRequest;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;
import cn.sytalor.smartmedical.protocol.bean.HospitalBean;
import cn.sytalor.smartmedical.protocol.platform.MedicalHospitalListMessage;
import cn.sytalor.smartmedical.ui.pulltorefresh.PullToRefreshListView;
import cn.sytalor.smartmedical.widget.AreaSelectPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class HospitalFragment extends BaseFragment implements View.OnClickListener {
	@InjectView(R.id.hospital_list)
    PullToRefreshListView hospitalList;
    @InjectView(R.id.province_text)
    TextView provinceText;
    @InjectView(R.id.search_rank_layout)
    View searchRankLayout;
    @InjectView(R.id.search_input)
    EditText searchInput;
    @InjectView(R.id.comm_empty)
    TextView emptyText;
    @InjectView(R.id.filter_layout)
    View filterLayout;

    /**
     * Rank labels from a resource array; they fill the rank popup's list.
     */
    @InjectResource(R.array.hospital_rank)
    private String[] rankNames;

    HospitalListRequest listRequest;
    /**
     * Created in onViewCreated before initList, so the adapter is built with a non-null list.
     */
    List<HospitalBean> hospitals;
    HospitalListAdapter adapter;
    PopupWindow rankPopup;

    private HttpRequest request;

    private AreaSelectPopup provincePopup;

    /**
     * Empty strings are the starting filter values and are sent as they are in the first search.
     */
    String rank = "";
    String province = "", city = "", district = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.medical_hospital_list, container,
                false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One request object serves every search; onDestroy cancels it.
        request = new HttpRequest(getActivity());
        hospitals = new ArrayList<HospitalBean>();
        // The area popup is given provinceText along with the activity.
        provincePopup = new AreaSelectPopup(getActivity(), provinceText);
        bindListeners();
        // Despite its name, this builds the rank PopupWindow, which showRankPopup needs to exist.
        showProvincePopup();
        initList();
        // First load: the current search text with empty filters, page size 20, page 1.
        searchHospitals(searchInput.getText().toString(), province, city,
                district, rank, 20, 1);
    }

    private void bindListeners() {

        provinceText.setOnClickListener(this);
        searchRankLayout.setOnClickListener(this);
        provincePopup.setOnAreaSelectListener(new AreaSelectListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    public void initList() {
        adapter = new HospitalListAdapter(
                getActivity(), hospitals, R.layout.medical_hospital_list_item);
        hospitalList.setAdapter(adapter);
        hospitalList.setEmptyView(emptyText);
        hospitalList.setOnItemClickListener(new HospitalItemClickListener(this));
        hospitalList.setOnRefreshListener(new HospitalRefreshListener(this));
    }

    @Override
    public void onResume() {
        // Refreshes the adapter on every resume. A new search runs only when HospitalHomeActivity
        // has set needRefresh, and the flag is cleared so the search runs once.
        super.onResume();
        adapter.refresh();
        adapter.notifyDataSetChanged();
        if (HospitalHomeActivity.getInstance() != null
                && HospitalHomeActivity.getInstance().needRefresh) {
            searchHospitals(searchInput.getText().toString(), province, city,
                    district, rank, 20, 1);
            HospitalHomeActivity.getInstance().needRefresh = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                searchHospitals(searchInput.getText().toString(), province,
                        city, district, rank, 20, 1);
                adapter.notifyDataSetInvalidated();
                break;
            case R.id.province_text:
                // Rebuilds the area popup if it is missing before showing it.
                if (provincePopup == null) {
                    provincePopup = new AreaSelectPopup(getActivity(),
                            provinceText);
                }
                provincePopup.show();
                break;
            case R.id.search_rank_layout:
                showRankPopup();
                break;
            case R.id.save_btn:
                Intent intent = new Intent(getActivity(),
                        MyHospitalActivity.class);
                intent.putExtra("isSkip", "isSkip");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a full-screen PopupWindow from base_popup_window with its background alpha set to 70
     * of 255; the inflated layout must have a background or getBackground() returns null. It is
     * focusable and outside-touchable. Its list shows rankNames, and the click and touch listeners
     * get the fragment plus the list or its adapter. The local adapter shadows the hospital list
     * adapter field.
     */
    public void showProvincePopup() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popContent = inflater.inflate(R.layout.base_popup_window, null);
        popContent.getBackground().setAlpha(70);
        rankPopup = new PopupWindow(popContent,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rankPopup.setOutsideTouchable(true);
        rankPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        rankPopup.update();
        rankPopup.setTouchable(true);
        rankPopup.setFocusable(true);
        ListView list = (ListView) popContent
                .findViewById(R.id.list);

        PopupListAdapter adapter = new PopupListAdapter(
                getActivity(), Arrays.asList(rankNames),
                R.layout.base_popup_window_item, 0);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new PopupRankClickListener(this, adapter));
        popContent.setOnTouchListener(new PopupTouchListener(
                this, list));
    }

    public void showRankPopup() {
        // Does nothing if showProvincePopup has not built the popup yet.
        if (this.rankPopup != null) {
            this.rankPopup.showAsDropDown(filterLayout);
        }
    }

    /**
     * Posts the search message to the shared request and then installs a new HospitalListCallback,
     * replacing any earlier one. pageSize and pageNo go straight into the message, and the calls
     * in this class all pass 20 and 1.
     */
    public void searchHospitals(String hospitalName, String provinceName,
                                String cityName, String districtName, String rankType,
                                int pageSize, int pageNo) {
        request.post("/hrs/servlet/searchHospitalList",
                new MedicalHospitalListMessage(hospitalName, provinceName,
                        cityName, districtName, rankType, pageSize, pageNo));

        request.setCallback(new HospitalListCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // request is null only if onViewCreated never ran.
        if (request != null) {
            request.cancel();
        }
    }
}
