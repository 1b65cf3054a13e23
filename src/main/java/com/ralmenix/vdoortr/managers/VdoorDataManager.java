/*
 * Keeps the app's local door-access data in one place: areas, door groups, locks, lock groups,
 * terminal devices and PMN numbers. It reaches that data only through the app's content provider,
 * using one URI per table, and it reads configuration values from shared preferences. Each insert
 * method turns a model's getters into ContentValues, and each query method turns cursor rows back
 * into fresh models. The delete methods clear whole tables. saveUser ties these together: when the
 * stored account differs from the incoming one, it wipes every table, resets the stored config
 * version to "0" and clears the user session before saving the new user. A null application
 * context makes most methods return an empty list, a null Uri or -1 instead of touching the
 * provider.
 */
package com.ralmenix.vdoortr.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralmenix.vdoortr.VdoorTRKit;
import com.ralmenix.vdoortr.core.controller.UserController;
import com.ralmenix.vdoortr.core.database.AppContentProvider;
import com.ralmenix.vdoortr.models.AreaModel;
import com.ralmenix.vdoortr.models.DoorGroupModel;
import com.ralmenix.vdoortr.models.LockGroupModel;
import com.ralmenix.vdoortr.models.LockModel;
import com.ralmenix.vdoortr.models.PmnDeviceModel;
import com.ralmenix.vdoortr.models.SipConfiguration;
import com.ralmenix.vdoortr.models.TerminalModel;
import com.ralmenix.vdoortr.models.User;
import com.ralmenix.vdoortr.utils.Constants;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;
import com.ralmenix.vdoortr.utils.TRLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-instance state, so every instance behaves the same; callers are expected to share
 * the one from getManager, and internal calls such as those in saveUser also go through
 * getManager.
 */
public class VdoorDataManager {
    private static final String TAG = "VdoorDataManager";
    /**
     * Lazily created shared instance; it stays null until the first getManager call and is never
     * reset afterwards.
     */
    private static VdoorDataManager mVdoorDataManager;

    /**
     * Creates the shared instance on first use and returns it on every call after that, so the
     * provider-backed data has a single access point.
     */
    public static VdoorDataManager getManager() {
        if (VdoorDataManager.mVdoorDataManager == null) {
            synchronized (VdoorDataManager.class) {
                // Checked again inside the class lock: two threads that both saw null at the outer
                // check are serialized here, and only the first one constructs the instance.
                if (VdoorDataManager.mVdoorDataManager == null) {
                    VdoorDataManager.mVdoorDataManager = new VdoorDataManager();
                }
            }
        }
        return VdoorDataManager.mVdoorDataManager;
    }

    /**
     * Replaces the stored user; if the account changed, the old account's cached tables and
     * session go first, so data from the previous login never shows under the new one.
     */
    public void saveUser(User user) {
        // Compares the stored account with the incoming one, e.g. stored "A" against new "B" takes
        // the wipe branch, while saving "A" again only overwrites the user record and keeps all
        // tables and the config version.
        if (!getManager().getUser().getAccount().equals(user.getAccount())) {
            TRLog.d(TAG, "帐号信息发生改变,清除数据库信息...");
            // The wipe also resets the config version to "0" through deleteVersonByConfiguration,
            // which is how the tables and the version marker stay in step after an account switch.
            getManager().deleteAllData();
            // Runs before UserController.saveUser below, so whatever clearUser removes is gone
            // before the new user is written and cannot remove the new user.
            getManager().clearSipSession();
        }
        // Saved on both branches, so an unchanged account still refreshes the stored user fields.
        UserController.saveUser(user);
    }

    /**
     * Delegates entirely to UserController; saveUser depends on this to find the previous account.
     */
    public User getUser() {
        return UserController.getUser();
    }

    //******************数据插入主功能***************

    /**
     * 更新DoorGroup,目前只需要更新‘type’
     */
    public int updateDoorGroup(String doorgroupId, String doorGroupType) {
        // Only the type column is written, so every other door group column keeps its value; the
        // returned count shows how many rows matched.
        ContentValues values = new ContentValues();
        values.put("type", doorGroupType);
        // The result has three meanings: -1 when no context is available, 0 when the id is null,
        // otherwise the provider's count of updated rows, which can also be 0 when no door group
        // has that id.
        Context context = getWorker();
        if (context != null) {
            if (doorgroupId == null) {
                // "door_group_id=null" 不会匹配任何行
                return 0;
            }
            // The id goes in through the "?" placeholder instead of being joined into the string,
            // so quotes or other characters inside an id cannot change the where clause.
            return context.getContentResolver().update(
                    Uri.parse(AppContentProvider.URI_DOORGROUP),
                    values,
                    "door_group_id=?",
                    new String[]{doorgroupId});
        }
        // Reached only when getWorker returned null; callers can tell this apart from the 0
        // returned for a null id.
        return -1;
    }


    /**
     * 插入區域的數據
     */
    public Uri insertAreaData(AreaModel areaModel) {
        // The column names here must match those read back in queryAllAreaData, or the read fails
        // with IllegalArgumentException and yields an empty list.
        ContentValues values = new ContentValues();
        values.put("areaName", areaModel.getAreaName());
        values.put("areaSerial", areaModel.getAreaSerial());
        Uri uri = null;
        Context context = getWorker();
        if (null != context) {
            uri = context.getContentResolver().insert(
                    Uri.parse(AppContentProvider.URI_AREA), values);
        }
        // Null means either no context was available or the provider returned no Uri for the
        // inserted row.
        return uri;
    }

