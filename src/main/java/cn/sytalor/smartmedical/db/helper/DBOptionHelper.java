/*
 * Keeps a local copy of one user's profile rows, the timed messages in ZZTJ_ENTITY and their alarm
 * rows in ZZTJ_ALARM_INFO, and serves grouped, ranged and paged reads over them. Most queries
 * select by an SFZH IN list made from one or two values passed through quote, and the date filters
 * match AT_TIME text by prefix or by range. insertZztjInfo derives ORDER_DATE, which the per-day
 * queries later group by, and updateAlarmRecordStatus moves ALARM_STATE from '0' to '1'. Each
 * public method opens the injected DbManager, closes it in finally, and turns a DbException into a
 * printed trace plus a default result.
 */
package cn.sytalor.smartmedical.db.helper;

import android.database.Cursor;

import cn.sytalor.smartmedical.db.entitys.UserDetailInfo;
import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;
import cn.sytalor.smartmedical.util.QueryResult;

import com.google.inject.Inject;

import java.util.Collections;
import java.util.List;

import org.database.orm.DbManager;
import org.database.orm.DbException;

/**
 * 业务方法
 */
public class DBOptionHelper {

    /**
     * Injected manager shared by all methods; each call opens it first and closes it in finally,
     * so getDatabase() is only used between those two calls.
     */
    @Inject
    private DbManager db;

