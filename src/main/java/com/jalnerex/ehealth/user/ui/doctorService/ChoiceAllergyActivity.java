/*
 * Lets the user pick an allergy history from a server list plus free text, and returns it as one
 * comma-separated string. choiceAllergy starts the screen for a result and passes in the previous
 * answer. getAllergyList fetches the list, pre-selects names from that answer and moves unmatched
 * names into the text field. MyAdapter toggles selections, and the confirm button builds the
 * result through handleChoice and finishChoice. "无" (none) and "不详" (unknown) are exclusive
 * choices: the adapter's isChoiceSpecified flag records that one of them is selected, and picking
 * another item or typing text clears it.
 */
package com.jalnerex.ehealth.user.ui.doctorService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.widget.StateLayout;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.GetAllergyList;
import com.jalnerex.ehealth.user.base.BaseListViewAdapter;
import com.jalnerex.ehealth.user.bean.AllergyItemBean;
import com.jalnerex.ehealth.user.widget.LimitLengthListView;
import com.sytalor.common.widget.CommExcludeEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceAllergyActivity extends BaseActivity {

    private static final String TAG_ALLERGY = "TAG_ALLERGY";

    private MyAdapter        mAdapter;
    private StateLayout      mStateLayout;
    /**
     * Holds the previous answer from the launch Intent, either one name or names joined by commas.
     * Null or empty means nothing is pre-selected.
     */
    private String           mChoice;

    /**
     * True while a list request is in flight. It blocks a second request and disables the confirm
     * button.
     */
    private boolean isGetData = false;
    /**
     * Set only after a non-empty list has loaded, and the confirm button won't finish until it is
     * true.
     */
    private boolean isGetDataSuccess = false;

    LimitLengthListView           rvAllergy;
    CommExcludeEmojiEditText      etAllergy;
    LinearLayout llChoiceAllergyContainer;

    /**
     * The caller gets the chosen string back under the "result" extra, together with the given
     * requestCode.
     */
    public static void choiceAllergy(final Activity activity, int requestCode, String choice) {
        Intent intent = new Intent(activity, ChoiceAllergyActivity.class);
        intent.putExtra(TAG_ALLERGY,choice);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mChoice = getIntent().getStringExtra(TAG_ALLERGY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choice_allergy);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        rvAllergy = (LimitLengthListView) findViewById(R.id.lv_allergy);
        etAllergy = (CommExcludeEmojiEditText) findViewById(R.id.et_allergy);
        llChoiceAllergyContainer = (LinearLayout) findViewById(R.id.ll_choice_allergy_container);
    }

    @Override
    protected void initView() {
        setTitle("过敏史");
        mAdapter = new MyAdapter(this);
        // The callback empties the text field when the user confirms an exclusive choice in the
        // adapter's dialog. Because the text is empty, afterTextChanged does not undo that choice.
        mAdapter.setCallback(() -> etAllergy.setText(""));
        rvAllergy.setAdapter(mAdapter);


        // StateLayout switches the list container between its content and an error view, and the
        // error button retries the fetch.
        mStateLayout = new StateLayout(this, llChoiceAllergyContainer);

        mStateLayout.setErrorButton("获取过敏史失败，点击重新获取");
        mStateLayout.setErrorButtonClickListener(v -> getAllergyList());

        getAllergyList();
    }

    private void getAllergyList() {
        // Stops requests from overlapping, for example a retry tap while a call is still running.
        // The result callback clears the flag first, whatever the outcome.
        if (!isGetData) {
            isGetData = true;

            AsyncHttpClientUtils httpClientUtils = new AsyncHttpClientUtils(this, true);
            GetAllergyList request = new GetAllergyList();
            httpClientUtils.httpPost("/ehealth.portalApi/api/Visit/GetAllergyList", request);
            httpClientUtils.setOnResultListener((isOK, jsonResult, cause) -> {
                isGetData = false;
                if (isOK) {
                    GetAllergyList.Response data = CoreGsonUtil.json2bean(jsonResult, GetAllergyList.Response.class);
                    // A failed request, a response rejected by isOkResult, or a null or empty list
                    // all end in the error view with isGetDataSuccess false.
                    if (data.isOkResult()) {
                        ArrayList<AllergyItemBean> lists = data.getAllergyList();
                        if (lists != null && !lists.isEmpty()) {
                            if (!TextUtils.isEmpty(mChoice)) {
                                // For a single previous name, the first list item with exactly
                                // that name is selected. If that item is 无 or 不详, the exclusive
                                // flag is set too, so later clicks and typing can clear it. A name
                                // not found in the list goes into the text field instead.
                                if (!mChoice.contains(",")) {
                                    boolean isFind = false;
                                    for (AllergyItemBean item : lists) {
                                        if (mChoice.equals(item.getAllergyName())) {
                                            isFind = true;
                                            if ("无".equals(item.getAllergyName()) || "不详".equals(item.getAllergyName())) {
                                                mAdapter.isChoiceSpecified = true;
                                            }
                                            item.setChoice(true);
                                            break;
                                        }
                                    }
                                    if (!isFind) {
                                        etAllergy.setText(mChoice);
                                    }
                                } else {
                                    // For several names, a map from allergy name to list position
                                    // looks up each previous name once, and with duplicate names
                                    // the later position wins. Example: with list A, B and
                                    // previous answer "A,C,D", A is selected and the text field
                                    // becomes "C,D", since each unmatched name is appended after a
                                    // comma.
                                    String[] nameStrs = mChoice.split(",");
                                    HashMap<String, Integer> mCacheMap = new HashMap<>();
                                    int listSize = lists.size();
                                    for (int i = 0; i < listSize; i++) {
                                        mCacheMap.put(lists.get(i).getAllergyName(), i);
                                    }
                                    for (String item : nameStrs) {
                                        if (mCacheMap.containsKey(item)) {
                                            if (mCacheMap.get(item) < listSize) {
                                                lists.get(mCacheMap.get(item)).setChoice(true);
                                            } else {
                                                String oldText = etAllergy.getText().toString();
                                                if (!TextUtils.isEmpty(oldText)) {
                                                    oldText = oldText + ",";
                                                }
                                                oldText = oldText + item;
                                                etAllergy.setText(oldText);
                                            }
                                        } else {
                                            String oldText = etAllergy.getText().toString();
                                            if (!TextUtils.isEmpty(oldText)) {
                                                oldText = oldText + ",";
                                            }
                                            oldText = oldText + item;
                                            etAllergy.setText(oldText);
                                        }
                                    }
                                }
                            }
                            // Selections are set on the items before the adapter gets them, so the
                            // first draw already shows them.
                            mAdapter.setListData(lists);
                            isGetDataSuccess = true;

                            mStateLayout.showContent();

                        } else {
                            isGetDataSuccess = false;
                            mStateLayout.showError();
                        }
                    } else {
                        isGetDataSuccess = false;
                        mStateLayout.showError();
                    }
                } else {
                    isGetDataSuccess = false;
                    mStateLayout.showError();
                }
            });
        }
    }

    @Override
    protected void initListener() {
        showBtnRightOne("确定", v -> {
            // Confirming works only after a successful load and while no reload is running.
            if (isGetDataSuccess && !isGetData) {
                List<AllergyItemBean> list = mAdapter.getListData();
                // All whitespace, newlines included, is removed from the typed text, so " pollen
                // dust\n" becomes "pollendust".
                String inputText = etAllergy.getText().toString().replaceAll("[\\s]", "").replace("\n", "");
                if (list != null && !list.isEmpty()) {
                    handleChoice(list, inputText);
                } else {
                    if (TextUtils.isEmpty(inputText)) {
                        showShortToast("请选择或者手动输入过敏史");
                        return;
                    }
                    finishChoice(inputText);
                }
            } else {
                showShortToast("过敏史列表尚未加载成功，请稍后再试");
            }
        });

        etAllergy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing any character while 无 or 不详 is selected deselects both and clears the
                // flag. Clearing the field to empty changes nothing.
                if (editable.toString().length() > 0) {
                    if (mAdapter.isChoiceSpecified) {
                        List<AllergyItemBean> lists = mAdapter.getListData();
                        for (AllergyItemBean item : lists) {
                            if ("无".equals(item.getAllergyName())) {
                                item.setChoice(false);
                            } else if ("不详".equals(item.getAllergyName())) {
                                item.setChoice(false);
                            }
                        }
                        mAdapter.isChoiceSpecified = false;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Joins the selected names with commas in list order, then appends the typed text. If 无 or 不详
     * is selected, only that name is returned and all other choices and text are dropped.
     */
    private void handleChoice(List<AllergyItemBean> list, String inputText) {
        StringBuilder sb = new StringBuilder();
        for (AllergyItemBean item : list) {
            if (item.isChoice()) {
                if ("无".equals(item.getAllergyName())) {
                    finishChoice(item.getAllergyName());
                    return;
                }
                if ("不详".equals(item.getAllergyName())) {
                    finishChoice(item.getAllergyName());
                    return;
                }
                sb.append(item.getAllergyName()).append(",");
            }
        }
        // Example: with A and B selected and text "x" the result is "A,B,x". Without text the
        // trailing comma is cut, giving "A,B". With nothing selected and no text the result is an
        // empty string, which finishChoice still returns.
        if (inputText.length() > 0) {
            sb.append(inputText);
        } else {
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        }
        finishChoice(sb.toString());
    }

    private void finishChoice(String result) {
        // Results of more than 32 characters are rejected. An empty result passes and is returned to
        // the caller.
        if (!TextUtils.isEmpty(result) && result.length() > 32) {
            showShortToast("抱歉，过敏史选项及填写描述不能超过32个字符");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showChoiceUnknown(String name) {
    }

    /**
     * Each row's selection is stored on its AllergyItemBean, so every click changes the shared
     * list data and redraws it.
     */
    private class MyAdapter extends BaseListViewAdapter<AllergyItemBean> {
        private Callback mCallback;
        /**
         * True while 无 or 不详 is the chosen answer. The activity also reads and resets it.
         */
        private boolean isChoiceSpecified  = false;


        private MyAdapter(Context context) {
            super(context);
        }

        public void setCallback(Callback callback) {
            mCallback = callback;
        }

        @Override
        public int getLVItemViewLayoutID() {
            return R.layout.item_allergy;
        }

        @Override
        public void bindView(int position, final AllergyItemBean item, ViewHolder holder) {
            holder.setText(R.id.tv_allergy_name, item.getAllergyName());
            ImageView ivChoiceAllergy = (ImageView) holder.getView(R.id.iv_choice_allergy);
            // INVISIBLE keeps the row's layout the same whether or not the tick shows.
            ivChoiceAllergy.setVisibility(item.isChoice() ? View.VISIBLE : View.INVISIBLE);
            holder.getView(R.id.ll_item_allergy).setOnClickListener(v -> {
                boolean isChoice = item.isChoice();
                // Tapping a selected row only deselects it, and this includes 无 and 不详.
                if (isChoice) {
                    item.setChoice(false);
                } else {
                    // Selecting 无 or 不详 goes through the hint methods instead. They return before
                    // the tick update below and redraw on their own.
                    if ("无".equals(item.getAllergyName())) {
                        showChoiceNullHint();
                        return;
                    } else if ("不详".equals(item.getAllergyName())) {
                        showChoiceUnknownHint();
                        return;
                    } else {
                        // Choosing an ordinary item while an exclusive answer is selected
                        // deselects the first selected 无 or 不详 found and clears the flag.
                        if (isChoiceSpecified) {
                            List<AllergyItemBean> lists = getListData();
                            for (AllergyItemBean other : lists) {
                                if ("无".equals(other.getAllergyName())) {
                                    if (other.isChoice()) {
                                        other.setChoice(false);
                                        break;
                                    }
                                } else if ("不详".equals(other.getAllergyName())) {
                                    if (other.isChoice()) {
                                        other.setChoice(false);
                                        break;
                                    }
                                }
                            }
                            isChoiceSpecified = false;
                        }
                        item.setChoice(true);
                    }
                }
                ivChoiceAllergy.setVisibility(item.isChoice() ? View.VISIBLE : View.INVISIBLE);
                // The whole list is redrawn because the loop above may have changed other rows.
                notifyDataSetChanged();
            });

        }

        /**
         * If nothing is typed or selected, 无 is selected at once with no question asked. Otherwise
         * a confirmation dialog is shown, because choosing it drops the other selections and the
         * text. If the list has no 无 item, the dialog is shown even when nothing else is chosen.
         */
        private void showChoiceNullHint() {
            List<AllergyItemBean> lists = getListData();
            // The text is trimmed, so whitespace-only input counts as nothing typed.
            boolean isChoice = !TextUtils.isEmpty(etAllergy.getText().toString().trim());
            if (!isChoice) {
                for (AllergyItemBean item : lists) {
                    if (item.isChoice()) {
                        isChoice = true;
                        break;
                    }
                }
            }
            if (!isChoice) {
                for (AllergyItemBean item : lists) {
                    if ("无".equals(item.getAllergyName())) {
                        isChoiceSpecified = true;
                        item.setChoice(true);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
            //二次确认对话框
            CustomerDialog customerDialog = new CustomerDialog(mContext, -1, "",
                    "您选择了\"无\"过敏史，将会清空其他选择和所填写的内容，确定选择吗？", true, true) {
                @Override
                public void navigationBtnClickListener() {

                }

                @Override
                public void positiveBtnClickListener() {
                    // On confirm only 无 stays selected, every other item is cleared and the
                    // callback empties the text field. The 取消 (cancel) handler does nothing.
                    isChoiceSpecified = true;
                    List<AllergyItemBean> lists = getListData();
                    for (AllergyItemBean item : lists) {
                        if ("无".equals(item.getAllergyName())) {
                            item.setChoice(true);
                        } else {
                            item.setChoice(false);
                        }
                    }
                    if (mCallback != null) {
                        mCallback.callback();
                    }
                    notifyDataSetChanged();
                }
            };
            customerDialog.setPositiveBtnTxt("确定");
            customerDialog.setNavigationBtnTxt("取消");
            customerDialog.showDialog();
        }

        /**
         * Follows the same flow as showChoiceNullHint, but for 不详.
         */
        private void showChoiceUnknownHint() {
            List<AllergyItemBean> lists = getListData();
            boolean isChoice = !TextUtils.isEmpty(etAllergy.getText().toString().trim());
            if (!isChoice) {
                for (AllergyItemBean item : lists) {
                    if (item.isChoice()) {
                        isChoice = true;
                        break;
                    }
                }
            }
            if (!isChoice) {
                for (AllergyItemBean item : lists) {
                    if ("不详".equals(item.getAllergyName())) {
                        item.setChoice(true);
                        isChoiceSpecified = true;
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
            CustomerDialog customerDialog = new CustomerDialog(mContext, -1, "",
                    "您选择了\"不详\"过敏史，将会清空其他选择和所填写的内容，确定选择吗？", true, true) {
                @Override
                public void navigationBtnClickListener() {

                }

                @Override
                public void positiveBtnClickListener() {
                    isChoiceSpecified = true;
                    List<AllergyItemBean> lists = getListData();
                    for (AllergyItemBean item : lists) {
                        if ("不详".equals(item.getAllergyName())) {
                            item.setChoice(true);
                        } else {
                            item.setChoice(false);
                        }
                    }
                    if (mCallback != null) {
                        mCallback.callback();
                    }
                    notifyDataSetChanged();
                }
            };
            customerDialog.setPositiveBtnTxt("确定");
            customerDialog.setNavigationBtnTxt("取消");
            customerDialog.showDialog();
        }

    }

    /**
     * Lets the adapter tell the activity to clear its text field after an exclusive choice is
     * confirmed.
     */
    private interface Callback {
        void callback();
    }
}