    /**
     * 插入區域的數據
     */
    public int insertAreaData(List<AreaModel> areaModels) {
        int result;
        // The array has exactly one slot per model and is filled in list order, so an empty list
        // still reaches bulkInsert with a zero-length array.
        ContentValues[] contentValues = new ContentValues[areaModels.size()];
        for (int i = 0; i < areaModels.size(); i++) {
            AreaModel areaModel = areaModels.get(i);
            ContentValues values = new ContentValues();
            values.put("areaName", areaModel.getAreaName());
            values.put("areaSerial", areaModel.getAreaSerial());
            contentValues[i] = values;
        }
        // Unlike the single-row insert, this one does not check getWorker for null before using
        // the context.
        result = getWorker().getContentResolver().bulkInsert(
                Uri.parse(AppContentProvider.URI_AREA), contentValues);
        // The count comes from the provider's bulkInsert, e.g. three area models normally give 3.
        return result;
    }


    /**
     * 插入設備的數據
     */
    public Uri insertDeviceData(TerminalModel deviceModel) {

        // Builds one devices-table row from a TerminalModel; the table column names are not always
        // the model's property names.
        ContentValues values = new ContentValues();

        values.put("areaName", deviceModel.getAreaName());
        values.put("areaSerial", deviceModel.getAreaSerial());
        // The model's code is stored under the column "number", and queryDeviceData reads "number"
        // back into setCode, so both sides must change together.
        values.put("number", deviceModel.getCode());
        values.put("cornet", deviceModel.getCornet());
        values.put("doorGroup", deviceModel.getDoorGroup());
        // The IMS account is stored in the "pstnNum" column; queryDeviceData reverses this mapping
        // with setImsAccount.
        values.put("pstnNum", deviceModel.getImsAccount());
        values.put("locationName", deviceModel.getLocationName());
        values.put("smallName", deviceModel.getSmallName());
        values.put("type", deviceModel.getType());
        values.put("name", deviceModel.getName());
        // orderValue is read back with getInt in the queries, so it round-trips as an integer, not
        // as text.
        values.put("orderValue", deviceModel.getOrderValue());
        Uri uri = null;
        Context context = getWorker();
        if (null != context) {
            uri = context.getContentResolver().insert(
                    Uri.parse(AppContentProvider.URI_DEVICE), values);
        }
        return uri;
    }

    /**
     * 插入設備的數據
     */
    public int insertDeviceData(List<TerminalModel> deviceModelList) {

        int result;

        // Mirrors the single insert column by column; a column added to one must be added to the
        // other, and to both device queries, or the tables drift apart.
        ContentValues[] contentValues = new ContentValues[deviceModelList.size()];
        for (int i = 0; i < deviceModelList.size(); i++) {
            TerminalModel deviceModel = deviceModelList.get(i);
            ContentValues values = new ContentValues();

            values.put("areaName", deviceModel.getAreaName());
            values.put("areaSerial", deviceModel.getAreaSerial());
            values.put("number", deviceModel.getCode());
            values.put("cornet", deviceModel.getCornet());
            values.put("doorGroup", deviceModel.getDoorGroup());
            values.put("pstnNum", deviceModel.getImsAccount());
            values.put("locationName", deviceModel.getLocationName());
            values.put("smallName", deviceModel.getSmallName());
            values.put("type", deviceModel.getType());
            values.put("name", deviceModel.getName());
            values.put("orderValue", deviceModel.getOrderValue());
            contentValues[i] = values;
        }

        // Same bulk path as the area insert: one ContentValues per model in list order, and the
        // provider's count is returned.
        result = getWorker().getContentResolver().bulkInsert(
                Uri.parse(AppContentProvider.URI_DEVICE), contentValues);

        return result;
    }


    /**
     * 插入lock的數據
     */
    public Uri insertLockData(LockModel lockModel) {
        // Lock rows carry both door_group_id and lock_group_id, which link each lock to its door
        // group and its lock group.
        ContentValues values = new ContentValues();
        values.put("code", lockModel.getCode());
        // queryLockData copies door_group_id back unchanged, so a lock keeps the id the caller set
        // on the model.
        values.put("door_group_id", lockModel.getDoorgroupId());
        values.put("exit", lockModel.getExit());
        values.put("lock_id", lockModel.getLockId());
        values.put("name", lockModel.getName());
        values.put("number", lockModel.getNumber());
        values.put("show", lockModel.getShow());
        // lock_group_id is written last but read like any other column; order inside ContentValues
        // has no effect on the row.
        values.put("lock_group_id", lockModel.getLockgroupId());

        Uri uri = null;
        Context context = getWorker();
        if (null != context) {
            uri = context.getContentResolver().insert(
                    Uri.parse(AppContentProvider.URI_LOCK), values);
        }
        return uri;

    }

    /**
     * 插入lock的數據
     */
    public int insertLockData(List<LockModel> lockModels) {
        int result;
        // Builds the lock rows with the same eight columns as insertLockData(LockModel), one
        // ContentValues per model in list order.
        ContentValues[] contentValues = new ContentValues[lockModels.size()];
        for (int i = 0; i < lockModels.size(); i++) {
            LockModel lockModel = lockModels.get(i);
            ContentValues values = new ContentValues();

            values.put("code", lockModel.getCode());
            values.put("door_group_id", lockModel.getDoorgroupId());
            values.put("exit", lockModel.getExit());
            values.put("lock_id", lockModel.getLockId());
            values.put("name", lockModel.getName());
            values.put("number", lockModel.getNumber());
            values.put("show", lockModel.getShow());
            values.put("lock_group_id", lockModel.getLockgroupId());
            contentValues[i] = values;
        }
        // The returned number is whatever the provider's bulkInsert reports for the lock table.
        result = getWorker().getContentResolver().bulkInsert(
                Uri.parse(AppContentProvider.URI_LOCK), contentValues);

        return result;

    }