    /**
     * Turns a value into a single-quoted SQL literal by doubling each embedded quote, e.g. a'b
     * becomes 'a''b'; a null value becomes 'null' because String.valueOf prints null that way, so
     * it matches the text null rather than SQL NULL.
     */
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * 通过身份证号查询用户档案信息
     * @param sfzh
     * @return
     */
    public UserDetailInfo getUserDetailInfo(String openId,String sfzh){
        // Matches SFZH against the quoted sfzh and, when openId is non-null, the quoted openId as
        // well, e.g. IN ('x', 'y'); only the first matching row is returned, and null means no
        // match or a DbException.
        try {
            db.open();
            String builderSfzh = quote(sfzh);
            if(openId != null) {
                builderSfzh = builderSfzh + ", " + quote(openId);
            }
            List<UserDetailInfo> lResult = db.findColumnByWhere(false,UserDetailInfo.class,new String[] { "*" }, "SFZH in (" + builderSfzh + ")",null,null,null,null);
            if(lResult != null && lResult.size() > 0) {
                UserDetailInfo detailInfo = lResult.get(0);
                return detailInfo;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return null;
    }

    /**
     * 获取档案号
     * @param openId
     * @param sfzh
     * @return
     */
    public String getRecordOrderBySfzh(String openId,String sfzh){
        try {
            db.open();
            String builderSfzh = quote(sfzh);
            if(openId != null) {
                builderSfzh = builderSfzh + ", " + quote(openId);
            }
            // Uses the same IN list as getUserDetailInfo but requests only the DABH column, with
            // the first argument true instead of false; the dabh of the first row is returned.
            List<UserDetailInfo> lResult = db.findColumnByWhere(true,UserDetailInfo.class,new String[] { "DABH" }, "SFZH in (" + builderSfzh + ")",null,null,null,null);
            if(lResult != null && lResult.size() > 0) {
                UserDetailInfo detailInfo = lResult.get(0);
                return detailInfo.dabh;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return null;
    }

    /**
     * 插入用户的本地信息
     * @param info
     */
    public long insertUserDerailInfo(UserDetailInfo info){
        try {
            db.open();
            // Returns the insert result unchanged; a DbException also yields -1.
            return info.insert();
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return -1;
    }

    /**
     * 如果有传入的用户存在，则覆盖本地信息，本地没有相同身份证号的记录时插入，返回更新或插入方法的执行结果
     * @param info
     * @return
     */
    public int updateOrInsertUserDerailInfo(UserDetailInfo info){
        try {
            db.open();
            // The lookup uses SFZH only, with no openId; with no row the incoming object is bound
            // and inserted and its long result cast to int, otherwise the first stored row is
            // overwritten and updated.
            List<UserDetailInfo> local = db.findByColumn(UserDetailInfo.class, "SFZH", info.sfzh);
            //本地没有相同身份证号的记录时直接插入
            if( local.size() == 0){
                info.setDatabase(db.getDatabase());
                return (int) info.insert();
            }
            //存在有相同用户信息时先覆盖用户信息
            UserDetailInfo detailInfo = local.get(0);
            // Every listed field is copied onto the object read from the database, and update is
            // called on that object rather than on info; any field not listed keeps its stored
            // value.
            detailInfo.csrq = info.csrq;
            detailInfo.dabh = info.dabh;
            detailInfo.dazt = info.dazt;
            detailInfo.gzdw = info.gzdw;
            detailInfo.hjlb = info.hjlb;
            detailInfo.jhr = info.jhr;
            detailInfo.jhrdh = info.jhrdh;
            detailInfo.jkdajgmc = info.jkdajgmc;
            detailInfo.phone = info.phone;
            detailInfo.rhxx = info.rhxx;
            detailInfo.rqJdrq = info.rqJdrq;
            detailInfo.sfzh = info.sfzh;
            detailInfo.whcd = info.whcd;
            detailInfo.xb = info.xb;
            detailInfo.xm = info.xm;
            detailInfo.xx = info.xx;
            detailInfo.xxdzCjl = info.xxdzCjl;
            detailInfo.xxdzXzj = info.xxdzXzj;
            detailInfo.xxdzZrc = info.xxdzZrc;
            detailInfo.xxhzdz = info.xxhzdz;
            detailInfo.ylzh = info.ylzh;
            detailInfo.ysJdys = info.ysJdys;
            detailInfo.ysZrys = info.ysZrys;
            detailInfo.zy = info.zy;
            detailInfo.setDatabase(db.getDatabase());
            // Returns update()'s result; 0 is also the result on a DbException.
            return detailInfo.update();
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return 0;
    }

    /**
     * 插入体检的报文存储到数据库，返回最后一次插入的结果
     * @param entitys
     * @return
     */
    public long insertZztjInfo(ZztjEntity... entitys){
        // Stays -1 when nothing is inserted, e.g. with an empty argument list or when every ID is
        // already stored; otherwise it holds the result of the last insert only.
        long result = -1;
        try {
            db.open();

            // All lookups and inserts share one transaction; the inner finally ends it even when
            // the loop throws, and setTransactionSuccessful is reached only after the whole loop.
            db.getDatabase().beginTransaction();
            try {
            for (ZztjEntity entity : entitys) {
                //首先按照messageId进行查询，如果本地没有数据，则插入
                List<ZztjEntity> lResult = db.findByColumn(ZztjEntity.class, "ID", entity.id);
                // Rows whose ID already exists are skipped silently, so sending the same messages
                // again adds nothing.
                if(lResult == null || lResult.size() <= 0) {
                    String orderDate = entity.getAtTime();
                    // ORDER_DATE is the first 10 characters of AT_TIME, e.g. a 'yyyy-MM-dd
                    // HH:mm:ss' value gives its 'yyyy-MM-dd' part, which getZztjInfo and
                    // getLatestZztjInfo group by; an AT_TIME shorter than 10 characters throws
                    // StringIndexOutOfBoundsException, which the DbException catch does not
                    // handle.
                    entity.setOrderDate(orderDate.substring(0, 10));
                    entity.setDatabase(db.getDatabase());
                    result = entity.insert();
                }
            }
            db.getDatabase().setTransactionSuccessful();
            } finally {
                db.getDatabase().endTransaction();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return result;
    }

    /**
     * 插入提醒的数据到数据库，返回最后一次插入的结果
     * @param alarms
     * @return
     */
    public long insertAlarm(String userId,ZztjAlarmInfo... alarms){
        // Works like insertZztjInfo: one transaction, rows with an existing ID are skipped, and
        // the result is that of the last insert or -1.
        long result = -1;
        try {
            db.open();
            db.getDatabase().beginTransaction();
            try {
            for (ZztjAlarmInfo alarm : alarms) {
                //首先按照messageId进行查询，如果本地没有数据，则插入
                List<ZztjAlarmInfo> lResult = db.findByColumn(ZztjAlarmInfo.class, "ID", String.valueOf(alarm.id));
                if(lResult == null || lResult.size() <= 0) {
                    // userId is set only on newly inserted alarms; getAllAlarmInfo later filters
                    // on this USER_ID.
                    alarm.userId = userId;
                    alarm.setDatabase(db.getDatabase());
                    result = alarm.insert();
                }
            }
            db.getDatabase().setTransactionSuccessful();
            } finally {
                db.getDatabase().endTransaction();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return result;
    }

    /**
     * 通过messageId删除本地数据，同时删除AlarmInfo表的值
     * @param messageId
     */
    public void deleteZztjInfoByMessageId(String messageId){
        try {
            db.open();
            // Both deletes key on the same messageId, through ID in the entity table and NORMAL_ID
            // in the alarm table; they run as two separate statements outside a transaction, so a
            // failure in the second leaves the first done.
            db.getDatabase().execSQL("delete from ZZTJ_ENTITY where ID = " + quote(messageId));
            db.getDatabase().execSQL("delete from ZZTJ_ALARM_INFO where NORMAL_ID = " + quote(messageId));
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    /**
     * 更新体检类的用户信息，通过messageId来更新
     * @param messageId
     * @param sfzh
     * @param userName
     */
    public void updateZztjInfoSfzhById(String messageId, String sfzh,String userName,String userId){
        try {
            db.open();

            // The entity row also gets CODE set to userId, while the alarm rows linked by
            // NORMAL_ID get only SFZH and USER_NAME.
            String entitySql = "update ZZTJ_ENTITY set SFZH = " + quote(sfzh) + ",USER_NAME = " + quote(userName) + ",CODE = " + quote(userId) + " where ID = " + quote(messageId);
            String alarmSql = "update ZZTJ_ALARM_INFO set SFZH = " + quote(sfzh) + ",USER_NAME = " + quote(userName) + " where NORMAL_ID = " + quote(messageId);
            db.getDatabase().execSQL(entitySql);
            db.getDatabase().execSQL(alarmSql);
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    /**
     * 获取身份证号为sfzh（或openId）的用户在指定日期下的体检数据，按ORDER_DATE分组并按时间作降序排列
     * @param sfzh 身份证号
     */
    public List<ZztjEntity> getZztjInfo(String openId,String sfzh,String type, String day){
        try {
            db.open();
            String builderSfzh = quote(sfzh);
            if(openId != null) {
                builderSfzh = builderSfzh + ", " + quote(openId);
            }
            // type is bound through the ? placeholder while day is inlined as a LIKE prefix, so a
            // day value d matches every AT_TIME starting with d; rows are grouped on ORDER_DATE
            // and ordered by AT_TIME descending.
            List<ZztjEntity> lResult = db.findColumnByWhere(false,ZztjEntity.class,new  String[] { "_id" , "SP", "DP", "HR" ,"AT_TIME"}, "SFZH in (" + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = ? and AT_TIME like " + quote(day + "%"), new String[] { type },

                    "ORDER_DATE", "AT_TIME desc",null);
            return lResult;
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return Collections.emptyList();
    }

    /**
     * 获取身份证号为sfzh（或openId）的用户在指定日期下的体检数据，按时间作升序排列
     * @param sfzh 身份证号
     */
    public List<ZztjEntity> getAllZztjInfo(String openId,String sfzh,String type, String day){
        try {
            db.open();
            String builderSfzh = quote(sfzh);
            if(openId != null) {
                builderSfzh = builderSfzh + ", " + quote(openId);
            }
            // Unlike getZztjInfo there is no grouping and the order is AT_TIME ascending; ID,
            // SERIAL and CODE are fetched in place of DP and HR.
            List<ZztjEntity> lResult = db.findColumnByWhere(false,ZztjEntity.class,
                    new  String[] { "_id" , "ID" , "SP", "SERIAL" ,"AT_TIME" , "CODE"}
                    , "SFZH in (" + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = ? and AT_TIME like " + quote(day + "%"), new String[] { type },
                    null, "AT_TIME asc",null);
            return lResult;
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return Collections.emptyList();
    }

    /**
     * 分页获取指定日期下的体检数据，同时返回总数
     */
    public QueryResult getAllZztjInfo(String otherSfzh, String sfzh, String type, String day, String pageNumber){
        try {
            db.open();
            String builderSfzh = quote(sfzh);
            if (otherSfzh != null) {
                builderSfzh = builderSfzh + ", " + quote(otherSfzh);
            }
            // type is quoted into the text instead of bound, since the same where string is reused
            // by the raw count query, which takes no arguments.
            String where = "SFZH in ( " + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = " + quote(type) + " and AT_TIME like " + quote(day + "%");
            // The count covers every match, not just the returned page, so callers get the total
            // alongside one page.
            Cursor cursor = db.getDatabase().rawQuery("select count(*) from ZZTJ_ENTITY where " + where);
            QueryResult qr = new QueryResult();
            // A negative cursor size gives count 0 and an empty list instead of reading the row.
            if (cursor.getCount() < 0) {
                cursor.close();
                qr.setCount(0);
                qr.setList(Collections.<ZztjEntity>emptyList());
                return qr;
            }
            cursor.moveToFirst();
            qr.setCount(cursor.getInt(0));
            cursor.close();
            // pageNumber is passed unchanged as the final findColumnByWhere argument, the slot the
            // unpaged queries fill with null.
            List<ZztjEntity> lResult = db.findColumnByWhere(false, ZztjEntity.class,
                    new String[]{"_id", "SP", "DP", "HR", "AT_TIME","ID"}
                    , where, null, null, "AT_TIME desc", pageNumber);
            qr.setList(lResult);
            return qr;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return null;
    }

    /**
     * 分页获取userId用户在指定日期下的提醒数据，同时返回总数
     */
    public QueryResult getAllAlarmInfo(String userId,String day, String pageNumber) {
        try {
            db.open();
            // Alarms are selected by the USER_ID set in insertAlarm rather than by SFZH; a
            // negative cursor size returns null here, not an empty result.
            String where = "USER_ID = " + quote(userId) + " and AT_TIME like " + quote(day + "%");
            Cursor cursor = db.getDatabase().rawQuery("select count(*) from ZZTJ_ALARM_INFO where " + where);
            if (cursor.getCount() < 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            QueryResult qr = new QueryResult();
            qr.setCount(cursor.getInt(0));
            cursor.close();
            // ALARM_STATE asc puts '0' rows, the ones getAllAlarmInfoUnReadNum counts as unread,
            // ahead of '1' rows, newest first within each state.
            List<ZztjAlarmInfo> lResult = db.findColumnByWhere(false, ZztjAlarmInfo.class, new String[]{"_id","SPLI_VALUE", "MESSAGE_TITLE",
            "MESSAGE_CONTENT", "USER_NAME", "AT_TIME" , "ALARM_STATE","ID"}
                    , where, null, null, "ALARM_STATE asc, AT_TIME desc", pageNumber);
            qr.setList(lResult);
            return qr;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return null;
    }

    /**
     * 获取身份证号为sfzh用户下的提醒的未读信息数量
     * @param sfzh
     * @return
     */
    public int getAllAlarmInfoUnReadNum(String otherSfzh,String sfzh, String day){
        try {
            db.open();
            String builderSfzh = quote(sfzh);
            if (otherSfzh != null) {
                builderSfzh = builderSfzh + ", " + quote(otherSfzh);
            }
            // Unread means ALARM_STATE '0'; unlike the paged alarm queries this one filters by the
            // SFZH list, not by USER_ID.
            String sql = "select count(_id) from ZZTJ_ALARM_INFO where SFZH in ( " + builderSfzh + ") and AT_TIME like " + quote(day + "%") + " and ALARM_STATE = '0'";
            Cursor cursor = db.getDatabase().rawQuery(sql);
            int count = 0;
            // moveToFirst guards the read, so a cursor without rows yields 0.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            return count;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return 0;
    }

    /**
     * 更新提醒的信息为已读
     * @param id 记录的_id
     */
    public void updateAlarmRecordStatus(long id){
        try {
            db.open();
            // The id is a long, so placing it between quotes cannot break the literal; '1' is the
            // state that drops the row from the unread count.
            String sql = "update ZZTJ_ALARM_INFO set ALARM_STATE = '1' where _id = '"+ id + "'";
            db.getDatabase().execSQL(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    /**
     * 删除提醒记录
     * @param records
     */
    public void deleteAlarmRecord(ZztjAlarmInfo...records){
        try {
            db.open();
            // Each record is bound to the open database and deleted on its own with no
            // transaction, so a DbException stops the loop and leaves earlier deletions in place.
            for (ZztjAlarmInfo record : records) {
                record.setDatabase(db.getDatabase());
                record.delete();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    /**
     * 删除用户在本地客户端中的全部信息
     */
    public void deleteUserData(){
        try {
            db.open();
            // Clears the alarm, message and profile tables in that order; a DbException on one
            // statement skips the later ones.
            db.getDatabase().execSQL("delete from ZZTJ_ALARM_INFO");
            db.getDatabase().execSQL("delete from ZZTJ_ENTITY");
            db.getDatabase().execSQL("delete from USER_DETAIL_INFO");
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }

    }

    /**
     * 根据ID来获取体检信息
     * @param id
     * @return
     */
    public ZztjEntity getZztjInfoById(String id){
        try {
            db.open();
            // Returns the first row whose ID matches, or null when none matches or on a
            // DbException.
            List<ZztjEntity> lResult = db.findByColumn(ZztjEntity.class,"ID",id);
            if(lResult != null && lResult.size() > 0){
                return lResult.get(0);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return null;
    }


    /**
     * 获取身份证为sfzh的用户下的体检数据并且按时间作降序排列
     * @param sfzh
     * @param type
     * @return
     * 返回每个月最后一个记录
     */
    public List<ZztjEntity> getZztjInfoByYear(String otherSfzh,String sfzh,String type,String year){
        try {
            db.open();
            String builderSfzh = quote(sfzh);
            if (otherSfzh != null) {
                builderSfzh = builderSfzh + ", " + quote(otherSfzh);
            }
            // The subquery takes max(AT_TIME) per substr(AT_TIME,1,7), e.g. 'yyyy-MM' of a
            // 'yyyy-MM-dd HH:mm:ss' value, so each month under the year prefix yields its latest
            // timestamp; the outer query fetches rows with those times, type fills both ? slots,
            // and rows sharing a winning timestamp all come back.
            List<ZztjEntity> lResult = db.findColumnByWhere(false, ZztjEntity.class,
                    new String[]{"_id", "SP", "DP", "HR", "AT_TIME"}
                    , "SFZH in (" + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = ? and AT_TIME IN (SELECT max(AT_TIME) FROM ZZTJ_ENTITY WHERE SFZH in (" + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = ? and AT_TIME like " + quote(year + "%") + " GROUP BY substr(AT_TIME,1,7)) "
                    , new String[]{type, type},
                    null, "AT_TIME desc", null);
            return lResult;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return Collections.emptyList();
    }

    /**
     * 获取身份证号为sfzh的用户下每小时最后一条体检数据，按时间作降序排列
     * @param sfzh 身份证号
     */
    public List<ZztjEntity> getZztjInfoByDay(String otherSfzh,String sfzh,String type,String day){
        try {
            db.open();
            String builderSfzh = quote(sfzh);
            if(otherSfzh != null) {
                builderSfzh = builderSfzh + ", " + quote(otherSfzh);
            }
            // Same scheme as getZztjInfoByYear, but substr(AT_TIME,1,13), e.g. 'yyyy-MM-dd HH',
            // groups by hour, so each hour under the day prefix contributes its latest row.
            List<ZztjEntity> lResult = db.findColumnByWhere(false, ZztjEntity.class,
                    new String[] { "_id", "SP", "DP", "HR","AT_TIME" }
                    , "SFZH in (" + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = ? and AT_TIME IN (SELECT max(AT_TIME) FROM ZZTJ_ENTITY WHERE SFZH in (" + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = ? and AT_TIME like " + quote(day + "%") + " GROUP BY substr(AT_TIME,1,13)) "
                    , new String[]{type, type},
                    null, "AT_TIME desc", null);
            return lResult;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return Collections.emptyList();
    }

    /**
     * 更新bp的指标code
     * @param id
     * @param value
     */
    public void updateZztjRecordCode(String id,String value){
        try {
            db.open();
            // Only CODE changes, on the entity whose ID equals id.
            String sql = "update ZZTJ_ENTITY set CODE = " + quote(value) + " where ID = " + quote(id);
            db.getDatabase().execSQL(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    /**
     * 获取每天最后一次的数据
     * @param openId
     * @param sfzh
     * @param type
     * @param day
     * @return
     */
    public List<ZztjEntity> getLatestZztjInfo(String openId,String sfzh,String type, String day){
        try {
            db.open();
            String builderSfzh = quote(sfzh);
            if(openId != null) {
                builderSfzh = builderSfzh + ", " + quote(openId);
            }
            // The subquery groups by ORDER_DATE, the 10-character day written in insertZztjInfo,
            // so each day under the day prefix contributes the row with its latest AT_TIME.
            List<ZztjEntity> lResult = db.findColumnByWhere(false,ZztjEntity.class,
                    new  String[] { "_id", "ID" ,  "SP", "DP", "HR" ,"AT_TIME" ,"CODE"}
                    , "SFZH in (" + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = ? and AT_TIME IN (SELECT max(AT_TIME) FROM ZZTJ_ENTITY WHERE SFZH in (" + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = ? and AT_TIME like " + quote(day + "%") + " GROUP BY ORDER_DATE)"
                    , new String[] { type, type },
                    null, "AT_TIME desc",null);
            return lResult;
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return Collections.emptyList();
    }

    /**
     *
     * @param otherSfzh
     * @param sfzh
     * @param type
     * @param upDate
     * @param nowDate
     * @param pageNumber
     * @return
     */
    public QueryResult getAllZztjInfo(String otherSfzh, String sfzh, String type, String upDate, String nowDate, String pageNumber) {
        try {
            db.open();
            String builderSfzh = quote(sfzh);
            if (otherSfzh != null) {
                builderSfzh = builderSfzh + ", " + quote(otherSfzh);
            }
            // BETWEEN on text bounds: upDate u and nowDate n give u 00:00:00 through n 23:59:59,
            // both ends included; as a string comparison it needs AT_TIME in the same fixed-width
            // date-time layout.
            String where = "SFZH in ( " + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = " + quote(type) + " and AT_TIME BETWEEN " + quote(upDate + " 00:00:00") + " AND " + quote(nowDate + " 23:59:59");
            Cursor cursor = db.getDatabase().rawQuery("select count(*) from ZZTJ_ENTITY where " + where);
            QueryResult qr = new QueryResult();
            if (cursor.getCount() < 0) {
                cursor.close();
                qr.setCount(0);
                qr.setList(Collections.<ZztjEntity>emptyList());
                return qr;
            }
            cursor.moveToFirst();
            qr.setCount(cursor.getInt(0));
            cursor.close();
            // The column list is null here, while the other entity queries name their columns.
            List<ZztjEntity> lResult = db.findColumnByWhere(false, ZztjEntity.class, null
                    , where, null, null, "AT_TIME desc", pageNumber);
            qr.setList(lResult);
            return qr;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return null;
    }

    /**
     * 获取对应用户下的对应指标的数量
     * @param userId
     * @param type
     * @param zzType
     * @return
     */
    public long getZzTypeCount(String openId,String userId, String type,String zzType) {
        try {
            db.open();
            String builderSfzh = quote(userId);
            if (openId != null) {
                builderSfzh = builderSfzh + ", " + quote(openId);
            }
            String where;
            // A null or empty zzType drops the ZZ_TYPE condition and counts all rows of the type.
            if (zzType != null && !zzType.isEmpty()) {
                where = "SFZH in ( " + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = " + quote(type) + " and ZZ_TYPE = " + quote(zzType);
            } else {
                where = "SFZH in ( " + builderSfzh + ") and ZZTJ_MESSAGE_TYPE = " + quote(type);
            }
            Cursor cursor = db.getDatabase().rawQuery("select count(*) from ZZTJ_ENTITY where " + where);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            // count(*) always yields one row, so the cursor is read without a size check; the int
            // is widened to long on return.
            return count;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return 0;
    }

    public QueryResult getAllAlarmInfo(String userId, String upDate, String nowDate, String pageNumber) {
        try {
            db.open();
            // Applies the same date range as the six-argument getAllZztjInfo to alarm AT_TIME,
            // filtered by USER_ID.
            String where = "USER_ID = " + quote(userId) + " and AT_TIME BETWEEN " + quote(upDate + " 00:00:00") + " AND " + quote(nowDate + " 23:59:59");
            Cursor cursor = db.getDatabase().rawQuery("select count(*) from ZZTJ_ALARM_INFO where " + where);
            if (cursor.getCount() < 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            QueryResult qr = new QueryResult();
            qr.setCount(cursor.getInt(0));
            cursor.close();
            // ALARM_STATE desc lists '1' rows before '0', the reverse of the day-prefix
            // getAllAlarmInfo, and more columns are fetched.
            List<ZztjAlarmInfo> lResult = db.findColumnByWhere(false, ZztjAlarmInfo.class, new String[]{"_id", "SPLI_VALUE", "MESSAGE_TITLE",
                    "MESSAGE_CONTENT", "USER_NAME", "AT_TIME", "ALARM_STATE", "ID", "ALARM_TYPE", "OPT_TIME", "ALARM_VALUE", "SFZH"}
                    , where, null, null, "ALARM_STATE desc, AT_TIME desc", pageNumber);
            qr.setList(lResult);
            return qr;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return null;
    }

    /**
     * 获取最后一条存储的时间
     * @param userId
     * @return
     */
    public String getLastTime(String userId,String otherSfzh) {
        try {
            db.open();

            // Builds the SFZH IN list inline: one quoted userId, or userId and otherSfzh when
            // otherSfzh is non-null.
            String where = "SFZH in (" + (otherSfzh != null ? quote(userId) + ", " + quote(otherSfzh) : quote(userId)) + ")";
            // max over AT_TIME compares text, so it gives the latest time only when all values
            // share one layout; with no matching rows max yields SQL NULL.
            Cursor cursor = db.getDatabase().rawQuery("select max(AT_TIME) from ZZTJ_ENTITY where " + where);
            if (cursor.getCount() < 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            String lastTime = cursor.getString(0);
            cursor.close();
            return lastTime;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return null;
    }

}
