/*
 * Wires the ThemeEmoDao table into greenDAO. The master registers the DAO's config when it is
 * built and passes it to every session it creates, while the companion creates and drops the
 * table. The open helpers create the table on a fresh file, and the Dev variant rebuilds it
 * whenever SCHEMA_VERSION rises.
 */
package com.drarotix.qun.db.themeemo

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.greenrobot.greendao.AbstractDaoMaster
import org.greenrobot.greendao.AbstractDaoSession
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.database.StandardDatabase
import org.greenrobot.greendao.identityscope.IdentityScopeType

class ThemeEmoMaster(db: Database) : AbstractDaoMaster(db, SCHEMA_VERSION) {
    init {
        try {
            // A failed registration is only printed, so later sessions would lack the ThemeEmoDao
            // config.
            registerDaoClass(ThemeEmoDao::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps a plain Android SQLiteDatabase, so ThemeEmoHelper can pass its writableDatabase
     * directly.
     */
    constructor(db: SQLiteDatabase) : this(StandardDatabase(db))

    override fun newSession(): AbstractDaoSession {
        // Session scope makes the session return the same entity object for the same key.
        return ThemeEmoSession(db, IdentityScopeType.Session, daoConfigMap)
    }

    override fun newSession(type: IdentityScopeType?): AbstractDaoSession {
        return ThemeEmoSession(db, type, daoConfigMap)
    }

    companion object {
        const val SCHEMA_VERSION = 1

        /** Creates underlying database table using DAOs.  */
        fun createAllTables(db: Database?, ifNotExists: Boolean) {
            ThemeEmoDao.createTable(db!!, ifNotExists)
        }

        /** Drops underlying database table using DAOs.  */
        fun dropAllTables(db: Database?, ifExists: Boolean) {
            ThemeEmoDao.dropTable(db!!, ifExists)
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development.  */
    class DevThemeEmoOpenHelper : ThemeEmoOpenHelper {
        constructor(context: Context, name: String?) : super(
            context,
            name
        )

        constructor(context: Context, name: String?, factory: SQLiteDatabase.CursorFactory?) : super(
            context,
            name,
            factory
        )

        override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
            // Every stored row is lost on upgrade, because the table is dropped and created again.
            dropAllTables(db, true)
            onCreate(db)
        }
    }

    abstract class ThemeEmoOpenHelper : DatabaseOpenHelper {
        constructor(context: Context, name: String?) :
            super(context, name, SCHEMA_VERSION)

        constructor(context: Context, name: String?, factory: SQLiteDatabase.CursorFactory?) :
            super(context, name, factory, SCHEMA_VERSION)

        override fun onCreate(db: Database) {
            // ifNotExists is false because onCreate runs only on a new file that has no table yet.
            createAllTables(db, false)
        }
    }
}
