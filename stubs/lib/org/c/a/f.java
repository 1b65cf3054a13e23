// Stand-in (see a_2): what runs once the ORM has made a database's tables.
package org.c.a;

import org.database.orm.DbManager;

public interface f extends DbManager.SQLiteOpenHelperHook {
}
