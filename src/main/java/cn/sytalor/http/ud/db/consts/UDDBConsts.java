package cn.sytalor.http.ud.db.consts;

/**
 * 该DB由断点上传和断点下载使用<br>
 * 注: 键值前缀使用<br>
 * download_ 下载<br>
 * upload_ 上传<br>
 */
public interface UDDBConsts {

    /**
     * DB名称
     */
    public static final String DB_NAME = "wzh_ud.db";

    /**
     * 数据库版本
     */
    public static final int VERSION_CODE = 1;

    /**
     * 下载表名
     */
    public static final String TB_DL = "download_t";

    /**
     * 上传表名
     */
    public static final String TB_UP = "upload_t";
}
