/*
 * Lets the user rate a service from one to five stars, add optional text and submit the rating.
 * Every tap on a star or on the submit button goes to onClick. A star tap repaints the five star
 * views, sets the label text and stores the level as a string. Submit sends that level with the
 * serviceLogId from the intent and the typed text. Submission is refused with a toast until some
 * star has been tapped, since evaluateLevel starts out null.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.protocol.platform.ServiceEvaluateMessage;
import cn.sytalor.smartmedical.util.ToastUtil;
import cn.sytalor.smartmedical.protocol.client.HttpRequest;

import roboguice.inject.InjectView;

/**
 * 综合服务评价
 */
public class ServiceEvaluateActivity extends RequireLoginActivity implements View.OnClickListener {

    @InjectView(R.id.evaluate_star_1)
    ImageView star1;

    @InjectView(R.id.evaluate_star_2)
    ImageView star2;

    @InjectView(R.id.evaluate_star_3)
    ImageView star3;

    @InjectView(R.id.evaluate_star_4)
    ImageView star4;

    @InjectView(R.id.evaluate_star_5)
    ImageView star5;

    @InjectView(R.id.evaluate_text)
    TextView evaluateText;

    @InjectView(R.id.evaluate_content)
    EditText contentInput;

    @InjectView(R.id.evaluate_submit)
    TextView submitButton;

    private String serviceLogId;

    /**
     * Level "1" to "5" as a string; null until the first star tap, which the submit branch checks.
     */
    private String evaluateLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_evaluate);

        setTitle(R.string.service_evaluate);

        serviceLogId = getIntent().getStringExtra("serviceLogId");

        bindStarListeners();
    }

    /**
     * 设置监听星星
     */
    private void bindStarListeners() {
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Tapping star N fills stars 1 to N-1 and clears the stars above N. Star N itself toggles
        // off only when it is the highest lit star, which drops the level to N-1; otherwise it
        // lights and the level becomes N. Example: with stars 1-3 lit, tapping star 3 unlights it
        // and gives level "2"; tapping it again restores level "3".
        switch (v.getId()) {

        // Star 1 never toggles off, so once any star has been tapped the level stays at least "1".
        case R.id.evaluate_star_1:
            star1.setSelected(true);
            star2.setSelected(false);
            star3.setSelected(false);
            star4.setSelected(false);
            star5.setSelected(false);

            evaluateText.setText("很不满意");

            evaluateLevel = "1";
            break;

        case R.id.evaluate_star_2:
            star1.setSelected(true);
            if (star2.isSelected() && !star3.isSelected()) {
                star2.setSelected(false);

                evaluateText.setText("很不满意");

                evaluateLevel = "1";
            } else {
                star2.setSelected(true);

                evaluateText.setText("不满意");

                evaluateLevel = "2";
            }
            star3.setSelected(false);
            star4.setSelected(false);
            star5.setSelected(false);
            break;

        case R.id.evaluate_star_3:
            star1.setSelected(true);
            star2.setSelected(true);
            if (star3.isSelected() && !star4.isSelected()) {
                star3.setSelected(false);

                evaluateText.setText("不满意");

                evaluateLevel = "2";
            } else {
                star3.setSelected(true);

                evaluateText.setText("一般");

                evaluateLevel = "3";
            }
            star4.setSelected(false);
            star5.setSelected(false);
            break;

        case R.id.evaluate_star_4:
            star1.setSelected(true);
            star2.setSelected(true);
            star3.setSelected(true);
            if (star4.isSelected() && !star5.isSelected()) {
                star4.setSelected(false);

                evaluateText.setText("一般");

                evaluateLevel = "3";
            } else {
                star4.setSelected(true);

                evaluateText.setText("满意");

                evaluateLevel = "4";
            }

            star5.setSelected(false);
            break;

        // Star 5 has no star above it, so its own selection state alone decides the toggle.
        case R.id.evaluate_star_5:
            star1.setSelected(true);
            star2.setSelected(true);
            star3.setSelected(true);
            star4.setSelected(true);
            if (star5.isSelected()) {
                star5.setSelected(false);

                evaluateText.setText("满意");

                evaluateLevel = "4";
            } else {
                star5.setSelected(true);

                evaluateText.setText("很满意");

                evaluateLevel = "5";
            }
            break;

        case R.id.evaluate_submit:
            // Empty content text is allowed; only a missing level blocks the request.
            if (evaluateLevel == null || evaluateLevel.isEmpty()) {
                ToastUtil.show(this, "请选择评价等级");
            } else {
                submitEvaluation(serviceLogId, evaluateLevel, contentInput.getText().toString());
            }
            break;

        default:
            break;
        }

    }

    /**
     * 提交评价
     */
    private void submitEvaluation(String servicelogId, String evaluateLevel, String evaluateContent) {
        // A new client is made for each submission, and the callback receives the level and text
        // that were sent.
        HttpRequest httpRequest = new HttpRequest(this, true);
        httpRequest.request("/hrs/servlet/evaluateServiceLogByUser", new ServiceEvaluateMessage(servicelogId, evaluateLevel,
                evaluateContent));
        httpRequest.setCallback(new EvaluateResponseCallback(this, evaluateLevel, evaluateContent));
    }
}
