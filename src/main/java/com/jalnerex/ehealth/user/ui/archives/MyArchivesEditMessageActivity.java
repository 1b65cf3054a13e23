/*
 * Edits one field of a user health-archive record on a screen picked by an integer flag, then
 * hands the new value back to the caller as the "data" extra with RESULT_OK. startActivtyAction
 * packs the title, the flag and the current value into JSON and uses the flag as the request code.
 * init unpacks that JSON, and initListDates sets up either a limited text box or a list of fixed
 * choices. Single-choice lists return as soon as a row is tapped, while text fields and the
 * multi-choice list wait for the submit button. returnData runs a check for each flag and finishes
 * only on success, so a failed check leaves the user on the screen with a toast.
 */
package com.jalnerex.ehealth.user.ui.archives;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.commonActivity.InputActivity;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.MyArchivesSelectMessageAdapter;
import com.jalnerex.ehealth.user.bean.MyArchivePutExtraBean;
import com.jalnerex.ehealth.user.bean.ValuesPutBean;
import com.jalnerex.ehealth.user.utils.IDCardUtils;
import com.jalnerex.ehealth.user.utils.IDCardValidate;
import com.jalnerex.ehealth.user.utils.ToolUtil;
import com.sytalor.common.helper.CommIDCardValidate;
import com.sytalor.common.utils.CommFormValidatorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 修改用户档案修改页面
 * */
public class MyArchivesEditMessageActivity extends BaseActivity implements View.OnClickListener {

    EditText editDataEdt;
    ListView selectListview;
    private String data;
    /**
     * ID card number from the same record, filled only for flags 1001, 1004 and 9003. returnData
     * uses it to cross-check the chosen sex or birth date, and skips that check when it is empty.
     */
    private String dataIdCard;
    /**
     * Choices shown in the list. It stays null for free-text flags, and that decides whether a
     * list adapter is built at all.
     */
    List<String> stringList = null;
    MyArchivePutExtraBean myArchivePutExtraBean;
    /**
     * Kept as the string form of the int passed to startActivtyAction and parsed again at every
     * switch.
     */
    private String flag;
    private Activity mActivity;

    /**
     * Row whose text is returned for single-choice flags. It starts at 0 and is changed by
     * initListDates and setSelectImgVisible.
     */
    private int selectPosition;
    /**
     * In single-choice mode it only holds the first matched row; in multi-choice mode it is the
     * live selection that returnData joins.
     */
    private List<Integer> selectPositionsList;//多选情况下的position

