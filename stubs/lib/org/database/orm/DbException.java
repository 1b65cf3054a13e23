// Stand-in for the small ORM of the older version (cn.sytalor.smartmedical), org.database.orm: the
// failure of a database call (unchecked).
package org.database.orm;

public class DbException extends RuntimeException {
    public DbException(Throwable cause) {
        super(cause);
    }
}
