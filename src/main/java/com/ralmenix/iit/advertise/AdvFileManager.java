/*
 * Gives out one lazily created shared AdvFileManager through getInstance; advertisement update
 * requests go through advUpdateReq on that instance.
 */
package com.ralmenix.iit.advertise;

import android.content.Context;

/**
 * 广告文件管理类 <br/>
 */

public class AdvFileManager {

	/**
	 * 单例模式-予以实例 <br/>
	 */
	private static AdvFileManager advFileManager;

	/**
	 * 单例模式-提供获得实例的方法 <br/>
	 */
	public static AdvFileManager getInstance() {
		if (advFileManager == null) {
			advFileManager = new AdvFileManager();
		}
		return advFileManager;
	}

	/**
	 * 广告更新请求处理 <br/>
	 */
	public void advUpdateReq(String imei, String sipUserName, String createTime, String advID, Context context) {
	}
}
