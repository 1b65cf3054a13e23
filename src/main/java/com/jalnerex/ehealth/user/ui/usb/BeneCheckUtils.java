/*
 * Builds and checks byte frames exchanged with a meter, and turns one received record into a
 * CsReportDataClass report. getCheckCodeIsVerfiy appends a one-byte sum, checkCodeIsVerfiy
 * recomputes that sum over a received frame, and checkLengthIsVerfiy compares a header length
 * field with the payload size. splitPackageAction cuts a stream into 20-byte packages.
 * analysisDataAction reads a date and a two-byte reading, converts the reading by test type
 * through getRealData, and for glucose adds a time-of-day code from getBLUCode.
 */
package com.jalnerex.ehealth.user.ui.usb;

import android.util.Log;

import com.jalnerex.ehealth.commonlib.utils.DataFormatConversionTools;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.apiBean.CsReportDatasToPt;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Bene Check Utils
 */
public class BeneCheckUtils {

    //计算校验码并附加到末尾
    public static byte[] getCheckCodeIsVerfiy(byte[] bytes) {
        byte[] result = new byte[bytes.length + 1];
        // The sum is held in a byte, so it wraps modulo 256, and index 0 is skipped: {0x24, 0x01,
        // 0x02} gets 0x03 appended.
        byte flag = 0;
        //复制数据
        System.arraycopy(bytes, 0, result, 0, bytes.length);
        //开始计算校验(从第二个字节开始累加)
        for (int i = 1; i < bytes.length; i++) {
            flag += bytes[i];
        }
        //添加校验码
        result[result.length - 1] = flag;
        return result;
    }

    //取出第10、11字节(数据长度字段)
    public static byte[] getDataLength(byte[] bytes) {
        byte[] result = new byte[2];
        // Needs at least 12 bytes, or arraycopy throws an IndexOutOfBoundsException.
        System.arraycopy(bytes, 10, result, 0, result.length);
        return result;
    }

    //校验是否通过
    public static boolean checkCodeIsVerfiy(byte[] bytes) {
        // The last byte is taken as the received checksum and the rest goes through
        // getCheckCodeIsVerfiy, so both sums skip byte 0 alike; an empty array throws on the first
        // index.
        boolean result = false;
        //初始校验码,最后一位
        byte beginCheckCode = bytes[bytes.length - 1];
        //本地计算
        byte[] beginDataArray = new byte[bytes.length - 1];
        System.arraycopy(bytes, 0, beginDataArray, 0, beginDataArray.length);
        //获取验证数组
        byte[] verfiyResult = BeneCheckUtils.getCheckCodeIsVerfiy(beginDataArray);
        //是否一致
        byte afterCheckCode = verfiyResult[verfiyResult.length - 1];
        //匹配
        if (beginCheckCode == afterCheckCode) {
            result = true;
        }
        return result;
    }

    /**
     * Returns false for 10 bytes or fewer. The length field is read with byte 8 as the low part
     * and byte 9 times 256 as the high part, and must equal the payload size: the bytes after the
     * 10-byte header, less the trailing checksum byte.
     */
    public static boolean checkLengthIsVerfiy(byte[] bytes) {
        //根据长度字段计算长度
        boolean result = false;
        if (bytes.length > 10) {
            int size = DataFormatConversionTools.hexToInteger(bytes[8]) + 256 * DataFormatConversionTools.hexToInteger(bytes[9]);
            // Example: a 15-byte frame has a 4-byte payload, so bytes 8 and 9 must give 4 and 0.
            byte[] total = new byte[bytes.length - 11];
            System.arraycopy(bytes, 10, total, 0, total.length);
            int realSize = total.length;
            if (realSize == size) {
                result = true;
            }
        }
        return result;
    }

    /**
     * These codes select branches in analysisDataAction and getRealData; they are not final, so
     * reassigning one changes which branch a type value takes.
     */
    public static int TYPE_GLU = 2;
    public static int TYPE_AU = 7;
    public static int TYPE_CHOL = 8;

