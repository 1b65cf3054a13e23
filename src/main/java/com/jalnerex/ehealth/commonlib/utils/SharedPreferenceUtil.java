/*
 * Central read and write point for the app's private SharedPreferences file, using key names from
 * PreferenceConstants. initPreference must run first: it stores the preferences object and a
 * single Editor in static fields, and every getter and putter dereferences them. Each put method
 * writes one value and commits it synchronously, so bulk routines such as saveAfterLogin and
 * clearAll perform one commit per key. saveAfterLogin copies fields from a login response.
 * clearAll writes fixed blank or default values instead of removing keys. isCompleted and
 * isAbsolutelyCompleted check stored profile fields.
 */
package com.jalnerex.ehealth.commonlib.utils;

import static com.jalnerex.ehealth.commonlib.utils.PreferenceConstants.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnerex.ehealth.commonlib.httpClient.apiBean.LoginReq;

/**
 * 
 * 类名称：SharedPreferenceUtil <BR>
 * 类描述：关于sharedPerference的存取统一管理的工具类  <BR>
 * 
 */
public class SharedPreferenceUtil {
	// Shared preferences的初始化
	private static SharedPreferences preferences;  // 存放用户登录等需要在本地保存的相关信息
	/**
	 * One Editor serves all writes, and each put method commits right after its single change.
	 */
	private static SharedPreferences.Editor editor;
	// 设置Shared preferences文件名字
	private static final String PREFERENCE_NAME = "cn.sytalor.xys.android";
        

