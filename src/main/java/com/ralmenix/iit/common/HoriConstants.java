/*
 * Keeps the app's settings in public static fields and copies them to and from one
 * SharedPreferences store. init must run first to hand over the store; every save and load method
 * reads the static sharedPreferences field, and would throw a NullPointerException before that.
 * loadParams then fills the fields through the section loaders. Each save method opens its own
 * editor, writes a group of fields under fixed keys and commits. The isXxxCanConn checks only look
 * at fields already in memory, so they reflect the last load or assignment, not the store itself.
 */
package com.ralmenix.iit.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.ralmenix.iit.utils.AndroidUtils;
import com.ralmenix.iit.utils.CommonUtil;

public class HoriConstants {

    public static  String PREFS_NAME ="com.ralmenix.iit";
    public static  boolean isScreen =false;//false 取消  ture 在屏保界面上
    public static  String softType ="";
	/**
	 * The one store shared by every save and load method below. It stays null until init assigns
	 * it.
	 */
	public static SharedPreferences sharedPreferences = null;
	/**
	 * Each key pairs a save call with a load call for the same value. Renaming a key leaves any
	 * value already saved under the old name unread.
	 */
	private static final String CE_USERNAME = "CE_USERNAME";// 登陆名
	private static final String CE_PASSWORD = "CE_PASSWORD";// cpe登陆密码

	private static final String CE_PLATFORM_ADDRESS = "CE_PLATFORM_ADDRESS";// 管理平台的地址
	private static final String CE_MANUFACTURER = "CE_MANUFACTURER";// 设备制造商
	private static final String CE_OUI = "CE_OUI";// 厂商码
	private static final String CE_PRODUCT_CLASS = "CE_PRODUCT_CLASS";// 设备类别
	private static final String CE_SERIAL_NUMBER = "CE_SERIAL_NUMBER";// 设备串号
	private static final String CE_HARDWARE_VERSION = "CE_HARDWARE_VERSION";// 设备硬件版本号
	private static final String CE_SOFTWARE_VERSION = "CE_SOFTWARE_VERSION";// 设备软件版本号
	private static final String CE_SIP_ACCOUNT_USERNAME = "CE_SIP_Account_Username";
	private static final String CE_SIP_ACCOUNT_PASSWROD = "CE_SIP_Account_Password";
	private static final String CE_USER_DOMAIN = "CE_User_Domain";// 注册服务器
	private static final String CE_SIP_PROXY = "CE_SIP_Proxy";// 注册代理服务器
	private static final String CE_PROXY_PORT = "CE_Proxy_Port";// 注册代理端口
	private static final String CE_SIP_BACKUP_PROXY = "CE_SIP_Backup_Proxy";// 备份代理服务器
	private static final String CE_BACKUP_PROXY_PORT = "CE_Backup_Proxy_Port";// 备份代理服务器端口
	private static final String CE_INFO_PORTAL = "CE_Info_Portal";// 园区门户
	private static final String CE_TEL_PORTAL = "CE_TEL_Portal";// 应用门户
	private static final String CE_UPDATE_SERVER = "CE_Update_Server";// 升级服务器地址
	private static final String CE_BEST_PORTAL = "CE_Best_Portal";// 商城
	private static final String CE_APP_STORE = "CE_App_Store";// App下载
	private static final String CE_HTTP_PROXY = "CE_HTTP_Proxy";// 公网代理
	private static final String CE_HTTP_PROXY_PORT = "CE_HTTP_Proxy_Port";// 公网代理端口
	private static final String CE_ITV_PORTAL = "CE_ITV_Portal";// 影视服务
	private static final String CE_CONF_PORTAL = "CE_Conf_Portal";// 视讯服务
	private static final String CE_NTP_SERVER = "CE_NTP_Server";// NTP
	// scsf信息，用于注册sip
	private static String VDCS_PLATFORM_ADDRESS = "VDCS_PLATFORM_ADDRESS";// sps/vdcs服务平台地址
	/**
	 * Not final, unlike the CE keys, so any caller can reassign these keys. Loads and saves then
	 * use whatever string they hold at the time.
	 */
	private static String VDCS_DEDICATED_NUMBER = "VDCS_DEDICATED_NUMBER";// sps专属号码

	// SPS平台下发信息
	private static String VDCS_SOFTWARE_NUMBER = "VDCS_SOFTWARE_NUMBER";
	
	//TRO69下发SPS参数
	private static String SPS_SIP_ACCOUNT_USERNAME = "SPS_SIP_ACCOUNT_USERNAME";
	private static String SPS_SIP_ACCOUNT_PASSWROD = "SPS_SIP_ACCOUNT_PASSWROD";
	private static String SPS_USER_DOMAIN = "SPS_USER_DOMAIN";	
	private static String SPS_SIP_PROXY = "SPS_SIP_PROXY";
	private static String SPS_PROXY_PORT = "SPS_PROXY_PORT";
	
