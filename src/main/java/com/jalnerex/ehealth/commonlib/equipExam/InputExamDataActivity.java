/*
 * Builds an entry form for one health exam type, passed in the "type" extra, and uploads what the
 * user enters. initView adds one row per exam item after the first (BMI also drops its last item),
 * each followed by a divider, then a time row last, so item rows sit at even child indexes of
 * llAll. Tapping a row opens InputActivity with that child index as request code, and
 * onActivityResult writes the returned text back to the row at that index. saveData checks every
 * row, joins item values with "#", appends seconds to the time and posts both; on success it
 * broadcasts SAVE_HEALTH_EXAM_DATA locally and closes.
 */
package com.jalnerex.ehealth.commonlib.equipExam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.commonActivity.InputActivity;
import com.jalnerex.ehealth.commonlib.conast.LibActionFilter;
import com.jalnerex.ehealth.commonlib.dialog.TimePicker3dDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.apiBean.SaveExamDataMessage;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.commonlib.utils.HealthDataUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.TimeUtil;
import com.jalnerex.ehealth.commonlib.widget.InputItemLayout;

import java.util.Calendar;

public class InputExamDataActivity extends BaseActivity {

    private LinearLayout llAll;
    private HealthDataUtil.HealthDataTypeEnum mType;
    private TimePicker3dDialog timePickerDialog;
    /**
     * Format pattern that puts a non-empty unit in parentheses after an item name: a unit "x"
     * becomes "(x)".
     */
    private String UNIT = "(%s)";

    /**
     * The extra must be present because initView reads it back under the same "type" key and uses
     * it directly for the title and rows.
     */
    public static void startAction(Context context, HealthDataUtil.HealthDataTypeEnum type) {
        Intent intent = new Intent(context, InputExamDataActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_exam_data);
    }

