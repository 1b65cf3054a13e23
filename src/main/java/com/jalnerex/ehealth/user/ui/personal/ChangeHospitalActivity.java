/*
 * Lets the user pick the current clinic from those bound to their portal account. initView reads
 * the stored current clinic id, attaches a QuickAdapter that shows a check mark only on the
 * matching row, and calls getHospital, which posts the portal id and fills the adapter from the
 * reply. Tapping a row stores that clinic's id and name and posts a ChangeHospitalEvent on the
 * default EventBus if it differs from the current one, then closes the screen either way.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetHospitalList;
import com.jalnerex.ehealth.user.bean.HospitalBean;
import com.jalnerex.ehealth.user.events.ChangeHospitalEvent;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择当前就诊医院
 */
public class ChangeHospitalActivity extends BaseActivity {


    ListView listView;

    /**
     * Only the item whose clinic id equals this value shows the check mark. It is loaded from the
     * stored current clinic when the view is set up.
     */
    private String currentHospitalId = "90000";

    /**
     * The adapter is created in a field initializer. convert reads currentHospitalId when each row
     * is bound, so initView loads the stored id before getHospital fills the list.
     */
    private QuickAdapter<HospitalBean> mAdapter = new QuickAdapter<HospitalBean>(this, R.layout.item_bind_hospital) {
        @Override
        protected void convert(BaseAdapterHelper helper, HospitalBean item) {
            helper.setText(R.id.tv_hospital_name, item.getClinicName());

            ImageView iv_select = helper.getView(R.id.iv_select);
            iv_select.setVisibility(currentHospitalId.equals(item.getClinicId()) ? View.VISIBLE : View.INVISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_hospital);
    }


    @Override
    public void initViewIds() {
        super.initViewIds();
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initView() {
        setTitle("选择医院");
        // If no id is stored, the field keeps its initial value.
        currentHospitalId = SharedPreferenceUtil.getString("CURRENT_CLINC_ID", currentHospitalId);
        listView.setAdapter(mAdapter);
        getHospital();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            HospitalBean hospitalBean = (HospitalBean) parent.getAdapter().getItem(position);
            // Choosing the clinic that is already current stores nothing and posts no event; the
            // screen just closes.
            if (!currentHospitalId.equals(hospitalBean.getClinicId())) {
                SharedPreferenceUtil.putString("CURRENT_CLINC_ID", hospitalBean.getClinicId());
                SharedPreferenceUtil.putString("CURRENT_CLINC_NAME", hospitalBean.getClinicName());
                // The event is posted only after both the id and the name have been written.
                EventBus.getDefault().post(new ChangeHospitalEvent());
            }
            finish();
        });
    }

    public void getHospital() {
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);
        client.httpPost("/ehealth.portalapi/api/User/GetBindClincIdList", new GetHospitalList(SharedPreferenceUtil.getString("PORTAL_ID", ""), "1", "", "1"));

        client.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean success, String json, AsyncHttpClientUtils.PagingResult paging) {
                // A failed request leaves the list empty and shows nothing.
                if (success) {
                    GetHospitalList.Response mResponse = CoreGsonUtil.json2bean(json, GetHospitalList.Response.class);
                    if (mResponse.isOkResult()) {
                        List<HospitalBean> list = new ArrayList<>();
                        // The default clinic goes first, but only if its name and id are non-empty
                        // and the id is not "0". For example, a reply whose default id is "0"
                        // contributes no default row.
                        if (!StringUtils.isEmpty(mResponse.getDefaultClincName())
                                && !StringUtils.isEmpty(mResponse.getDefaultClincId())
                                && !"0".equals(mResponse.getDefaultClincId())) {
                            list.add(new HospitalBean(mResponse.getDefaultClincId(), mResponse.getDefaultClincName(), "1"));
                        }

                        if (mResponse.getObj() != null && mResponse.getObj().size() > 0) {
                            for (int i = 0; i < mResponse.getObj().size(); i++) {
                                // Only entries whose flag is "1" are added, after the default row.
                                if ("1".equals(mResponse.getObj().get(i).getFlag())) {
                                    list.add(mResponse.getObj().get(i));
                                }
                            }
                        }
                        // addAll appends to the adapter's rows. getHospital is called once from
                        // initView, so the list is filled once.
                        mAdapter.addAll(list);
                    } else {
                        showShortToast(mResponse.getReason());
                    }
                }
            }
        });
    }
}
