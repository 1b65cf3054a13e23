package com.jalnerex.ehealth.commonlib.utils;

import java.math.BigInteger;

/**
 * 提供一系列的数据格式转换类（二进制、16进制）
 */
public class DataFormatConversionTools {
	
	/**
	 * 返回一个十六进制所代表的整数
	 * 如:07 输出 7
	 * @param hex 十六进制
	 * @return 整数
	 */
	public static int hexToInteger(byte hex) {
		try {
			// & binds before |, so the byte's low 8 bits are ORed into 0xFFFFFF00 and the hex
			// string always has 8 digits; substring(6) keeps the last two. Example: (byte)-1 gives
			// "ffffffff", then "ff", then 255. The result is 0 to 255.
			return Integer.parseInt(Integer.toHexString(0xFFFFFF00|hex&0xFF).substring(6), 16);
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * 将参数的二进制字符串，转换成十进制字符串。
	 * @param binary 二进制字符串
	 * @return 十进制字符串
	 */
	public static String binaryToBigInteger(String binary) {
		return new BigInteger(binary, 2).toString();
	}
	
	/**
	 * 将字节数组转换为16进制的字符串
	 * @param data 字节数组
	 * @param len 需要转化的数组长度
	 * @return 字符串
	 */
	public static String byteArrayToHexString(byte[] data, int len) {
		String s = "";
		for (int i = 0; i < len; i++) {
			// Masking with 0xff keeps negative bytes positive, e.g. {0x0A, (byte)0xFF} gives "0A
			// FF ". len must not exceed data.length.
			String st = Integer.toHexString((int) data[i] & 0xff);
			if (st.length() == 1) {
				s += "0" + st.toUpperCase() + " ";
			} else {
				s += st.toUpperCase() + " ";
			}
		}
		return s;
	}
	
	/**
	 * 将使用16进制表示的字符串转换为二进制字符串。
	 * <br>
	 * 例如:十六进制字符串"6A"转换成二进制字符串："01101010"
	 * <br>
	 * @param hex 需要转换的16进制字符串
	 * @return 转换后的二进制字符串
	 */
	public static String hexString2binaryString(String hex) {
		// 16进制的字符串的长度必须为偶数
		if (hex == null || hex.length() % 2 != 0)
			return null;
		String bString = "", s = "";
		// 每次循环处理一个十六进制字符
		for (int i = 0; i < hex.length(); i = i + 1) {
			//将十六进制字符转换成整数
			s = "0000"+Integer.toBinaryString(Integer.parseInt(
					hex.substring(i, i + 1), 16));
			//获得十六进制字符对应的二进制串
			bString += s.substring(s.length()-4);
		}
		return bString;
	}
	
	/**
	 * 将使用16进制表示的字符串数组逐个转换为二进制字符串，并以空格分隔。
	 * <br>
	 * 例如:十六进制字符串"6A"转换成二进制字符串：01101010
	 * <br>
	 * @param b 需要转换的16进制字符串数组
	 * @return 转换后的二进制字符串
	 */
	public static String hexsToBinarys(String[] b) {
		String string = "";
		for (int i = 0; i < b.length; i++) {
			// A null or odd-length element is appended as the text "null".
			string += hexString2binaryString(b[i]) + " ";
		}
		return string;
	}
	
	/**
	 * 将指定string数组中，从start下标到end下标之间的元素复制到一个新的数组中<br> 
	 * 例如：copyStringArray(1,3,{"a","b","c","d","e"})<br> 
	 * 返回{"b","c","d"}<br> 
	 * @param start 子数组的起始下标
	 * @param end 子数组的结束下标
	 * @param source 需要截取子数组的原数组 
	 * @return String 子数组
	 */
	public static String[] copyStringArray(int start,int end,String[] source){
		// If end is not below source.length, nothing is copied and every slot stays null.
		String[] result = new String[end-start+1];
		if(end<source.length){
			int index = 0;
			while(start<end+1){
				if(index<result.length){
					result[index]=source[start];
					index++;
				}
				start++;
			}
		}
		return result;
	}
	
	/**
	 * 将指定byte数组中，从start下标到end下标之间的元素复制到一个新的数组中<br> 
	 * 例如：copyByteArray(1,3,{1,2,3,4,5})<br> 
	 * 返回{2,3,4}<br> 
	 * @param start 子数组的起始下标
	 * @param end 子数组的结束下标
	 * @param source 需要截取子数组的原数组 
	 * @return byte 子数组
	 */
	public static byte[] copyByteArray(int start,int end,byte[] source){
		// If end is at or past source.length, the array is returned all zeros.
		byte[] result = new byte[end-start+1];
		if(end<source.length){
			int index = 0;
			while(start<end+1){
				if(index<result.length){
					result[index]=source[start];
					index++;
				}
				start++;
			}
		}
		return result;
	}
	
}
