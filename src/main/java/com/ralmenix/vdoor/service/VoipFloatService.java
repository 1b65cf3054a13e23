/*
 * Shows a video call in a system overlay window that floats above other apps, driven by Service
 * start and stop commands. A caller passes a Call and SipMediaInfo through startCurrentService,
 * and onStartCommand stores them. It then removes any earlier overlay, computes window parameters
 * from the screen size, inflates the layout, adds it to the WindowManager and hands the two
 * renderers, the call number and the media info to WebRtcManager. The overlay starts full size: a
 * Home or recent-apps broadcast shrinks it, a tap restores it, and dragging moves it by editing
 * the shared mLayoutParams. Hanging up or onDestroy removes the overlay and stops the service.
 */
package com.ralmenix.vdoor.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.R;
import com.ralmenix.vdoor.call.SipCallFactory;
import com.ralmenix.vdoor.call.obj.Call;
import com.ralmenix.vdoor.manager.WebRtcManager;
import com.ralmenix.vdoor.util.VdLog;
import com.ralmenix.vdoor.util.VdView;
import com.ralmenix.vdoor.widget.MarqueeTextView;
import com.seldeto.hlsip.bean.SipMediaInfo;

import org.webrtc.SurfaceViewRenderer;

/**
 * The service is itself the click listener for the hang-up and switch-camera buttons, so onClick
 * dispatches on the view id.
 */
public class VoipFloatService extends Service implements View.OnClickListener {

    private static final String TAG = VoipFloatService.class.getSimpleName();

    /**
     * Extra keys under which startCurrentService stores the call and media info and onStartCommand
     * reads them back; both sides must use the same key.
     */
    private static final String KEY_CALL = "keyCall";
    private static final String KEY_MEDIA_INFO = "keyMediaInfo";

    private String mScene = "2";

    private WindowManager mWindowManager;
    /**
     * Set on each start command that carries extras; createFloatView, initControlView and onClick
     * dereference it, so the overlay is only built after a start that supplied a Call.
     */
    private Call mCall;
    private SipMediaInfo mMediaInfo;

    private boolean mIsOpenSpeaker = false;


    //会议组件
    RelativeLayout  rlRoot;
    SurfaceViewRenderer mLocalViewRenderer;     //本地摄像头画面
    SurfaceViewRenderer mRemoteViewRenderer;    //远端摄像头画面
    MarqueeTextView tvCallName;                    //通话人备注名
    Chronometer mTalkTime;                      //通话时长
    TextView tvReject;                        //拒绝接听电话
    ImageView  ivSwitchCamera;//切换摄像头

    //view
    private View mFloatView;

    //view 将要更新的参数
    private String mUpdateCallName;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mLayoutParams;
    //当前设备屏幕尺寸
    private int mScreenWidth, mScreenHeight;

    //上一次触摸点的屏幕坐标
    private int mLastX = 0, mLastY = 0;
    //浮动窗口按下时距离屏幕左边距, 距离屏幕上边距
    private int mStartX = 0, mStartY = 0;

    //浮动窗口的宽高
    private int mFloatWinWidth, mFloatWinHeight;
    //浮动窗口距离右边和上边的距离
    private int mFloatWinMarginRight, mFloatWinMarginTop;


    /**
     * Stores both objects as serializable extras and starts the service through AppAvKit.client();
     * the intent must name this service for it to start, and the same intent can later be handed
     * to stopCurrentService.
     */
    public static void startCurrentService(Intent intent, Call call, SipMediaInfo mediaInfo) {
        // 把必要的数据传递过来
        intent.putExtra(KEY_CALL, call);
        intent.putExtra(KEY_MEDIA_INFO, mediaInfo);
        AppAvKit.client().startService(intent);
    }

