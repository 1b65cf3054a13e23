/*
 * Shows one doctor's schedule as a full-width grid in a dialog. Creating the dialog inflates the
 * layout, wires a grid adapter and makes each column one seventh of the screen width. It then
 * posts a doctor-info request with the doctor id and the clinic and portal ids from shared
 * preferences. A successful reply appends the schedule entries to the adapter and sets the grid
 * height from the measured rows. Tapping the close text dismisses the dialog.
 */
package com.jalnerex.ehealth.user.ui.healthRecord;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetDoctorSimpleInfo;
import com.jalnerex.ehealth.user.bean.DoctorScheduleModel;
import com.android.BaseAdapterHelper;
import com.android.QuickAdapter;

/**
 * Desc: 电子排版弹窗
 */

public class TimeManagerDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for inflating the layout and reading resources in the adapter, since both happen after
     * the constructor.
     */
    private Context context;
    private QuickAdapter<DoctorScheduleModel> mQuickAdapter;
    /**
     * Sent as the doctor id in the request; the constructor stores it as given.
     */
    private String doctorId;
    public TimeManagerDialog(Context context , String doctorId) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.doctorId = doctorId;
    }

    @Override
    public void onClick(View view) {
        // Only the tv_dialog_tm view is registered with this listener, so any click that reaches
        // here closes the dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_time_manager, null);
        setContentView(mView);
        mView.findViewById(R.id.tv_dialog_tm).setOnClickListener(this);
        GridView gv = mView.findViewById(R.id.gv_dialog_tm);
        // No adapter is set yet, so this returns at its null check; the real height is set after
        // the data arrives.
        setListViewHeightBasedOnChildren(gv);
        mQuickAdapter = new QuickAdapter<DoctorScheduleModel>(context, R.layout.item_dialog_time_manager) {
            @Override
            protected void convert(BaseAdapterHelper helper, DoctorScheduleModel item) {
                // Position 0 is styled as today: the today label shows and the bg_item_sm
                // background is used. Both branches set visibility and background, so a cell view
                // reused for another position does not keep the other style.
                if (helper.getPosition() == 0){
                    helper.getView().findViewById(R.id.tv_item_sm_today).setVisibility(View.VISIBLE);
                    helper.getView().findViewById(R.id.fr_item_sm_all).setBackgroundResource(R.drawable.bg_item_sm);
                }else{
                    helper.getView().findViewById(R.id.tv_item_sm_today).setVisibility(View.GONE);
                    helper.getView().findViewById(R.id.fr_item_sm_all).setBackgroundColor(context.getResources().getColor(R.color.colorMainPressSelect));
                }
                helper.setText(R.id.tv_item_sm_a, item.Weekday)
                        .setText(R.id.tv_item_sm_b, item.Date)
                        .setText(R.id.tv_item_sm_c, item.Schedule);
            }
        };
        gv.setAdapter(mQuickAdapter);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Makes the dialog as wide as the screen in pixels. The column width is then that width
        // divided by 7 with integer division, e.g. 1080 px gives 154 px per column.
        wlp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(wlp);
        //每单元格宽度
        gv.setColumnWidth(window.getAttributes().width / 7);

        // Runs after the adapter is created, because the result callback adds items to
        // mQuickAdapter.
        getDoctorInfoDatas();
    }


    /**
     * 获取坐诊排版
     */
    private void getDoctorInfoDatas(){
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(context,true);
        // The body carries the doctor id plus CLINIC_ID and PORTAL_ID, each defaulting to an empty
        // string when not stored.
        httpClientUtils.httpPost("/ehealth.portalapi/api/User/GetDoctorInfo"
                , new GetDoctorSimpleInfo(doctorId, SharedPreferenceUtil.getString("CLINIC_ID", ""), SharedPreferenceUtil.getString("PORTAL_ID", "")));
        httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean suc, String json, AsyncHttpClientUtils.PagingResult result) {
                // On a failed request or a reply that is not OK, nothing happens and the grid
                // stays empty.
                if (suc){
                    GetDoctorSimpleInfo.Response response = CoreGsonUtil.json2bean(json, GetDoctorSimpleInfo.Response.class);
                    if(response.isOkResult()){
                        // Appends the schedule entries to whatever the adapter already holds.
                        mQuickAdapter.addAll(response.getScheduleList());
                        // Measures again now that the adapter has items, so the grid grows to show
                        // every row instead of keeping its layout height.
                        setListViewHeightBasedOnChildren((GridView) TimeManagerDialog.this.findViewById(R.id.gv_dialog_tm));
                    }
                }
            }
        });
    }


    /**
     * 更新GridView高度适配item
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        // Returns with no change if no adapter is set.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Steps by 4 and measures only the first item of each group of four, counting each group
        // as one row. For example, 10 items give i = 0, 4, 8, so three rows.
        for (int i = 0; i < listAdapter.getCount(); i += 4) {
            View listItem = listAdapter.getView(i, null, gridView);
            // Both measure specs are 0, which is UNSPECIFIED mode, so each item reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The new height is only the sum of those row heights.
        params.height = totalHeight;
        // This cast requires the grid's parent to give it MarginLayoutParams; any other kind
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        // Margins are raw pixels, 10 on each side. setLayoutParams then asks for a new layout.
        mlp.setMargins(10,10,10,10);
        gridView.setLayoutParams(params);
    }
}