    /**
     * 插入DoorGroup的數據
     */
    public Uri insertDoorGroupData(DoorGroupModel doorGroupModel) {

        // Null model fields pass straight into ContentValues here, while the list variant below
        // turns every null into an empty string.
        ContentValues values = new ContentValues();

        values.put("areaSerial", doorGroupModel.getAreaSerial());
        values.put("name", doorGroupModel.getName());
        values.put("door_group_id", doorGroupModel.getDoorgroupId());
        values.put("number", doorGroupModel.getNumber());
        values.put("show", doorGroupModel.getShow());
        values.put("exit", doorGroupModel.getExit());
        values.put("type", doorGroupModel.getType());
        // sort_id is stored as the model returns it; the door group queries read it back with
        // getString.
        values.put("sort_id", doorGroupModel.getSort_id());
        values.put("code", doorGroupModel.getCode());
        // Returns the provider's Uri for the new row, or null when no context is available.
        Uri uri = null;
        Context context = getWorker();
        if (null != context) {
            uri = context.getContentResolver().insert(
                    Uri.parse(AppContentProvider.URI_DOORGROUP), values);
        }
        return uri;

    }

    /**
     * 插入DoorGroup的數據
     */
    public int insertDoorGroupData(List<DoorGroupModel> doorGroupModels) {

        int result;
        // Bulk door group insert, one row per model in list order.
        ContentValues[] contentValues = new ContentValues[doorGroupModels.size()];
        for (int i = 0; i < doorGroupModels.size(); i++) {
            DoorGroupModel doorGroupModel = doorGroupModels.get(i);
            ContentValues values = new ContentValues();
            // Each null field becomes "" before storing, e.g. a model with no areaSerial is stored
            // with an empty areaSerial, and queries then give back "" rather than null for that
            // field.
            values.put("areaSerial", doorGroupModel.getAreaSerial() == null ? ""
                    : doorGroupModel.getAreaSerial());
            values.put("name", doorGroupModel.getName() == null ? ""
                    : doorGroupModel.getName());
            // An empty door_group_id stored here can still be matched by updateDoorGroup with id
            // "", because only a null id is rejected there.
            values.put("door_group_id", doorGroupModel.getDoorgroupId() == null ? ""
                    : doorGroupModel.getDoorgroupId());
            values.put("number", doorGroupModel.getNumber() == null ? ""
                    : doorGroupModel.getNumber());
            values.put("show", doorGroupModel.getShow() == null ? ""
                    : doorGroupModel.getShow());
            values.put("exit", doorGroupModel.getExit() == null ? ""
                    : doorGroupModel.getExit());
            values.put("type", doorGroupModel.getType() == null ? ""
                    : doorGroupModel.getType());
            values.put("sort_id", doorGroupModel.getSort_id() == null ? ""
                    : doorGroupModel.getSort_id());
            values.put("code", doorGroupModel.getCode() == null ? ""
                    : doorGroupModel.getCode());
            contentValues[i] = values;
        }
        // Returns the provider's count of inserted door group rows.
        result = getWorker().getContentResolver().bulkInsert(
                Uri.parse(AppContentProvider.URI_DOORGROUP), contentValues);
        return result;
    }


    /**
     * 插入LockGorup的數據
     */
    public Uri insertLockGroupData(LockGroupModel lockGroupModel) {
        // Lock group rows link to a door group through door_group_id and are identified by
        // lock_group_id.
        ContentValues values = new ContentValues();
        values.put("door_group_id", lockGroupModel.getDoorgroupId());
        values.put("name", lockGroupModel.getName());
        values.put("show", lockGroupModel.getShow());
        values.put("type", lockGroupModel.getType());
        // The getter name is kept as the model defines it; queryLockGroupData writes the same
        // column back through setLockGourpId.
        values.put("lock_group_id", lockGroupModel.getLockGourpId());
        Uri uri = null;
        Context context = getWorker();
        if (null != context) {
            uri = context.getContentResolver().insert(
                    Uri.parse(AppContentProvider.URI_LOCKGROUP), values);
        }
        return uri;

    }

    /**
     * 插入LockGorup的數據
     */
    public int insertLockGroupData(List<LockGroupModel> lockGroupModels) {

        int result;

        // Bulk lock group insert, the same five columns as the single-row form, one entry per
        // model in list order.
        ContentValues[] contentValues = new ContentValues[lockGroupModels.size()];
        for (int i = 0; i < lockGroupModels.size(); i++) {
            LockGroupModel lockGroupModel = lockGroupModels.get(i);
            ContentValues values = new ContentValues();
            values.put("door_group_id", lockGroupModel.getDoorgroupId());
            values.put("name", lockGroupModel.getName());
            values.put("show", lockGroupModel.getShow());
            values.put("type", lockGroupModel.getType());
            values.put("lock_group_id", lockGroupModel.getLockGourpId());

            contentValues[i] = values;
        }

        // Uses the lock group URI; the count returned is the provider's.
        result = getWorker().getContentResolver().bulkInsert(
                Uri.parse(AppContentProvider.URI_LOCKGROUP), contentValues);
        return result;
    }

