/*
 * Hosts one call screen at a time, switching among the dialing, incoming, audio-talking and video
 * fragments according to the call type. The handle, type, number and media info come from the
 * bundle in getBundleData and are written back in onSaveInstanceState. initView then registers
 * this activity with the notification and network managers and shows the first screen through
 * refreshView. refreshView ignores events for another handle, swaps the fragment in a single
 * transaction, and checks runtime permissions first. When it has to request them,
 * onRequestPermissionsResult either replays refreshView or rejects the call and finishes.
 */
package com.ralmenix.vdoor.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sytalor.core.util.CoreLogUtil;

import com.chenyk.lutobarlib.LutoSystemBar;
import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.base.BaseActivity;
import com.ralmenix.vdoor.call.SipCallFactory;
import com.ralmenix.vdoor.constant.VdCallBusinessType;
import com.ralmenix.vdoor.event.KeyboardEvent;
import com.ralmenix.vdoor.listener.RefreshUIListener;
import com.ralmenix.vdoor.listener.out.IAvCustomPageProvider;
import com.ralmenix.vdoor.listener.out.IAvKeyCodeProvider;
import com.ralmenix.vdoor.listener.out.IAvPageLifecycleProvider;
import com.ralmenix.vdoor.manager.AvConfigManager;
import com.ralmenix.vdoor.manager.AvOutInterfaceManager;
import com.ralmenix.vdoor.manager.MediaManager;
import com.ralmenix.vdoor.manager.NetworkManager;
import com.ralmenix.vdoor.manager.NotifyManager;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoor.util.VdToast;
import com.seldeto.hlsip.bean.SipMediaInfo;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AvCallActivity extends BaseActivity implements RefreshUIListener,NetworkManager.NetworkChangeListener {
    private static final String TAG = AvCallActivity.class.getSimpleName();

    /**
     * These codes let onRequestPermissionsResult tell which check in refreshView made the request;
     * after a grant, refreshView is replayed.
     */
    private static final int PERMISSION_AUDIO_TALKING_REQUEST_CODE = 1;
    private static final int PERMISSION_VIDEO_TALKING_REQUEST_CODE = 2;
    private static final int PERMISSION_MONITOR_REQUEST_CODE = 3;
    private static final int CAPTURE_PERMISSION_REQUEST_CODE = 1;

    /**
     * Bundle keys shared by the launching intent, getBundleData, onSaveInstanceState and the
     * argument bundles passed to the fragments.
     */
    public static final String INTENT_KEY_HANDLE = "handle";
    public static final String INTENT_KEY_TYPE = "type";
    public static final String INTENT_KEY_CALL_NUM = "callNum";
    public static final String INTENT_KEY_MEDIA_INFO = "mediaInfo";
    private FragmentManager mFragmentManager;
    /**
     * Each fragment is created at most once and kept; refreshView removes all of them and re-adds
     * only the one for the current type.
     */
    private AvBaseCallOutFragment mAvCallOutFragment;
    private AvBaseIncomingCallFragment mAvIncomingCallFragment;
    private CallIncomingLockedFragment mCallIncomingLockedFragment;
    private CallingAudioFragment mCallingAudioFragment;
    private AvBaseCallingVideoFragment mAvBaseCallingVideoFragment;

    private IAvPageLifecycleProvider mIAvPageLifecycleProvider;

    private String mCallNum;
    private SipMediaInfo mMediaInfo;

    //呼叫句柄和类型,需要缓存下来
    private int mCurrentType = -1;
    /**
     * Stays -1 until getBundleData reads a handle; refreshView drops any event whose handle
     * differs from this value.
     */
    private int mHandle = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LutoSystemBar.Builder(this).translucentForImageView(null).build();
        // The optional host lifecycle hook receives onCreate here and onDestroy in onDestroy, each
        // time with the call number.
        mIAvPageLifecycleProvider = AvOutInterfaceManager.Companion.getInstance().getIAvPageLifecycleProvider();
        if(mIAvPageLifecycleProvider != null)
            mIAvPageLifecycleProvider.onCreate(this,mCallNum);
    }

    @Override
    protected void onDestroy() {
        // Notifies the host before super, then undoes what initView set up: the notification, the
        // refresh listener, the network listener and audio focus.
        if(mIAvPageLifecycleProvider != null)
            mIAvPageLifecycleProvider.onDestroy(this, mCallNum);

        super.onDestroy();
        NotifyManager.getInstance().cancelNotification();
        NotifyManager.getInstance().clearRefreshUIListener();
        NetworkManager.create().clearOnChangeListener();
        MediaManager.getInstance().abandonAudioFocus();
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // A missing handle or type defaults to -1; the media info is cast from a Serializable
        // extra and may be null.
        mHandle = bundle.getInt(INTENT_KEY_HANDLE, -1);
        mCurrentType = bundle.getInt(INTENT_KEY_TYPE, -1);
        mCallNum = bundle.getString(INTENT_KEY_CALL_NUM);
        mMediaInfo = (SipMediaInfo) bundle.getSerializable(INTENT_KEY_MEDIA_INFO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Updates the notification to the current call type, then saves the same four keys that
        // getBundleData reads, so a recreated screen keeps the same handle and type.
        NotifyManager.getInstance().changeNotification(mCurrentType);
        outState.putInt(INTENT_KEY_HANDLE, mHandle);
        outState.putInt(INTENT_KEY_TYPE, mCurrentType);
        outState.putString(INTENT_KEY_CALL_NUM, mCallNum);
        outState.putSerializable(INTENT_KEY_MEDIA_INFO, mMediaInfo);
    }

    /**
     * Lets the call screen show over the keyguard and dismiss it, wake the screen and keep it on.
     * It then fixes the orientation from AvConfigManager's landscape setting.
     */
    private void configWindow() {
        Window window = getWindow();
        //呼叫界面常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int nextOrientation;
        if(AvConfigManager.getInstance().getNeedLandscape()){
            nextOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }else {
            nextOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        setRequestedOrientation(nextOrientation);

    }

    @Override
    protected void initView() {
        // Order matters here: the listeners and audio focus are in place before refreshView shows
        // the first fragment using the handle and type from getBundleData.
        super.initView();
        CoreLogUtil.e(TAG, "被叫方号码" + mCallNum);
        configWindow();
        NotifyManager.getInstance().setRefreshUIListener(this);
        MediaManager.getInstance().requestAudioFocus();
        NetworkManager.create().setOnChangeListener(this);
        mFragmentManager = getSupportFragmentManager();
        refreshView(mHandle,mCurrentType,mMediaInfo);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_av_call;
    }

    /**
     * Only queues removals on the caller's transaction; nothing changes on screen until
     * refreshView commits it.
     */
    private void hideFragments(FragmentTransaction transaction){
        if(mAvCallOutFragment != null)
            transaction.remove(mAvCallOutFragment);

        if(mAvIncomingCallFragment != null)
            transaction.remove(mAvIncomingCallFragment);

        if(mCallIncomingLockedFragment != null)
            transaction.remove(mCallIncomingLockedFragment);

        if(mCallingAudioFragment != null)
            transaction.remove(mCallingAudioFragment);

        if(mAvBaseCallingVideoFragment != null)
            transaction.remove(mAvBaseCallingVideoFragment);
    }

    @Override
    public void refreshView(final int eventHandle, int type, SipMediaInfo mediaInfo) {
        VdLog.i("handle="+eventHandle+" currentHandle="+mHandle);
        VdLog.i((mediaInfo == null) ? "MediaInfo = "+mediaInfo : mediaInfo.toString());
        // An event for another call handle is ignored, leaving the current screen and the cached
        // type and media info untouched.
        if(mHandle != eventHandle){
            VdLog.e("handle前后不一致");
            return;
        }
        // The type and media info are cached before any permission check, so
        // onRequestPermissionsResult can replay this call with the same values.
        mCurrentType = type;
        mMediaInfo = mediaInfo;
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_KEY_HANDLE, eventHandle);
        bundle.putString(INTENT_KEY_CALL_NUM, mCallNum);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        // A host-supplied fragment is used when the provider returns one; otherwise the default
        // implementation is created.
        IAvCustomPageProvider iAvCustomPageProvider = AvOutInterfaceManager.Companion.getInstance().getIAvCustomPageProvider();
            // Dialing gets only the handle and number. Incoming also gets the type, audio talking
            // also gets the media info, and video talking and monitoring get both.
            switch (type) {
                case VdCallBusinessType.TYPE_DIALING: // 拨号中页面
                    if(mAvCallOutFragment == null){
                        if(iAvCustomPageProvider != null)
                            mAvCallOutFragment = iAvCustomPageProvider.obtainCallOutFragment();

                        if(mAvCallOutFragment == null)
                            mAvCallOutFragment = new AvDefCallOutFragment();

                    }
                    transaction.add(R.id.container, mAvCallOutFragment);
                    mAvCallOutFragment.setArguments(bundle);
                    break;
                case VdCallBusinessType.TYPE_AUDIO_INCOMING:
                case VdCallBusinessType.TYPE_VIDEO_INCOMING: { // 接听页面
                    bundle.putInt(INTENT_KEY_TYPE, mCurrentType);
                    if(mAvIncomingCallFragment == null){
                        if(iAvCustomPageProvider != null)
                            mAvIncomingCallFragment = iAvCustomPageProvider.obtainIncomingCallFragment();

                        if(mAvIncomingCallFragment == null)
                            mAvIncomingCallFragment = new AvDefIncomingCallFragment();
                    }
                    transaction.add(R.id.container, mAvIncomingCallFragment);
                    mAvIncomingCallFragment.setArguments(bundle);
                    break;
                }
                case VdCallBusinessType.TYPE_AUDIO_TALKING: // 语音通话
                    // Returning here skips the commit, so the queued removals are dropped and the
                    // previous fragment stays until the permission is granted and refreshView runs
                    // again.
                    if (!checkPermission(new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO,}, PERMISSION_AUDIO_TALKING_REQUEST_CODE)) {
                        return;
                    }
                    if (mCallingAudioFragment == null) {
                        mCallingAudioFragment = new CallingAudioFragment();
                    }
                    transaction.add(R.id.container, mCallingAudioFragment);
                    bundle.putSerializable(INTENT_KEY_MEDIA_INFO, mediaInfo);
                    mCallingAudioFragment.setArguments(bundle);
                    break;
                case VdCallBusinessType.TYPE_VIDEO_TALKING: // 视频通话
                case VdCallBusinessType.TYPE_MONITORING: // 视频监控
                    // Both video types check the camera first, and video talking then also needs
                    // audio under its own code. For example, a video call with nothing granted
                    // first asks for the camera with code 3; after that grant, the replay asks for
                    // audio with code 2.
                    if (!checkPermission(new String[]{Manifest.permission.CAMERA}, PERMISSION_MONITOR_REQUEST_CODE)) {
                        return;
                    }
                    if(type == VdCallBusinessType.TYPE_VIDEO_TALKING){
                        if (!checkPermission(new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO}, PERMISSION_VIDEO_TALKING_REQUEST_CODE)) {
                            return;
                        }
                    }
                    // On the affected devices, a blocked camera rejects the call and finishes the
                    // activity inside this check.
                    if(!hasSpecialPhonePermission()){
                        return;
                    }

                    if(mAvBaseCallingVideoFragment == null){
                        if(iAvCustomPageProvider != null)
                            mAvBaseCallingVideoFragment = iAvCustomPageProvider.obtainCallingVideoFragment();

                        if(mAvBaseCallingVideoFragment == null)
                            mAvBaseCallingVideoFragment = new AvDefNormalCallingVideoFragment();
                    }
                    transaction.add(R.id.container, mAvBaseCallingVideoFragment);
                    bundle.putSerializable(INTENT_KEY_MEDIA_INFO, mediaInfo);
                    bundle.putInt(INTENT_KEY_TYPE, type);
                    mAvBaseCallingVideoFragment.setArguments(bundle);
                    break;
                // Any other type commits only the removals, which leaves the container empty.
                default:
                    break;
            }
        // commitAllowingStateLoss lets the switch happen even after onSaveInstanceState, at the
        // cost of the change being lost if that saved state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 对特殊手机进行权限判断
     */
    private boolean hasSpecialPhonePermission(){
        // Only the manufacturer checked here, on API 21 or 22, gets a trial Camera.open. An
        // exception from that trial is taken to mean the camera is disabled, so the call is
        // rejected, the activity finishes and false is returned. Every other device returns true
        // without touching the camera.
        boolean isMeiZu = "meizu".equals(Build.MANUFACTURER.toLowerCase(Locale.getDefault()));
        if (isMeiZu && (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
            Camera camera = null;
            try
            {
                // The camera is released right after a successful open so that the call can claim
                // it later.
                camera = Camera.open();
                camera.setPreviewDisplay(null);
                camera.release();
            }catch (Exception e)
            {
                if (camera != null)
                    camera.release();
                VdLog.e(e.getMessage());
                VdToast.showShort("当前摄像头被禁用，需开启其权限才能正常使用");
                SipCallFactory.getInstance().reject(mHandle);
                finish();
                return false;
            }
        }

        return true;
    }


    @Override
    public void closeUI() {
        // Reached through RefreshUIListener to end the call screen.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the host supplies a key mapper, every key press is translated and posted as a
        // KeyboardEvent before the normal key handling.
        IAvKeyCodeProvider iAvKeyCodeProvider = AvOutInterfaceManager.Companion.getInstance().getIAvKeyCodeProvider();
        if(iAvKeyCodeProvider != null)
            EventBus.getDefault().post(new KeyboardEvent(iAvKeyCodeProvider.getDoorPhoneKeyCode(keyCode)));


        // Back is consumed, so it never leaves the call screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) return true;
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denied permission shows a camera or audio message, rejects the call, finishes and
        // returns without calling super. If all are granted, refreshView replays the cached
        // handle, type and media info, which rechecks and may request the next permission. An
        // empty result array, as when a request is cancelled, skips the loop and also leads to
        // this replay.
        if(requestCode == PERMISSION_AUDIO_TALKING_REQUEST_CODE ||
                requestCode == PERMISSION_VIDEO_TALKING_REQUEST_CODE || requestCode == PERMISSION_MONITOR_REQUEST_CODE){
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    VdLog.e("Permission " + permissions[i] + " is not granted");
                    if(Manifest.permission.CAMERA.equals(permissions[i])){
                        VdToast.showShort("摄像头被禁用，需开启其权限才能正常使用");
                    }else{
                        VdToast.showShort("录音功能被禁用，需开启其权限才能正常使用");
                    }
                    SipCallFactory.getInstance().reject(mHandle);
                    finish();
                    return;
                }
            }

            refreshView(mHandle,mCurrentType,mMediaInfo);

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onChanged(boolean connectivity) {
        // Losing connectivity ends the call screen; regaining it does nothing here.
        if(!connectivity){
            VdToast.showShort("网络连接异常，请稍后重试");
            finish();
        }
    }

    private boolean checkPermission(String[] permissions, int requestCode) {
        // Before API 23, permissions are granted at install time, so the check always passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean isHasPermission = true;
        // Each missing permission is requested on its own with the same code, and false is
        // returned if any one was missing. For example, when both audio permissions are missing,
        // two requests are made and false is returned.
        for (String permission : permissions) {
            int permissionStatus = checkSelfPermission(permission);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, requestCode);
                isHasPermission = false;
            }
        }
        return isHasPermission;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics includes the area taken by the system bars, unlike getMetrics.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static int getSystemUiVisibility() {
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Immersive sticky is added only on API 19 and later; the other two flags apply on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        return flags;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScreenCapture()
    {
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) getApplication().getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);
        // Opens the system screen-capture consent screen; its result returns to onActivityResult
        // under CAPTURE_PERMISSION_REQUEST_CODE.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), CAPTURE_PERMISSION_REQUEST_CODE);
    }

}
