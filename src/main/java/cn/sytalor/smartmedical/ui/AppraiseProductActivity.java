/*
 * Collects a rating and a text review for an ordered product and posts them to the evaluation
 * endpoint. onCreate copies the order details from the launching intent into fields. It wires the
 * slip button to commentScore and the radio group to commentLevel, and makes the bottom layout the
 * submit button. submitEvaluation packs those fields and the trimmed text into a SaveEvaluation
 * request. The submitting flag blocks repeat taps until a failure clears it, and a successful
 * response closes the screen.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.client.ProtocolCallback;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.SaveEvaluation;
import cn.sytalor.smartmedical.protocol.platform.SaveEvaluation.SaveEvaluationResponse;
import cn.sytalor.smartmedical.util.SlipButton;
import cn.sytalor.smartmedical.util.SlipButton.OnChangedListener;

import roboguice.inject.InjectView;

public class AppraiseProductActivity extends BaseActivity  {

    /**
     * These are intent extras read in onCreate. Each stays null when the intent lacks it and is
     * passed as-is into the request.
     */
    private String commodityOrderId;
    private String myOrderGoodBeanAccount;
    private String appraiseGoodDetail ;
    private String orderNo ;
    private String goodName ;
    /**
     * Only two values are produced here: the slip button sets 5 when checked and 0 when unchecked.
     */
    int commentScore = 5; // 默认 五星评价
    /**
     * Set by the radio group: 1 for good, 2 for general, 3 for bad. An id that matches none of the
     * three leaves the previous value.
     */
    int commentLevel = 1; // 默认 好评
    private boolean submitting = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity places this layout inside its title-bar frame, so super.onCreate must run
        // first to build that frame.
        setContentView(R.layout.appraise_product_layout);
        setTitle(getResources().getString(R.string.my_order_appraise_product_title));
        
        Intent intent = this.getIntent();
        if (intent != null) {
            commodityOrderId = intent.getStringExtra("commodityOrderId");
            appraiseGoodDetail = intent.getStringExtra("appraiseGoodDetail");
            myOrderGoodBeanAccount = intent.getStringExtra("myOrderGoodBeanAccount");
            orderNo = intent.getStringExtra("orderNo");
            goodName = intent.getStringExtra("goodName");
        }

        // split button 默认check
        slipCheckStateText.setText(getResources().getString(R.string.slip_button_checked));
        // Starts checked so the label and the default commentScore of 5 agree with what the user
        // sees.
        splitButton.setCheck(true);
        splitButton.setOnChangedListener(new OnChangedListener() {

            @Override
            public void OnChanged(boolean checkState) {
                String checkStateTex = checkState ? getResources().getString(R.string.slip_button_checked) : getResources()
                        .getString(R.string.slip_button_unchecked);
                slipCheckStateText.setText(checkStateTex);
                if (checkState) {
                    commentScore = 5;
                } else {
                    commentScore = 0;
                }
            }
        });

        commentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == goodCommentRadio.getId()) {
                            // Good comment
                        	commentLevel = 1;
                        } else if (checkedId == generalCommentRadio.getId()) {
                            // general comment
                        	commentLevel = 2;
                        } else if (checkedId == badCommentRadio.getId()) {
                            // bad comment
                        	commentLevel = 3;
                        }
                    }
                });
        
        bottomBtnLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Because the text is trimmed, input of only spaces counts as empty and shows the
				// warning instead of sending a request.
				String ppraiseGoodContent = commentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(ppraiseGoodContent)) {
                    Toast.makeText(AppraiseProductActivity.this, getResources().getString(R.string.empty_comment_warn_label),
                            Toast.LENGTH_SHORT).show();
                } else {
                    submitEvaluation(ppraiseGoodContent);
                }
				
			}
		});

    }

    /**
     * 提交评价
     */
    final void submitEvaluation(String ppraiseGoodContent) {
        // Guards against double submission. The flag is set before the request and reset only in
        // the error branch, so after success no further submit starts while the activity finishes.
        if (submitting) {
            return;
        }
        submitting = true;
        ProtocolClient client = new ProtocolClient(this);
        SaveEvaluation saveEvaluation = 
                new SaveEvaluation(1, commodityOrderId, commentScore, commentLevel, 
                        ppraiseGoodContent, myOrderGoodBeanAccount, appraiseGoodDetail,
                		orderNo, goodName);
        client.addRequest("/mms/servlet/saveEvaluation",
                saveEvaluation);
        // On failure the exception message is toasted and the form stays editable for a retry. On
        // success the activity finishes without a toast.
        client.startRequest(new ProtocolCallback.UnitCallback<SaveEvaluationResponse>() {

            @Override
            public void callback(SaveEvaluationResponse response, Exception exception) {
                if (exception != null) {
                    submitting = false;
                    Toast.makeText(AppraiseProductActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        });
    }

    // component
    @InjectView(R.id.slipbutton_check_state_id)
    TextView slipCheckStateText;
    @InjectView(R.id.edit_text_id)
    EditText commentEditText;
    @InjectView(R.id.comment_radio_group)
    RadioGroup commentRadioGroup;
    @InjectView(R.id.good_comment_radio_id)
    RadioButton goodCommentRadio;
    @InjectView(R.id.general_comment_radio_id)
    RadioButton generalCommentRadio;
    @InjectView(R.id.bad_comment_radio_id)
    RadioButton badCommentRadio;
    @InjectView(R.id.bottom_btn_layout_id)
    RelativeLayout bottomBtnLayout;

    @InjectView(R.id.splitbutton)
    private SlipButton splitButton;
}
