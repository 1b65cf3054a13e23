/*
 * Collects user feedback (text plus up to five photos) and lists the user's earlier feedback,
 * filtered as all, replied or pending. On publish with photos attached, the images are uploaded
 * first, and the returned URLs are posted with the text; without photos the text is posted
 * directly. The list is fetched on every resume and again after each submit attempt. A fetch with
 * the "all" filter also posts an event saying whether any reply is unread. Two flags, isCommit and
 * isAchieving, drop overlapping submit and fetch calls; each is cleared inside the matching
 * network or upload callback.
 */
package com.jalnerex.ehealth.user.ui.personal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sytalor.core.util.CoreGsonUtil;
import cn.sytalor.photo.util.PhotoChooseUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.adapter.FeedBackDetailAdapter;
import com.jalnerex.ehealth.user.adapter.FeedBackListAdapter;
import com.jalnerex.ehealth.user.adapter.GridViewImageAdapter;
import com.jalnerex.ehealth.user.apiBean.GetFeedback;
import com.jalnerex.ehealth.user.apiBean.SaveFeedBackInfo;
import com.jalnerex.ehealth.user.bean.BottomDialogBean;
import com.jalnerex.ehealth.user.bean.FeedBackBean;
import com.jalnerex.ehealth.user.bean.GetFeedbackResponse;
import com.jalnerex.ehealth.user.events.UpdateFeedBackRedPointEvent;
import com.jalnerex.ehealth.user.helper.UploadFileUrlHelper;
import com.jalnerex.ehealth.user.utils.UploadUtil;
import com.jalnerex.ehealth.user.widget.BottomDialog;
import com.jalnerex.ehealth.user.widget.PopMenuWindow;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * initViewIds has to run before initView and initListener, because both dereference the view
 * fields it assigns.
 */
public class FeedbackActivity extends BaseActivity {