	/**
	 * Stored by saveSipSetting and read back by loadSipSetting, together with the SPS values.
	 */
	private static String HAS_IMS = "HAS_IMS";
	private static String HAS_SPS = "HAS_SPS";
	
	//当网管配置为 宿舍版本（无IMS）布置为客户端（无SPS）
	public static boolean hasIms = true;
	/**
	 * Both flags start true. loadSipSetting passes the current value as the default, so they keep
	 * it until a saved value exists.
	 */
	public static boolean hasSps =true;
	

	// 数据通话网络连接参数
	public static final String NET_CONN_TYPE = "NET_CONN_TYPE";
	/**
	 * Which of these keys saveNetworkSetting writes depends on netConnType. loadNetworkSetting
	 * reads all of them whatever the type.
	 */
	private static final String IP = "IP";
	private static final String GATEWAY = "GAGEWAY";
	private static final String MASK = "MASK";
	private static final String DNS1 = "DNS1";
	private static final String DNS2 = "DNS2";
	
	// 当前网络类型
	public static int netConnType = 0;// 网络连接类型
	/**
	 * saveNetworkSetting writes these five only when netConnType is 1.
	 */
	public static String ip;
	public static String gateway;
	public static String mask;
	public static String dns1;
	public static String dns2;
	/**
	 * saveNetworkSetting stores the PPPoE name and password only when netConnType is 2.
	 */
	public static String pppoeName;
	public static String pppoePwd;
	public static boolean pppoeIsConnected = false;
	public static String pppoeIp = "";

	// 拨号连接参数
	public static String audioFormat = "G.711a";
	public static int IaudioFormat = 0;
	public static String videoFormat = "H.264";
	public static int IvideoFormat = 0;
	public static String resolution = "普通";
	public static int Iresolution = 0;
	/**
	 * The 768 lasts only until loadMediaSetting runs. That replaces it with the saved rate, or
	 * with a rate looked up from the resolution.
	 */
	public static int bitRate = 768;

	// 托管时间表
	public static int hosting_type = 0;
	/**
	 * Starts at 0 here. loadHosting defaults the duration to 3,600,000 (1 × 60 × 60 × 1000) rather
	 * than 0.
	 */
	public static long hosting_start_time = 0;// 托管开始时间
	public static long hosting_duration = 0;// 托管持续时间

	// 免打扰时间表
	public static int undisturb_type = 0;
	/**
	 * Loaded by loadUndisturb with the same defaults as hosting: type 0, start 0, duration
	 * 3,600,000.
	 */
	public static long undisturb_start_time = 0;// 免打扰开始时间
	public static long undisturb_duration = 0;// 免打扰持续时间

	// 屏保设置
	public static int screensaverTimeout = 0;// 无操作时间，超过这个时间后启动屏保
	/**
	 * Zero until loadScreensaverSetting runs, which falls back to 10 when nothing was saved.
	 */
	public static int photoShowTime = 0;// 相片轮播间隔时间

	// 其他设置
	public static boolean isAutoCapture = true;// 拨号时自动截屏
	/**
	 * The value is a count of seconds, as passed to saveTurnMsgTime. loadMediaSetting also falls
	 * back to 15.
	 */
	public static int trunToMsgTime = 15;// 飞信到视窗的时间,应用配置使用
	/**
	 * loadMediaSetting does not read this from the store. It takes the system sound-effects
	 * setting and writes it back through saveKeyTone.
	 */
	public static boolean isKeyTone = false;// 系统按键音，应用配置使用

	// 记录是否已经下载过CE下的参数
	public static boolean isCEDownloadSuccess = false;
	// 标记是否已获得CE中的地址和端口
	public static boolean isDJConfigDownloaded = false;
	
	//注册权限
	public static boolean ce_sip_permit =false;

	//免打扰
	public static String DONT_DISTURB_STATUS = "DONT_DISTURB_STATUS";
	/**
	 * Restored by loadSipSetting, not by loadUndisturb, with 0 when nothing was saved.
	 */
	public static int dontDisturbStauts=0;

	/* 租户信息 */
	public static String ce_username = "";
	public static String ce_passwrod = "";
	/**
	 * These two are saved by saveCELoginSetting or saveCELoginSettingBox and restored by
	 * loadSipSetting, defaulting to true.
	 */
	public static boolean isSavePwd = true;
	public static boolean isAutoLogin = true;
	public static boolean isLogin = false;