    /**
     * 插入单个PMN號碼的數據
     */
    public Uri insertPmnData(PmnDeviceModel deviceModel) {
        // A PMN row has five columns: name, number, areaSerial, areaName and filename, the same
        // ones both PMN queries read back.
        ContentValues values = new ContentValues();

        values.put("name", deviceModel.getName());
        values.put("number", deviceModel.getNumber());
        values.put("areaSerial", deviceModel.getAreaSerial());
        values.put("areaName", deviceModel.getAreaName());
        values.put("filename", deviceModel.getFilename());
        // Stays null when getWorker has no context; otherwise it holds the provider's answer for
        // the insert.
        Uri uri = null;
        Context context = getWorker();
        if (null != context) {
            uri = context.getContentResolver().insert(
                    Uri.parse(AppContentProvider.URI_PMNUN), values);
        }
        return uri;
    }

    /**
     * 插入PMN號碼的數據
     */
    public int insertPmnData(List<PmnDeviceModel> deviceModelList) {

        int result;

        // One ContentValues per PmnDeviceModel, in list order.
        ContentValues[] contentValues = new ContentValues[deviceModelList
                .size()];
        for (int i = 0; i < deviceModelList.size(); i++) {
            PmnDeviceModel deviceModel = deviceModelList.get(i);
            ContentValues values = new ContentValues();

            values.put("name", deviceModel.getName());
            values.put("number", deviceModel.getNumber());
            values.put("areaSerial", deviceModel.getAreaSerial());
            values.put("areaName", deviceModel.getAreaName());
            values.put("filename", deviceModel.getFilename());
            contentValues[i] = values;

        }

        // Bulk insert of PMN rows; the count comes from the provider.
        result = getWorker().getContentResolver().bulkInsert(
                Uri.parse(AppContentProvider.URI_PMNUN), contentValues);

        return result;
    }

    //******************數據查詢主功能****************************************

    /**
     * 查詢所有區域的數據
     *
     * @return 區域列表數據
     */
    public List<AreaModel> queryAllAreaData() {
        // Returns a new list on every call, so callers may change it freely; failures give an
        // empty list instead of null.
        List<AreaModel> areaModels = new ArrayList<>();
        Context context = getWorker();
        if (context == null) {
            return areaModels;
        }
        // A null projection asks for all columns; the empty selection and sort strings are passed
        // on to the provider as they are.
        Cursor mCursor = context.getContentResolver().query(
                Uri.parse(AppContentProvider.URI_AREA), null, "", null, "");
        // A null cursor means the provider could not run the query; it is logged and an empty list
        // is returned.
        if (mCursor == null) {
            TRLog.e(TAG, "查询表：area 失败");
            return areaModels;
        }
        try {
            // moveToFirst returns false on an empty table, which logs and returns the empty list;
            // otherwise the do-while visits every row once.
            boolean isNext = mCursor.moveToFirst();
            if (isNext) {
                AreaModel areaModel;
                do {
                    areaModel = new AreaModel();
                    // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                    // missing; on the first row that exits the loop, so a table of three rows
                    // missing areaName yields an empty list.
                    String areaName = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaName"));
                    areaModel.setAreaName(areaName);
                    String areaSerial = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaSerial"));
                    areaModel.setAreaSerial(areaSerial);

                    areaModels.add(areaModel);

                } while (mCursor.moveToNext());
            } else {
                TRLog.e(TAG, "指针移动失败");
            }

        } catch (IllegalArgumentException e) {
            // Only a missing column is caught; other runtime exceptions pass on to the caller
            // after the finally block closes the cursor.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path out of the try, including the caught exception,
            // so no cursor is left open.
            mCursor.close();
        }
        return areaModels;
    }

    /**
     * 按条件查詢區域的數據
     *
     * @return 區域列表數據
     */
    public List<AreaModel> queryAllAreaData(String selection, String[] selectionArgs, String sortOrder) {
        // Same row mapping as queryAllAreaData, but filtered and sorted by the caller's arguments,
        // e.g. selection "areaSerial=?" with args {"S1"} returns only areas with that serial.
        List<AreaModel> areaModels = new ArrayList<AreaModel>();
        Context context = getWorker();
        if (context == null) {
            return areaModels;
        }
        // The selection and sort strings go to the provider as they are; placeholders in selection
        // must match selectionArgs in count and order.
        Cursor mCursor = context.getContentResolver().query(
                Uri.parse(AppContentProvider.URI_AREA), null, selection, selectionArgs, sortOrder);
        if (mCursor == null) {
            TRLog.e(TAG, "查询表：area 失败");
            return areaModels;
        }
        try {
            boolean isNext = mCursor.moveToFirst();
            if (isNext) {
                AreaModel areaModel;
                do {
                    areaModel = new AreaModel();
                    String areaName = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaName"));
                    areaModel.setAreaName(areaName);
                    String areaSerial = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaSerial"));
                    areaModel.setAreaSerial(areaSerial);

                    areaModels.add(areaModel);

                } while (mCursor.moveToNext());
            } else {
                TRLog.e(TAG, "指针移动失败");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return areaModels;
    }


    /**
     * 查询所有门锁的数据
     *
     * @return 门锁列表数据
     */
    public List<LockModel> queryLockData() {
        // Reads every lock row into LockModels in cursor order, using the same eight columns
        // insertLockData writes.
        List<LockModel> lockModels = new ArrayList<LockModel>();
        Context context = getWorker();
        if (context == null) {
            return lockModels;
        }
        // No filter or sort order is given, so the order of rows depends on the provider.
        Cursor mCursor = context.getContentResolver().query(
                Uri.parse(AppContentProvider.URI_LOCK), null, "", null, "");
        if (mCursor == null) {
            TRLog.e(TAG, "查询表：lock 失败");
            return lockModels;
        }
        try {
            boolean isNext = mCursor.moveToFirst();
            if (isNext) {
                LockModel lockModel;
                do {
                    lockModel = new LockModel();
                    String name = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("name"));
                    lockModel.setName(name);
                    // Every column is read with getString, so values such as number and show are
                    // returned as text, whatever type they were stored as.
                    String number = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("number"));

                    lockModel.setNumber(number);
                    String code = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("code"));

                    lockModel.setCode(code);

                    String doorgroup_id = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("door_group_id"));

                    lockModel.setDoorgroupId(doorgroup_id);

                    String exit = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("exit"));

                    lockModel.setExit(exit);
                    String lockId = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("lock_id"));

