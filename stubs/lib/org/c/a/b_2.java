// Stand-in: the obfuscated name (org.c.a) of the ORM's failure, org.database.orm.DbException.
package org.c.a;

import org.database.orm.DbException;

public class b_2 extends DbException {
    public b_2(Throwable cause) {
        super(cause);
    }
}