	/* sip服务器信息 */
	public static String ce_platform_address = "";
	/**
	 * loadSipSetting falls back to "" for manufacturer, OUI, product class and serial number. The
	 * initial values here therefore last only until the first load.
	 */
	public static String ce_manufactuer = "Sample Manufacturer";
	public static String ce_oui = "OUI";
	public static String ce_product_class = "Imx51_BBG";
	public static String ce_serial_number = "";
	/**
	 * Unlike the fields above, these two versions are loaded with their current value as the
	 * default. The initial strings survive a load from a store with nothing saved.
	 */
	public static String ce_hardware_version = "JKD01-500X-RK3066";
	public static String ce_software_version = "P9R_V2.0B001_V_120620";
	public static String ce_sip_account_username = "";
	public static String ce_sip_account_password = "";
	public static String ce_user_domain = "";
	public static String ce_sip_proxy = "";
	public static String ce_proxy_port = "";
	public static String ce_sip_backup_proxy = "";
	public static String ce_backup_proxy_port = "";
	public static String ce_info_portal = "";
	public static String ce_tel_portal = "";
	public static String ce_update_server = "";
	public static String ce_best_portal = "";
	public static String ce_app_store = "";
	public static String ce_http_proxy = "";
	public static String ce_http_proxy_port = "";
	public static String ce_itv_portal = "";
	public static String ce_conf_portal = "";
	public static String ce_ntp_server = "";

	// sps信息
	public static String vdcs_platform_address = "";
	public static String vdcs_dedicated_number = "";
	public static String vdcs_software_number = "JKD01-V5000";
	public static String talkback_serial_number = "";
	
	//TRO69下发SPS参数
	public static String sps_sip_account_username ="";
	public static String sps_sip_account_password ="";
	public static String sps_user_domain ="";
	public static String sps_sip_proxy ="";
	public static String sps_proxy_port ="";
	//Tr0069下发的IMSTEL
	public static String ce_ims_tel_number =null;
	
	//当前联系人
	public static String voiceName="";
	public static String voiceNumber="";
	public static String voiceImage="";
	
	//系统屏保设置信息
	public static String screensaverModle = "";
	public static String screensaverTimeBucket ="";
	/**
	 * Filled by loadScreensaverSetting and saved with the other screensaver fields in
	 * saveScreenSaverSetting.
	 */
	public static String imgSavePath = "";

	// 记录是否连接Linphone已绑定
	public static boolean isCallServiceConn = false;
	public static boolean isSipServiceConn = false;

	// 当前是开启屏保流程还是第一张屏保流程
	public static boolean screen_no_photo = true;

	/* SharedPreferences key */
	// 广告
	public static final String AD_PATH = "ad_path";
	public static final String AD_POSITION = "ad_position";
	// 屏保
	private static final String IMG_SAVE_PATH = "IMG_SAVE_PATH";//屏保路径
	private static final String SCREENSAVER_MODEL = "SCREENSAVER_MODEL";//屏保模式
	private static final String SCREENSAVER_MODEL_TYPE = "SCREENSAVER_MODEL_TYPE";
	private static final String SCREENSAVER_TIME_OUT = "SCREENSAVER_TIME_OUT";//屏保启动时间
	private static final String SCREENSAVER_TIME_OUT_TYPE = "SCREENSAVER_TIME_OUT_TYPE";
	private static final String PHOTO_SHOW_TIME = "PHOTO_SHOW_TIME";//相片轮播时间
	private static final String SCREENSAVER_TIME_BUCKET = "SCREENSAVER_TIME_BUCKET";//屏保生效时段
	// 天气
	public static final String CITY_WEATHER = "CITY_WEATHER";
	public static final String CITY_NAME = "CITY_NAME";

	// 媒体
	private static final String AUDIO_FORMAT = "audio_format";
	private static final String VIDEO_FORMAT = "video_format";
	private static final String RESOLUTION = "resolution";
	private static final String BIT_RATE = "bit_rate";
	private static final String TURN_MSG_TIME = "turn_msg_time";
	private static final String KEY_TONE = "KEY_TONE";

	// 网络
	
	public static final String PPPOE_NAME = "PPPOE_NAME";
	public static final String PPPOE_PWD = "PPPOE_PWD";
	// 托管
	private static final String HOSTING_TYPE = "HOSTING_TYPE";
	private static final String HOSTING_START_TIME = "HOSTING_START_TIME";
	private static final String HOSTING_DURATION = "HOSTING_DURATION";

	// 免打扰
	private static final String UNDISTURB_TYPE = "UNDISTURB_TYPE";
	private static final String UNDISTURB_START_TIME = "UNDISTURB_START_TIME";
	private static final String UNDISTURB_DURATION = "UNDISTURB_DURATION";