    /********************************** 发送口令 */
    //唤醒设备
    public static byte[] CMD_CALL_DEVICE = new byte[]{0x24, 0x50, 0x43, 0x4C, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00};
    //查询数量 指令-血糖
    public static byte[] CMD_GLU_GET_RECORDS_NUM = new byte[]{0x24, 0x50, 0x43, 0x4C, 0x40, 0x00, 0x00, 0x00, 0x00, 0x00};
    //查询数量 指令-尿酸
    public static byte[] CMD_UA_GET_RECORDS_NUM = new byte[]{0x24, 0x50, 0x43, 0x4C, 0x50, 0x00, 0x00, 0x00, 0x00, 0x00};
    //查询数量 指令-胆固醇(总胆固醇)
    public static byte[] CMD_CHOL_GET_RECORDS_NUM = new byte[]{0x24, 0x50, 0x43, 0x4C, 0x60, 0x00, 0x00, 0x00, 0x00, 0x00};
    //获取数值/时间 指令-血糖
    public static byte[] CMD_GLU_GET_DATA = new byte[]{0x24, 0x50, 0x43, 0x4C, 0x41, 0x00, 0x00, 0x00, 0x04, 0x00, 0x01, 0x00};
    //获取数值/时间 指令-尿酸
    public static byte[] CMD_UA_GET_DATA = new byte[]{0x24, 0x50, 0x43, 0x4C, 0x51, 0x00, 0x00, 0x00, 0x04, 0x00, 0x01, 0x00};
    //获取数值/时间 指令-胆固醇(总胆固醇)
    public static byte[] CMD_CHOL_GET_DATA = new byte[]{0x24, 0x50, 0x43, 0x4C, 0x61, 0x00, 0x00, 0x00, 0x04, 0x00, 0x01, 0x00};
    //删除数据 指令-血糖
    public static byte[] CMD_GLU_DELETE_DATA = new byte[]{0x24, 0x50, 0x43, 0x4C, 0x20, 0x00, 0x01, 0x00, 0x00, 0x00};
    //删除数据 指令-尿酸
    public static byte[] CMD_UA_DELETE_DATA = new byte[]{0x24, 0x50, 0x43, 0x4C, 0x20, 0x00, 0x02, 0x00, 0x00, 0x00};
    //删除数据 指令-胆固醇
    public static byte[] CMD_CHOL_DELETE_DATA = new byte[]{0x24, 0x50, 0x43, 0x4C, 0x20, 0x00, 0x04, 0x00, 0x00, 0x00};


    /**
     * Only whole 20-byte blocks are kept: 45 bytes give blocks at 0 and 20, and the last 5 bytes
     * are dropped. Exceptions are swallowed, so a null array yields an empty list.
     */
    public static List<byte[]> splitPackageAction(byte[] bytes) {
        List<byte[]> list = new ArrayList<>();
        try {
            int bagSize = bytes.length / 20;
            Log.i("usbdev", "开始分包处理 ,一共有 " + bagSize + " 包数");
            for (int status = 0; status < bagSize; status++) {
                int beginIndex = status * 20;
                int endIndex = status * 20 + 19;
                byte[] result = DataFormatConversionTools.copyByteArray(beginIndex, endIndex, bytes);
                list.add(result);
            }
        } catch (Exception e) {

        }
        return list;
    }

