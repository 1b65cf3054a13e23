/*
 * Builds the ORM database manager for the app's local database. It registers the entity classes
 * and a hook whose afterCreated callback loads area rows from a bundled text asset through
 * fillAreas. The class is a Guice singleton provider, but get() builds a new configuration and
 * opens the manager on each call, returning null if opening fails.
 */
package cn.sytalor.smartmedical.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.sytalor.smartmedical.db.entitys.AdData;
import cn.sytalor.smartmedical.db.entitys.Area;
import cn.sytalor.smartmedical.db.entitys.City;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.db.entitys.HeathInfoData;
import cn.sytalor.smartmedical.db.entitys.Province;
import cn.sytalor.smartmedical.db.entitys.TempContact;
import cn.sytalor.smartmedical.db.entitys.UpdateStatusData;
import cn.sytalor.smartmedical.db.entitys.UserDetailInfo;
import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import org.c.a.d;
import org.c.a.e;
import org.database.orm.DbException;
import org.database.orm.DbManager;

@Singleton
public class DatabaseProvider implements Provider<DbManager> {
    private static final String DATABASE_NAME  = "smartmedical.db";
    private static final int DATABASE_VERSION = 12;

    Context application;

    @Inject
    public DatabaseProvider(Context application) {
        // Keeps the application context rather than the injected one, so the singleton holds no
        // shorter-lived context.
        this.application = application.getApplicationContext();
    }

    @Override
    public DbManager get() {
        e config = new e(DATABASE_NAME);
        config.a(UserDetailInfo.class);
        config.a(ZztjEntity.class);
        config.a(ZztjAlarmInfo.class);
        config.a(FamilyManagementData.class);
        config.a(HeathInfoData.class);
        config.a(UpdateStatusData.class);
        config.a(TempContact.class);
        config.a(AdData.class);
        config.a(Province.class);
        config.a(City.class);
        config.a(Area.class);

        d.a(config);
        // The hook receives the raw SQLiteDatabase, so fillAreas inserts through Android's API
        // rather than the ORM.
        config.c = new DbManager.SQLiteOpenHelperHook() {
            @Override
            public void afterCreated(SQLiteDatabase db) {
                fillAreas(db);
            }
        };

        DbManager db = null;
        try {
            // A DbException is only printed, which leaves db null for the caller.
            db = DbManager.open(this.application, DATABASE_NAME, DATABASE_VERSION);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return db;
    }

    /** The province / city / area table, from assets/address_areas.txt (table|id|name|father id), as the ORM stores values: text. */
    void fillAreas(SQLiteDatabase db) {
        try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                application.getAssets().open("address_areas.txt"), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null;) {
                // The bar is escaped because split takes a regex; trailing empty fields are
                // dropped, so T|7|N| yields three fields and no FATHER_ID.
                String[] f = line.split("\\|");
                // Lines with fewer than three fields, blank lines included, are skipped.
                if (f.length < 3) {
                    continue;
                }
                android.content.ContentValues row = new android.content.ContentValues();
                // For T|7|N|3 this inserts into table T the values T_ID=7, T=N and FATHER_ID=3.
                row.put(f[0] + "_ID", f[1]);
                row.put(f[0], f[2]);
                if (f.length > 3) {
                    row.put("FATHER_ID", f[3]);
                }
                db.insert(f[0], null, row);
            }
        } catch (java.io.IOException e) {
            // A read error ends the loop; the error is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