	// CE
	private static final String CE_IS_SAVE_PWD = "CE_IS_SAVE_PWD";
	private static final String CE_IS_AUTO_LOGIN = "CE_IS_AUTO_LOGIN";
	private static final String CE_ISLOGIN = "CE_Islogin";

	//截屏
	private static final String IS_AUTO_CAPTURE = "isAutoCapture";
	
// ================= init =================

	/** 读取参数到内存 */
	public static void loadParams(Context context) {
		// Each loader overwrites its fields from the store. Not read-only: loadMediaSetting also
		// commits the key-tone value back to the store. Call init before this.
		loadSipSetting();
		loadMediaSetting(context);
		loadHosting();
		loadUndisturb();
		loadScreensaverSetting(context);
		loadNetworkSetting();
	}

	/** 初始化首选项 */
	public static void init(SharedPreferences sharedPreferences) {
		// Must run before any other method here that touches the store. Calling it again swaps the
		// store for later calls, but leaves the fields as they were.
		HoriConstants.sharedPreferences = sharedPreferences;
	}

	/** 保存网络设置 */
	public static void saveNetworkSetting() {
		// The type is always written. The switch then decides which extra fields go with it.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(NET_CONN_TYPE, HoriConstants.netConnType);
		// Example: netConnType 2 writes the type plus PPPOE_NAME and PPPOE_PWD. IP, gateway, mask
		// and DNS values saved earlier under type 1 stay in the store untouched. Types 0, 3 and
		// any other value write only the type.
		switch (HoriConstants.netConnType) {
		case 0:
			break;
		case 1:
			editor.putString(IP, HoriConstants.ip);
			editor.putString(GATEWAY, HoriConstants.gateway);
			editor.putString(MASK, HoriConstants.mask);
			editor.putString(DNS1, HoriConstants.dns1);
			editor.putString(DNS2, HoriConstants.dns2);
			break;
		case 2:
			editor.putString(PPPOE_NAME, HoriConstants.pppoeName);
			editor.putString(PPPOE_PWD, HoriConstants.pppoePwd);
			break;

		default:
			break;
		}
		// commit writes synchronously on the calling thread. Its boolean result is not checked
		// here.
		editor.commit();
	}
	
