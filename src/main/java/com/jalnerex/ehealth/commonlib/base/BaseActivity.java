/*
 * Wraps every subclass screen in a shared frame (aty_base) made of a title bar and a content
 * container. onCreate hands the intent extras or saved state to getBundleData, builds the frame
 * and the loading dialog, and may request storage read permission. A subclass's later
 * setContentView(int) puts its layout into the container, installs the frame, styles the status
 * bar, then runs initViewIds, initView and initListener in that order. Permission results pass
 * through CoreDgPermissionUtil to the success and failure hooks. onDestroy clears Rx subscriptions
 * and dismisses the dialog.
 */
package com.jalnerex.ehealth.commonlib.base;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import cn.sytalor.core.rx.RxLifeManager;
import cn.sytalor.core.util.CoreDgPermissionUtil;
import cn.sytalor.core.util.CoreToastUtil;
import cn.sytalor.core.util.CoreViewUtil;
import cn.sytalor.system.resource.util.SrStateBarTextColorUtil;

import com.jalnerex.ehealth.commonlib.R;
import com.jalnerex.ehealth.commonlib.dialog.CustomLoadingDialog;
import com.chenyk.lutobarlib.LutoSystemBar;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * The key written into the bundle before getBundleData runs, so subclasses can tell a restore
     * from a fresh launch.
     */
    protected static String KEY_IS_RESTORE = "keyIsRestore";
    protected FragmentActivity mBaseActivity;
    protected final String logTag = getClass().getSimpleName();
    protected LinearLayout mContainerView; // 包含view的layout
    private LinearLayout mAtyBaseLayout;

    protected RelativeLayout rlTitleBar;
    protected ImageView btnBack; // 返回按钮
    protected TextView btnRightOne;
    protected TextView btnRightTwo;
    protected TextView tvTitle;
    protected TextView tvSecondTitle;
    public CustomLoadingDialog mCustomLoadingDialog;
    protected CoreDgPermissionUtil mCoreDgPermissionUtil;
    /**
     * Subscriptions registered here are cleared in onDestroy, before super.onDestroy.
     */
    public final RxLifeManager mRxLifeManager = new RxLifeManager();

    // 初始化控件
    public void initViewIds() {
    }

    // 初始化事件
    protected void initListener() {
    }

    // 初始化数据
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras take precedence, and saved state is dropped whenever extras exist. The
        // flag is true only when saved state exists, not on a first launch with extras.
        Bundle mBundle = savedInstanceState;
        if (getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
        }
        if (mBundle != null) {
            mBundle.putBoolean(KEY_IS_RESTORE, savedInstanceState != null);
            getBundleData(mBundle);
        }
        // getBundleData has already run at this point, before super.onCreate, so views and
        // fragments are not usable inside it.
        super.onCreate(mBundle);

        mBaseActivity = this;

        // Created eagerly. showLoading rebuilds it only if something set it to null.
        mCustomLoadingDialog = new CustomLoadingDialog(this);

        // Must run before any setContentView(int), because that method adds into mContainerView,
        // which is null until the frame is inflated here.
        initTitleBar();

        /* 如果需要动态申请Android6.0以上的文件读写权限就加上此代码 */
        if (isNeedCheckReadWritePermission()) {
            // Only READ_EXTERNAL_STORAGE is requested. The result comes back through
            // onRequestPermissionsResult.
            mCoreDgPermissionUtil = new CoreDgPermissionUtil(this);
            mCoreDgPermissionUtil.checkDgPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    /**
     * A subclass returning false leaves mCoreDgPermissionUtil null, so permission results are then
     * ignored in onRequestPermissionsResult.
     */
    protected boolean isNeedCheckReadWritePermission() {
        return true;
    }

    /**
     * Needs initTitleBar to have run, since it writes to rlTitleBar, tvTitle and btnBack. It
     * colours the status bar and title bar with the same resource, then picks dark or light title
     * content.
     */
    protected void setTitleBarBG(@ColorRes int color) {
        SrStateBarTextColorUtil.clearStatusBarDarkMode(mBaseActivity);
        LutoSystemBar builder = LutoSystemBar.Builder(this).setStatusBarColorRes(color);
        rlTitleBar.setBackgroundResource(color);
        // Exact match on opaque white only. For example, 0xFFFEFEFE or a translucent white takes
        // the else branch with white text.
        if (Color.WHITE == getResources().getColor(color)) {// 白色设置黑色字体
            tvTitle.setTextColor(getResources().getColor(R.color.color63));
            btnBack.setImageResource(R.drawable.btn_back_black_no_padding);
            int result = SrStateBarTextColorUtil.setLightMode(mBaseActivity);
            // When setLightMode reports a positive result, the bar is built as is. Otherwise it is
            // built with alpha 10.
            if (result > 0) {
                builder.build();
            } else {
                builder.setStatusBarAlpha(10).build();
            }
        } else {
            tvTitle.setTextColor(getResources().getColor(android.R.color.white));
            btnBack.setImageResource(R.drawable.btn_back_white_no_padding);
            builder.build();
        }

    }

    @Override
    protected void onDestroy() {
        mRxLifeManager.clear();
        if (mCustomLoadingDialog != null && mCustomLoadingDialog.isShowing()) {
            mCustomLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    protected void getBundleData(Bundle extras) {
    }

    @Override
    public void setContentView(int layoutId) {
        // Inflated with no parent, so the root's XML layout params are dropped. The explicit
        // MATCH_PARENT params stand in for them.
        View view = View.inflate(this, layoutId, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainerView.addView(view);
        super.setContentView(mAtyBaseLayout);
        // Defaults the bars to colorMain. Subclasses that colour them differently override
        // isNeedConfigStatusBar to return false.
        if (isNeedConfigStatusBar()) {
            setTitleBarBG(R.color.colorMain);
        }
        // These hooks run only after the frame is installed, so lookups on the activity already
        // find views in both the frame and the subclass layout.
        initViewIds();
        initView();
        initListener();

    }

    /**
     * 是否调用父类的{@link #setTitleBarBG(int)}方法
     */
    protected boolean isNeedConfigStatusBar() {
        return true;
    }

    // 初始化标题
    private void initTitleBar() {
        // Inflated with no parent and not yet attached, so the ids are looked up on the frame
        // rather than through the activity.
        mAtyBaseLayout = (LinearLayout) View.inflate(this, R.layout.aty_base, null);
        mContainerView = mAtyBaseLayout.findViewById(R.id.llContainer);
        btnBack = mAtyBaseLayout.findViewById(R.id.btnBack);
        rlTitleBar = mAtyBaseLayout.findViewById(R.id.rlTitleBar);
        tvTitle = mAtyBaseLayout.findViewById(R.id.tvTitle);
        tvSecondTitle = mAtyBaseLayout.findViewById(R.id.tvSecondTitle);
        // The first right-hand button is bound to the save_btn id in aty_base.
        btnRightOne = mAtyBaseLayout.findViewById(R.id.save_btn);
        btnRightTwo = mAtyBaseLayout.findViewById(R.id.btnRightTwo);

        // Only the title-bar arrow goes through onBackBtnClick; the system back key does not call
        // it.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnClick();
            }
        });
    }

    protected void onBackBtnClick() {
        finish();
    }

    protected void hideBackBtn() {
        if (btnBack != null && btnBack.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the button's space in the title bar.
            btnBack.setVisibility(View.INVISIBLE);
        }
    }

    public void showBtnRightOne(String title, View.OnClickListener onClickListener) {
        // Passes -1 as the left drawable resource, with the given text.
        setTextTvAndListener(btnRightOne, title, -1, onClickListener);
    }


    public void showBtnRightTwo(int left, View.OnClickListener onClickListener) {
        // A null title leaves the button's current text unchanged; only the drawable and the
        // listener are set.
        setTextTvAndListener(btnRightTwo, null, left, onClickListener);
    }


    public void setTextTvAndListener(TextView tv, String title, int left, View.OnClickListener onClickListener) {
        tv.setVisibility(View.VISIBLE);
        // A null or empty title keeps whatever text is already there.
        if (!TextUtils.isEmpty(title))
            tv.setText(title);
        CoreViewUtil.setLeftDrawable(this, tv, left);
        tv.setOnClickListener(onClickListener);
    }

    public void isShowTitleBar(boolean show) {
        rlTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    public void setTitle(final String title) {
        this.tvTitle.setText(title);
    }

    public void setSecondTitle(final String subTitle) {
        tvSecondTitle.setText(subTitle);
        tvSecondTitle.setVisibility(View.VISIBLE);
    }

    public void showShortToast(@StringRes int textRes) {
        CoreToastUtil.showShort(textRes);
    }

    public void showShortToast(String text) {
        CoreToastUtil.showShort(text);
    }

    public void showLoading() {
        // Does nothing once the activity is finishing. The dialog is recreated if it was null.
        if (mBaseActivity != null && mBaseActivity.isFinishing() == false) {
            if (null == mCustomLoadingDialog) mCustomLoadingDialog = new CustomLoadingDialog(this);
            mCustomLoadingDialog.setCanceledOnTouchOutside(false);
            if (!mCustomLoadingDialog.isShowing()) {
                mCustomLoadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        // Skipped while finishing; onDestroy dismisses the dialog then.
        if (mBaseActivity != null && mBaseActivity.isFinishing() == false && mCustomLoadingDialog != null && mCustomLoadingDialog.isShowing()) {
            mCustomLoadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request (empty arrays) asks again at the next start, so it reports nothing.
        if (mCoreDgPermissionUtil == null || permissions.length == 0) return;
        // Handles only non-empty results when the permission helper exists.
        mCoreDgPermissionUtil.registerOnRequestPermissionsResult(requestCode, permissions, grantResults,
                new CoreDgPermissionUtil.IPermissionCallBack() {
                    @Override
                    public void onResult(boolean isAllGranted, int permissionsRequestCode, String[] permissions, String[] other1, String[] other2) {
                        if (isAllGranted) {
                            // When all are granted, the success hook is skipped if the first
                            // permission is a read/write storage one. So granting the base
                            // READ_EXTERNAL_STORAGE request reports nothing to subclasses.
                            if (!mCoreDgPermissionUtil.isWriteReadPermission(permissions[0])) {
                                onRequestPermissionSuccess(permissionsRequestCode, permissions);
                            }
                        } else {
                            // If any denied permission is a storage one, a no-remind dialog naming
                            // WRITE_EXTERNAL_STORAGE finishes the activity on click, and the
                            // failure hook is skipped.
                            for (String permission : permissions) {
                                if (mCoreDgPermissionUtil.isWriteReadPermission(permission)) {// 强制申请写文件权限
                                    mCoreDgPermissionUtil.showDialogForNoRemind(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                    return;
                                }
                            }
                            onRequestPermissionFailed(permissionsRequestCode, permissions);
                        }
                    }
                });
    }

    protected void onRequestPermissionSuccess(int requestCode, @NonNull String[] permissions) {
    }

    protected void onRequestPermissionFailed(int requestCode, @NonNull String[] permissions) {
        // The default shows the no-remind dialog for the first permission only, with no click
        // handler. It relies on mCoreDgPermissionUtil being non-null, which holds whenever the
        // callback above calls it.
        mCoreDgPermissionUtil.showDialogForNoRemind(permissions[0], null);
    }

}
