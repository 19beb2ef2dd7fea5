/*
 * Application subclass that runs at process start. It stores itself in a static field, initialises
 * xUtils with debug mode on, and builds a database config named lyj_db at version 1 whose upgrade
 * listener does nothing. getInstance().getDaoConfig() lets callers without a Context reach that
 * config.
 */
package com.sysalio.attendance.position.demo;

import android.app.Application;

import org.xutils.DbManager;
import org.xutils.x;

public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    private DbManager.DaoConfig daoConfig;

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialises xUtils with this Application; its http, image and db helpers depend on this
        // setup.
        x.Ext.init(this);
        x.Ext.setDebug(true);
        // Only builds the config; no database is opened here.
        this.daoConfig = new DbManager.DaoConfig()
                .setDbName("lyj_db")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    }
                });
    }
}
