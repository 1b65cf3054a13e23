/*
 * Shows one feedback entry passed in through the intent: the user's own message with avatar, name,
 * time and attached pictures, and, when the entry is marked as answered, the reply beneath it.
 * initViewIds binds the views, and initView creates the two picture-path lists and the grid
 * adapter that shares them. onCreate then reads the bean and fills both sections, so it depends on
 * those lists, the adapter and the views already existing. If the entry is flagged unread, a
 * request marks it read; when that request fails, it is sent again up to two more times.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.widget.RoundCornerImageView;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.FeedBackDetailAdapter;
import com.jalnerex.ehealth.user.apiBean.SetFeedBackInfoStatus;
import com.jalnerex.ehealth.user.bean.FeedBackBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 反馈详情
 */
public class FeedbackDetailActivity extends BaseActivity {
    private static final String TAG = FeedbackDetailActivity.class.getSimpleName();
    RoundCornerImageView rcivFeedbackDetailAsk;
    TextView tvFeedbackDetailAskName;
    TextView tvFeedbackDetailAskContent;
    GridView gvAskPicture;
    TextView tvFeedbackDetailAskTime;
    RelativeLayout adviceFeedbackDetailAsk;

    RoundCornerImageView rcivFeedbackDetailAnser;
    TextView tvFeedbackDetailAnserName;
    TextView tvFeedbackDetailAnserContent;
    TextView tvFeedbackDetailAnserTime;
    RelativeLayout rlAdviceFeedbackResponse;

    /**
     * Built over imagepathList and simpleImagePathList, so refilling those lists in place and
     * calling notifyDataSetChanged updates the grid without creating a new adapter.
     */
    private FeedBackDetailAdapter imageAdapter;

    private List<String> imagepathList;
    private List<String> simpleImagePathList;
    private FeedBackBean feedBackBean;
    /**
     * Retry counter for the read-status request, shared across its recursive calls. It is compared
     * and incremented in one step, so starting at 0 it allows two retries and three requests in
     * all.
     */
    private int reDoCount = 0;

    @Override
    protected void initView() {
        setTitle("反馈详情");
        imagepathList = new ArrayList<>();
        simpleImagePathList = new ArrayList<>();
        imageAdapter = new FeedBackDetailAdapter(this, imagepathList, simpleImagePathList);
        gvAskPicture.setAdapter(imageAdapter);
    }


    @Override
    public void initViewIds() {
        super.initViewIds();
        rcivFeedbackDetailAsk = findViewById(R.id.rciv_feedback_detail_ask);
        tvFeedbackDetailAskName = findViewById(R.id.tv_feedback_detail_ask_name);
        tvFeedbackDetailAskContent = findViewById(R.id.tv_feedback_detail_ask_content);
        gvAskPicture = findViewById(R.id.gv_advice_feedback_detail_ask);
        tvFeedbackDetailAskTime = findViewById(R.id.tv_feedback_detail_ask_time);
        adviceFeedbackDetailAsk = findViewById(R.id.advice_feedback_detail_ask);

        rcivFeedbackDetailAnser = findViewById(R.id.rciv_feedback_detail_anser);
        tvFeedbackDetailAnserName = findViewById(R.id.tv_feedback_detail_anser_name);
        tvFeedbackDetailAnserContent = findViewById(R.id.tv_feedback_detail_anser_content);
        tvFeedbackDetailAnserTime = findViewById(R.id.tv_feedback_detail_anser_time);
        rlAdviceFeedbackResponse = findViewById(R.id.rl_advice_feedback_response);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        // The bean arrives as a Serializable extra under FeedbackActivity.KEY_FEEDBACK_BEAN and is
        // the single source for everything shown below.
        feedBackBean = (FeedBackBean) getIntent().getSerializableExtra(FeedbackActivity.KEY_FEEDBACK_BEAN);
        Log.i(TAG, "feedBackBean = " + feedBackBean);
        initHeadPhoto();

        showAskView();
        // Only an IsFeedBack value of exactly "1" shows the reply section; any other value,
        // including null, hides it.
        if ("1".equals(feedBackBean.getIsFeedBack())) {
            showAnswerView();
            if (feedBackBean != null && !TextUtils.isEmpty(feedBackBean.getId())) {
            }

        } else {
            rlAdviceFeedbackResponse.setVisibility(View.GONE);
        }
        // Only an IsRead value of exactly "0" sends the status update. This first request passes
        // true to the client, while retries pass false.
        if ("0".equals(feedBackBean.getIsRead())) {
            updateMessageStatus(true);
        }
    }

