/*
 * Collects the database file name, the schema version, and for each of seven tables its name,
 * column-name constants and a CREATE TABLE statement. VdoorDbHelper executes these statements when
 * the database is first created, and the table names also form the content URI paths in
 * AppContentProvider. Every table starts with an autoincrement _id, and all other columns are TEXT
 * except orderValue in the device table.
 */
package com.ralmenix.vdoortr.core.database;

public class VdoorSQL {



    /**
     * File name passed to SQLiteOpenHelper; changing it makes the helper open a different database
     * file and create the tables there anew.
     */
    public static final String DATABASE_NAME = "VdoorTRDatabase.db";
    /**
     * Passed to the helper as the schema version; raising it leads SQLiteOpenHelper to call
     * onUpgrade for an existing database instead of onCreate.
     */
    public static final int DATABASE_VERSION = 1;
    private static final String TAG = VdoorSQL.class.getSimpleName();
    /**
     * Column definition of the auto-increment primary key.
     */
    private static final String KEY_ID_SQL = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";

    // area table
    public static final String TABLE_AREA = "area";
    /**
     * areaSerial also appears in the device, door group and PMN tables, so rows there can be
     * matched to an area only by equal text, since no foreign key is declared.
     */
    public static final String KEY_AREA_AREASERIAL = "areaSerial";
    public static final String KEY_AREA_AREANAME = "areaName";
    /**
     * IF NOT EXISTS makes rerunning the statement harmless, but it also means edits to the
     * statement never alter a table that already exists; the same holds for every CREATE string
     * below.
     */
    public static final String TABLE_AREA_CREATE =
            ("CREATE TABLE IF NOT EXISTS "
                    + TABLE_AREA + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_AREA_AREASERIAL + " TEXT" + ", "
                    + KEY_AREA_AREANAME + " TEXT "
                    + " ); ");


    // device table
    public static final String TABLE_DEVICE = "doornum";
    /**
     * Device rows store the area serial and name in their own text columns, and nothing in the
     * schema keeps them in step with the area table.
     */
    public static final String KEY_DEVICE_AREASERIAL = "areaSerial";
    public static final String KEY_DEVICE_AREANAME = "areaName";
    public static final String KEY_DEVICE_TYPE = "type";
    public static final String KEY_DEVICE_NAME = "name";
    /**
     * The constant and the column differ in name: KEY_DEVICE_CODE addresses the column "number".
     */
    public static final String KEY_DEVICE_CODE = "number";
    public static final String KEY_DEVICE_DOORGROUP = "doorGroup";
    /**
     * KEY_DEVICE_IMSACCOUNT addresses the column "pstnNum".
     */
    public static final String KEY_DEVICE_IMSACCOUNT = "pstnNum";
    public static final String KEY_DEVICE_CORNET = "cornet";
    /**
     * The only integer column in the schema, so sorting on it is numeric, whereas sorting on a
     * TEXT column is lexical, for example "10" before "9".
     */
    public static final String KEY_DEVICE_ORDER = "orderValue";
    public static final String KEY_DEVICE_LOCATIONNAME = "locationName";
    public static final String KEY_DEVICE_SMALLNAME = "smallName";
    /**
     * Columns are created in a different order from the one in which the constants are declared,
     * so code that reads by column index must follow this statement, not the list above.
     */
    public static final String TABLE_DEVICE_CREATE =
            ("CREATE TABLE IF NOT EXISTS "
                    + TABLE_DEVICE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_DEVICE_NAME + " TEXT" + ", "
                    + KEY_DEVICE_CODE + " TEXT" + ", "
                    + KEY_DEVICE_AREASERIAL + " TEXT" + ", "
                    + KEY_DEVICE_AREANAME + " TEXT" + ", "
                    + KEY_DEVICE_IMSACCOUNT + " TEXT" + ", "
                    + KEY_DEVICE_CORNET + " TEXT" + ", "
                    + KEY_DEVICE_TYPE + " TEXT" + ", "
                    + KEY_DEVICE_LOCATIONNAME + " TEXT" + ", "
                    + KEY_DEVICE_SMALLNAME + " TEXT" + ", "
                    + KEY_DEVICE_DOORGROUP + " TEXT" + ", "
                    + KEY_DEVICE_ORDER + " integer "
                    + " ); ");


    // door group table
    public static final String TABLE_DOORGROUP = "doorgroup";
    /**
     * Several tables reuse column names such as name, number, type and show, so each of these
     * strings is valid in more than one table, and the constant itself carries no table binding.
     */
    public static final String KEY_DOORGROUP_NAME = "name";
    public static final String KEY_DOORGROUP_AREA_SEARIAL = "areaSerial";
    /**
     * door_group_id is a TEXT identifier separate from _id; the lock group and lock tables repeat
     * this column to point at a door group.
     */
    public static final String KEY_DOORGROUP_ID = "door_group_id";
    public static final String KEY_DOORGROUP_NUMBER = "number";
    /**
     * show and exit are declared TEXT, so values written to them take text affinity and are
     * compared as strings in selections.
     */
    public static final String KEY_DOORGROUP_SHOW = "show";
    public static final String KEY_DOORGROUP_EXIT = "exit";
    public static final String KEY_DOORGROUP_TYPE = "type";
    public static final String KEY_DOORGROUP_SORT_ID = "sort_id";
    public static final String KEY_DOORGROUP_CODE = "code";

