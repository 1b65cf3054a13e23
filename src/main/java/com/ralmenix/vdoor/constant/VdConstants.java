/*
 * Shared constants for the call code: preference keys for server, account, call display and
 * call-page switches, ringtone names, SIP call-type and status codes, and broadcast action
 * suffixes. EventManager broadcasts several of the ACTION_ strings after prefixing them with the
 * app package name, so receivers must register for the prefixed form. AvConfigManager reads and
 * writes the KEY_NEED_*, KEY_OPPOSITE_DEVICE_INFO and KEY_ORDER_ID keys. AvLoginManager reads and
 * fills SPS_TOKEN.
 */
package com.ralmenix.vdoor.constant;

public class VdConstants {
    public static final String KEY_SERVER_URL = "key_server_url"; // 服务器地址
    public static final String KEY_ACCOUNT = "key_account"; // 设备天网账号
    public static final String KEY_PASSWORD = "key_password";// 设备天网密码
    //需要转到其他页面的关联关系
    public static final String CALL_RECEIVED = "callReceived";//来电，
    public static final String CALL_DIALED = "callDialed";//去电未开始通话，需要退出时要通知短CAll 退出页面
    public static final String CALL_MISSED = "callMissed";//未接来电
    public static final String LARGE_ICON_ID = "largeIconId"; // 通知栏diamons图标
    public static final String SMALL_ICON_ID = "smallIconId"; // 通知栏diamons图标
    public static final String RINGTONE_CALL = "call"; // 来电铃声
    public static final String RINGTONE_DOOR = "door"; // 开门成功铃声
    public static final String RINGTONE_CALLBACK = "callback"; // 回呼拨号铃声

    /**
     * SIP call type codes use their own numbering, separate from VdCallBusinessType; for example,
     * video is 3 here but video incoming is 2 there.
     */
    public static final int SIP_CALL_TYPE_AUDIO = 1;
    public static final int SIP_CALL_TYPE_MONITOR = 2;
    public static final int SIP_CALL_TYPE_VIDEO = 3;

    /**
     * SIP status values that EventManager.sendSipState places in the regResult extra;
     * AvLoginManager's state listener sends only ONLINE, on login success, and RECONNECTING, on
     * any login failure.
     */
    public static final String SIP_STATUE_ONLINE = "online";
    public static final String SIP_STATUE_OFFLINE = "offline";
    public static final String SIP_STATUE_RECONNECTING = "reconnecting";
    public static final String SIP_STATUE_WAITING = "waiting";
    public static final String SIP_STATUE_TIMEOUT = "timeout";

    public static final String PREFERENCE_NAME = "com.ralmenix.vdoor";

    /**
     * AvLoginManager fills this with a random UUID whenever it reads it as empty and passes it to
     * every SIP login, so both login paths send the same value until the preference is cleared.
     */
    public static final String SPS_TOKEN = "sps_token";//服务器需要的token字段，已SP形式保存

    public static final String KEY_CALL_NAME = "key_call_name"; // 呼叫名称
    public static final String KEY_CALL_AVATER = "key_call_avater"; // 呼叫头像

    /*****************************通知**********************************************/
    public static final String ACTION_VDOOR_STARTUP = "action.vdoor.startup";
    public static final String ACTION_VDOOR_ENDUP = "action.vdoor.endup";
    public static final String ACTION_VDOOR_STARTUP_FINISH = "action.vdoor.startup.finish";
    /**
     * Sent by EventManager.sendOnDoorAuthStatus with an int code extra and a String text extra;
     * its action suffix is login.status.
     */
    public static final String ACTION_VDOOR_ON_DOOR_AUTH_STAUTS = "action.vdoor.login.status";
    public static final String ACTION_VDOOR_ON_SIP_STATUS = "action.vdoor.sip.status";
    public static final String ACTION_VDOOR_MISSEDCALL_NOTI = "action.vdoor.missedcall.noti";
    public static final String ACTION_VDOOR_START_CALL = "action.vdoor.startcall";
    public static final String ACTION_VDOOR_OPENLOCK_REQ = "action.vdoor.openlock.req";
    /**
     * Sent by EventManager.sendOpenLockRes with a single int ret extra.
     */
    public static final String ACTION_VDOOR_OPENLOCK_RES = "action.vdoor.openlock.res";
    public static final String ACTION_VDOOR_CALL_FORBIDEN_REQ = "action.vdoor.call.forbiden.req";
    public static final String ACTION_VDOOR_CALL_FORBIDEN_RES = "action.vdoor.call.forbiden.res";
    public static final String ACTION_RELOAD_CONFIG_REQ = "action.vdoor.reloadConfigReq";
    /**
     * Sent with an int ret extra. reloadConfig sends 0 for success, 1 for failure and 2 for
     * HANDLER_CONFIG_IS_LAST; sendReloadConfigFinish sends 0 or 1.
     */
    public static final String ACTION_RELOAD_CONFIG_RES = "action.vdoor.reloadConfigRes";

    //进入正常模式
    public static final String AUDIO_TALKING_MODE = "audioTalkingMode";

    public static final String VIDEO_TALKING_MODE = "videoTalkingMode";

    //通道打开成功后是否需要同时开启横向显示
    public static final String KEY_NEED_LANDSCAPE = "needLandscape";

    //是否需要打开硬件解码
    public static final String KEY_NEED_OPEN_HW_ACCELERATION="needOpenHwAcceleration";

    //是否需要特效处理
    public static final String KEY_NEED_VIDEO_SPECIAL_EFFECT="needVideoSpecialEffect";

    //对方设备信息
    public static final String KEY_OPPOSITE_DEVICE_INFO="keyOppositeDeviceInfo";

    //新开关
    public static final String KEY_NEED_FLOAT_WINDOW = "keyNeedFloatWindow";

    //订单id
    public static final String KEY_ORDER_ID = "keyOrderId";

    //禁拨开始时间
    public static final String FORBIDEN_STARTTIME="forbidenStarttime";
    //禁拨结束时间
    public static final String FORBIDEN_STOPTIME="forbidenStoptime";
}
