package cn.sytalor.http.ud.db.consts;

/**
 * 下载任务的状态
 */
public interface DLStatusConsts {

    /**
     * 失败
     */
    public static final int FAIL = -1;

    /**
     * 默认
     */
    public static final int DEFAULT = 0;

    /**
     * 下载中
     */
    public static final int DOWNLOADING = 1;

    /**
     * 暂停
     */
    public static final int PAUSE = 2;

    /**
     * 删除
     */
    public static final int CANCEL = 3;

    /**
     * 完成
     */
    public static final int FINISH = 4;
}
