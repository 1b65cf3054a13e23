/*
 * Classifies blood pressure and blood sugar readings into Chinese result labels for display.
 * Systolic and diastolic values are reduced to band indexes 0–6 by getSpIndex and getDpIndex,
 * which then pick a cell from two parallel 7×7 tables, one holding the label and one an integer
 * rotation angle. Blood sugar uses short measurement codes: getBloodSugarCode derives one from the
 * time of day, and getBloodSugarResult and judgeBloodSugarIsNormal check a value against that
 * code's range, 3.9–6.1 for fasting, pre-meal and bedtime codes and 4.2–7.5 for post-meal codes.
 * calculateNormalRate writes counts and a percentage into three TextViews.
 */
package com.jalnerex.ehealth.commonlib.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

/**  检查工具类  */
public class ExaminationUtils {
	/**
	 * Rows are systolic bands from getSpIndex and columns diastolic bands from getDpIndex; outside
	 * the first row and column the higher-graded band decides the hypertension grade, e.g. sp 135
	 * (row 3) with dp 92 (column 4) gives 轻度\n高血压.
	 */
	private static String[][] blood_pressure_result = new String[][] {
		{ "低血压", "异常", "异常", "异常", "异常", "异常", "异常" },
		{ "低血压", "正常", "正常", "正常", "轻度\n高血压", "中度\n高血压", "重度\n高血压" },
		{ "异常", "正常", "正常", "正常", "轻度\n高血压", "中度\n高血压", "重度\n高血压" },
		{ "异常", "正常", "正常", "正常", "轻度\n高血压", "中度\n高血压", "重度\n高血压" },
		{ "异常", "轻度\n高血压", "轻度\n高血压", "轻度\n高血压", "轻度\n高血压", "中度\n高血压",
				"重度\n高血压" },
		{ "异常", "中度\n高血压", "中度\n高血压", "中度\n高血压", "中度\n高血压", "中度\n高血压",
			"重度\n高血压" },
			{ "异常", "重度\n高血压", "重度\n高血压", "重度\n高血压", "重度\n高血压", "重度\n高血压",
				"重度\n高血压" },
	};
	
	/**
	 * Same row and column layout as the result table, so each label cell has its own angle; sp 135
	 * with dp 92 gives -180.
	 */
	private static int[][] blood_pressure_point_degree = new int[][] {
		{ -36, 0, 0, 0, 0, 0, 0 },
		{ -36, -108, -108, -108, -180, -252, -324 },
		{ 0, -108, -108, -108, -180, -252, -324 },
		{ 0, -108, -108, -108, -180, -252, -324 },
		{ 0, -180, -180, -180, -180, -252, -324 },
		{ 0, -252, -252, -252, -252, -252, -324 },
		{0, -324, -324, -324, -324, -324, -324}
	};
	
	/**
	 * 获取血压检测结果(低血压 正常 高血压 异常 的判定)
	 * @param sp 收缩压
	 * @param dp 舒张压
	 * @return 检测结果
	 */
	public static String getBloodPressureResult(int sp,int dp) {
		int spIndex= getSpIndex(sp);
        int dpIndex=  getDpIndex(dp);
        return blood_pressure_result[spIndex][dpIndex];
	}
	
	/**
	 * 获取血压指针旋转的角度
	 * @param sp 收缩压
	 * @param dp 舒张压
	 * @return 旋转的角度
	 */
	public static int getBloodPressureArrowRotateDegree(int sp,int dp) {
		int spIndex= getSpIndex(sp);
        int dpIndex=  getDpIndex(dp);
        return blood_pressure_point_degree[spIndex][dpIndex];
	}
	
	/**
	 * 获取血糖检测结果(测量项目和 偏高，偏低， 正常  )
	 * @param type 血糖测量项目   如"kf"、"zcq"等
	 * @param value 血糖测量值
	 * @return 检测结果
	 */
	public static String getBloodSugarResult(String type,String value) {
		// A null type or value yields an empty string, an unrecognised code yields the two initial
		// single spaces joined, and a non-numeric value throws NumberFormatException from
		// parseDouble.
		if (type == null) {
			return "";
		}
		
		if (value == null) {
			return "";
		}
	
		String result=" ";
		String rType = " ";
		boolean isKf = type.trim().equals("kf");
		
		if (isKf) {
			// 空腹
			result = makeMessage(Double.parseDouble(value), 3.9, 6.1);
			rType = "空    腹：";
		} else if (type.trim().equals("zcq")) {
			// 早餐前
			result = makeMessage(Double.parseDouble(value), 3.9, 6.1);
			rType = "早餐前：";

		} else if (type.trim().equals("zch")) {
			// 早餐后
			result = makeMessage(Double.parseDouble(value), 4.2, 7.5);
			rType = "早餐后：";
		} else if (type.trim().equals("wcq")) {
			// 午餐前
			result = makeMessage(Double.parseDouble(value), 3.9, 6.1);
			rType = "午餐前：";
		} else if (type.trim().equals("wch")) {
			// 午餐后
			result = makeMessage(Double.parseDouble(value), 4.2, 7.5);
			rType = "午餐后：";
		} else if (type.trim().equals("wacq")) {
			// 晚餐前
			result = makeMessage(Double.parseDouble(value), 3.9, 6.1);
			rType = "晚餐前：";
		} else if (type.trim().equals("wach")) {
			// 晚餐后
			result = makeMessage(Double.parseDouble(value), 4.2, 7.5);
			rType = "晚餐后：";
		} else if (type.trim().equals("sq")) {
			// 睡前
			result = makeMessage(Double.parseDouble(value), 3.9, 6.1);
			rType = "睡    前：";
		}
		
		return rType+result;
	}
	
	
	