    /**
     * Receives selectPositionsList, which the multi-choice click handler then changes in place.
     */
    MyArchivesSelectMessageAdapter<String> messageAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        selectPositionsList = new ArrayList<>();
        // The layout is set before the header button is configured and before init, which reads
        // the views bound in initViewIds.
        setContentView(R.layout.activity_my_archives_edit_message_layout);
        btnRightOne.setVisibility(View.VISIBLE);
        btnRightOne.setText("提交");
        // Clicks reach onClick, which calls returnData only for a view whose id is save_btn.
        btnRightOne.setOnClickListener(this);
        init();
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        editDataEdt = (EditText) findViewById(R.id.edit_data_edt);
        selectListview = (ListView) findViewById(R.id.my_archives_select_listview);
    }

    /**
     * @param activity 调用传递参数的类
     * @param data     要保存的数据
     * @param title    标题
     * @param flag     用来区分那种数据类型的保存
     */
    public static void startActivtyAction(Activity activity, String data, String title, int flag) {
        Intent intent = new Intent();
        intent.setClass(activity, MyArchivesEditMessageActivity.class);
        MyArchivePutExtraBean myArchivePutExtraBean = new MyArchivePutExtraBean();
        myArchivePutExtraBean.setTitle(title);
        myArchivePutExtraBean.setFlag(String.valueOf(flag));
        myArchivePutExtraBean.setData(data);
        // The whole bean travels as one JSON string under "jsonData", which init parses back with
        // the same helper.
        intent.putExtra("jsonData", CoreGsonUtil.bean2json(myArchivePutExtraBean));
        // Using the flag as request code lets the caller's onActivityResult tell which field came
        // back.
        activity.startActivityForResult(intent, flag);
    }

    private void init() {
        if (getIntent() != null) {
            myArchivePutExtraBean = CoreGsonUtil.json2bean(getIntent().getStringExtra("jsonData"), MyArchivePutExtraBean.class);
            setTitle(myArchivePutExtraBean.getTitle());
            flag = myArchivePutExtraBean.getFlag();
            // For sex (1001, 9003) and birth date (1004) the caller sends a ValuesPutBean JSON
            // instead of a plain value: valueOne is the field itself and valueTwo is the ID card
            // number used for cross-checks.
            if (Integer.valueOf(flag) == 1001 || Integer.valueOf(flag) == 1004 || Integer.valueOf(flag) == 9003) {//1004=出生日期.1001=性别
                ValuesPutBean valuesPutBean = CoreGsonUtil.json2bean(myArchivePutExtraBean.getData(), ValuesPutBean.class);
                String dataTemp = valuesPutBean.getValueOne();
                String dataIdCardTemp = valuesPutBean.getValueTwo();
                data = dataTemp;
                dataIdCard = dataIdCardTemp;
            } else {
                // Every other flag passes its value string through unchanged.
                data = myArchivePutExtraBean.getData();
            }
        }
        initListDates();
    }

    private void initListDates() {
        // The box is filled even if it is hidden later, so text flags open with the old value and
        // the cursor is placed by setEditTextCursorLocation.
        editDataEdt.setText(data);
        InputActivity.setEditTextCursorLocation(editDataEdt);
        // Each case either limits the text box (maximum length, allowed characters, single line)
        // or hides it and supplies a choice list. Hiding btnRightOne marks a list that returns on
        // tap.
        switch (Integer.valueOf(flag)) {
            case 1000:
            case 9001:
                editDataEdt.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(10)
                });
                editDataEdt.setLines(1);
                break;
            case 1001:// 性别
            case 9003:
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("男,女".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            case 1002:// 身份证号
            case 9004:
                // ID numbers accept digits plus x or X, at most 18 characters.
                editDataEdt.setKeyListener(DigitsKeyListener.getInstance("1234567890xX"));
                editDataEdt.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(18)
                });
                editDataEdt.setLines(1);
                break;
            case 1003:// 民族
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("汉族,少数民族".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            case 1004:// 出生日期
                break;
            case 1005:// 手机号
            case 9005:
                // Phone numbers accept digits only, at most 11.
                editDataEdt.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
                editDataEdt.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(11)
                });
                editDataEdt.setLines(1);
                break;
            case 1006:
            case 1007:
            case 1008:
            case 9002:
                editDataEdt.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(50)
                });
                break;
            // The multi-choice list keeps the submit button visible, because a tap there only
            // toggles a row.
            case 1009:// 多选
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("无,青霉素,磺胺,链霉素,其它".split(","));
                break;
            case 1010:// 文化程度
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("文盲及半文盲,小学,初中,高中/技校/中专,大学专科及以上,不详".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            case 1011:// 职业
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("国家机关、党群组织、企业、事业单位负责人,专业技术人员,办事人员和有关人员,商业、服务业人员,农、林、牧、渔、水利业生产人员,生产、运输设备操作人员及有关人员,军人,不便分类的其他从业人员".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            case 1012:// 婚姻状况
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("未婚,已婚,丧偶,离婚,未说明的婚姻状况".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            case 2000:// 体育锻炼
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("体育锻炼".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            // These flags use the text box as it is, with no limit; returnData only checks that it
            // is not empty.
            case 2001:
            case 2002:
            case 2003:
            case 2006:
            case 2007:
            case 2008:
            case 2010:
            case 2012:
            case 2013:
                break;
            case 2004:// 饮食习惯
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("荤素均衡,荤食为主,素食为主,喜盐,喜油,喜糖".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            case 2005:// 吸烟情况
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("从不吸烟,已戒烟,吸烟".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            case 2009:// 饮酒频率
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("从不,偶尔,经常,每天".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            case 2011:// 是否戒酒
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("未戒酒,已戒酒".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            case 2014:
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("是,否".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            case 2015:// 饮酒种类
                editDataEdt.setVisibility(View.GONE);
                stringList = Arrays.asList("白酒,啤酒,红酒,黄酒,其他".split(","));
                btnRightOne.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Only flags that set stringList get the list, the adapter and the click handling.
        if (null != stringList) {
            if (1009 != Integer.valueOf(flag)) {// 单选
                // If data matches no choice, get(0) fails on the empty result and the exception is
                // swallowed, leaving selectPosition at 0. Example: data "丧偶" for flag 1012 gives
                // index 2.
                try {
                    selectPosition = getSelectPosition(false).get(0);
                } catch (Exception e) {

                }
                // The second call builds a fresh list for the adapter, so the matched value shows
                // as marked when the screen opens.
                selectPositionsList = getSelectPosition(false);
                messageAdapter = new MyArchivesSelectMessageAdapter<String>(this, stringList, selectPositionsList, false);
            } else {
                selectPositionsList = getSelectPosition(true);
                messageAdapter = new MyArchivesSelectMessageAdapter<String>(this, stringList, selectPositionsList, true);
            }
            selectListview.setAdapter(messageAdapter);
            selectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A multi-choice tap toggles a row and waits; a single-choice tap marks the
                    // row and at once returns its text through returnData.
                    if (1009 == Integer.valueOf(flag)) {
                        setSelectMoreImgVisible(selectListview, position);
                    } else {
                        setSelectImgVisible(selectListview, position);
                        returnData();
                    }

                }

            });
        }
    }

    /**
     * @param selectIsMore 是否是多选()
     * @return 获取选择的条目的位置
     */
    private List<Integer> getSelectPosition(boolean selectIsMore) {
        // Returns the positions in stringList that match the current data; the adapter marks those
        // rows when the screen opens.
        List<Integer> resultSelectPositionsList = new ArrayList<Integer>();
        if (!selectIsMore) {
            // In single mode an empty value preselects the first choice.
            if ("".equals(data)) {//data为空时
                resultSelectPositionsList.add(0);
                return resultSelectPositionsList;
            }
            for (int i = 0; i < stringList.size(); i++) {
                if (data.equals(stringList.get(i))) {
                    resultSelectPositionsList.add(i);
                    break;
                }
            }
        } else {
            // In multi mode an empty value starts with nothing selected.
            if ("".equals(data)) {
                return resultSelectPositionsList;
            }
            // A comma-separated value is matched part by part against every choice. For flag 1009,
            // "青霉素,磺胺" gives [1, 2]; parts that match no choice are dropped.
            if (data.contains(",")) {
                String[] str = data.split(",");
                for (int i = 0; i < str.length; i++) {
                    for (int j = 0; j < stringList.size(); j++) {
                        if (str[i].equals(stringList.get(j))) {
                            resultSelectPositionsList.add(j);
                        }
                    }
                }
            } else {
                // A value without commas is matched whole, so at most one position is added.
                for (int i = 0; i < stringList.size(); i++) {
                    if (data.equals(stringList.get(i))) {
                        resultSelectPositionsList.add(i);
                        break;
                    }
                }
            }
        }
        return resultSelectPositionsList;
    }

    /**
     * 设置单选的条目的状态
     */
    private void setSelectImgVisible(ListView selectListView, int position) {
        // Only on-screen rows exist as children, so child i stands for adapter position
        // firstPosition + i. With the first visible row at 3 and a tap on 5, child 2 gets the
        // indicator and each other visible row hides it.
        int count = selectListView.getChildCount();
        int firstPosition = selectListView.getFirstVisiblePosition();
        final int selectPositionTemp = position;
        for (int i = 0; i < count; i++) {
            if (firstPosition + i == selectPositionTemp) {
                selectPosition = selectPositionTemp;
                selectListView.getChildAt(i).findViewById(R.id.img_select_states).setVisibility(View.VISIBLE);
            } else {
                selectListView.getChildAt(i).findViewById(R.id.img_select_states).setVisibility(View.GONE);
            }
        }
    }

    /**
     * @desc 设置多选的条目的状态
     */
    private void setSelectMoreImgVisible(ListView selectListView, int position) {
        // Uses the adapter count and treats child index i as adapter position i, with no
        // first-visible offset.
        int count = selectListView.getCount();
        final int selectPositionTemp = position;
        for (int i = 0; i < count; i++) {
            //设置显示区域
            if (i == selectPositionTemp) {
                // Tapping a marked row unmarks it and removes its position from the list; tapping
                // an unmarked row marks it and appends its position.
                View selectMoreImgView = selectListView.getChildAt(i).findViewById(R.id.img_select_states);
                if (selectMoreImgView.getVisibility() == View.VISIBLE) {
                    for (int j = 0; j < selectPositionsList.size(); j++) {
                        if (selectPositionTemp == selectPositionsList.get(j)) {
                            selectPositionsList.remove(j);
                        }
                    }
                    selectMoreImgView.setVisibility(View.GONE);
                } else {
                    selectPositionsList.add(selectPositionTemp);
                    selectMoreImgView.setVisibility(View.VISIBLE);
                }
            }
            //设置第一项选项是否选中
            View firstImgView = selectListView.getChildAt(0).findViewById(R.id.img_select_states);
            // The first choice excludes all the others: once it is marked, the list is reset to
            // [0] and every other row is unmarked.
            if (selectPositionTemp == 0) {
                if (firstImgView.getVisibility() == View.VISIBLE) {
                    for (int j = 1; j < count; j++) {
                        selectPositionsList.clear();
                        selectPositionsList.add(0);
                        selectListView.getChildAt(j).findViewById(R.id.img_select_states).setVisibility(View.GONE);
                    }
                }
            } else {
                // Tapping another row while the first one is marked unmarks the first row and
                // removes the list's first entry. The check repeats on each pass of the outer loop
                // but acts only once, because the first row is hidden afterwards.
                if (firstImgView.getVisibility() == View.VISIBLE) {
                    firstImgView.setVisibility(View.GONE);
                    selectPositionsList.remove(0);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_btn) {
            returnData();
        }
    }

    /**
     * Every failed check shows a toast and returns, which keeps the input for correction. Flags
     * without a case fall to default, so submit does nothing for them.
     */
    private void returnData() {
        Intent intent = new Intent();
        String dataTemp = editDataEdt.getText().toString();
        switch (Integer.valueOf(flag)) {
            case 1000:
            case 2001:
            case 2002:
            case 2003:
            case 2006:
            case 2007:
            case 2008:
            case 9001:
            case 9002:
                // Plain text flags need any non-empty text, and the text is sent untrimmed.
                if (TextUtils.isEmpty(dataTemp)) {
                    showShortToast("请输入数据");
                    return;
                }
                intent.putExtra("data", editDataEdt.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 1001:// 性别
            case 9003:
                // The sex comes from the list row at selectPosition, not from the hidden text box.
                String showText = selectListview.getAdapter().getItem(selectPosition).toString();
                String idCard = dataIdCard;
                // When an ID number is known, the sex that CommIDCardValidate derives from it must
                // equal the chosen one; without a number any choice is accepted.
                if (!TextUtils.isEmpty(idCard) && !new CommIDCardValidate().getIdcardSex(idCard).equals(showText)) {
                    showShortToast("您选择的性别与身份证号不匹配,请重新操作");
                    return;
                }
                intent.putExtra("data", showText);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 1002:// 身份证号
            case 9004:
                // A non-empty number must pass IDCardUtils.IDCardValidate, so empty input falls
                // through to the prompt below.
                if (!dataTemp.equals("")) {//不为空时,判断身份证号码是否正确
                    IDCardUtils idCardUtils = new IDCardUtils();
                    if (!idCardUtils.IDCardValidate(dataTemp)) {
                        showShortToast("请输入正确的身份证号码！");
                        return;
                    }
                }
                if (TextUtils.isEmpty(dataTemp)) {
                    showShortToast("请输入数据");
                    return;
                }
                intent.putExtra("data", editDataEdt.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 1003:// 民族
            case 1010:// 文化程度
            case 1011:// 职业
            case 1012:// 婚姻状况
            case 2000:// 体育锻炼
            case 2004:// 饮食习惯
            case 2005:// 吸烟情况
            case 2009:// 饮酒频率
            case 2011:// 是否戒酒
            case 2014:
            case 2015://饮酒种类
                // Single-choice lists return the text of the row at selectPosition.
                intent.putExtra("data", selectListview.getAdapter().getItem(selectPosition).toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 1004:// 出生日期
                // The checks use the trimmed text, and the trimmed text is what gets returned.
                dataTemp = editDataEdt.getText().toString().trim();
                //判断选择时间是否大于今天
                if (!ToolUtil.dataIsSmall(dataTemp)) {
                    showShortToast("您选择的时间已超过当前时间,请重新操作");
                    return;
                }
                //判断身份证中的时间与选择的时间是否一致
                if (!TextUtils.isEmpty(dataIdCard) && !new IDCardValidate().getIdcardAge(dataIdCard).equals(dataTemp)) {
                    showShortToast("您选择的时间与身份证号不匹配,请重新操作");
                    return;
                }
                // Emptiness is tested after the date checks, so an empty date gets this toast only
                // if ToolUtil.dataIsSmall accepts it and no ID number is set.
                if (TextUtils.isEmpty(dataTemp)) {
                    showShortToast("请输入数据");
                    return;
                }
                intent.putExtra("data", dataTemp);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 1005:// 手机号
            case 9005:
                // The number is accepted only if CommFormValidatorUtil.checkPhoneNum passes; there
                // is no separate empty check.
                if (!CommFormValidatorUtil.checkPhoneNum(dataTemp)) {
                    showShortToast("手机号无效，请重新输入");
                    return;
                }
                intent.putExtra("data", dataTemp);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 1006:
            case 1007:
            case 1008:
            case 2012:
            case 2013:
            case 2010:
                if (TextUtils.isEmpty(dataTemp)) {
                    showShortToast("请输入数据");
                    return;
                }
                intent.putExtra("data", editDataEdt.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 1009:// 多选
                // Each chosen text is put in front of the string, so the result is in reverse list
                // order. Positions [1, 2] build "磺胺,青霉素," and the trailing comma is then cut,
                // giving "磺胺,青霉素".
                String showTextDaM = "";
                for (int i = 0; i < selectPositionsList.size(); i++) {
                    showTextDaM = selectListview.getAdapter().getItem(selectPositionsList.get(i)).toString() + "," + showTextDaM;
                }
                if (!TextUtils.isEmpty(showTextDaM)) {
                    // With nothing selected the string stays empty, and an empty value is still
                    // returned with RESULT_OK.
                    showTextDaM = showTextDaM.substring(0, showTextDaM.length() - 1);
                }
                intent.putExtra("data", showTextDaM);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
