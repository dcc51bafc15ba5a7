/*
 * Abstract application base whose database accessors return the DAO session and SQLite database
 * held by the EvaluationDao.INSTANCE singleton.
 */
package com.drarotix.qun;

import android.database.sqlite.SQLiteDatabase;

import com.drarotix.qun.db.EvaluationDao;
import com.drarotix.qun.greendao.DaoSession;

public abstract  class LocationApplication extends MiPushApplication {

    public LocationApplication() {
    }

    public DaoSession getDaoSession() {
        return EvaluationDao.INSTANCE.getDaoSession();
    }

    public SQLiteDatabase getDb() {
        return EvaluationDao.INSTANCE.getDb();
    }



}
