/*
 * Opens an xUtils database named SudentInfo at version 1 and saves one Student aged 16 through
 * saveOrUpdate, only printing any DbException. It builds its own DaoConfig with a different name
 * from the one in MyApplication, so it writes to a separate database.
 */
package com.sysalio.attendance.position.demo;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public class StudentDbWriter {

    public void saveStudentInfo(){
        // 定义数据库的配置
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("SudentInfo") // 创建数据库的名称
                .setDbVersion(1) // 数据库版本号
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // 用来实现 数据库的升级操作
                        LogUtil.e("数据库版本更新了！");
                    }
                });
        // The upgrade listener above only logs a line, when the stored version differs from 1.
        DbManager db = x.getDb(daoConfig);
        try {
            // id is never set, so it keeps the int default 0.
            Student stu = new Student();
            stu.setAge(16);
            stu.setName("小花");
            db.saveOrUpdate(stu);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
