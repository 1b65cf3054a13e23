// Stand-in: the obfuscated name (org.c.a) of the ORM org.database.orm.DbManager, which does the
// work; a_2.open(context, name, version) opens the database whose tables were registered under
// that name (e config, d.a(config)).
package org.c.a;

import android.content.Context;

import org.database.orm.DbManager;

public class a_2 extends DbManager {

    public static a_2 open(Context context, String name, int version) {
        e config = d.configs.get(name);
        if (config == null) {
            throw new b_2(new IllegalStateException("no tables registered for " + name));
        }
        return open(new a_2(), context, name, version, config.tables, config.c);
    }
}