	/** 保存屏保设置 */
	public static void saveScreenSaverSetting() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The model string is written under both the model key and the model-type key. Both
		// entries therefore hold the same value after this call.
		editor.putString(SCREENSAVER_MODEL, screensaverModle);
		editor.putString(SCREENSAVER_MODEL_TYPE, screensaverModle);
		editor.putInt(SCREENSAVER_TIME_OUT, screensaverTimeout);
		editor.putInt(PHOTO_SHOW_TIME, photoShowTime);
		editor.putString(SCREENSAVER_TIME_BUCKET, screensaverTimeBucket);
		editor.putString(IMG_SAVE_PATH, imgSavePath);
		editor.commit();
	}
	/** 设置首次加载页面状态 */
	public static void saveScreenSaverSetting1() {
		// Touches only the two type keys. The timeout is stored as an int under
		// SCREENSAVER_TIME_OUT_TYPE, and nothing else changes.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SCREENSAVER_MODEL_TYPE, screensaverModle);
		editor.putInt(SCREENSAVER_TIME_OUT_TYPE, screensaverTimeout);
		editor.commit();
	}

	/** 保存音频编码 */
	public static void saveAudioFormat(String audioFormat) {
		// The field is set before the commit, so the in-memory value changes even if the write
		// does not succeed. The other single-value savers below follow the same order.
		HoriConstants.audioFormat = audioFormat;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(AUDIO_FORMAT, audioFormat);
		editor.commit();
	}

	/** 保存视频编码 */
	public static void saveVideoFormat(String videoFormat) {
		HoriConstants.videoFormat = videoFormat;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(VIDEO_FORMAT, videoFormat);
		editor.commit();
	}

	/** 保存视频分辨率 */
	public static void saveResolution(String resolution) {
		HoriConstants.resolution = resolution;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(RESOLUTION, resolution);
		editor.commit();
	}

	/** 保存视频码率 */
	public static void saveBitRate(int bitRate) {
		HoriConstants.bitRate = bitRate;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(BIT_RATE, bitRate);
		editor.commit();
	}

	/** 保存是否自动截屏 */
	public static void saveIsAutoCapture(boolean isAutoCapture) {
		HoriConstants.isAutoCapture = isAutoCapture;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_AUTO_CAPTURE, isAutoCapture);
		editor.commit();
	}

	/** 保存飞信超时时间 */
	public static void saveTurnMsgTime(int second) {
		// Stores the number of seconds under TURN_MSG_TIME. loadMediaSetting reads it back with 15
		// as the default.
		HoriConstants.trunToMsgTime = second;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(TURN_MSG_TIME, second);
		editor.commit();
	}

	/** 保存系统按键音 */
	public static void saveKeyTone(boolean isKeyTone) {
		HoriConstants.isKeyTone = isKeyTone;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEY_TONE, isKeyTone);
		editor.commit();
	}

	/** 保存托管 */
	public static void saveHosting(int type, long startTime, long duration) {
		// Sets the three fields and the three keys in one commit, so type, start and duration are
		// saved together.
		HoriConstants.hosting_type = type;
		HoriConstants.hosting_start_time = startTime;
		HoriConstants.hosting_duration = duration;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(HOSTING_TYPE, type);
		editor.putLong(HOSTING_START_TIME, startTime);
		editor.putLong(HOSTING_DURATION, duration);
		editor.commit();
	}

	/** 保存免打扰 */
	public static void saveUndisturb(int type, long startTime, long duration) {
		// Mirrors saveHosting for the undisturb schedule, under its own three keys.
		HoriConstants.undisturb_type = type;
		HoriConstants.undisturb_start_time = startTime;
		HoriConstants.undisturb_duration = duration;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(UNDISTURB_TYPE, type);
		editor.putLong(UNDISTURB_START_TIME, startTime);
		editor.putLong(UNDISTURB_DURATION, duration);
		editor.commit();
	}
	
	//保存免打扰状态
	public static void saveDontDisturbStauts(int dontDisturbStauts) {
	// Saves only the status, which loadSipSetting restores.
	HoriConstants.dontDisturbStauts = dontDisturbStauts;
	SharedPreferences.Editor editor = sharedPreferences.edit();
	editor.putInt(DONT_DISTURB_STATUS, HoriConstants.dontDisturbStauts);
	editor.commit();
}

	/**
	 * 保存CE的登陆设置
	 */
	public static void saveCELoginSetting() {
		// The saved password is written here even when isSavePwd is false. The flags are stored
		// beside it, so the choice to keep the password is persisted.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(CE_USERNAME, ce_username);
		editor.putString(CE_PASSWORD, ce_passwrod);
		editor.putBoolean(CE_IS_SAVE_PWD, isSavePwd);
		editor.putBoolean(CE_IS_AUTO_LOGIN, isAutoLogin);
		editor.commit();
	}

	/**
	 * Same two entries as saveCELoginSetting, but the save and auto-login flags are left as they
	 * were.
	 */
	public static void saveCELogin() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(CE_USERNAME, ce_username);
		editor.putString(CE_PASSWORD, ce_passwrod);
		editor.commit();
	}
	/**
	 * Rewrites only the password entry, leaving the user name already stored.
	 */
	public static void saveNewPswordSetting() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(CE_PASSWORD, ce_passwrod);
		editor.commit();
	}
	
	/**
	 * Flags only, without touching the stored credentials.
	 */
	public static void saveCELoginSettingBox() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(CE_IS_SAVE_PWD, isSavePwd);
		editor.putBoolean(CE_IS_AUTO_LOGIN, isAutoLogin);
		editor.commit();
	}

	/**
	 * Only saveCEIsLogin writes this key. loadSipSetting reads it back with false as the default.
	 */
	public static void saveCEIsLogin() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(CE_ISLOGIN, isLogin);
		editor.commit();
	}

	/** 保存TR069下发征服参数 */
	public static void saveCEConfigByTR069Download() {
		// Covers only the SIP account, servers and portals. Login credentials, device identity,
		// VDCS and SPS values are not written, so they keep whatever the store last had.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(CE_SIP_ACCOUNT_USERNAME, ce_sip_account_username);
		editor.putString(CE_SIP_ACCOUNT_PASSWROD, ce_sip_account_password);
		editor.putString(CE_USER_DOMAIN, ce_user_domain);
		editor.putString(CE_SIP_PROXY, ce_sip_proxy);
		editor.putString(CE_PROXY_PORT, ce_proxy_port);
		editor.putString(CE_SIP_BACKUP_PROXY, ce_sip_backup_proxy);
		editor.putString(CE_BACKUP_PROXY_PORT, ce_backup_proxy_port);
		editor.putString(CE_INFO_PORTAL, ce_info_portal);
		editor.putString(CE_TEL_PORTAL, ce_tel_portal);
		editor.putString(CE_UPDATE_SERVER, ce_update_server);
		editor.putString(CE_BEST_PORTAL, ce_best_portal);
		editor.putString(CE_APP_STORE, ce_app_store);
		editor.putString(CE_HTTP_PROXY, ce_http_proxy);
		editor.putString(CE_HTTP_PROXY_PORT, ce_http_proxy_port);
		editor.putString(CE_ITV_PORTAL, ce_itv_portal);
		editor.putString(CE_CONF_PORTAL, ce_conf_portal);
		editor.putString(CE_NTP_SERVER, ce_ntp_server);
		editor.commit();
	}

	/** 保存所有CE设置 */
	public static void saveSipSetting() {
		// Writes everything loadSipSetting reads except isSavePwd, isAutoLogin, isLogin and
		// dontDisturbStauts. Those need their own save methods to persist.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(CE_USERNAME, ce_username);
		editor.putString(CE_PASSWORD, ce_passwrod);

		editor.putString(CE_PLATFORM_ADDRESS, ce_platform_address);
		editor.putString(CE_MANUFACTURER, ce_manufactuer);
		editor.putString(CE_OUI, ce_oui);
		editor.putString(CE_PRODUCT_CLASS, ce_product_class);
		editor.putString(CE_SERIAL_NUMBER, ce_serial_number);
		editor.putString(CE_HARDWARE_VERSION, ce_hardware_version);
		editor.putString(CE_SOFTWARE_VERSION, ce_software_version);

		editor.putString(CE_SIP_ACCOUNT_USERNAME, ce_sip_account_username);
		editor.putString(CE_SIP_ACCOUNT_PASSWROD, ce_sip_account_password);
		editor.putString(CE_USER_DOMAIN, ce_user_domain);
		editor.putString(CE_SIP_PROXY, ce_sip_proxy);
		editor.putString(CE_PROXY_PORT, ce_proxy_port);
		editor.putString(CE_SIP_BACKUP_PROXY, ce_sip_backup_proxy);
		editor.putString(CE_BACKUP_PROXY_PORT, ce_backup_proxy_port);
		editor.putString(CE_INFO_PORTAL, ce_info_portal);
		editor.putString(CE_TEL_PORTAL, ce_tel_portal);
		editor.putString(CE_UPDATE_SERVER, ce_update_server);
		editor.putString(CE_BEST_PORTAL, ce_best_portal);
		editor.putString(CE_APP_STORE, ce_app_store);
		editor.putString(CE_HTTP_PROXY, ce_http_proxy);
		editor.putString(CE_HTTP_PROXY_PORT, ce_http_proxy_port);
		editor.putString(CE_ITV_PORTAL, ce_itv_portal);
		editor.putString(CE_CONF_PORTAL, ce_conf_portal);
		editor.putString(CE_NTP_SERVER, ce_ntp_server);

		editor.putString(VDCS_PLATFORM_ADDRESS, vdcs_platform_address);
		editor.putString(VDCS_DEDICATED_NUMBER, vdcs_dedicated_number);
		
		//添加TR069下发SPS信息
		editor.putString(SPS_SIP_ACCOUNT_USERNAME, sps_sip_account_username);
		editor.putString(SPS_SIP_ACCOUNT_PASSWROD, sps_sip_account_password);
		editor.putString(SPS_USER_DOMAIN, sps_user_domain);
		editor.putString(SPS_SIP_PROXY, sps_sip_proxy);
		editor.putString(SPS_PROXY_PORT, sps_proxy_port);
		editor.putBoolean(HAS_IMS, hasIms);
		editor.putBoolean(HAS_SPS, hasSps);
		
		editor.commit();
		
	}
	
	/**
	 *保存天气 
	 */
	public static void saveWeather (String cityName,String weather) {
		// Note the argument order: the city name comes first but is stored under CITY_NAME, and
		// the weather under CITY_WEATHER.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(CITY_WEATHER,weather);
		editor.putString(CITY_NAME, cityName);
		editor.commit();
	}

