package com.jalnerex.ehealth.user.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Read access to a prepared database shipped in assets (e.g. provinces.db). initHelper copies the
 * file to the app's databases directory (MoveDBUtils) and opens it read-only; getHelper returns the
 * helper opened last. Rows are mapped onto a bean by matching column names to field names; the
 * table of a bean class is its simple name in lower case.
 */
public class DatabaseUtils {
    private static final String TAG = "DatabaseUtils";
    private static DatabaseUtils helper;

    private final SQLiteDatabase db;

    private DatabaseUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized void initHelper(Context context, String dbName) {
        if (helper != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MoveDBUtils.copyDB(app, dbName);
        File file = app.getDatabasePath(dbName);
        SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        helper = new DatabaseUtils(database);
    }

    public static DatabaseUtils getHelper() {
        if (helper == null) {
            throw new IllegalStateException("DatabaseUtils.initHelper must be called first");
        }
        return helper;
    }

    /**
     * All rows of the bean's table whose column equals value; null when there are none (callers
     * treat null as "no child level").
     */
    public <T> List<T> queryAllByColumn(Class<T> clazz, String column, Object value) {
        String table = clazz.getSimpleName().toLowerCase();
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query(table, null, column + " = ?",
                    new String[]{value == null ? "" : String.valueOf(value)}, null, null, null);
            while (cursor.moveToNext()) {
                T item = clazz.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = findField(clazz, cursor.getColumnName(i));
                    if (field == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (cursor.isNull(i)) {
                        continue;
                    }
                    if (type == String.class) {
                        field.set(item, cursor.getString(i));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(item, cursor.getInt(i));
                    } else if (type == long.class || type == Long.class) {
                        field.set(item, cursor.getLong(i));
                    } else if (type == double.class || type == Double.class) {
                        field.set(item, cursor.getDouble(i));
                    } else if (type == float.class || type == Float.class) {
                        field.set(item, cursor.getFloat(i));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(item, cursor.getInt(i) != 0);
                    }
                }
                list.add(item);
            }
        } catch (Exception e) {
            Log.e(TAG, "queryAllByColumn " + table + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list.isEmpty() ? null : list;
    }

    private static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.getName().equalsIgnoreCase(name)) {
                    return f;
                }
            }
        }
        return null;
    }
}
