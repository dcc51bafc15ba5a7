/*
 * Holds one lazily opened connection to the ThemeEmo greenDAO database and the session built on
 * it. Either getter opens both through setDatabase. close drops both so the next getter reopens
 * them, and clear deletes one user's rows.
 */
package com.drarotix.qun.db.themeemo

import android.database.sqlite.SQLiteDatabase
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.ValueUtil
import org.greenrobot.greendao.query.WhereCondition

object ThemeEmoHelper {
    private var db: SQLiteDatabase? = null
    private var mDaoSession: ThemeEmoSession? = null

    private const val DB_NAME = "xnw_theme_emo.db"

    private fun setDatabase() {
        val helper = ThemeEmoMaster.DevThemeEmoOpenHelper(Xnw.getApp(), DB_NAME, null)
        db = helper.writableDatabase
        mDaoSession = ThemeEmoMaster(db!!).newSession() as ThemeEmoSession
    }

    fun clear(uId: Long): Boolean {
        // Returns false without querying while no connection is open, even if the file holds rows
        // for uId.
        if (db == null) {
            return false
        }
        val hasData = getDaoSession().themeEmoDao
            .queryBuilder()
            .where(WhereCondition.PropertyCondition(ThemeEmoDao.Properties.uid, "=?", uId))
            .list()
        if (ValueUtil.isNonEmptyList(hasData)) {
            val session = getDaoSession()
            for (data in hasData) {
                // Rows are deleted one key at a time, and a true result means at least one row
                // matched.
                session.themeEmoDao.deleteByKey(data.db_id)
            }
            return true
        }
        return false
    }

    fun close() {
        try {
            // Clearing the session empties its cached entities before the connection is closed.
            mDaoSession?.clear()
            mDaoSession = null
            if (db?.isOpen == true) {
                db?.close()
            }
            db = null
        } catch (ignored: Exception) {
        }
    }

    fun getDaoSession(): ThemeEmoSession {
        if (null == mDaoSession) {
            setDatabase()
        }
        return mDaoSession!!
    }

    fun getDb(): SQLiteDatabase {
        if (null == db) {
            setDatabase()
        }
        return db!!
    }
}