    private void showAnswerView() {
        if (feedBackBean == null) {
            return;
        }
        rlAdviceFeedbackResponse.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(feedBackBean.getFeedBackContent())) {
            tvFeedbackDetailAnserContent.setText(feedBackBean.getFeedBackContent());
        }
        if (!TextUtils.isEmpty(feedBackBean.getFeedBackDate())) {
            tvFeedbackDetailAnserTime.setText(feedBackBean.getFeedBackDate());
        }
        // The responder name is a fixed string and is not taken from the bean.
        tvFeedbackDetailAnserName.setText("示例公司");

    }

    /**
     * 初始化头像
     */
    private void initHeadPhoto() {
        // Avatar URL stored under USER_AVATAR_URL. A missing or empty value falls back to the
        // default patient drawable; otherwise the image is loaded as a circle through
        // PhotoGlideUtil.
        String url = SharedPreferenceUtil.getString("USER_AVATAR_URL", "");
        if (TextUtils.isEmpty(url)) {
            rcivFeedbackDetailAsk.setImageResource(R.drawable.avatar_patient_default);
        } else {
            PhotoGlideUtil.loadCirclePatientAvatar(mBaseActivity, url, rcivFeedbackDetailAsk);
        }
    }

    /**
     * 显示我的页面
     */
    private void showAskView() {
        if (feedBackBean == null) {
            return;
        }
        // PicturePath holds comma-separated paths, and every backslash is removed from each piece.
        // For example, "a\/b.jpg,c.jpg" becomes a/b.jpg and c.jpg. The list is cleared first so a
        // repeat call does not append duplicates.
        if (!TextUtils.isEmpty(feedBackBean.getPicturePath())) {
            String imagePath = feedBackBean.getPicturePath();
            String[] allPaths = imagePath.split(",");
            imagepathList.clear();
            for (int i = 0; i < allPaths.length; i++) {
                imagepathList.add(allPaths[i].replace("\\",""));
            }
            imageAdapter.notifyDataSetChanged();
        }
        // Thumbnail paths are parsed the same way into simpleImagePathList, which the adapter
        // holds alongside the full paths.
        if (!TextUtils.isEmpty(feedBackBean.getSimlpePicturePath())) {
            String imagePath = feedBackBean.getSimlpePicturePath();
            String[] allPaths = imagePath.split(",");
            simpleImagePathList.clear();
            for (int i = 0; i < allPaths.length; i++) {
                simpleImagePathList.add(allPaths[i].replace("\\",""));
            }
            imageAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(feedBackBean.getContent())) {
            tvFeedbackDetailAskContent.setText(feedBackBean.getContent());
        }
        // The asker's name comes from the stored NAME preference, not from the bean; an empty
        // value leaves the layout's text unchanged.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getString("NAME", ""))) {
            tvFeedbackDetailAskName.setText(SharedPreferenceUtil.getString("NAME", ""));
        }
        if (!TextUtils.isEmpty(feedBackBean.getCreatedDate())) {
            tvFeedbackDetailAskTime.setText(feedBackBean.getCreatedDate());
        }
    }


    /**
     * 修改留言状态
     */
    private void updateMessageStatus(boolean isShow) {
        AsyncHttpClientUtils clientUtils = new AsyncHttpClientUtils(this, isShow);
        String url = "/ehealth.rest/AccountRestV2.aspx/SetFeedBackInfoStatus";
        // Requests that this feedback, identified by its id, be set to status "1".
        SetFeedBackInfoStatus status = new SetFeedBackInfoStatus(feedBackBean.getId(), "1");
        clientUtils.httpPost(url, status);
        clientUtils.setOnResultListener((boolean isSuccess, String response, AsyncHttpClientUtils.PagingResult pagingResult) -> {
            Log.i(TAG, "更改信息读取状态是 json = " + response);
            if (isSuccess) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when ReturnID is absent. Only "0" counts
                    // as success; any other value, including that empty string, leads to a retry.
                    String returnID = jsonObject.optString("ReturnID");
                    if (!"0".equals(returnID)) {
                        // Trace of the counter: 0<2 retries and sets it to 1, 1<2 retries and sets
                        // it to 2, then 2<2 stops the retries.
                        if (reDoCount++ < 2) {
                            updateMessageStatus(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // A failed request uses the same shared counter, so failures of both kinds
                // together stay within two retries.
                if (reDoCount++ < 2) {
                    updateMessageStatus(false);
                }
            }
        });
    }
}
