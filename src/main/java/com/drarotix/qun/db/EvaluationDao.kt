package com.drarotix.qun.db

import android.database.sqlite.SQLiteDatabase
import com.drarotix.qun.Xnw
import com.drarotix.qun.greendao.DaoMaster
import com.drarotix.qun.greendao.DaoSession

/**
 * Opens evaluation.db on first use; both getters go through setDatabase, so db and the session
 * share one connection. The getters take turns, so the scheme updates' thread and a screen don't
 * open it twice and both create its tables.
 */
object EvaluationDao {
    private var db: SQLiteDatabase? = null
    private var mDaoSession: DaoSession? = null

    private const val DB_NAME = "evaluation.db"

    private fun setDatabase() {
        val helper = DaoMaster.DevOpenHelper(Xnw.getApp(), DB_NAME, null)
        val database = helper.writableDatabase
        db = database
        mDaoSession = DaoMaster(database).newSession()
    }

    @Synchronized
    fun getDaoSession(): DaoSession {
        if (null == mDaoSession) {
            setDatabase()
        }
        // setDatabase has just set the session, so it is non-null here.
        return mDaoSession!!
    }

    @Synchronized
    fun getDb(): SQLiteDatabase {
        if (null == db) {
            setDatabase()
        }
        return db!!
    }
}