    //解析数据为时间和数值结构体
    public static CsReportDatasToPt.CsReportDataClass analysisDataAction(byte[] array, int type) {
        CsReportDatasToPt.CsReportDataClass modle = new CsReportDatasToPt.CsReportDataClass();
        // A record shorter than 19 bytes throws inside this block, and the partly filled model is
        // still returned.
        try {
            //存储时间
            String time = "";
            //存储数值
            String value = "";
            // One-digit values get "200" and others "20", so 5 becomes 2005 and 23 becomes 2023.
            String year = DataFormatConversionTools.hexToInteger(array[12]) + "";
            if (year.length() == 1) {
                year = "200" + year;
            } else {
                year = "20" + year;
            }
            // Month, day, hour and minute are not zero-padded, so month 3 and minute 5 appear as
            // "-3-" and ":5:".
            String month = DataFormatConversionTools.hexToInteger(array[13]) + "";
            String day = DataFormatConversionTools.hexToInteger(array[14]) + "";
            String datatime = DataFormatConversionTools.hexToInteger(array[15]) + "";
            String min = DataFormatConversionTools.hexToInteger(array[16]) + "";
            //组装时间
            time = year + "-" + month + "-" + day + " " + datatime + ":" + min + ":00";
            //开始获取数值
            int serialResult = DataFormatConversionTools.hexToInteger(array[17]) + DataFormatConversionTools.hexToInteger(array[18]) * 256;
            // Byte 17 is the low part and byte 18 the high part: values 90 and 0 give 90, which
            // becomes "5.00" for glucose.
            value = getRealData(serialResult, type);
            modle.setUserDate(time);
            modle.setSystolicPressure(value);
            modle.setType(type + "");
            // The serial comes from SharedPreferences under a key chosen by type; a type matching
            // none of the three leaves serial and code unset.
            if (type == TYPE_GLU) {
                //拼接设备编号
                modle.setSerial(SharedPreferenceUtil.getString("blood_glucose_serial", ""));
                int d = Integer.parseInt(datatime);
                String code = getBLUCode(d);
                modle.setCode(code);
            } else if (type == BeneCheckUtils.TYPE_AU) {
                //拼接设备编号
                modle.setSerial(SharedPreferenceUtil.getString("uric_acid_serial", ""));
                modle.setCode("");
            } else if (type == BeneCheckUtils.TYPE_CHOL) {
                //拼接设备编号
                modle.setSerial(SharedPreferenceUtil.getString("cholesterol_serial", ""));
                modle.setCode("");
            }
            modle.setDiastolicPressure("");
            modle.setHeartRate("");
            modle.setButtonCode("1");
            modle.setClientType("1");
        } catch (Exception e) {

        }
        return modle;
    }


    /**
     * Glucose divides by 18 (90 gives "5.00"), uric acid multiplies by 5948 and divides by one
     * million (400 gives "2.38"), and cholesterol multiplies by 10000 and divides by 386 and 1000
     * (193 gives "5.00"). An unknown type returns "0.00".
     */
    private static String getRealData(int serialResult, int type) {
        //值
        float value = 0;
        if (type == TYPE_GLU) {
            value = (float) ((double) serialResult / 18.0f);
        } else if (TYPE_AU == type) {
            value = (float) ((double) (serialResult * 5948) / 1000.0f / 1000.0f);
        } else if (TYPE_CHOL == type) {
            value = (float) ((double) (serialResult * 10000) / 386.0f / 1000.0f);
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }


    /**
     * 根据测量时的小时获取血糖时段代码
     */
    public static String getBLUCode(int hour) {
        // Ranges are half-open: 0–7 and 22–24 give "kf", 8–9 "zch", 10–11 "wcq", 12–14 "wch",
        // 15–17 "wacq", 18–19 "wach". Hours 20 and 21 and any value outside 0–24 fall through to
        // "sq".
        String code;
        if ((hour < 8 && hour >= 0) || (hour >= 22 && hour <= 24)) {
            code = "kf";
        } else if (hour < 10 && hour >= 8) {
            code = "zch";
        } else if (hour < 12 && hour >= 10) {
            code = "wcq";
        } else if (hour < 15 && hour >= 12) {
            code = "wch";
        } else if (hour < 18 && hour >= 15) {
            code = "wacq";
        } else if (hour < 20 && hour >= 18) {
            code = "wach";
        } else {
            code = "sq";
        }
        return code;
    }
}
