/*
 * Holds a single log tag constant for the download package.
 */
package cn.sytalor.http.ud.dl.download.constant;

public interface DLConst {

    /**
     * 日志
     */
    public static final String TAG = "DLConst";
}