	public static void initPreference(Context context) {
		// MODE_PRIVATE limits the file to this app. Calling initPreference again replaces both
		// static fields.
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	/** 获取身份证号码
	 */
	public static String getIdCardNum(){
        // Returns an empty string when no ID number is stored.
        return getString(PreferenceConstants.SFZH);
    }


	/**
	 * 以下为对shared perferences的存取方法
	 **/

	/**
	 * 存Long类型值
	 * **/
	public static void putLong(String key, long value) {
		editor.putLong(key, value);
		// commit() blocks the calling thread until the value is written, and its boolean result is
		// discarded here.
		editor.commit();
	}

	public static String getThreeServerTeamId(){
		return getString(PreferenceConstants.THREE_SERVER_TEAM_ID, "");
	}
	/**
	 * 取Long类型值
	 * **/
	public static long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	/**
	 * 存Int类型值
	 * **/
	public static void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 取Int类型值
	 * **/
	public static int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * 存String类型值
	 * **/
	public static void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

    /**
     * 取String类型值
     * **/
    public static String getString(String key) {
        // Through this overload a missing key reads as an empty string rather than null.
        return getString(key,"");
    }

	public static String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	/**
	 * 存boolean类型值
	 * **/
	public static void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * 取boolean类型值
	 * **/
	public static boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	/**
	 * 根据本地保存的登录状态来判断是否登录
	 * @return true 登录 false未登陆
	 */
	public static boolean isLogin() {
		return getBoolean(IS_LOGIN, false);
	}


	public static boolean remove(String key) {
		// Unlike the put methods, this returns commit()'s success flag.
		return editor.remove(key).commit();
	}
	
	/**
	 * 清除preferences中的用户相关数据
	 * **/
	public static void clearAll() {

        // 登陆成功返回的信息
        putString(TOKEN, "");
		getBoolean(REMEMBER_PWD, false);
        putString(PERSONALID, "");
        putString(MOBILE, "");
        putString(USER_ACCOUNT, "");
        putString(USER_AVATAR_URL, "");
        putString(ContactPhone, "");
        putBoolean(IS_REGISTER, false);
        putBoolean(IS_LOGIN, false);
        // Timestamps are reset to the epoch text rather than removed, so a later read gets a
        // parseable but very old time.
        putString(GET_USER_INFO_TIME, "1970-01-01 00:00:00");
        putString(NAME, "");
        putString(NICKNAME, "");
        putString(GENDER, "");
        putString(LIVE_ADDRESS, "");

        // Team and health-manager keys are blanked by the same helper that can be called on its
        // own.
        clearThreeTeamInfo();

        putString(TEMP_ID_CARD_NUM, "");
        putString(TEMP_USER_GENDER, "");
        putString(TEMP_USER_NAME, "");
        putString(TEMP_USER_VILLAGE_CODE, "");
        putString(TEMP_USER_VILLAGE_NAME, "");
        putString(TEMP_MEDICAL_CARD, "");
        putString(TEMP_USER_CHRONIC_ILLNESS_TYPE, "");
        putString(BIRTHDAY, "");
        putString(SFZH, "");
        // Auth state is reset to the string code "3", not to an empty string.
        putString(AUTH_STATE, "3");
        putBoolean(IS_SAVE,false);
        putString(GET_USER_RELATIVE_INFO_TIME, "1970-01-01 00:00:00");

        putLong(AVATAR_REFRESH_TIME,0);
        putLong(LAST_CHECK_UPDATE_TIME,0);

		putString(CLINC_ID,"");
		putString(CLINC_NAME,"");

		putString(CURRENT_CLINC_ID, "");
		putString(CURRENT_CLINC_NAME, "");

		// 用户信息
		putString(PORTAL_ID,"");
		putString(CLINC_ID,"");
		putString(CLINC_NAME,"");

		// 用户头像
		putString(USER_AVATAR_URL,"");

		// Notifications are switched back on, so the next user starts with alerts enabled.
		putBoolean(IS_NOTIFY_ON, true);

		// 是否开通专家随访
		putString(IS_OPEN_EXPERT_VISIT, "");

		putString(PERSON_REFFERAL_CODE, "");
	}

	/**
	 * 登录成功需保存的信息
	 * @param data 登录返回数据
	 */
	public static void saveAfterLogin(LoginReq.Response data){
		putString(TOKEN,data.getToken());
		putString(PERSONALID,data.getPersonId());
		putString(LIVE_ADDRESS,data.getLiveAddress());
		putString(USER_ACCOUNT,data.getAccount());
		putString(MOBILE,data.getTelephone());
        putString(ContactPhone,data.getContactPhone());
		putBoolean(IS_REGISTER, true);
		putBoolean(IS_LOGIN, true);
        // A null or empty ID number is stored as an empty string.
        putString(SFZH, TextUtils.isEmpty(data.getIdCard())?"":data.getIdCard());
		putString(PORTAL_ID,data.getPortalId());
		putString(CLINC_ID,data.getClincid());
		putString(CLINC_NAME,data.getClincName());

		putString(IS_OPEN_EXPERT_VISIT,data.getIsShowExpert());

		putString(NAME,data.getPersonName());
		putString(NICKNAME,data.getPersonothername());
		putString(USER_AVATAR_URL,data.getImageurl());
		// A gender that is null, empty or the literal text "null" is stored as empty. Otherwise
		// "null" would count as filled in for isAbsolutelyCompleted.
		putString(GENDER,("null".equals(data.getGender())|| TextUtils.isEmpty(data.getGender()))?"":data.getGender());

		// Only the exact string "1" stores true. Anything else, including null, stores false.
		putBoolean(IS_NOTIFY_ON, "1".equals(data.getISNotifyOn()));

		putString(PERSON_REFFERAL_CODE, data.getPersonRefferalCode());

		putString(FILESERVER_URL, data.getFileServerUrl());

		putString(XMPP_DOMAIN,data.getDomain());

		// 默认xmpp端口，解析失败时使用
		int xmppPort = 5222;
		// 5222 is kept when the port text is missing or not a number, because parseInt throws and
		// the catch only logs. For example, "abc" stores 5222 and "5223" stores 5223.
		try {
			xmppPort = Integer.parseInt(data.getXmpp_port());
		}catch (Exception e){
			e.printStackTrace();
		}

		putString(XMPP_SERVER,data.getXmpp_server());
		// The port is stored as an int, so it must be read back with getInt on XMPP_PORT.
		putInt(XMPP_PORT, xmppPort);
	}

	/**
	 * 判断资料是否完善
	 * @return true资料完善
	 * false资料未完善
	 */
	public static boolean isCompleted(){
		// The profile counts as complete once the ID number and the name are both non-empty. The
		// empty default covers keys that were never written.
		if(!TextUtils.isEmpty(getString(SFZH,""))&&
				!TextUtils.isEmpty(getString(NAME,"")))
			return true;
		else
			return false;
	}

	/**
	 * 判断所有资料是否完善
	 */
	public static boolean isAbsolutelyCompleted(){

		// A stricter check that also requires gender and mobile number, on top of the ID number
		// and name.
		if(!TextUtils.isEmpty(getString(SFZH,""))&&
				!TextUtils.isEmpty(getString(NAME,"")) &&
				!TextUtils.isEmpty(getString(GENDER,"")) &&
				!TextUtils.isEmpty(getString(MOBILE,"")))
			return true;
		else
			return false;
	}

	/**
	 * 设置个医疗服务团队信息
	 * @param teamId  团队Id
	 * @param managerPhone  医疗健康服务管家id
	 * @param managerName  医疗健康服务管家姓名
	 * @param managerHead  医疗健康服务管家头像
	 */
	public static void setThreeTeamInfo(String teamId, String managerPhone, String managerName, String managerHead){
		putString(THREE_SERVER_TEAM_ID, teamId);
		// The parameter named managerPhone is stored under the health-manager ID key.
		putString(REGISTERED_HEALTH_MANAGER_ID, managerPhone);
		putString(REGISTERED_HEALTH_MANAGER_NAME, managerName);
		putString(REGISTERED_HEALTH_MANAGER_HEAD, managerHead);
	}

	public static void clearThreeTeamInfo(){
		putString(THREE_SERVER_TEAM_ID, "");
		putString(REGISTERED_HEALTH_MANAGER_ID, "");
		putString(REGISTERED_HEALTH_MANAGER_NAME, "");
		putString(REGISTERED_HEALTH_MANAGER_HEAD, "");
	}
}
