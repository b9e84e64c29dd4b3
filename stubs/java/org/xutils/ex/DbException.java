// Stand-in for xUtils 3 (org.xutils), written for this project: a database error of DbManager.
package org.xutils.ex;

public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
