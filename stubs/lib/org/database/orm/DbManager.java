// Stand-in for the small ORM of the older version (cn.sytalor.smartmedical), org.database.orm
// (its database configuration and their registry go by their obfuscated names, org.c.a.e and
// org.c.a.d; Guice binds DbManager through db.DatabaseProvider).
// A working replacement over SQLite, with the members the app calls: an entity is a subclass
// whose fields are its columns (camelCase field -> UPPER_SNAKE column, class -> table, plus the
// row id _id; a plain class can be read too); the handle opened by DbManager.open(context, name,
// version) creates the tables of the classes registered for that name (org.c.a.e / org.c.a.d)
// and finds, inserts, updates and deletes them, the values always as parameters.
package org.database.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DbManager {
    protected SQLiteOpenHelper helper;
    private Database database;
    private long rowId = -1;

    public void open() {
        try {
            database = new Database(helper.getWritableDatabase());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** The one connection stays open for the process: SQLite serialises its users itself. */
    public void close() {
    }

    public Database getDatabase() {
        return database;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public <T> List<T> find(Class<T> type, boolean distinct, String where, String[] args,
            String groupBy, String having, String orderBy, String limit) {
        return query(type, distinct, null, where, args, groupBy, having, orderBy, limit);
    }

    public <T> List<T> findByColumn(Class<T> type, String column, String value) {
        return query(type, false, null, column + " = ?", new String[]{value}, null, null, null, null);
    }

    public <T> List<T> findColumnByWhere(boolean distinct, Class<T> type, String[] columns,
            String where, String[] args, String groupBy, String orderBy, String limit) {
        return query(type, distinct, columns, where, args, groupBy, null, orderBy, limit);
    }

    public int delete(Class<?> type, String where, String[] args) {
        try {
            return database.db.delete(tableOf(type), where, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public long insert() {
        try {
            rowId = database.db.insert(tableOf(getClass()), null, values());
            return rowId;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public int update() {
        try {
            return database.db.update(tableOf(getClass()), values(), "_id = ?", new String[]{String.valueOf(rowId)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public boolean delete() {
        return delete(getClass(), "_id = ?", new String[]{String.valueOf(rowId)}) > 0;
    }

    private <T> List<T> query(Class<T> type, boolean distinct, String[] columns, String where,
            String[] args, String groupBy, String having, String orderBy, String limit) {
        List<T> result = new ArrayList<T>();
        try (Cursor c = database.db.query(distinct, tableOf(type), columns, where, args, groupBy, having, orderBy, limit)) {
            Map<String, Field> fields = fieldsOf(type);
            while (c.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    String name = c.getColumnName(i);
                    if ("_id".equals(name) && row instanceof DbManager) {
                        ((DbManager) row).rowId = c.getLong(i);
                    } else if (fields.containsKey(name) && !c.isNull(i)) {
                        Field f = fields.get(name);
                        Class<?> t = f.getType();
                        f.set(row, t == String.class ? c.getString(i)
                                : t == int.class || t == Integer.class ? (Object) c.getInt(i)
                                : t == long.class || t == Long.class ? (Object) c.getLong(i)
                                : t == boolean.class || t == Boolean.class ? (Object) (c.getInt(i) != 0)
                                : (Object) c.getDouble(i));
                    }
                }
                result.add(row);
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : fieldsOf(getClass()).entrySet()) {
                Object v = e.getValue().get(this);
                if (v instanceof Boolean) {
                    values.put(e.getKey(), (Boolean) v ? 1 : 0);
                } else if (v != null) {
                    values.put(e.getKey(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    static String nameOf(String javaName) {
        return javaName.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(Locale.ROOT);
    }

    static String tableOf(Class<?> type) {
        return nameOf(type.getSimpleName());
    }

    static Map<String, Field> fieldsOf(Class<?> type) {
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (Class<?> k = type; k != null && k != DbManager.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.put(nameOf(f.getName()), f);
                }
            }
        }
        return fields;
    }

    /** The SQL that makes the table of an entity class. */
    public static String createTable(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableOf(type)
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : fieldsOf(type).keySet()) {
            sql.append(", ").append(column);
        }
        return sql.append(")").toString();
    }

    /**
     * Opens the database whose tables were registered under that name (org.c.a.e config,
     * org.c.a.d.a(config)).
     */
    public static DbManager open(android.content.Context context, String name, int version) {
        org.c.a.e config = org.c.a.d.configs.get(name);
        if (config == null) {
            throw new DbException(new IllegalStateException("no tables registered for " + name));
        }
        return open(new DbManager(), context, name, version, config.tables, config.c);
    }

    /** Opens (creating or rebuilding) the database of the classes registered for its name. */
    protected static <T extends DbManager> T open(T handle, android.content.Context context, final String name,
            int version, final List<Class<?>> tables, final SQLiteOpenHelperHook hook) {
        handle.helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> t : tables) {
                    db.execSQL(createTable(t));
                }
                if (hook != null) {
                    hook.afterCreated(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Class<?> t : tables) {
                    db.execSQL("DROP TABLE IF EXISTS " + tableOf(t));
                }
                onCreate(db);
            }
        };
        handle.open();
        return handle;
    }

    /** What runs once the tables are made. */
    public interface SQLiteOpenHelperHook {
        void afterCreated(SQLiteDatabase db);
    }
}
