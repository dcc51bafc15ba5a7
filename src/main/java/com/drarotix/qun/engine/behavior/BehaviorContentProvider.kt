/*
 * Exposes the SQLite table tb_behavior in behavior.db as a content provider. One Helper is kept in
 * the companion object, so every provider instance opens the same database; the instance helper
 * getter retries creation if onCreate had no context. insert, query, update and delete are
 * synchronized on the provider instance and notify observers when rows change. Parameter names
 * follow ContentProvider's positions: in query, order carries the selection arguments and args the
 * sort order; in update, order is the selection arguments; in delete, file is the selection and
 * order the selection arguments.
 */
package com.drarotix.qun.engine.behavior

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.provider.BaseColumns

class BehaviorContentProvider : ContentProvider() {
    companion object {
        val contentUri = Uri.parse("content://com.drarotix.qun.behavior")!!
        var sharedHelper: Helper? = null

        /**
         * This check is not synchronized; the helper is created with schema version 1.
         */
        fun getOrCreateHelper(context: Context): Helper {
            if (sharedHelper == null) {
                sharedHelper = Helper(
                        context, "behavior.db", null, 1
                )
            }
            return sharedHelper!!
        }

        class Helper(
                context: Context,
                name: String,
                factory: SQLiteDatabase.CursorFactory?,
                version: Int
        ) :
                SQLiteOpenHelper(context, name, factory, version) {
            /**
             * The six identity columns are NOT NULL, so an insert missing any of them fails; value
             * and save_time may be null.
             */
            override fun onCreate(database: SQLiteDatabase?) {
                val query = with(BeanColumns) {
                    "CREATE TABLE tb_behavior (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "$xidColumn TEXT NOT NULL, " +
                            "$typeColumn TEXT NOT NULL, " +
                            "$srcXidColumn" + " TEXT NOT NULL, " +
                            "$srcTypeColumn" + " TEXT NOT NULL, " +
                            "$rootXidColumn" + " TEXT NOT NULL, " +
                            "$rootTypeColumn" + " TEXT NOT NULL, " +
                            "$valueColumn" + " TEXT ," +
                            "$saveTimeColumn" + " TIMESTAMP )"
                }
                database?.let {
                    database.execSQL(query)
                }
            }

            /**
             * An upgrade discards every stored behavior and recreates the empty table.
             */
            override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
                database?.let {
                    database.execSQL(" DROP TABLE IF EXISTS tb_behavior")
                }
                onCreate(database)
            }
        }
    }

    class BeanColumns : BaseColumns {
        companion object {
            val xidColumn = "xid"
            val typeColumn = "type"
            val srcXidColumn = "srcXid"
            val srcTypeColumn = "srcType"
            val rootXidColumn = "rootXid"
            val rootTypeColumn = "rootType"
            val valueColumn = "value"
            val saveTimeColumn = "save_time"
            /**
             * _ID comes first so callers can read the id at index 0.
             */
            val allColumns = arrayOf(
                    BaseColumns._ID,
                    xidColumn, typeColumn,
                    srcXidColumn, srcTypeColumn,
                    rootXidColumn, rootTypeColumn,
                    valueColumn, saveTimeColumn
            )
        }
    }

    // created lazily when a call arrives before onCreate could get a context
    private var helper: Helper? = null
        get() {
            if (field == null) {
                field = context?.let { getOrCreateHelper(it) }
            }
            return field
        }

    override fun onCreate(): Boolean {
        helper = context?.let { getOrCreateHelper(it) }
        return true
    }

    @Synchronized
    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        // A null helper here means there was no context.
        val database = helper?.writableDatabase ?: return null
        val insert = database.insert("tb_behavior", null, contentValues)
        // SQLiteDatabase.insert returns -1 on failure, in which case the incoming uri is returned
        // unchanged.
        if (insert > 0) {
            val withAppendedId = ContentUris.appendId(contentUri.buildUpon(), insert).build()
            context?.contentResolver?.notifyChange(withAppendedId, null)
            return withAppendedId
        }
        return uri
    }

    @Synchronized
    override fun query(
            uri: Uri,
            strings: Array<String>?,
            where: String?,
            order: Array<String>?,
            args: String?
    ): Cursor? {
        val qb = SQLiteQueryBuilder()
        val database = helper?.readableDatabase ?: return null
        qb.tables = "tb_behavior"
        try {
            // args goes in the sort-order slot; group by, having and limit are unused.
            val query = qb.query(database, strings, where, order, null, null, args, null)
            // Registering the uri lets notifyChange calls for it reach this cursor's observers.
            query.setNotificationUri(context?.contentResolver, uri)
            return query
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @Synchronized
    override fun update(
            uri: Uri,
            contentValues: ContentValues?,
            where: String?,
            order: Array<String>?
    ): Int {
        val database = helper?.writableDatabase ?: return 0
        val update = database.update("tb_behavior", contentValues, where, order)
        if (update > 0) {
            context?.contentResolver?.notifyChange(uri, null)
        }
        return update
    }

    @Synchronized
    override fun delete(uri: Uri, file: String?, order: Array<String>?): Int {
        val database = helper?.writableDatabase ?: return 0
        // A null selection deletes every row.
        val delete = database.delete("tb_behavior", file, order)
        if (delete > 0) {
            context?.contentResolver?.notifyChange(uri, null)
        }
        return delete
    }

    override fun getType(uri: Uri): String? {
        // The same directory MIME type is returned for any uri.
        return "vnd.android.cursor.dir/tb_behavior"
    }
}
