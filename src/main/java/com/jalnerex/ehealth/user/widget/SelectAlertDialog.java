/*
 * An abstract single-choice dialog that builds one RadioButton for each ItemBtnModel and hands the
 * chosen model to the subclass's onPositiveBtnClick. The constructor stores the title, button
 * texts and choices, then calls initViews, so the content view and listeners exist as soon as the
 * dialog is constructed. Each radio button carries its model as a tag. The group's checked-change
 * listener copies that tag into selectItem, and the positive button reads it. A touch outside the
 * dialog does not close it; only the buttons or a cancel can.
 */
package com.jalnerex.ehealth.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.ItemBtnModel;

import java.util.List;

public abstract class SelectAlertDialog extends Dialog {

    private Context mContext;
    private TextView titleTv;
    private TextView positiveTv;
    private TextView negativeTv;
    private RadioGroup radioGroup;

    /**
     * Stays null until the user checks a radio button, and the positive button refuses to proceed
     * while it is null.
     */
    private ItemBtnModel selectItem = null;


    private String mTitleTv;
    private String mPositiveTv;
    private String mNegativeTv;

    private List<ItemBtnModel> choices;

    /**
     * A null title, positive or negative text changes how the dialog is shown: a null title leaves
     * the title view as the layout defines it, and a null button text hides that button.
     */
    public SelectAlertDialog(Context context, String title, String positive, String negative, List<ItemBtnModel> choices) {
        super(context, R.style.Comm_alert_Dialog);
        setCanceledOnTouchOutside(false);

        this.mContext = context;
        this.mTitleTv = title;
        this.mPositiveTv = positive;
        this.mNegativeTv = negative;
        this.choices = choices;

        // initViews uses the fields assigned above, so it has to run after them.
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowAttributes = window.getAttributes();
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the dialog window is set to fill the
            // screen width each time it starts.
            windowAttributes.width = -1;
        }
    }

    private void initViews() {
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_select_layout, null));
        titleTv = findViewById(R.id.dialog_title_tv);
        positiveTv = findViewById(R.id.dialog_positive_tv);
        negativeTv = findViewById(R.id.dialog_negative_tv);
        radioGroup = findViewById(R.id.dialog_radio_group);

        //标题
        if (mTitleTv != null) {
            titleTv.setText(mTitleTv);
            titleTv.setVisibility(View.VISIBLE);
        }

        //确定按钮
        if (mPositiveTv != null) {
            positiveTv.setVisibility(View.VISIBLE);
            positiveTv.setText(mPositiveTv);
        } else {
            positiveTv.setVisibility(View.GONE);
        }

        //取消按钮
        if (mNegativeTv != null) {
            negativeTv.setVisibility(View.VISIBLE);
            negativeTv.setText(mNegativeTv);
        } else {
            negativeTv.setVisibility(View.GONE);
        }


        //确定点击事件
        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection, the user gets a "please choose first" toast and the dialog
                // stays open.
                if (selectItem == null) {
                    Toast.makeText(mContext, "请先选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The subclass callback runs before dismiss, so it sees the dialog still showing.
                onPositiveBtnClick(selectItem);
                dismiss();
            }
        });

        //取消点击事件
        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        //动态添加单选按钮
        if (choices != null && choices.size() > 0) {
            for (int i = 0; i < choices.size(); i++) {
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setButtonDrawable(R.drawable.selector_customer_radio_btn);
                radioButton.setPadding(20, 20, 0, 20);
                radioButton.setText(choices.get(i).getBtnString());

                //加入tag，用于判断选中的是什么
                radioButton.setTag(choices.get(i));
                // The buttons are added without ids; RadioGroup gives each child with no id a
                // generated one, which is the checkedId the listener below receives.
                radioGroup.addView(radioButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        //选中事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //通过tag判断选中的是什么
                RadioButton radioButton = findViewById(checkedId);
                selectItem = (ItemBtnModel) radioButton.getTag();
            }
        });

    }


    /**
     * Gives callers the group, so they can change or check the buttons that initViews created.
     */
    public RadioGroup getRadioGroup() {
        return radioGroup;
    }


    /**
     * 确定按钮的回调
     *
     * @param itemBtnModel 选中项
     */
    protected abstract void onPositiveBtnClick(ItemBtnModel itemBtnModel);


}
