/*
 * Groups string and flag constants into three nested interfaces. App holds app-wide identifiers,
 * Value holds fixed defaults such as server prefixes and clinic ids, and Key holds lookup key
 * strings. Interface fields are implicitly public static final, so they act as compile-time
 * constants. WX_APP_ID sits outside the interfaces as a plain static field.
 */
package com.jalnerex.ehealth.commonlib.constants;

public class DefConstant {

	public interface App {
		String PHONE_TYPE = "android";// 移动端类型
		String IS_LOGIN = "appIsLogin";//标记是否登录成功过
		String FILE_UPLOAD_URL = "fileUploadUrl";// 文件上传地址
	}

	public interface Value {
		/**
		 * 是否显示引导页
		 */
		boolean IS_SHOW_GUIDE_PAGE = false;


		String PHONE_TYPE = "android";

		String TOKEN_VISITOR = "guest";

		String HTTP_PREFIX_NET_TEST = "http://api-test.example:6020";
		String HTTP_PREFIX_JAVA_TEST = "http://api-test.example:18090";
		String HTTP_PREFIX_N_JAVA_TEST = "https://portal-test.example";
		String HTTP_PREFIX_YXJ_TEST = "http://api-test.example:28888";

		String CLINIC_ID = "90000";
		String CLINIC_ID_QJ = "20080";
		String CLINIC_LIN_HE = "20003";
	}

	public interface Key {
		String PAGE_MODE = "keyPageMode";// 页面启动模式
		String IS_ONLY_READ = "keyIsOnlyRead";// 是否只读，不能编辑
		String IS_FIRST_ENTER_APP = "isFirstEnterApp";// 是否第一次进入应用
		String IS_NO_REMIND_WITH_NOTIFY = "keyIsNoRemindWithNotify";// 是否免打扰通知

		//http域名
		String SERVER_NET_HTTP = "SERVER_NET_HTTP";
		String SERVER_JAVA_HTTP = "SERVER_JAVA_HTTP";
		String SERVER_N_JAVA_HTTP = "SERVER_N_JAVA_HTTP";
		String SERVER_YXJ_HTTP = "SERVER_YYD_HTTP";
	}

	/**
	 * 在微信中注册的appid
	 */
	public static String WX_APP_ID = "YOUR_WX_APP_ID";

}
