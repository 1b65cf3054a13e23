package cn.sytalor.http.ud.db.consts;

/**
 * 下载表
 */
public interface TBDLConsts {

    /**
     * ID
     */
    public static final String ID = "_id";

    /**
     * 文件下载地址
     */
    public static final String DL_URL = "dlUrl";

    /**
     * 下载文件保存路径
     */
    public static final String SAVE_FILE = "saveFile";

    /**
     * 唯一key 区分不同任务, 如保存路径+下载文件名,
     *
     */
    public static final String UNIQUE_KEY = "uniqueKey";

    /**
     * 唯一索引
     */
    public static final String INDEX_UNIQUE_KEY = "indexUniqueKey";

    /**
     * 文件大小
     */
    public static final String FILE_SIZE = "fileSize";

    /**
     * 断点位置
     */
    public static final String CURRENT_SIZE = "currentSize";

    /**
     * 下载标识
     */
    public static final String SIGNATURE = "signature";

    /**
     * 开始下载时间
     */
    public static final String DL_DATE = "dlDate";

    /**
     * 暂停下载时间
     */
    public static final String PAUSE_DATE = "pauseDate";

    /**
     * 完成下载时间
     */
    public static final String FINISH_DATE = "finishDate";

    /**
     * 下载状态 {@see DLStatusConsts}
     */
    public static final String DL_STATUS = "dlStatus";
}
