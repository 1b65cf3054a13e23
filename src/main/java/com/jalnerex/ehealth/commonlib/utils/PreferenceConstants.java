/*
 * Key names, plus two default server values, shared by the code that reads and writes the app's
 * SharedPreferences, so that writers and readers use identical strings. The keys fall into groups:
 * login and profile data, the TEMP_* values gathered while filing a record, server and XMPP
 * connection settings, measurement serials, notification options, clinic choices and cached
 * timestamps. Stored data depends only on the key strings. Renaming a constant is harmless, but
 * changing its value strands anything already saved under the old key.
 */
package com.jalnerex.ehealth.commonlib.utils;

/**
 * 登陆成功需保存的项目为sharedPerferences的key值
 * 
 */
public class PreferenceConstants {

	/**
	 * SharedPreferenceUtil writes this key on login and blanks it when user data is cleared.
	 */
	public static final String TOKEN = "TOKEN";
	public static final String REMEMBER_PWD = "REMEMBER_PWD";
	public static final String PERSONALID = "PERSONALID";  // 登录名
	public static final String LAST_LOGIN_PHONE = "LAST_LOGIN_PHONE";
	public static final String MOBILE = "MOBILE";
	public static final String USER_ACCOUNT = "USER_ACCOUNT";
	public static final String USER_AVATAR_URL = "USER_AVATAR_URL";
	public static final String IS_REGISTER = "IS_REGISTER";
	public static final String IS_LOGIN = "IS_LOGIN";
	/**
	 * The value is stored as text. Clearing user data resets it to the string 1970-01-01 00:00:00
	 * rather than removing it.
	 */
	public static final String GET_USER_INFO_TIME = "GET_USER_INFO_TIME";  // 请求个人信息时间
	public static final String NAME = "NAME";
	public static final String NICKNAME = "NICKNAME";
	public static final String GENDER = "GENDER";
	public static final String LIVE_ADDRESS = "LIVE_ADDRESS";
	public static final String TEMP_ID_CARD_NUM = "TEMP_ID_CARD_NUM";   // 一人一户选择的身份证号
	public static final String TEMP_USER_GENDER = "TEMP_USER_GENDER";
	public static final String TEMP_USER_NAME = "TEMP_USER_NAME";
	public static final String TEMP_USER_VILLAGE_CODE = "TEMP_USER_VILLAGE_CODE"; // 选择建档的村庄编号
	public static final String TEMP_USER_VILLAGE_NAME = "TEMP_USER_VILLAGE_NAME";
	public static final String TEMP_USER_CHRONIC_ILLNESS_TYPE = "TEMP_USER_CHRONIC_ILLNESS_TYPE"; // 慢病类型
	public static final String TEMP_MEDICAL_CARD = "TEMP_MEDICAL_CARD";  // 医保卡号
	public static final String BIRTHDAY = "BIRTHDAY";
	public static final String SFZH = "SFZH";  // 身份证号码
	/**
	 * The value is a string code, and clearing user data writes "3" here.
	 */
	public static final String AUTH_STATE = "AUTH_STATE"; // 保存是否实名
	public static final String IS_SAVE = "IS_SAVE";// 保存是否绑定卡
	public static final String ACCOUNT = "ACCOUNT"; 
	public static final String HTTP_SERVER = "HTTP_SERVER";
	public static final String HTTP_SCHEME = "HTTP_SCHEME";
	public static final String PASSWORD = "PASSWORD";
	public static final String IMEI = "IMEI";
	public static final String GET_USER_RELATIVE_INFO_TIME = "GET_USER_RELATIVE_INFO_TIME";
	public static final String FAMILY_RELATION_LIST = "FAMILY_RELATION_LIST";
	public static final String AVATAR_REFRESH_TIME = "AVATAR_REFRESH_TIME";  // 头像上次更新时间
	public static final String HTTP_PORT = "HTTP_PORT";
	public static final String VERSION_NAME = "VERSION_NAME";
	public static final String LAST_CHECK_UPDATE_TIME = "LAST_CHECK_UPDATE_TIME";

	/**
	 * The XMPP keys below have lowercase stored values, unlike the upper-case keys above.
	 * XMPP_DOMAIN, XMPP_SERVER and XMPP_PORT are filled from the login response, and the port is
	 * stored as an int rather than a string.
	 */
	public static final String XMPP_DEBUG = "xmpp_debug";
	public static final String XMPP_AUTO_LOGIN = "auto_login";
	public static final String XMPP_AUTO_RECONNECT = "auto_reconnect";
	public static final String XMPP_SSL = "xmpp_ssl";
	public static final String XMPP_DOMAIN = "xmpp_domain";
	public static final String XMPP_SERVER = "xmpp_server";
	public static final String XMPP_PORT = "xmpp_port";
	/**
	 * This holds a server host value, not a key name, unlike the constants around it.
	 */
	public static final String XMPP_DEFAULT_SERVER = "203.0.113.10";

	/**
	 * XMPP credentials, kept separate from the TOKEN and PASSWORD keys used for the app login.
	 */
	public static final String XMPP_ACCOUNT = "XMPP_ACCOUNT";
	public static final String XMPP_PASSWORD = "XMPP_PASSWORD";
	public static final String XMPP_IS_REGISTER = "XMPP_IS_REGISTER";