    /**
     * Stopping the service leads to onDestroy, which stops the timer, releases WebRTC and removes
     * the overlay.
     */
    public static void stopCurrentService(Intent intent) {
        // 关闭整个服务
        if (intent != null) {
            AppAvKit.client().stopService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 获取传递过来的参数（服务被系统重启时 intent 可能为 null）
        if(intent != null && intent.getExtras() != null) {
            mCall = (Call)intent.getSerializableExtra(KEY_CALL);
            mMediaInfo = (SipMediaInfo)intent.getSerializableExtra(KEY_MEDIA_INFO);
            // A second start replaces the old overlay instead of stacking another one on top; a
            // failing removeView is only printed.
            if (mFloatView != null && mWindowManager != null) {
                try {
                    mWindowManager.removeView(mFloatView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 配置参数
            configWindowManager();
            // 生成 View
            createFloatView();
        }
        // The base class result decides whether the system restarts the service, which is when the
        // intent above can arrive as null.
        return super.onStartCommand(intent, flags, startId);
    }

    /** 注册监听器 */
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // service; the close-system-dialogs broadcast is what reports Home and recent-apps
        // presses.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止通话计时
        if (mTalkTime != null) {
            mTalkTime.stop();
        }
        // 释放资源
        WebRtcManager.getInstance().onDestroy();
        // 销毁悬浮窗
        destroyFloatWindow();
        // 注销监听器
        unregisterReceiver(mHomeKeyEventReceiver);
    }

    /**
     * Shared by hang-up and onDestroy; after a hang-up, stopSelf leads on to onDestroy, which
     * calls this again, and the second removeView failure is caught.
     */
    private void destroyFloatWindow() {
        if (mFloatView != null && mWindowManager != null) {
            try {
                mWindowManager.removeView(mFloatView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 关闭服务
        stopSelf();
    }

    /* ------------------------------------------------ 绑定服务 ----------------------------------------------------- */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients can bind, but the plain Binder exposes no methods of the service.
        return new Binder();
    }

    /* ---------------------------------------- 配置悬浮窗口以及语音通话内容 --------------------------------------------- */
    /**
     * 配置  mLayoutParams 参数
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @SuppressLint("InlinedApi")
    private void configWindowManager() {
        //获取属性
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        // The default display's metrics give the screen size in pixels used for the small window
        // and the remote video height.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        //获取屏幕宽高
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        //计算悬浮窗口宽高
        mFloatWinWidth = (int) (0.8 * mScreenWidth / 3.0);
        mFloatWinHeight = mFloatWinWidth * 4 / 3;
        //设置悬浮窗口坐标左边
        mFloatWinMarginTop = 200;
        mFloatWinMarginRight = 100;
        //设置悬浮窗口属性
        mLayoutParams = new WindowManager.LayoutParams();
        // The window type depends on the SDK level: TYPE_TOAST for KitKat through N, TYPE_PHONE
        // below KitKat and on N_MR1, TYPE_APPLICATION_OVERLAY above N_MR1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        mLayoutParams.format = PixelFormat.TRANSPARENT;
        mLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mLayoutParams.x = mFloatWinMarginRight;
        mLayoutParams.y = mFloatWinMarginTop;
        //设置默认值
        mLayoutParams.width = mFloatWinWidth;
        mLayoutParams.height = mFloatWinHeight;
    }

    /**
     *  添加小窗口
     */
    private void createFloatView() {
        // Must run after configWindowManager, because it uses mWindowManager and mLayoutParams.
        LayoutInflater inflater = LayoutInflater.from(VoipFloatService.this);
        // 悬浮窗布局
        mFloatView = inflater.inflate(R.layout.view_video_floating_window, null);
        // The child views are bound first, since setBigSizeView changes their visibility.
        initControlView(mFloatView);
        //添加到浮窗
        setBigSizeView();
        // The overlay window type chosen in configWindowManager needs the draw-over-other-apps
        // permission on recent Android releases.
        mWindowManager.addView(mFloatView, mLayoutParams);

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //根据手指离开屏幕时候的坐标位置进行赋值
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // The press point is kept twice: as the drag start for the tap test on
                    // release, and as the last point for incremental moves.
                    mStartX = mLastX = (int) event.getRawX();
                    mStartY = mLastY = (int) event.getRawY();
                } else if (MotionEvent.ACTION_UP == action) {
                    int distanceX = (int) event.getRawX() - mStartX;
                    int distanceY = (int) event.getRawY() - mStartY;
                    // A release more than 5 px from the press in either axis is consumed as a
                    // drag, so no click fires. For example, a press at (500, 800) and a release at
                    // (503, 812) differ by 12 px vertically and return true; within 5 px, false
                    // lets the click listener run.
                    if (Math.abs(distanceX) > 5 || Math.abs(distanceY) > 5) {
                        return true;
                    }
                    return false;
                } else if (MotionEvent.ACTION_MOVE == action) {
                    int dx = (int) event.getRawX() - mLastX;
                    int dy = (int) event.getRawY() - mLastY;
                    // Because of RIGHT gravity, a finger moving right (positive dx) must decrease
                    // x, while y grows downward with the finger; a move from rawX 500 to 520
                    // changes x from 100 to 80, shifting the window 20 px right.
                    mLayoutParams.x -= dx;
                    mLayoutParams.y += dy;
                    updateViewLayout();
                    //重新赋值
                    mLastX = (int) event.getRawX();
                    mLastY = (int) event.getRawY();
                    return false;
                }
                return false;
            }
        });

        //添加监听器
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置大屏模式
                setBigSizeView();
                updateViewLayout();
            }
        });
        //开始通话
        WebRtcManager.getInstance().webRtcEngineConfig(mLocalViewRenderer, mRemoteViewRenderer, mCall.getCallNum(), mMediaInfo);
    }

    /**
     * 更新视图布局
     */
    private void updateViewLayout() {
        // No-op until the first overlay exists.
        if (mWindowManager != null && mFloatView != null) {
            mWindowManager.updateViewLayout(mFloatView, mLayoutParams);
        }
    }

    /**
     * 设置小屏模式
     */
    private void setSmallSizeView() {
        //设置视图尺寸
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //设置尺寸
        mLayoutParams.width = mFloatWinWidth;
        mLayoutParams.height = mFloatWinHeight;
        mLocalViewRenderer.setVisibility(View.GONE);
        tvReject.setVisibility(View.GONE);
        ivSwitchCamera.setVisibility(View.GONE);
        tvCallName.setVisibility(View.GONE);
        mTalkTime.setVisibility(View.GONE);
    }

    /**
     * 设置大屏模式
     */
    private void setBigSizeView() {
        //设置视图尺寸
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.width = VdView.getWidth(this);
        mLayoutParams.height = VdView.getHeight(this) - VdView.getStatusHeight(this);
        mLocalViewRenderer.setVisibility(View.VISIBLE);
        tvReject.setVisibility(View.VISIBLE);
        ivSwitchCamera.setVisibility(View.VISIBLE);
        tvCallName.setVisibility(View.VISIBLE);
        mTalkTime.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化控制视图
     *
     * @param view 悬浮窗布局
     */
    @SuppressLint("InflateParams")
    protected void initControlView(View view) {

        /*--------------------------组件-------------------------*/
        rlRoot = view.findViewById(R.id.rlRoot);
        mTalkTime = view.findViewById(R.id.chTalkTime);
        mRemoteViewRenderer = view.findViewById(R.id.sfvrRemoteVideoView);
        mLocalViewRenderer = view.findViewById(R.id.sfvrLocalVideoView);
        tvCallName = view.findViewById(R.id.tvName);
        tvReject = view.findViewById(R.id.tvReject);
        ivSwitchCamera = view.findViewById(R.id.ivSwitchCamera);

        /*-------------------------设置监听器---------------------*/
        tvReject.setOnClickListener(this);
        ivSwitchCamera.setOnClickListener(this);

        /*-------------------------填充数据---------------------*/
        //备注名称
        if (!TextUtils.isEmpty(mUpdateCallName)) {
            tvCallName.setText(mUpdateCallName);
        }
        // The remote size uses mScreenHeight, so configWindowManager must run first.
        resetRemoteVideoSize();
        resetLocalVideoSize();

        /*------------------------开始通话计时-------------------------*/
        //从某一时间开始计时，base格式：毫秒（public static final long SystemClock.elapsedRealtime()）
        mTalkTime.setBase(SystemClock.elapsedRealtime());
        //开始计时，
        mTalkTime.start();

        // A missing handle (-1) or missing media info is only logged, and set-up carries on.
        if (mCall.getHandle() == -1 || mMediaInfo == null) {
            VdLog.e("handle == null or mediaInfo == null");
        }

        /*-----------------------开启扬声器------------------*/
        AudioManager audioManager = (AudioManager) AppAvKit.client().getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * 重新设置远端视图
     */
    private void resetRemoteVideoSize() {
        int width = VdView.getWidth(this);
        // Height is the full display height, while the big window itself is shorter by the status
        // bar.
        int height = mScreenHeight;
        mRemoteViewRenderer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    /**
     * 重新设置本地视图
     */
    private void resetLocalVideoSize() {
        // 宽度是 屏幕宽度的 1/4
        int width = VdView.getWidth(this) / 4;
        //高度是宽度的 1.25 倍
        mLocalViewRenderer.getLayoutParams().width = width;
        mLocalViewRenderer.getLayoutParams().height = (int) (width * 1.25);
    }

    /* ------------------------------------------------ 按钮事件监听器 ----------------------------------------------------- */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivSwitchCamera) {            //切换视频头
            WebRtcManager.getInstance().getWebRtcEngine().switchCamera();
        } else if (id == R.id.tvReject) {           //挂断电话
            // Hangs up through the call handle, then removes the overlay and stops the service.
            SipCallFactory.getInstance().hangUp(mCall.getHandle());
            destroyFloatWindow();
        }
    }

    /* ---------------------------------------------- 按键监听 ----------------------------------------------------- */
    // 监听home键
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // Extra key and values that tell a Home press from a recent-apps press; any other reason
        // is ignored.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ignored until the overlay exists, since the mode switch touches its views.
            if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) && mFloatView != null) {
                //获取广播
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    Log.i(TAG,"短按Home键");
                    // Either reason shrinks the window to small mode, so the call stays visible
                    // over other apps.
                    setSmallSizeView();
                    updateViewLayout();

                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表
                    Log.i(TAG,"长按menu键");
                    setSmallSizeView();
                    updateViewLayout();
                }
            }
        }
    };
}
