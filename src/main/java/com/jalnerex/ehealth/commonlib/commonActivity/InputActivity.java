/*
 * Shows one text field, filled in from the caller, and returns what the user typed through
 * setResult. The startAction overloads put the title, starting text, input type and max length
 * into intent extras, and getBundleData reads them back. onCreate picks a layout by input type,
 * and initView fills the field, applies the length limit and wires a confirm button. Confirming
 * rejects blank text, checks ID card format for INPUT_IDCARD, hides the keyboard and finishes with
 * the text under "input_data".
 */
package com.jalnerex.ehealth.commonlib.commonActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.sytalor.core.util.CoreViewUtil;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.utils.IDCardValidate;

/**
 * 通用的输入界面
 */
public class InputActivity extends BaseActivity {
    /**
     * Input type codes passed through the intent. INPUT_DEFAULT and any code without its own
     * branch in onCreate, INPUT_ADDRESS included, get the plain layout.
     */
    public static int INPUT_DEFAULT = -1;
    public static int INPUT_DECIMAL = 0;
    public static int INPUT_INTEGER = 1;
    public static int INPUT_PHONE = 2;
    public static int INPUT_IDCARD = 3;
    public static int INPUT_ADDRESS = 4;//地址

    private static final String KEY_INPUT_TYPE = "keyInputType";
    private static final String KEY_INPUT_MAX_LENGTH = "keyInputMaxLength";
    private static final String KEY_SOUTCE_DATA = "keySourceData";
    private static final String KEY_TITLE = "keyTitle";

    private int inputType = INPUT_DEFAULT;

    private EditText etInput;

    private String TITLE;
    private String source_data;
    private int mMaxLength = -1;

    private IDCardValidate validate;

    /**
     * Uses -1 for both input type and max length, which gives the plain layout and no length
     * limit.
     */
    public static void startAction(Activity activity,
                                   String title,
                                   String source_data,
                                   int requestCode) {
        startAction(activity, title, source_data, -1, -1, requestCode);
    }

    /**
     * A max length of -1 means no LengthFilter is installed, since initView only applies values
     * above zero.
     */
    public static void startAction(Activity activity,
                                   String title,
                                   String source_data,
                                   int inputType,
                                   int requestCode) {
        startAction(activity, title, source_data, inputType, -1, requestCode);
    }

    public static void startAction(Activity activity,
                                   String title,
                                   String source_data,
                                   int inputType,
                                   int maxLength,
                                   int requestCode) {

        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SOUTCE_DATA, source_data);
        intent.putExtra(KEY_INPUT_TYPE, inputType);
        intent.putExtra(KEY_INPUT_MAX_LENGTH, maxLength);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        TITLE = bundle.getString(KEY_TITLE);
        source_data = bundle.getString(KEY_SOUTCE_DATA);
        // No defaults are given here, so a missing key reads as 0, which is INPUT_DECIMAL. Every
        // startAction overload writes both keys.
        inputType = bundle.getInt(KEY_INPUT_TYPE);
        mMaxLength = bundle.getInt(KEY_INPUT_MAX_LENGTH);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the max length is written back, under the same key that startAction uses for the
        // extra.
        outState.putInt(KEY_INPUT_MAX_LENGTH, mMaxLength);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inputType must already hold the caller's value here, since it alone chooses the layout.
        // INPUT_IDCARD shares the plain layout and differs only in the check made on confirm.
        if (inputType == INPUT_DECIMAL) {
            setContentView(R.layout.activity_input_decimal);
        } else if (inputType == INPUT_INTEGER) {
            setContentView(R.layout.activity_input_number);
        } else if (inputType == INPUT_PHONE) {
            setContentView(R.layout.activity_input_phone);
        } else if (inputType == INPUT_IDCARD) {
            setContentView(R.layout.activity_input);
        } else {
            setContentView(R.layout.activity_input);
        }
    }

    @Override
    protected void initView() {
        etInput = (EditText) findViewById(R.id.et_input);
        etInput.setText(source_data);
        // Places the cursor after the filled-in text, for example at position 5 for "hello".
        etInput.setSelection(etInput.getText().length());
        // Zero or negative values, including the -1 default, leave the field without a length
        // limit. The filter is set after the text, so it governs later edits rather than the
        // starting text.
        if (mMaxLength > 0) {
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        CoreViewUtil.setEtCursor2End(etInput);
        validate = new IDCardValidate();
        super.setTitle(TITLE);
        showBtnRightOne("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check uses the trimmed text, but the untrimmed text is what gets
                // validated and returned, so "  abc " comes back with its spaces.
                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    showShortToast("请先输入内容");
                    return;
                }

                if (inputType == INPUT_IDCARD) {
                    // ID card format is checked only for INPUT_IDCARD; every other type returns
                    // any non-blank text.
                    if (!validate.isValidatedAllIdcard(etInput.getText().toString())) {
                        showShortToast("身份证号格式不正确");
                        return;
                    }
                }
                // Hides the keyboard for this field's window before the result is set and the
                // screen finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                setResult(RESULT_OK, new Intent().putExtra("input_data", etInput.getText().toString()));
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置光标默认出现在文字最后
     */
    public static void setEditTextCursorLocation(EditText editText) {
        // Moves the selection to the end only when the text is Spannable; otherwise the call
        // changes nothing.
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // etInput is assigned in initView, so this step relies on initView having run before the
        // activity is destroyed.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }
}