                    lockModel.setLockId(lockId);

                    String show = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("show"));

                    lockModel.setShow(show);

                    // If lock_group_id is missing, the exception fires after the other seven
                    // fields are read; that half-filled model is never added, because add comes
                    // after the last read.
                    String lockGroupId = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("lock_group_id"));

                    lockModel.setLockgroupId(lockGroupId);

                    lockModels.add(lockModel);
                } while (mCursor.moveToNext());
            } else {
                TRLog.e(TAG, "指针移动失败");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return lockModels;
    }

    /**
     * 按条件查询门锁的数据
     *
     * @return 门锁列表数据
     */
    public List<LockModel> queryLockData(String selection, String[] selectionArgs, String sortOrder) {
        // Filtered lock query; for example selection "door_group_id=?" with one id returns only
        // that door group's locks.
        List<LockModel> lockModels = new ArrayList<LockModel>();
        Context context = getWorker();
        if (context == null) {
            return lockModels;
        }
        // Cursor handling matches the unfiltered form: null cursor, empty result and missing
        // column all end in an empty or partial list, never null.
        Cursor mCursor = context.getContentResolver().query(
                Uri.parse(AppContentProvider.URI_LOCK), null, selection, selectionArgs, sortOrder);
        if (mCursor == null) {
            TRLog.e(TAG, "查询表：lock 失败");
            return lockModels;
        }
        try {
            boolean isNext = mCursor.moveToFirst();
            if (isNext) {
                LockModel lockModel;
                do {
                    lockModel = new LockModel();
                    String name = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("name"));
                    lockModel.setName(name);
                    String number = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("number"));

                    lockModel.setNumber(number);
                    String code = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("code"));

                    lockModel.setCode(code);

                    String doorgroup_id = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("door_group_id"));

                    lockModel.setDoorgroupId(doorgroup_id);

                    String exit = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("exit"));

                    lockModel.setExit(exit);
                    String lockId = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("lock_id"));

                    lockModel.setLockId(lockId);

                    String show = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("show"));

                    lockModel.setShow(show);

                    String lockGroupId = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("lock_group_id"));

                    lockModel.setLockgroupId(lockGroupId);

                    lockModels.add(lockModel);
                } while (mCursor.moveToNext());
            } else {
                TRLog.e(TAG, "指针移动失败");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return lockModels;
    }

    /**
     * 查询门禁机组的数据
     *
     * @return 门禁机组列表数据
     */
    public List<DoorGroupModel> queryDoorGroupData() {
        // Reads all door group rows into DoorGroupModels with the nine columns the door group
        // inserts write.
        List<DoorGroupModel> doorGroupModels = new ArrayList<DoorGroupModel>();
        Context context = getWorker();
        if (context == null) {
            return doorGroupModels;
        }
        // Uses the door group URI, the same one updateDoorGroup changes, so a type updated there
        // shows up here.
        Cursor mCursor = context.getContentResolver().query(
                Uri.parse(AppContentProvider.URI_DOORGROUP), null, "", null, "");
        if (mCursor == null) {
            TRLog.e(TAG, "查询表：doorgroup 失败");
            return doorGroupModels;
        }
        try {
            boolean isNext = mCursor.moveToFirst();
            if (isNext) {
                DoorGroupModel doorGroupModel;
                do {
                    doorGroupModel = new DoorGroupModel();
                    String areaSerial = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaSerial"));
                    doorGroupModel.setAreaSerial(areaSerial);
                    String doorgroupId = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("door_group_id"));
                    doorGroupModel.setDoorgroupId(doorgroupId);
                    String name = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("name"));
                    doorGroupModel.setName(name);
                    String number = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("number"));
                    doorGroupModel.setNumber(number);
                    String show = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("show"));
                    doorGroupModel.setShow(show);
                    String exit = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("exit"));
                    doorGroupModel.setExit(exit);
                    // type is the only column updateDoorGroup changes, so it is the field most
                    // likely to differ from the values originally inserted.
                    String type = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("type"));
                    doorGroupModel.setType(type);
                    String sort_id = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("sort_id"));
                    doorGroupModel.setSort_id(sort_id);
                    String code = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("code"));
                    doorGroupModel.setCode(code);
                    doorGroupModels.add(doorGroupModel);
                } while (mCursor.moveToNext());
            } else {
                TRLog.e(TAG, "指针移动失败");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return doorGroupModels;
    }

    /**
     * 按条件查询门禁机组的数据
     *
     * @return 门禁机组列表数据
     */
    public List<DoorGroupModel> queryDoorGroupData(String selection, String[] selectionArgs, String sortOrder) {
        // Filtered door group query; the caller's selection, arguments and sort order go to the
        // provider as they are.
        List<DoorGroupModel> doorGroupModels = new ArrayList<DoorGroupModel>();
        Context context = getWorker();
        if (context == null) {
            return doorGroupModels;
        }
        // A sort such as "sort_id" orders the rows by whatever sort_id values were stored, as text
        // or number depending on the table.
        Cursor mCursor = context.getContentResolver().query(
                Uri.parse(AppContentProvider.URI_DOORGROUP), null, selection, selectionArgs, sortOrder);
        if (mCursor == null) {
            TRLog.e(TAG, "查询表：doorgroup 失败");
            return doorGroupModels;
        }
        try {
            boolean isNext = mCursor.moveToFirst();
            if (isNext) {
                DoorGroupModel doorGroupModel;
                do {
                    doorGroupModel = new DoorGroupModel();
                    String areaSerial = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaSerial"));
                    doorGroupModel.setAreaSerial(areaSerial);
                    String doorgroupId = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("door_group_id"));
                    doorGroupModel.setDoorgroupId(doorgroupId);
                    String name = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("name"));
                    doorGroupModel.setName(name);
                    String number = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("number"));
                    doorGroupModel.setNumber(number);
                    String show = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("show"));
                    doorGroupModel.setShow(show);
                    String exit = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("exit"));
                    doorGroupModel.setExit(exit);
                    String type = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("type"));
                    doorGroupModel.setType(type);
                    String sort_id = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("sort_id"));
                    doorGroupModel.setSort_id(sort_id);
                    String code = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("code"));
                    doorGroupModel.setCode(code);
                    doorGroupModels.add(doorGroupModel);
                } while (mCursor.moveToNext());
            } else {
                TRLog.e(TAG, "指针移动失败");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return doorGroupModels;
    }

    /**
     * 獲取指定门禁机的數據
     *
     * @return 設備列表數據
     */
    public List<TerminalModel> queryDeviceData(String selection, String[] selectionArgs,
                                               String sortOrder) {
        // Filtered device query; maps each row to a TerminalModel, reversing the column renames
        // done in insertDeviceData.
        List<TerminalModel> deviceModels = new ArrayList<TerminalModel>();
        Context context = getWorker();
        if (context == null) {
            return deviceModels;
        }
        // The caller's selection must use table column names such as "number" or "pstnNum", not
        // model property names such as code or imsAccount.
        Cursor mCursor = context.getContentResolver().query(
                Uri.parse(AppContentProvider.URI_DEVICE), null, selection, selectionArgs, sortOrder);
        if (mCursor == null) {
            TRLog.e(TAG, "查询表：doornum 失败");
            return deviceModels;
        }
        try {
            boolean isNext = mCursor.moveToFirst();
            if (isNext) {
                TerminalModel deviceModel;
                do {
                    deviceModel = new TerminalModel();
                    String areaSerial = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaSerial"));

                    deviceModel.setAreaSerial(areaSerial);
                    String areaName = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaName"));

                    deviceModel.setAreaName(areaName);
                    String number = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("number"));

                    // The "number" column goes into setCode, undoing the code-to-number mapping
                    // used on insert.
                    deviceModel.setCode(number);
                    String cornet = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("cornet"));

                    deviceModel.setCornet(cornet);
                    String doorGroup = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("doorGroup"));

                    deviceModel.setDoorGroup(doorGroup);
                    String pstnNum = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("pstnNum"));

                    // pstnNum is read back into the IMS account field, the reverse of
                    // insertDeviceData.
                    deviceModel.setImsAccount(pstnNum);
                    String locationName = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("locationName"));

                    deviceModel.setLocationName(locationName);
                    String name = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("name"));

                    deviceModel.setName(name);
                    String smallName = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("smallName"));

                    deviceModel.setSmallName(smallName);
                    String type = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("type"));

                    deviceModel.setType(type);
                    // orderValue is the one column read with getInt here; the rest are read as
                    // strings.
                    int orderValue = mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("orderValue"));

                    deviceModel.setOrderValue(orderValue);

                    deviceModels.add(deviceModel);
                } while (mCursor.moveToNext());
            } else {
                TRLog.e(TAG, "指针移动失败");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return deviceModels;
    }

    /**
     * 獲取所有的門禁機數據
     *
     * @return 設備列表數據
     */
    public List<TerminalModel> queryDeviceData() {
        // Unfiltered form of queryDeviceData with the same row mapping; an empty selection and
        // sort string are passed, so row order depends on the provider.
        List<TerminalModel> deviceModels = new ArrayList<TerminalModel>();
        Context context = getWorker();
        if (context == null) {
            return deviceModels;
        }
        // Uses the device URI, the same one insertDeviceData and deleteAllDataByDevice use.
        Cursor mCursor = context.getContentResolver().query(
                Uri.parse(AppContentProvider.URI_DEVICE), null, "", null, "");
        if (mCursor == null) {
            TRLog.e(TAG, "查询表：doornum 失败");
            return deviceModels;
        }
        try {
            boolean isNext = mCursor.moveToFirst();
            if (isNext) {
                TerminalModel deviceModel;
                do {
                    deviceModel = new TerminalModel();
                    String areaSerial = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaSerial"));

                    deviceModel.setAreaSerial(areaSerial);
                    String areaName = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaName"));

                    deviceModel.setAreaName(areaName);
                    String number = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("number"));

                    deviceModel.setCode(number);
                    String cornet = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("cornet"));

                    deviceModel.setCornet(cornet);
                    String doorGroup = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("doorGroup"));

                    deviceModel.setDoorGroup(doorGroup);
                    String pstnNum = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("pstnNum"));

                    deviceModel.setImsAccount(pstnNum);
                    String locationName = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("locationName"));

                    deviceModel.setLocationName(locationName);
                    String name = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("name"));

                    deviceModel.setName(name);
                    String smallName = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("smallName"));

                    deviceModel.setSmallName(smallName);
                    String type = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("type"));

                    deviceModel.setType(type);
                    // The integer read is passed to setOrderValue for each row, the same as in the
                    // filtered form.
                    int orderValue = mCursor.getInt(mCursor
                            .getColumnIndexOrThrow("orderValue"));

                    deviceModel.setOrderValue(orderValue);

                    deviceModels.add(deviceModel);
                } while (mCursor.moveToNext());
            } else {
                TRLog.e(TAG, "指针移动失败");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return deviceModels;
    }

    /**
     * 查询锁组的数据
     *
     * @return 锁组列表数据
     */
    public List<LockGroupModel> queryLockGroupData() {
        // Reads every lock group row into LockGroupModels with the five columns the lock group
        // inserts write.
        List<LockGroupModel> lockGroupModels = new ArrayList<LockGroupModel>();
        Context context = getWorker();
        if (context == null) {
            return lockGroupModels;
        }
        // No selection and no sort order, so all rows come back in provider order.
        Cursor mCursor = context.getContentResolver().query(
                Uri.parse(AppContentProvider.URI_LOCKGROUP), null, "", null, "");
        if (mCursor == null) {
            TRLog.e(TAG, "查询表：lockgroup 失败");
            return lockGroupModels;
        }
        try {
            boolean isNext = mCursor.moveToFirst();
            if (isNext) {
                LockGroupModel lockGroupModel;
                do {
                    lockGroupModel = new LockGroupModel();

                    String doorgroupId = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("door_group_id"));
                    lockGroupModel.setDoorgroupId(doorgroupId);
                    String name = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("name"));
                    lockGroupModel.setName(name);
                    String show = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("show"));
                    lockGroupModel.setShow(show);
                    String type = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("type"));
                    lockGroupModel.setType(type);
                    // lock_group_id is read last; a missing column here drops the row being built
                    // and ends the loop.
                    String lockGroupId = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("lock_group_id"));
                    lockGroupModel.setLockGourpId(lockGroupId);

                    lockGroupModels.add(lockGroupModel);
                } while (mCursor.moveToNext());
            } else {
                TRLog.e(TAG, "指针移动失败");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return lockGroupModels;
    }


    /**
     * 獲取所有的PMN設備數據
     *
     * @return 設備列表數據
     */
    public List<PmnDeviceModel> queryAllPmnData() {
        // Reads every PMN row into PmnDeviceModels with the five columns insertPmnData writes.
        List<PmnDeviceModel> deviceModels = new ArrayList<PmnDeviceModel>();
        Context context = getWorker();
        if (context == null) {
            return deviceModels;
        }
        // The PMN URI used here is the same one used by insertPmnData and deleteAllDataByPmn.
        Cursor mCursor = context.getContentResolver().query(
                Uri.parse(AppContentProvider.URI_PMNUN), null, "", null, "");
        if (mCursor == null) {
            TRLog.e(TAG, "查询表：pmnum 失败");
            return deviceModels;
        }
        try {
            boolean isNext = mCursor.moveToFirst();
            if (isNext) {
                PmnDeviceModel deviceModel;
                do {
                    deviceModel = new PmnDeviceModel();
                    String name = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("name"));
                    deviceModel.setName(name);
                    String number = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("number"));
                    deviceModel.setNumber(number);
                    String areaserial = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaSerial"));
                    deviceModel.setAreaSerial(areaserial);
                    String areaname = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaName"));
                    deviceModel.setAreaName(areaname);
                    // filename is read as text like the other four columns and copied onto the
                    // model without change.
                    String filename = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("filename"));
                    deviceModel.setFilename(filename);
                    deviceModels.add(deviceModel);
                } while (mCursor.moveToNext());
            } else {
                TRLog.e(TAG, "指针移动失败");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return deviceModels;
    }

    /**
     * 按条件獲取PMN設備數據
     *
     * @return 設備列表數據
     */
    public List<PmnDeviceModel> queryAllPmnData(String selection, String[] selectionArgs, String sortOrder) {
        // Filtered PMN query; for example selection "areaSerial=?" returns the PMN numbers of one
        // area.
        List<PmnDeviceModel> deviceModels = new ArrayList<PmnDeviceModel>();
        Context context = getWorker();
        if (context == null) {
            return deviceModels;
        }
        // The caller's arguments pass through unchanged; any bad selection shows up as the
        // provider's behavior, not as a check here.
        Cursor mCursor = context.getContentResolver().query(
                Uri.parse(AppContentProvider.URI_PMNUN), null, selection, selectionArgs, sortOrder);
        if (mCursor == null) {
            TRLog.e(TAG, "查询表：pmnum 失败");
            return deviceModels;
        }
        try {
            boolean isNext = mCursor.moveToFirst();
            if (isNext) {
                PmnDeviceModel deviceModel;
                do {
                    deviceModel = new PmnDeviceModel();
                    String name = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("name"));
                    deviceModel.setName(name);
                    String number = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("number"));
                    deviceModel.setNumber(number);
                    String areaserial = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaSerial"));
                    deviceModel.setAreaSerial(areaserial);
                    String areaname = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("areaName"));
                    deviceModel.setAreaName(areaname);
                    String filename = mCursor.getString(mCursor
                            .getColumnIndexOrThrow("filename"));
                    deviceModel.setFilename(filename);
                    deviceModels.add(deviceModel);
                } while (mCursor.moveToNext());
            } else {
                TRLog.e(TAG, "指针移动失败");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            mCursor.close();
        }
        return deviceModels;
    }

    /**
     * 刪除所有表的數據
     */
    public void deleteAllData() {

        // Resets the stored config version first, then clears the tables in the order below; each
        // delete checks the context itself, so one missing context skips every table delete while
        // the version reset still runs.
        deleteVersonByConfiguration();

        // The row counts returned by each delete are ignored here; this method gives callers no
        // sign of how many rows went or whether a delete was skipped.
        deleteAllDataByLockGroup();

        deleteAllDataByLock();

        deleteAllDataByDevice();

        deleteAllDataByPmn();

        deleteAllDataByDoorGroup();

        // Areas are cleared last, after every table that stores areaSerial has already been
        // cleared.
        deleteAllDataByArea();
    }

    /**
     * 清除Session
     */
    public void clearSipSession() {
        // The UserController instance is created and dropped; clearUser is static and does the
        // clearing.
        new UserController();
        UserController.clearUser();
    }

    /**
     * 将配置版本号重置为"0"
     */
    public void deleteVersonByConfiguration() {
        // Writes the string "0" under KEY_CONFIG_VERSION, so a later read of that key gets "0"
        // rather than the old version; deleteAllData calls this before clearing the tables.
        SharedPreferenceUtil.putString(Constants.KEY_CONFIG_VERSION, "0");
    }

    /**
     * 刪除所有区域的數據
     */
    public int deleteAllDataByArea() {
        // Returns -1 when no context is available, otherwise the provider's count of deleted area
        // rows.
        Context context = getWorker();
        if (context == null) {
            return -1;
        }
        // A where clause of "1" is true for every row, so all rows are removed while the delete
        // still reports how many went.
        int result = context.getContentResolver().delete(
                Uri.parse(AppContentProvider.URI_AREA),
                "1",
                null);
        return result;
    }

    /**
     * 刪除所有门禁机组的數據
     */
    public int deleteAllDataByDoorGroup() {
        // Same pattern as deleteAllDataByArea, for the door group table: -1 without a context,
        // else the deleted row count.
        Context context = getWorker();
        if (context == null) {
            return -1;
        }
        int result = context.getContentResolver().delete(
                Uri.parse(AppContentProvider.URI_DOORGROUP),
                "1",
                null);
        return result;
    }

    /**
     * 刪除所有门锁的數據
     */
    public int deleteAllDataByLock() {
        // Clears the whole lock table with the same always-true "1" clause; -1 means no context
        // was available.
        Context context = getWorker();
        if (context == null) {
            return -1;
        }
        int result = context.getContentResolver().delete(
                Uri.parse(AppContentProvider.URI_LOCK),
                "1",
                null);
        return result;
    }

    /**
     * delete the all lock group data
     *
     * @return int
     */
    public int deleteAllDataByLockGroup() {
        // Clears the whole lock group table; deleteAllData runs this first among the table
        // deletes.
        Context context = getWorker();
        if (context == null) {
            return -1;
        }
        int result = context.getContentResolver().delete(
                Uri.parse(AppContentProvider.URI_LOCKGROUP),
                "1",
                null);
        return result;
    }

    /**
     * 刪除所有门禁机的數據
     */
    public int deleteAllDataByDevice() {
        // Clears every device row; -1 only when getWorker returned null.
        Context context = getWorker();
        if (context == null) {
            return -1;
        }
        int result = context.getContentResolver().delete(
                Uri.parse(AppContentProvider.URI_DEVICE),
                "1",
                null);
        return result;
    }

    /**
     * 刪除所有PMN號碼設備的數據
     */
    public int deleteAllDataByPmn() {
        // Clears every PMN row with the same always-true clause and the same -1 for a missing
        // context.
        Context context = getWorker();
        if (context == null) {
            return -1;
        }
        int result = context.getContentResolver().delete(
                Uri.parse(AppContentProvider.URI_PMNUN),
                "1",
                null);
        return result;
    }


    //*******************底層數據查詢與存儲功能************************
    public SipConfiguration getSipConfiguration() {

        // Builds a fresh SipConfiguration on each call from shared-preference values; any key that
        // was never stored comes back as "" through getConfigruation.
        SipConfiguration mConfig = new SipConfiguration();
        getConfigruation(Constants.KEY_SIP_DOMAIN);
        mConfig.setCifRate(getConfigruation(Constants.KEY_CIF_RATE));
        mConfig.setDedicatedNum(getConfigruation(Constants.KEY_DEDICATED_NUMBER));
        mConfig.setSipAccount(getConfigruation(Constants.KEY_SIP_ACCOUNT));
        mConfig.setSipPassword(getConfigruation(Constants.KEY_SIP_PASSWORD));
        mConfig.setSipBackUpPort(getConfigruation(Constants.KEY_SIP_BACKUP_PORT));
        // The domain is set from KEY_SIP_DOMAIN, so a value changed in preferences shows up on the
        // next call, because nothing is cached.
        mConfig.setSipDomain(getConfigruation(Constants.KEY_SIP_DOMAIN));
        mConfig.setSipProxy(getConfigruation(Constants.KEY_SIP_PROXY));
        mConfig.setSipProxyPort(getConfigruation(Constants.KEY_SIP_PROXY_PORT));
        mConfig.setTerminalName(getConfigruation(Constants.KEY_TERMINAL_NAME));
        return mConfig;

    }

    /**
     * Central lookup for the application context; a null is logged here, and each caller decides
     * how to handle it.
     */
    private Context getWorker() {
        // The context comes from VdoorTRKit on every call, not from a field, so this class never
        // holds a context reference.
        Context context = VdoorTRKit.getContext();
        if (context == null) {
            TRLog.e(TAG, "context is null");
        }
        return context;
    }


    /**
     * 读取配置变量的值
     *
     * @return 配置变量的值Str
     */
    private String getConfigruation(String key) {
        // The "" default means a missing key and a key stored as empty look the same to callers
        // such as getSipConfiguration.
        return SharedPreferenceUtil.getString(key, "");
    }
}
