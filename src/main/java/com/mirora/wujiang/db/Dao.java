/*
 * Wraps an xUtils DbManager, obtained in each constructor call from DbUtils.getDaoConfig(), to
 * save a person, read the first person row, update named columns and drop the person table.
 */
package com.mirora.wujiang.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class Dao {

    private DbManager db;

    public Dao() {
        db = x.getDb(DbUtils.getDaoConfig());
    }

    // 保存一条数据
    public void save(person per) throws Exception {
        db.save(per);
    }

    // 查找一条数据
    public person getPerson() throws Exception {
        return db.findFirst(person.class);
    }

    // 更新数据
    public boolean update(person perNew, String columnName){

        // Unlike save and getPerson, which throw, update catches DbException, prints it and
        // reports failure through a false return.
        boolean result = true;
        try {
            db.update(perNew, columnName);  //更新
        } catch (DbException e) {
            e.printStackTrace();
            result = false;   //不成功返回false
        }
        return result;
    }

    // 删除表
    public void deleteTable(){
        try {
            db.dropTable(person.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
