package cn.sytalor.http.ud.up.improvedUpload.enums;

/**
 * 上传的各种状态
 */

public enum RxUploadStatus {

    /**
     * 等待中
     */
    WAIT,

    /**
     * 取消了
     */
    CANCEL,

    /**
     * 正在上传
     */
    RUNNING,

    /**
     * 上传完成
     */
    FINISH
}
