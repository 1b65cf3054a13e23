/*
 * Holds the preferences key under which a blood glucose test code is stored.
 */
package com.zalvilix.blood.util;

public class Const {

	/**血糖检测结果返回的测试码key*/
	public final static String CONFIG_APP_BLOOD_TEST_CODE_POS = "appBloodTestCode";
}