	public static final String KEY_JAVA_SCHEMNE = "javaScheme";    // 获取java端的http/https协议
	public static final String KEY_JAVA_PORT = "javaPort";    // 获取java端的http端口
	/**
	 * This is a full default URL, not a key. FILESERVER_URL is the key that holds the
	 * server-supplied URL after login.
	 */
	public static final String DEFAULT_FILESEVER_URL = "http://203.0.113.10:8090/";    // 默认文件服务器地址

	/**
	 * 处方服务相关存储信息
	 */

	public static final String BLOOD_PRESSURE_SERIAL = "blood_pressure_serial";
	/**
	 * The measurement serial keys are not touched by SharedPreferenceUtil.clearAll, so they keep
	 * their values after user data is cleared.
	 */
	public static final String BLOOD_GLUCOSE_SERIAL = "blood_glucose_serial";
	public static final String URIC_ACID_SERIAL = "uric_acid_serial";
	public static final String CHOLESTEROL_SERIAL = "cholesterol_serial";
	public static final String LAST_BLOOD_GLUCOSE_DATA = "last_blood_glucose_data";
	public static final String SELECT_IMG_FROM_CAMERA_RESULT = "SELECT_IMG_FROM_CAMERA_RESULT";

	/**
	 * 如果为true，未读消息的提示铃声和震动才有效
	 */
	public static final String IS_NOTIFY_ON = "is_notify_on";

	/**
	 * Ringtone, LED and vibration settings. Like the serial keys, clearing user data leaves them
	 * untouched.
	 */
	public static final String WARN_RINGTONE = "warn_ringtone";
	public static final String WARN_RINGTONE_MODE = "warn_ringtone_mode";
	public static final String WARN_LED = "warn_led";
	public static final String WARN_VIBRATION = "warn_vibration";
	public static final String HOSPITAL_PATIENT_ID = "hospital_patient_id";   // 省医院端病人标识
	public static final String XYS_PATIENT_ID = "xys_patient_id";   // 小陌医生端用户标识

	// 可用药店列表   门诊ID
	public static final String CLINC_ID = "CLINIC_ID";

	/**
	 * Filled from the login response and blanked when user data is cleared.
	 */
	public static final String PORTAL_ID = "PORTAL_ID";

	// 可用药店列表  门诊名称
	public static final String CLINC_NAME = "CLINC_NAME";
	public static final String CLINC_IMG_URL = "CLINC_IMG_URL";
	public static final String CLINC_ADDRESS = "CLINC_ADDRESS";

	/**
	 * A mixed-case key, unlike its neighbours. Login writes the response's contact phone here,
	 * separately from MOBILE.
	 */
	public static final String ContactPhone = "ContactPhone"; // 常用手机

	/**
	 * Kept apart from CLINC_ID and CLINC_NAME. Clearing blanks both pairs, but login fills only
	 * CLINC_ID and CLINC_NAME.
	 */
	public static final String CURRENT_CLINC_ID = "CURRENT_CLINC_ID";   // 当前门诊ID
	public static final String CURRENT_CLINC_NAME = "CURRENT_CLINC_NAME";   // 当前门诊Name

	public static final String PERSON_REFFERAL_CODE = "PersonRefferalCode";   // 推荐人

	public static final String GET_XMPP_CONFIG_TIME = "get_xmpp_config_time";   // 请求xmpp配置时间
	public static final String GET_BANK_INFO_SUCCESS = "getBankInfoSuccess"; // 是否银行信息获取成功
	public static final String IMAGE_LOADER_CACHE_VERSION = "imageLoaderCacheVersion"; // ImageLoader图片缓存版本号
	public static final String LAST_CHOICE_DRUGSTORE_CODE = "last_choice_drugstore_code";   // 上次选择的药店code

	public static final String IS_OPEN_EXPERT_VISIT = "IS_OPEN_EXPERT_VISIT"; // 是否开通专家随访

	public static final String FILESERVER_URL = "fileServerUrl"; // 图片服务器

	/**
	 * The four team and health-manager keys below are written together by setThreeTeamInfo and
	 * blanked together by clearThreeTeamInfo.
	 */
	public static final String THREE_SERVER_TEAM_ID = "THREE_SERVER_TEAM_ID"; // 3个服务团ID
	public static final String REGISTERED_HEALTH_MANAGER_NAME = "REGISTERED_HEALTH_MANAGER_NAME"; // 注册健康管家姓名
	public static final String REGISTERED_HEALTH_MANAGER_ID = "REGISTERED_HEALTH_MANAGER_ID"; // 注册健康管家id
	public static final String REGISTERED_HEALTH_MANAGER_HEAD = "REGISTERED_HEALTH_MANAGER_HEAD"; // 注册健康管家头像url
	/**
	 * Neither this key nor SERVICE_TIME below is reset by clearAll, so both keep their values
	 * across logout and login.
	 */
	public static final String SHOULD_SHOW_NOVICE_GUIDE = "showNoviceGuide"; // 是否显示新手导航界面

	public static final String SERVICE_TIME = "keyServiceTime"; // 最后一次获取服务器时间
}
