// Stand-in for the small ORM the older version (cn.sytalor.smartmedical) names twice, as
// org.database.orm and obfuscated as org.c.a: the failure of a database call (unchecked, so the
// callers' catch blocks of either name compile). org.c.a.b_2 is the same failure under the other name.
package org.database.orm;

public class DbException extends RuntimeException {
    public DbException(Throwable cause) {
        super(cause);
    }
}
