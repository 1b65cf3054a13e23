package cn.sytalor.http.ud.db.consts;

import static cn.sytalor.http.ud.db.consts.TBDLConsts.CURRENT_SIZE;
import static cn.sytalor.http.ud.db.consts.TBDLConsts.DL_DATE;
import static cn.sytalor.http.ud.db.consts.TBDLConsts.DL_STATUS;
import static cn.sytalor.http.ud.db.consts.TBDLConsts.DL_URL;
import static cn.sytalor.http.ud.db.consts.TBDLConsts.FILE_SIZE;
import static cn.sytalor.http.ud.db.consts.TBDLConsts.FINISH_DATE;
import static cn.sytalor.http.ud.db.consts.TBDLConsts.ID;
import static cn.sytalor.http.ud.db.consts.TBDLConsts.PAUSE_DATE;
import static cn.sytalor.http.ud.db.consts.TBDLConsts.SAVE_FILE;
import static cn.sytalor.http.ud.db.consts.TBDLConsts.SIGNATURE;
import static cn.sytalor.http.ud.db.consts.TBDLConsts.UNIQUE_KEY;
import static cn.sytalor.http.ud.db.consts.UDDBConsts.TB_DL;

/**
 * 断点下载和断点上传使用的数据库语句
 */
public interface UDSQLiteStatement {

    /**
     * 下载任务表
     */
    public static final String CREATE_TB_DL = "CREATE TABLE IF NOT EXISTS " + TB_DL + "(" //
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," //
            + DL_URL + " TEXT NOT NULL," //
            + SAVE_FILE + " TEXT NOT NULL," //
            + UNIQUE_KEY + " TEXT NOT NULL," //
            + FILE_SIZE + " INTEGER DEFAULT 0," //
            + CURRENT_SIZE + " INTEGER DEFAULT 0," //
            + SIGNATURE + " TEXT ," //
            + DL_DATE + " INTEGER," //
            + PAUSE_DATE + " INTEGER," //
            + FINISH_DATE + " INTEGER," //
            + DL_STATUS + " INTEGER DEFAULT 0" + ")";

    /**
     * 创建表{@link UDDBConsts#TB_DL} 索引
     */
    public static final String CREATE_INDEX_ON_TABLE_DL = "CREATE INDEX indexUniqueKey ON " + TB_DL + " (" + UNIQUE_KEY + "," + SAVE_FILE + ") ";

    /**
     * 上传任务表
     */
    public static final String CREATE_TB_UP = "";

    /**
     * where 唯一索引
     */
    public static final String WHERE_SPECIFIC_UNIQUE_KEY = UNIQUE_KEY + "=?";

    /**
     * 通过{@link TBDLConsts#UNIQUE_KEY} 查询下载任务
     */
    public static final String QUERY_DL_TASK = "SELECT * FROM "+TB_DL+" WHERE "+WHERE_SPECIFIC_UNIQUE_KEY;
}
