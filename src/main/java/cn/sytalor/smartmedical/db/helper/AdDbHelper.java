/*
 * Keeps the AD_DATA table in step with a list of ad rows: deleteAll empties it, addAllAdData
 * inserts a list, and getAllAdData reads every row back. Each method opens the injected DbManager
 * and closes it in a finally block.
 */
package cn.sytalor.smartmedical.db.helper;

import cn.sytalor.smartmedical.db.entitys.AdData;

import com.google.inject.Inject;

import java.util.List;

import org.database.orm.DbManager;
import org.database.orm.DbException;

/**
 * 单独开个AD专用的db帮助类
 */
public class AdDbHelper {

    @Inject
    private DbManager db;

    public void deleteAll(){
        try {
            db.open();
            db.getDatabase().execSQL("delete from AD_DATA");
        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    public void addAllAdData(List<AdData> lorder){
        try {
            db.open();
            // All inserts share one transaction, which is marked successful only after the whole
            // loop; on a DbException the catch ends it without that mark.
            db.getDatabase().beginTransaction();
            int count =0;
            for(AdData data:lorder){
                data.setDatabase(db.getDatabase());
                long number = data.insert();
                count =  number == -1 ? count : count + 1;
            }
            db.getDatabase().setTransactionSuccessful();
            db.getDatabase().endTransaction();
        } catch (DbException e) {
            db.getDatabase().endTransaction();
            e.printStackTrace();
        }finally {
            db.close();
        }

    }

    public List<AdData> getAllAdData(){
        try {
            db.open();
            return db.find(AdData.class, false, null, null, null, null, null, null);
        } catch (Exception e) {
            // Any exception, not only DbException, makes this return null instead of a list.
            return null;
        }finally {
            db.close();
        }
    }
}