    public static final String IMAGE_PATH = "yisheng";
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    /**
     * Resolved once when the class loads. formCamera writes captured photos into this directory,
     * and onActivityResult rebuilds the path from it.
     */
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "/temp");

    /**
     * These codes reach the server as strings in the fetch request; RESPONDED_MESSAGE, for
     * example, is sent as "1".
     */
    private static final int ALL_MESSAGE = 0;   //全部信息
    private static final int RESPONDED_MESSAGE = 1;  //已回复信息
    private static final int NOT_RESPONDED_MESSAGE = 2; //待回复信息
    public static String KEY_FEEDBACK_BEAN = "FeedBackBean";

    /**
     * Request code passed to startActivityForResult by formCamera.
     */
    private static final int TAKE_A_PICTURE = 1000;  //拍照

    EditText etAdviceFB;
    GridView gvAdviceFB;
    TextView tvAdviceFBState;
    ImageView ivAdviceFBDown;
    LinearLayout layoutAdviceFB;
    ListView lvAdviceFBList;
    private List<String> picPaths = new ArrayList<>();
    private PopMenuWindow chooseMenu;
    private List<Bitmap> bitmapList;
    private List<BottomDialogBean> mCallDialogBeen;
    private GridViewImageAdapter mAdapter;
    private List<FeedBackBean> feedBackBeenList;
    /**
     * Set on a publish tap or a direct commit. Cleared by uploadFail or by the save callback, so
     * later taps only show a toast meanwhile.
     */
    private boolean isCommit = false;
    private FeedBackListAdapter feedBackListAdapter;
    /**
     * Written by formCamera before the camera opens and read back in onActivityResult to locate
     * the saved photo.
     */
    private String localTempImageFileName = "";
    /**
     * True while a fetch is in flight; further fetch calls are refused until its callback clears
     * it.
     */
    private boolean isAchieving = false;
    private List<String> imagepathList;
    private List<String> simpleImagePathList;
    private FeedBackDetailAdapter imageAdapter;
    private final int PICKPHOTO_COUNT_MAX = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initViewIds() {
        super.initViewIds();
        etAdviceFB = (EditText) findViewById(R.id.etAdviceFB);
        gvAdviceFB = (GridView) findViewById(R.id.gvAdviceFB);
        tvAdviceFBState = (TextView) findViewById(R.id.tvAdviceFBState);
        ivAdviceFBDown = (ImageView) findViewById(R.id.ivAdviceFBDown);
        layoutAdviceFB = (LinearLayout) findViewById(R.id.layoutAdviceFB);
        lvAdviceFBList = (ListView) findViewById(R.id.lv_AdviceFBList);
    }

    @Override
    protected void initView() {
        setTitle("意见反馈");
        //电话
        setTextTvAndListener(btnRightOne, null, R.drawable.phone, v -> callService());
        //发布
        setTextTvAndListener(btnRightTwo, "发布", -1, v -> {
            // The grid count includes the add tile, as the remaining-slot sum in initListener also
            // assumes. So a count of one or less means no photo, and the text is committed with an
            // empty URL string.
            if (mAdapter.getCount() <= 1) {
                commitFeedback(false, "");
            } else {
                if (!isCommit) {
                    // Set before the upload starts so a second tap during the upload is refused.
                    // uploadFail or the commitFeedback callback later resets it.
                    isCommit = true;
                    mCustomLoadingDialog.show();
                    String url = UploadFileUrlHelper.getUrl("6");
                    UploadUtil util = new UploadUtil();
                    // Runs asynchronously; the result arrives through uoploadListener, which then
                    // performs the actual save.
                    util.uploadImages(
                            GridViewImageAdapter.generateFileArrays(mAdapter.getData()),
                            url,
                            uoploadListener);
                } else {
                    showShortToast("数据提交中，请勿重复操作！");
                }
            }
        });

        bitmapList = new ArrayList<>();
        bitmapList.add(Drawable2Bitmap(getResources().getDrawable(R.drawable.add_photo)));
        mAdapter = new GridViewImageAdapter(this,
                GridViewImageAdapter.Model.ADD,
                FDUnitUtil.dp2px(this, 70),
                FDUnitUtil.dp2px(this, 70));
        gvAdviceFB.setAdapter(mAdapter);
        feedBackBeenList = new ArrayList<>();
        feedBackListAdapter = new FeedBackListAdapter(this, feedBackBeenList);
        lvAdviceFBList.setAdapter(feedBackListAdapter);

        initPopWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list after returning from the detail screen. The filter
        // label is reset to "all" to match the request.
        getAdviceFeedback(ALL_MESSAGE);
        tvAdviceFBState.setText("全部");
    }

    @Override
    protected void initListener() {
        gvAdviceFB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile reacts; taps on photo tiles do nothing here.
                if (mAdapter.isClickAdd(position)) {
                    //检查规则
                    if (mAdapter.getFileCount() >= PICKPHOTO_COUNT_MAX) {
                        showShortToast("最多只能选择" + PICKPHOTO_COUNT_MAX + "张图片");
                        return;
                    }
                    //打开相册
                    PhotoChooseUtil.chooseMorePhoto(mBaseActivity, PICKPHOTO_COUNT_MAX - (mAdapter.getCount() - 1)
                            , list -> mAdapter.addAll(GridViewImageAdapter.generateFileImages(list)));
                }
            }
        });
        layoutAdviceFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow flips up while the menu shows; the dismiss listener in initPopWindow
                // flips it back down.
                ivAdviceFBDown.setImageResource(R.drawable.ic_arrows_black_up);
                chooseMenu.showAsDropDown(layoutAdviceFB);
            }
        });
        lvAdviceFBList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedBackBean feedBackBean = (FeedBackBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(FeedbackActivity.this, FeedbackDetailActivity.class);
                intent.putExtra(KEY_FEEDBACK_BEAN, feedBackBean);
                startActivity(intent);
            }
        });
    }

    /**
     * Works only for BitmapDrawable; any other drawable type throws ClassCastException.
     */
    private Bitmap Drawable2Bitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private void initPopWindow() {
        chooseMenu = new PopMenuWindow(this);
        chooseMenu.addItems(new String[]{"全部", "已回复", "待回复"});
        chooseMenu.setItemTextSize(14);
        chooseMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseMenu.dismiss();
                // Positions follow the order of the strings given to addItems.
                switch (position) {
                    case 0:
                        getAdviceFeedback(ALL_MESSAGE);
                        tvAdviceFBState.setText("全部");
                        break;
                    case 1:
                        getAdviceFeedback(RESPONDED_MESSAGE);
                        tvAdviceFBState.setText("已回复");
                        break;
                    case 2:
                        getAdviceFeedback(NOT_RESPONDED_MESSAGE);
                        tvAdviceFBState.setText("待回复");
                        break;
                    default:
                        break;
                }
            }
        });
        chooseMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivAdviceFBDown.setImageResource(R.drawable.ic_arrows_black_down);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is tested. Any successful result adds the photo named by the last
        // localTempImageFileName to the grid.
        if (resultCode == RESULT_OK) {
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            Log.i("llj", file.getAbsolutePath());
            mAdapter.add(GridViewImageAdapter.generateFileImageBean(file.getAbsolutePath()));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    UploadUtil.UploadMultipleListener uoploadListener = new UploadUtil.UploadMultipleListener() {
        @Override
        public void uploadSuccess(final String[] urls) {
            // Posting through the list view runs the save on the UI thread, where views and the
            // loading dialog may be touched.
            lvAdviceFBList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The urls are joined by commas, e.g. two urls become "u1,u2", as the detail
                    // screen splits them. An empty array gives "", which the empty-content check
                    // then weighs with the text.
                    commitFeedback(true, TextUtils.join(",", urls));
                }
            }, 0);

        }

        @Override
        public void uploadFail() {
            lvAdviceFBList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag lets the user tap publish again to retry the whole upload.
                    isCommit = false;
                    mCustomLoadingDialog.cancel();
                    showShortToast("提交失败");
                }
            }, 0);
        }
    };

    /**
     * 提交意见反馈
     */
    private void commitFeedback(final boolean fromUpload, String urls) {
        String content = etAdviceFB.getText().toString();
        // The submit is rejected only when both text and URLs are empty, so photo-only feedback is
        // accepted.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(urls)) {
            etAdviceFB.setError("反馈内容不能为空");
            etAdviceFB.requestFocus();
            return;
        }
        // The upload path passes fromUpload as true to skip this guard, because the publish tap
        // already set isCommit before uploading.
        if (isCommit && !fromUpload) {
            showShortToast("信息提交中，请勿重复提交！");
        } else {
            isCommit = true;
            AsyncHttpClientUtils util = new AsyncHttpClientUtils(this, false);
            util.httpPost("/ehealth.rest/AccountRestV2.aspx/SaveFeedBackInfo", new SaveFeedBackInfo(
                    urls,
                    "Android",
                    SharedPreferenceUtil.getString("PORTAL_ID", ""),
                    content));
            util.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
                @Override
                public void onResult(boolean isOk, String mString, AsyncHttpClientUtils.PagingResult result) {
                    // The flag and dialog are reset on both outcomes; on the text-only path the
                    // dialog is cancelled without ever having been shown.
                    isCommit = false;
                    mCustomLoadingDialog.cancel();
                    if (isOk) {
                        showShortToast("信息提交成功！");
                        // The grid and the text are cleared only on success, so a failed submit
                        // keeps the input for a retry.
                        mAdapter.clearAll();
                        etAdviceFB.setText("");
                    } else {
                        showShortToast("提交失败，请重新提交！");
                    }
                    // The list is refreshed after every attempt. If a fetch is still running, this
                    // call is refused and only shows the busy toast.
                    getAdviceFeedback(ALL_MESSAGE);
                }
            });
        }
    }

    /**
     * 获取反馈信息
     */
    private void getAdviceFeedback(final int requestCode) {
        // A refused call is not queued. A filter chosen while a fetch is running still updates the
        // label, but the list keeps the earlier result.
        if (!isAchieving) {
            isAchieving = true;
            AsyncHttpClientUtils util = new AsyncHttpClientUtils(this, true);
            util.httpPost("/ehealth.rest/AccountRestV2.aspx/GetFeedBackInfo", new GetFeedback(requestCode + "",
                    SharedPreferenceUtil.getString("PORTAL_ID", "")));
            util.setOnResultListener(new AsyncHttpClientUtils.PostResultListener() {
                @Override
                public void onResult(boolean isOk, String mString, AsyncHttpClientUtils.PagingResult result) {
                    isAchieving = false;
                    if (isOk) {
                        GetFeedbackResponse response = CoreGsonUtil.json2bean(mString, GetFeedbackResponse.class);
                        // The list is cleared before refilling, so an empty or missing result
                        // leaves the list empty.
                        feedBackBeenList.clear();
                        if (response.getFeedBackList() != null && response.getFeedBackList().size() > 0) {
                            feedBackBeenList.addAll(response.getFeedBackList());
                            //请求全部信息时发送EventBus
                            if (requestCode == ALL_MESSAGE)
                                postFeedBackEvent(response.getFeedBackList());
                        } else {
                            // An empty "all" result shows no toast; the two filtered views name
                            // the missing category.
                            if (ALL_MESSAGE != requestCode) {
                                if (RESPONDED_MESSAGE == requestCode) {
                                    showShortToast("没有“已回复”的消息");
                                } else if (NOT_RESPONDED_MESSAGE == requestCode) {
                                    showShortToast("没有“待回复”的消息");
                                }
                            }
                        }
                        // Runs on both the filled and the empty branch, so the list view always
                        // reflects the cleared or refilled data.
                        feedBackListAdapter.notifyDataSetChanged();
                    } else {
                        showShortToast("获取数据失败");
                    }
                }
            });
        } else {
            showShortToast("正在获取消息中，请稍后重试！");
        }
    }

    //发送EventBus，改变主页红点状态
    private void postFeedBackEvent(List<FeedBackBean> list) {
        // The first item that has a reply ("1") and is unread ("0") posts true and stops. If no
        // item matches, false is posted once after the loop.
        for (FeedBackBean feedBackBean : list) {
            if ("1".equals(feedBackBean.getIsFeedBack()) && "0".equals(feedBackBean.getIsRead()))
                //有新回复未读
            {
                EventBus.getDefault().post(new UpdateFeedBackRedPointEvent(true));
                return;
            }
        }
        EventBus.getDefault().post(new UpdateFeedBackRedPointEvent(false));
    }

    private void formCamera() {
        // Without mounted external storage the camera is not opened and no message is shown.
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED))
            return;
        try {
            // The timestamp gives each capture its own file name; the name is kept in the field so
            // onActivityResult can find the file.
            localTempImageFileName = "temp_advice_pic_" + System.currentTimeMillis() + ".jpeg";
            File subFile = FILE_PIC_SCREENSHOT;
            if (!subFile.exists()) {
                subFile.mkdirs();
            }
            Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageFileUri = Uri.fromFile(new File(subFile, localTempImageFileName));
            localIntent.putExtra("orientation", 0);
            localIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
            // The photo is written to imageFileUri, and the result comes back in onActivityResult.
            startActivityForResult(localIntent, TAKE_A_PICTURE);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void callService() {
        // The dialog entries are built on the first call and reused afterwards.
        if (mCallDialogBeen == null) {
            mCallDialogBeen = new ArrayList<>();
            mCallDialogBeen.add(new BottomDialogBean(
                    getString(R.string.consumer_service_phone), 0,
                    new BottomDialogBean.Callback() {
                        @Override
                        public void callback() {
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call itself.
                            Intent it = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + getString(R.string.consumer_service_phone_simple)));
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                        }
                    }));
            // The cancel entry has a null callback.
            mCallDialogBeen.add(new BottomDialogBean("取消", 1, null));
        }
        BottomDialog.showBottomDialog(this, mCallDialogBeen);
    }
}
