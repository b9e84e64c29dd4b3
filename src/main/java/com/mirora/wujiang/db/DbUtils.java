/*
 * Supplies the single database configuration, with its database name and version 1, that the data
 * access code shares.
 */
package com.mirora.wujiang.db;

import org.xutils.DbManager;

public class DbUtils {

    private static DbManager.DaoConfig daoConfig;

    // 所有Dao共用一个数据库配置
    public static DbManager.DaoConfig getDaoConfig() {
        // Built on the first call and reused on every later call.
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("wujiang.db")
                    .setDbVersion(1);
        }
        return daoConfig;
    }
}
