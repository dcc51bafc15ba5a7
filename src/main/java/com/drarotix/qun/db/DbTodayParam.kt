/*
 * Keeps string values in one SQLite table, where SQLite stamps each row with its insert time.
 * write stores a value and returns its row id, read fetches the value for an id, and
 * cleanBefore24h drops rows older than a day. All three share the connection of one lazily built
 * TodayHelper.
 */
package com.drarotix.qun.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns
import com.drarotix.qun.Xnw

object DbTodayParam {
    private const val VERSION = 1

    const val DB_NAME = "db_today_param"

    class TodayHelper private constructor(context: Context) :
        SQLiteOpenHelper(context, DB_NAME, null, VERSION) {

        override fun onCreate(db: SQLiteDatabase) {
            // 创建表
            db.execSQL(("CREATE TABLE IF NOT EXISTS " + TABLES_NAME + " (" + BaseColumns._ID +
                    " INTEGER PRIMARY KEY AUTOINCREMENT" +
                    ", " + TodayColumns.SAVE_MILLIS + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP" +
                    ", " + TodayColumns.VALUE + " TEXT NOT NULL" +
                    ")"))
            db.execSQL("CREATE INDEX index_save ON " + TABLES_NAME + " (" + TodayColumns.SAVE_MILLIS + ")")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVer: Int, newVer: Int) {
            if (oldVer < 1) {
                db.execSQL(" DROP TABLE IF EXISTS " + TABLES_NAME)
                onCreate(db)
            }
        }

        companion object {
            const val TABLES_NAME = "tb_today"

            /**
             * Kotlin's lazy is synchronized by default, so concurrent first calls still build only
             * one helper.
             */
            private val mHelper: TodayHelper by lazy {
                TodayHelper(Xnw.getApp())
            }

            val instance: TodayHelper
                get() = mHelper
        }
    }

    object TodayColumns : BaseColumns {
        /**
         * read takes the value by index 2, so VALUE must stay third here.
         */
        val PROJECTION = arrayOf(
            BaseColumns._ID,
            TodayColumns.SAVE_MILLIS,
            TodayColumns.VALUE
        )

        const val VALUE = "value"
        const val SAVE_MILLIS = "millis"
    }

    // 清除保存24小时以前的数据
    @JvmStatic
    fun cleanBefore24h() {
        // This is the cutoff in milliseconds, and dividing by 1000 gives the Unix seconds that
        // 'unixepoch' expects. For example, now = 90,000,000 ms minus 86,400,000 leaves 3,600,000,
        // which is passed as 3600.
        val dbTime = System.currentTimeMillis() - 1000L * 24L * 60L * 60L // 24 小时
        val db = TodayHelper.instance.writableDatabase
        // The column holds CURRENT_TIMESTAMP text in UTC, and datetime() returns the same format,
        // so comparing the strings orders rows by time.
        db.delete(
            TodayHelper.TABLES_NAME,
            TodayColumns.SAVE_MILLIS + " < datetime(" + dbTime / 1000L + ", 'unixepoch')", null
        )
    }

    fun write(v: String): Long {
        val values = ContentValues()
        values.put(TodayColumns.VALUE, v)

        val db = TodayHelper.instance
        val helper = db.writableDatabase

        // Returns the new row id, or -1 when the insert fails.
        return helper.insert(TodayHelper.TABLES_NAME, null, values)
    }

    fun read(l: Long): String? {
        val dbHelper = TodayHelper.instance

        val db = dbHelper.readableDatabase
        val c = db.query(
            TodayHelper.TABLES_NAME, TodayColumns.PROJECTION,
            "_id=" + l, null, null, null, null
        )
        return if (c != null) {
            c.use {
                if (it.moveToFirst()) {
                    // Returning here leaves read from inside use, which still closes the cursor.
                    return c.getString(2)
                }
            }
            null
        } else {
            null
        }
    }
}
