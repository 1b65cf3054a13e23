// Stand-in: the obfuscated name (org.c.a) of a database configuration of the ORM org.database.orm
// (see DbManager): its name, its entity classes (one table each) and what runs after the tables
// are made (c).
package org.c.a;

import org.database.orm.DbManager;

import java.util.ArrayList;
import java.util.List;

public class e {
    final String name;
    public final List<Class<?>> tables = new ArrayList<Class<?>>();
    public DbManager.SQLiteOpenHelperHook c;

    public e(String name) {
        this.name = name;
    }

    public void a(Class<?> table) {
        tables.add(table);
    }
}
