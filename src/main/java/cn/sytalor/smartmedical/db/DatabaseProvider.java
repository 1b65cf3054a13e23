package cn.sytalor.smartmedical.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.sytalor.smartmedical.db.entitys.AdData;
import cn.sytalor.smartmedical.db.entitys.FamilyManagementData;
import cn.sytalor.smartmedical.db.entitys.HeathInfoData;
import cn.sytalor.smartmedical.db.entitys.TempContact;
import cn.sytalor.smartmedical.db.entitys.UpdateStatusData;
import cn.sytalor.smartmedical.db.entitys.UserDetailInfo;
import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;
import cn.sytalor.smartmedical.db.entitys.ZztjEntity;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import org.c.a.a_2;
import org.c.a.b_2;
import org.c.a.d;
import org.c.a.e;
import org.c.a.f;

/**
 * Guice creates one instance, but get() builds the configuration again on each call.
 */
@Singleton
public class DatabaseProvider implements Provider<a_2> {
    private static final String DATABASE_NAME  = "smartmedical.db";
    private static final int DATABASE_VERSION = 12;

    Context application;

    @Inject
    public DatabaseProvider(Context application) {
        // Keeps the application context, so the singleton never holds on to an Activity passed in.
        this.application = application.getApplicationContext();
    }

    @Override
    public a_2 get() {
        e config = new e(DATABASE_NAME);
        config.a(UserDetailInfo.class);
        config.a(ZztjEntity.class);
        config.a(ZztjAlarmInfo.class);
        config.a(FamilyManagementData.class);
        config.a(HeathInfoData.class);
        config.a(UpdateStatusData.class);
        config.a(TempContact.class);
        config.a(AdData.class);

        d.a(config);
        config.c = new f() {
            @Override
            public void afterCreated(SQLiteDatabase db) {
            }
        };

        a_2 db = null;
        try {
            db = a_2.open(this.application, DATABASE_NAME, DATABASE_VERSION);
        } catch (b_2 e) {
            // An open failure is only printed, and get() then returns null.
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }

        return db;
    }
}