    /**
     * sort_id is TEXT as well, so ordering by it is lexical unless a query casts it.
     */
    public static final String TABLE_DOORGROUP_CREATE =
            ("CREATE TABLE IF NOT EXISTS "
                    + TABLE_DOORGROUP + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_DOORGROUP_NAME + " TEXT" + ", "
                    + KEY_DOORGROUP_AREA_SEARIAL + " TEXT" + ", "
                    + KEY_DOORGROUP_ID + " TEXT" + ", "
                    + KEY_DOORGROUP_NUMBER + " TEXT" + ", "
                    + KEY_DOORGROUP_SHOW + " TEXT" + ", "
                    + KEY_DOORGROUP_EXIT + " TEXT" + ", "
                    + KEY_DOORGROUP_TYPE + " TEXT" + ", "
                    + KEY_DOORGROUP_SORT_ID + " TEXT" + ", "
                    + KEY_DOORGROUP_CODE + " TEXT" + " "
                    + " ); ");


    // lock group table

    public static final String TABLE_LOCKGROUP = "lockgroup";
    public static final String KEY_LOCKGROUP_NAME = "name";
    public static final String KEY_LOCKGROUP_SHOW = "show";
    public static final String KEY_LOCKGROUP_TYPE = "type";
    /**
     * Links each lock group to a door group through the door group's door_group_id text, not
     * through its _id.
     */
    public static final String KEY_LOCKGROUP_DOORGROUP_ID = "door_group_id";
    public static final String KEY_LOCKGROUP_ID = "lock_group_id";
    public static final String TABLE_LOCKGROUP_CREATE =
            ("CREATE TABLE IF NOT EXISTS "
                    + TABLE_LOCKGROUP + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_LOCKGROUP_NAME + " TEXT" + ", "
                    + KEY_LOCKGROUP_SHOW + " TEXT" + ", "
                    + KEY_LOCKGROUP_TYPE + " TEXT" + ", "
                    + KEY_LOCKGROUP_DOORGROUP_ID + " TEXT" + ", "
                    + KEY_LOCKGROUP_ID + " TEXT" + " "
                    + " ); ");

    // lock table
    public static final String TABLE_LOCK = "lock";
    public static final String KEY_LOCK_NAME = "name";
    public static final String KEY_LOCK_NUM = "number";
    public static final String KEY_LOCK_EXIT = "exit";
    public static final String KEY_LOCK_CODE = "code";
    public static final String KEY_LOCK_SHOW = "show";
    /**
     * A lock carries both lock_group_id and door_group_id, so it can be selected under either
     * group without joining through lockgroup.
     */
    public static final String KEY_LOCK_LOCKGROUP_ID = "lock_group_id";
    public static final String KEY_LOCK_DOORGROUP_ID = "door_group_id";
    public static final String KEY_LOCK_ID = "lock_id";
    public static final String TABLE_LOCK_CREATE =
            ("CREATE TABLE IF NOT EXISTS "
                    + TABLE_LOCK + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_LOCK_ID + " TEXT" + ", "
                    + KEY_LOCK_NAME + " TEXT" + ", "
                    + KEY_LOCK_NUM + " TEXT" + ", "
                    + KEY_LOCK_EXIT + " TEXT" + ", "
                    + KEY_LOCK_CODE + " TEXT" + ", "
                    + KEY_LOCK_SHOW + " TEXT" + ", "
                    + KEY_LOCK_LOCKGROUP_ID + " TEXT" + ", "
                    + KEY_LOCK_DOORGROUP_ID + " TEXT" + " "
                    + " ); ");




    // extension number table

    public static final String TABLE_EXT_NUMBER = "extNumber";
    /**
     * This table has only two data columns; VdoorDbHelper creates it, but AppContentProvider
     * registers no matcher path for it.
     */
    public static final String KEY_EXT_NUMBER = "number";
    public static final String KEY_EXT_NAME = "name";

    public static final String TABLE_EXT_NUMBER_CREATE =
            ("CREATE TABLE IF NOT EXISTS "
                    + TABLE_EXT_NUMBER + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_EXT_NUMBER + " TEXT" + ", "
                    + KEY_EXT_NAME + " TEXT" + " "
                    + " ); ");
    // PMN number table
    public static final String TABLE_PMNUM = "pmnum";
    /**
     * Like the device table, PMN rows hold their own copy of the area serial and name.
     */
    public static final String KEY_PMN_NUMBER = "number";
    public static final String KEY_PMN_NAME = "name";
    public static final String KEY_PMN_AREASERIAL = "areaSerial";
    public static final String KEY_PMN_AREANAME = "areaName";
    /**
     * Stores a file name with each number, a column that no other table has.
     */
    public static final String KEY_PMN_FILENAME = "filename";
    public static final String TABLE_PMNUM_CREATE =
            ("CREATE TABLE IF NOT EXISTS "
                    + TABLE_PMNUM + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_PMN_NUMBER + " TEXT" + ", "
                    + KEY_PMN_NAME + " TEXT" + ", "
                    + KEY_PMN_AREASERIAL + " TEXT" + ", "
                    + KEY_PMN_AREANAME + " TEXT" + ", "
                    + KEY_PMN_FILENAME + " TEXT" + " "
                    + "); ");


}