    @Override
    protected void initView() {
        mType = (HealthDataUtil.HealthDataTypeEnum) getIntent().getSerializableExtra("type");

        setTitle(mType.getName());

        llAll = findViewById(R.id.ll_all);

        // The save button in the title bar is the only trigger for saveData in this screen.
        showBtnRightOne("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        // Shared layout params: a divider 1 pixel high, and rows 45dp high converted to pixels for
        // this screen's density.
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams inputItemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FDUnitUtil.dp2px(this, 45f));
        // Starts at 1, so item 0 of the type never gets a row; for BMI the last item is also left
        // out, so neither is entered nor uploaded.
        for (int i = 1; i < mType.getItems().length; i++) {
            if (mType == HealthDataUtil.HealthDataTypeEnum.HEALTH_BMI && i == mType.getItems().length - 1) {
                continue;
            }
            // Each row is followed by a divider, so position*2 is this row's child index in llAll;
            // it is sent as the request code that onActivityResult matches.
            final int position = i - 1;
            final InputItemLayout layout = new InputItemLayout(this, null);
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_bg_white));
            layout.setLayoutParams(inputItemParam);
            layout.setName("" + mType.getItems()[i] + (TextUtils.isEmpty(mType.getUnits()[i]) ? "" : String.format(UNIT, mType.getUnits()[i])));
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mType == HealthDataUtil.HealthDataTypeEnum.HEALTH_URINALYSIS) { //尿亚硝酸盐特殊输入
                        // For urinalysis, a row whose name contains the nitrite label gets a
                        // negative/positive choice dialog instead of a text screen; other
                        // urinalysis rows use default input.
                        if (layout.getName().contains("亚硝酸盐")) {
                            showChoiceDialog(layout, layout.getName(), new String[]{"阴性", "阳性"});
                            return;
                        }
                        InputActivity.startAction(InputExamDataActivity.this, layout.getName(), layout.getDisplayTxt(), InputActivity.INPUT_DEFAULT, position*2);
                    } else if (mType == HealthDataUtil.HealthDataTypeEnum.HEALTH_BLOOD_PRESSURE) {   //整数输入
                        // Blood pressure rows and the blood oxygen pulse-rate row take integers;
                        // every other row falls through to decimal input.
                        InputActivity.startAction(InputExamDataActivity.this, layout.getName(), layout.getDisplayTxt(), InputActivity.INPUT_INTEGER, position*2);
                    } else if (mType == HealthDataUtil.HealthDataTypeEnum.HEALTH_BLOOD_OXYGEN && layout.getName().contains("脉率")) {   //整数输入
                        InputActivity.startAction(InputExamDataActivity.this, layout.getName(), layout.getDisplayTxt(), InputActivity.INPUT_INTEGER,  position*2);
                    } else {
                        InputActivity.startAction(InputExamDataActivity.this, layout.getName(), layout.getDisplayTxt(), InputActivity.INPUT_DECIMAL, position*2);
                    }
                }
            });
            llAll.addView(layout);
            // A divider after every item row, the last one included, keeps item rows at even
            // indexes and puts the time row at an even index too.
            TextView line = (TextView) View.inflate(this, R.layout.layout_line, null);
            line.setLayoutParams(lineParam);
            llAll.addView(line);
        }

        // The time row is always the last child; saveData and the picker callback both find it by
        // childCount - 1 rather than holding a reference.
        final InputItemLayout layout = new InputItemLayout(this, null);
        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_bg_white));
        layout.setLayoutParams(inputItemParam);
        layout.setName("时间");
        // Prefilled with the first 16 characters of the current formatted time; saveData adds
        // seconds later.
        layout.display(TimeUtil.getFormatCurrentTime().substring(0, 16));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手动修改时间
                timePickerDialog = new TimePicker3dDialog(InputExamDataActivity.this, layout.getDisplayTxt()) {
                    // A confirmed date is written into the last child of llAll, which is this time
                    // row.
                    @Override
                    public void onConfirm(String date) {
                        ((InputItemLayout) llAll.getChildAt(llAll.getChildCount() - 1)).display(date);
                    }
                };
            }
        });
        llAll.addView(layout);
    }

    private void saveData() {

        // Checks every even child, the item rows and the time row, and stops at the first empty
        // one with a toast saying that row can't be empty, so nothing is uploaded.
        for (int i = 0; i < llAll.getChildCount(); i += 2) {
            InputItemLayout layout1 = (InputItemLayout) llAll.getChildAt(i);
            if (layout1.isEmpty()) {
                showShortToast(layout1.getName() + "不能为空");
                return;
            }
        }

        // Seconds come from the clock at save time and are zero-padded: second 7 gives ":07",
        // second 42 gives ":42".
        int second = Calendar.getInstance().get(Calendar.SECOND);
        String secondStr = (second > 9 ? ":" : ":0") + second;
        String date = ((InputItemLayout) llAll.getChildAt(llAll.getChildCount() - 1)).getDisplayTxt() + secondStr;
        // A 16-character time plus ":07" is exactly 19 characters; if the time text was already
        // longer, the cut drops the added suffix.
        if (date.length() > 19) {
            date = date.substring(0, 19);
        }
        //合并数据
        StringBuffer displayTxt = new StringBuffer();
        // Stops before the time row. With three item rows childCount is 7, so i takes 0, 2, 4, and
        // "#" is added only while i < 3, giving "a#b#c" with no trailing separator.
        for (int i = 0; i < llAll.getChildCount() - 2; i += 2) {
            InputItemLayout layout1 = (InputItemLayout) llAll.getChildAt(i);
            displayTxt.append(layout1.getDisplayTxt());
            if (i < llAll.getChildCount() - 4) {
                displayTxt.append("#");
            }
        }

        //上传
        AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this);
        // The body carries the portal id kept in shared preferences (empty string if absent), the
        // time string, the joined values and the type's code.
        httpClientUtils.httpPost("/ehr.appservice/HealthExam.aspx?command=saveHealthExamInfo",
                new SaveExamDataMessage(SharedPreferenceUtil.getString("PORTAL_ID", ""), date, displayTxt.toString(), mType.getType()));
        httpClientUtils.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
            @Override
            public void onResult(boolean isOk, String response, AsyncHttpClientUtils.PagingResult pagingResult) {
                // isOk false means the request itself failed, and response is shown as the
                // message; otherwise the body is parsed and its own ok flag decides success.
                if (isOk) {
                    BaseAspResp result = (BaseAspResp) CoreGsonUtil.json2bean(response, BaseAspResp.class);
                    if (result.isOk()) {
                        showShortToast("数据上传成功");

                        //发送广播，刷新上一页数据
                        Intent intent = new Intent(LibActionFilter.SAVE_HEALTH_EXAM_DATA);
                        // The type is attached so a listening screen can reload only for its own
                        // exam type.
                        intent.putExtra("type", mType);
                        LocalBroadcastManager.getInstance(InputExamDataActivity.this).sendBroadcast(intent);
                        finish();
                    } else {
                        Toast.makeText(InputExamDataActivity.this, result.getReason(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InputExamDataActivity.this, response, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Request codes are the even child indexes given in initView, so only the matching
            // item row is updated; a result with any other code changes nothing.
            for (int i = 0; i < llAll.getChildCount(); i += 2) {
                if (i == requestCode) {
                    ((InputItemLayout) llAll.getChildAt(i)).display(data.getStringExtra("input_data"));
                    break;
                }
            }
        }
    }

    /**
     * Shows items as a list dialog titled with the row name; the picked string becomes the row's
     * displayed value, and closing without a choice leaves it unchanged.
     */
    private void showChoiceDialog(final InputItemLayout view, String name, final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(name);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.display(items[which]);
            }
        }).show();
    }
}
