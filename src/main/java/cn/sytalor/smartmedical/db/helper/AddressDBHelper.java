/*
 * Reads the address tables: every Province row, or the City or Area rows whose FATHER_ID equals
 * the given id. Each query opens the injected DbManager, closes it in finally, and returns an
 * empty list when any exception is thrown.
 */
package cn.sytalor.smartmedical.db.helper;

import cn.sytalor.smartmedical.db.entitys.Area;
import cn.sytalor.smartmedical.db.entitys.City;
import cn.sytalor.smartmedical.db.entitys.Province;

import com.google.inject.Inject;

import java.util.Collections;
import java.util.List;

import org.database.orm.DbManager;

/**
 * 基本地址接口
 */
public class AddressDBHelper {
    private static String TAG = "AddressDBHelper";

    @Inject
    private DbManager db;

    public List<Province> getAllProvince(){
        try {
            db.open();
            // Unlike the other two queries, an exception here is swallowed without printing a
            // trace.
            return db.find(Province.class, false, null, null, null, null, null, null);
        }catch (Exception e){
        }finally {
            db.close();
        }
        return Collections.emptyList();
    }

    public List<City> getAllCity(int id){
        try {
            db.open();
            // The int id is bound as its decimal text through the ? placeholder, e.g. 12 is passed
            // as "12".
            return db.find(City.class, false, "FATHER_ID = ?", new String[]{String.valueOf(id)}, null, null, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
        return Collections.emptyList();
    }

    public List<Area> getAllArea(int id){
        try {
            db.open();
            return db.find(Area.class, false, "FATHER_ID = ?", new String[]{String.valueOf(id)}, null, null, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
        return Collections.emptyList();
    }
}