	/**获取血糖的测量项目（如"kf"、"zcq"等）  time必须保证为这个格式：yyyy-MM-dd HH:mm:ss*/
	public static String getBloodSugarCode(String time) {
		if (time == null) {
			return "kf";
		}
		if (time.length() >= 19) {
			String hh = time.substring(11, 13);
			String mm = time.substring(14, 16);
			String ss = time.substring(17, 19);

			// Hour, minute and second are joined into one number, so 09:30:00 becomes 93000 and
			// maps to zch; times at or before 08:00:00, after 22:00:00, or strings shorter than 19
			// characters fall back to kf.
			int t = Integer.parseInt(hh + mm + ss);

			if (t <= 220000 && t > 80000) {
				if (t <= 100000) {
					return "zch";
				} else if (t <= 120000) {
					return "wcq";
				} else if (t <= 150000) {
					return "wch";
				} else if (t <= 180000) {
					return "wacq";
				} else if (t <= 200000) {
					return "wach";
				} else if (t <= 220000) {
					return "sq";
				} 
			}
		}
		return "kf";
	}
	/**
	 * Both bounds are inclusive, so a value equal to low or high is 正常. NaN also falls through to
	 * 正常.
	 */
	public static String makeMessage(double value, double low, double high) {
		if (value < low) {
			return "偏低";
		} else if (value > high) {
			return "偏高";
		}
		return "正常";
	}
	
	/**
	 * 判断血糖检测结果(true代表正常  false代表异常)
	 * 
	 * @param type 血糖测量项目   如"kf"、"zcq"等
	 * @param value 血糖测量值
	 * @return true代表正常  false代表异常
	 */
	public static boolean judgeBloodSugarIsNormal(String type,String value) {
		// Defaults to normal, so a null argument or an unrecognised code reports true; a
		// non-numeric value throws NumberFormatException.
		boolean flag=true;
		if (type != null && value != null) {
			float value_f = Float.parseFloat(value);
			type = type.trim();
			
			if ("kf".equals(type) || "zcq".equals(type) || "wcq".equals(type) || "wacq".equals(type) || "sq".equals(type)) {
				if (value_f > 6.1 || value_f < 3.9) {
					flag = false;
				}
			} else if ("zch".equals(type) || "wch".equals(type) || "wach".equals(type)) {
				if (value_f > 7.5 || value_f < 4.2) {
					flag = false;
				}
			}
		}
		
		return flag;
	}
	
	/** 血糖正常次数、异常次数和正常率的计算，index 为从1开始的序号 */
	public static void calculateNormalRate(String index,
			List<String> bloodSugar_normal, List<String> bloodSugar_abnormal,
			TextView normal, TextView abnormal, TextView normalRate) {
		// index is one-based and shared by both lists, so "1" reads element 0 of each.
		String normalCount = bloodSugar_normal.get(Integer.parseInt(index) - 1);
		String abNormalCount = bloodSugar_abnormal.get(Integer.parseInt(index) - 1);
		
		int normalCount_int = 0;
		int abNormalCount_int = 0;

		// Empty, "(null)" and "null" entries count as zero.
		if (!TextUtils.isEmpty(normalCount) && !"(null)".equals(normalCount)&& !"null".equals(normalCount)) {
			normalCount_int = Integer.parseInt(normalCount);
		}

		if (!TextUtils.isEmpty(abNormalCount) && !"(null)".equals(abNormalCount)&& !"null".equals(abNormalCount)) {
			abNormalCount_int = Integer.parseInt(abNormalCount);
		}
		
		int count = normalCount_int + abNormalCount_int;
		
		float nor = 0;
		
		if (count == 0) {
			nor = 0;
		} else {
			if (abNormalCount_int == 0) {
				nor = 100;
			} else {
				// Truncates the rate to two decimals: 5 normal and 2 abnormal give 0.714285… ×
				// 10000 = 7142, shown as 71.42%; with no readings the rate is 0 and with no
				// abnormal readings it is exactly 100.
				int a = (int) (((normalCount_int * 1.0f) / count) * 10000);
				nor = a / 100.0f;
			}
		}
		
		// 单位就是%  如：nor=82
		normal.setText("正常次数:" + normalCount_int);
		abnormal.setText("异常次数:" + abNormalCount_int);
		normalRate.setText("正常率:" + nor + "%");
	}

	/**
	 * 根据血压的收缩压项获得index
	 * @param value 收缩压的值
	 * @return index
	 */
	public static int getSpIndex(int value) {
		// Values below 40 keep the default 0 and so share the lowest band with 40–89.
		int index=0;
		if (value>=40&&value<90) {
			index=0;
		}else if (value>=90&&value<120) {
			index=1;
		}else if (value>=120&&value<130) {
			index=2;
		}else if (value>=130&&value<140) {
			index=3;
		}else if (value>=140&&value<160) {
			index=4;
		}else if (value>=160&&value<180) {
			index=5;
		}else if (value>=180) {
			index=6;
		}
		return index;
	}
	
	/**
	 * 根据血压的舒张压项获得index
	 * @param value 舒张压的值
	 * @return index
	 */
	public static int getDpIndex(int value) {
		// Values below 40 keep the default 0, the same band as 40–59.
		int index=0;
		if (value>=40&&value<60) {
			index = 0;
		}else if (value>=60&&value<80) {
			index = 1;
		}else if (value>=80&&value<85) {
			index = 2;
		}else if (value>=85&&value<90) {
			index = 3;
		}else if (value>=90&&value<100) {
			index = 4;
		}else if (value>=100&&value<110) {
			index = 5;
		}else if (value>=110) {
			index = 6;
		}
		return index;
	}
}
