/*
 * Stores one health news item's local state: its id, the type it is grouped by and a read mark
 * held as a string. Storage comes from DbManager.
 */
package cn.sytalor.smartmedical.db.entitys;

import org.database.orm.DbManager;

/**
 * 健康资讯（表 HEATH_INFO_DATA，按 INFO_TYPE 分类，IS_READED 记已读）
 */
public class HeathInfoData extends DbManager {

    private String id;
    private String infoType;
    private String isReaded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }
}