// ==================== load =====================

	/** 读取当前网络参数,包括数据通话和当前真正生效的参数 */
	public static void loadNetworkSetting() {
		// With no saved type, this reads 3, which saveNetworkSetting's switch treats like 0. All
		// fields are read whatever the type, so values left from an earlier type stay in memory.
		netConnType = sharedPreferences.getInt(NET_CONN_TYPE, 3);
		ip = sharedPreferences.getString(IP, "");
		gateway = sharedPreferences.getString(GATEWAY, "");
		mask = sharedPreferences.getString(MASK, "");
		dns1 = sharedPreferences.getString(DNS1, "");
		dns2 = sharedPreferences.getString(DNS2, "");

		pppoeName = sharedPreferences.getString(PPPOE_NAME, "");
		pppoePwd = sharedPreferences.getString(PPPOE_PWD, "");
	}
	
	/** 读取屏保参数 */
	public static void loadScreensaverSetting(Context context) {
		// With nothing saved, the model falls back to the string meaning screen sleep.
		screensaverModle = sharedPreferences.getString(SCREENSAVER_MODEL, "屏幕休眠");
		try {
			// The fallback argument is evaluated before the stored value is read. If the system
			// has no screen-off timeout, the exception skips the stored value as well.
			// screensaverTimeout then keeps its previous value, 0 on a first load.
			screensaverTimeout = sharedPreferences.getInt(SCREENSAVER_TIME_OUT, Settings.System.getInt(
					context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// Fallbacks: 10 for the photo interval, a 23:00 to 06:00 time window, and a system
		// wallpaper folder.
		photoShowTime = sharedPreferences.getInt(PHOTO_SHOW_TIME, 10);
		screensaverTimeBucket = sharedPreferences.getString(SCREENSAVER_TIME_BUCKET,"23:00~06:00");
		imgSavePath = sharedPreferences.getString(IMG_SAVE_PATH, "system/media/image/wallpaper");
	}

	/** 读取所有CE信息 */
	public static void loadSipSetting() {
		// Besides the CE and SIP values, this also restores the login flags, the VDCS and SPS
		// values, both feature flags and the undisturb status.
		ce_username = sharedPreferences.getString(CE_USERNAME, "");
		ce_passwrod = sharedPreferences.getString(CE_PASSWORD, "");
		isSavePwd = sharedPreferences.getBoolean(CE_IS_SAVE_PWD, true);
		isAutoLogin = sharedPreferences.getBoolean(CE_IS_AUTO_LOGIN, true);
		ce_platform_address = sharedPreferences.getString(CE_PLATFORM_ADDRESS, "https://203.0.113.1");
		isLogin = sharedPreferences.getBoolean(CE_ISLOGIN, false);
	
		ce_manufactuer = sharedPreferences.getString(CE_MANUFACTURER, "");
		ce_oui = sharedPreferences.getString(CE_OUI, "");
		ce_product_class = sharedPreferences.getString(CE_PRODUCT_CLASS, "");
		ce_serial_number = sharedPreferences.getString(CE_SERIAL_NUMBER, "");
		ce_hardware_version = sharedPreferences.getString(CE_HARDWARE_VERSION, ce_hardware_version);
		ce_software_version = sharedPreferences.getString(CE_SOFTWARE_VERSION, ce_software_version);

		ce_sip_account_username = sharedPreferences.getString(CE_SIP_ACCOUNT_USERNAME, "");
		ce_sip_account_password = sharedPreferences.getString(CE_SIP_ACCOUNT_PASSWROD, "");
		ce_user_domain = sharedPreferences.getString(CE_USER_DOMAIN, "");
		ce_sip_proxy = sharedPreferences.getString(CE_SIP_PROXY, "");
		// The SIP proxy port falls back to "5060" while the backup and HTTP proxy ports fall back
		// to "". A fresh store therefore already has a proxy port for isSipServerCanStart.
		ce_proxy_port = sharedPreferences.getString(CE_PROXY_PORT, "5060");
		ce_sip_backup_proxy = sharedPreferences.getString(CE_SIP_BACKUP_PROXY, "");
		ce_backup_proxy_port = sharedPreferences.getString(CE_BACKUP_PROXY_PORT, "");
		ce_info_portal = sharedPreferences.getString(CE_INFO_PORTAL, "");
		ce_tel_portal = sharedPreferences.getString(CE_TEL_PORTAL, "");
		ce_update_server = sharedPreferences.getString(CE_UPDATE_SERVER, "");
		ce_best_portal = sharedPreferences.getString(CE_BEST_PORTAL, "");
		ce_app_store = sharedPreferences.getString(CE_APP_STORE, "");
		ce_http_proxy = sharedPreferences.getString(CE_HTTP_PROXY, "");
		ce_http_proxy_port = sharedPreferences.getString(CE_HTTP_PROXY_PORT, "");
		ce_itv_portal = sharedPreferences.getString(CE_ITV_PORTAL, "");
		ce_conf_portal = sharedPreferences.getString(CE_CONF_PORTAL, "");
		ce_ntp_server = sharedPreferences.getString(CE_NTP_SERVER, "");
		
		// Both VDCS values have non-empty fallbacks. On a store with nothing saved, isVDCSCanConn
		// can pass without any VDCS setting ever being stored.
		vdcs_platform_address = sharedPreferences.getString(VDCS_PLATFORM_ADDRESS, "https://203.0.113.2:8443");
		vdcs_dedicated_number = sharedPreferences.getString(VDCS_DEDICATED_NUMBER, "+86800000000000000000");
		
		//TRO69下发SPS
		sps_sip_account_username = sharedPreferences.getString(SPS_SIP_ACCOUNT_USERNAME, "+86800000000000000000");
		sps_sip_account_password = sharedPreferences.getString(SPS_SIP_ACCOUNT_PASSWROD, "SPS_PASSWORD_PLACEHOLDER");
		sps_user_domain = sharedPreferences.getString(SPS_USER_DOMAIN, "203.0.113.2");
		sps_sip_proxy = sharedPreferences.getString(SPS_SIP_PROXY, "203.0.113.2");
		sps_proxy_port = sharedPreferences.getString(SPS_PROXY_PORT, "5060");
		// The current field value is the fallback. The true initial value holds until
		// saveSipSetting has stored a flag.
		hasIms = sharedPreferences.getBoolean(HAS_IMS, hasIms);
		hasSps = sharedPreferences.getBoolean(HAS_SPS, hasSps);
		dontDisturbStauts = sharedPreferences.getInt(DONT_DISTURB_STATUS, 0);
	}

	/** 读取媒体信息 */
	public static void loadMediaSetting(Context context) {
		// Each value falls back to its current field value, so the initial codec names survive a
		// load from an empty store.
		audioFormat = sharedPreferences.getString(AUDIO_FORMAT, audioFormat);
		videoFormat = sharedPreferences.getString(VIDEO_FORMAT, videoFormat);
		resolution = sharedPreferences.getString(RESOLUTION, resolution);
		// The resolution must be loaded first, because its position picks the fallback bit rate. A
		// saved bit rate always wins over that lookup.
		int index = AndroidUtils.getResolutionPos(HoriConstants.resolution);
		bitRate = sharedPreferences.getInt(BIT_RATE, AndroidUtils.getBitRate(index));
		isAutoCapture = sharedPreferences.getBoolean(IS_AUTO_CAPTURE, true);

		try {
			// The system value, not the stored one, decides isKeyTone. It is true only when the
			// sound-effects setting is exactly 1.
			isKeyTone = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SOUND_EFFECTS_ENABLED) == 1;
			Log.e("HoriConstants", "-------------dev-----------  isKeyTone:"+isKeyTone);
			// Copies the system value into the store, so every load also commits a write. If the
			// setting is missing, isKeyTone and the store keep their old values.
			HoriConstants.saveKeyTone(isKeyTone);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		// Falls back to 15 seconds when saveTurnMsgTime was never called.
		trunToMsgTime = sharedPreferences.getInt(TURN_MSG_TIME, 15);
	}

	/** 读取托管信息 */
	public static void loadHosting() {
		hosting_type = sharedPreferences.getInt(HOSTING_TYPE, 0);
		// The default duration is 3,600,000 (1 × 60 × 60 × 1000). Start time and type default to
		// 0.
		hosting_duration = sharedPreferences.getLong(HOSTING_DURATION, 1 * 60 * 60 * 1000);
		hosting_start_time = sharedPreferences.getLong(HOSTING_START_TIME, 0);
	}

	/** 读取免打扰 */
	public static void loadUndisturb() {
		undisturb_type = sharedPreferences.getInt(UNDISTURB_TYPE, 0);
		// Same fallbacks as loadHosting: duration 3,600,000, type and start 0.
		undisturb_duration = sharedPreferences.getLong(UNDISTURB_DURATION, 1 * 60 * 60 * 1000);
		undisturb_start_time = sharedPreferences.getLong(UNDISTURB_START_TIME, 0);
	}

// =================== check isCanStart ===========================
	/**
	 * CE是否可用		
	 * @return true为可用
	 */
	public static boolean isCECanConn() {
		// Requires user name, password, platform address and serial number, each tested with
		// CommonUtil.isBlank. After a load from an empty store, the serial number falls back to
		// "", which fails this test.
		if (CommonUtil.isBlank(ce_username) || CommonUtil.isBlank(ce_passwrod) || CommonUtil.isBlank(ce_platform_address)
				|| CommonUtil.isBlank(ce_serial_number)
				) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isVDCSCanConn() {
		// Only the platform address and the dedicated number are checked. Both have non-empty
		// fallbacks in loadSipSetting.
		if (CommonUtil.isBlank(vdcs_platform_address) || CommonUtil.isBlank(vdcs_dedicated_number))		
		{
			return false;
		} else {
			return true;
		}
	}

	 public static boolean isSipServerCanStart() {
		 // Needs all five SIP fields non-blank. The backup proxy and its port are not required.
		 if (CommonUtil.isBlank(ce_sip_account_username) ||
		 CommonUtil.isBlank(ce_sip_account_password) ||
		 CommonUtil.isBlank(ce_user_domain)
		 || CommonUtil.isBlank(ce_sip_proxy)
		||
		 CommonUtil.isBlank(ce_proxy_port)
		 ) {
		 return false;
		 } else {
		 return true;
		 }
	 }
}
