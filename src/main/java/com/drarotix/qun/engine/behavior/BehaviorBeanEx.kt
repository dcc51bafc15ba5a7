/*
 * Stores BehaviorBean objects through BehaviorContentProvider at contentUri. insertBehavior always
 * adds a row. upsertBehavior updates the row whose six identity fields all match, or inserts one
 * when none does. loadLatestBehavior fills the bean from the first row the query returns.
 * NullPointerException and SQLiteException are caught and printed, so a failed upsert silently
 * does nothing and a failed load returns 0.
 */
package com.drarotix.qun.engine.behavior

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteException

fun BehaviorBean.insertBehavior(context: Context) {
    try {
        val values = toContentValues()
        context.contentResolver.insert(BehaviorContentProvider.contentUri, values)
    } catch (e: NullPointerException) {
        e.printStackTrace()
    } catch (e: SQLiteException) {
        e.printStackTrace()
    }
}

fun BehaviorBean.upsertBehavior(context: Context) {
    try {
        val where =
                with(BehaviorContentProvider.BeanColumns) {
                    "$xidColumn=? AND $typeColumn=? AND $srcXidColumn=? AND $srcTypeColumn=? AND $rootXidColumn=? AND $rootTypeColumn=? "
                }
        // The order must match the six placeholders in where.
        val whereArgs = arrayOf(xid, type, srcXid, srcType, rootXid, rootType)
        val oldId = context.contentResolver.query(
                BehaviorContentProvider.contentUri, BehaviorContentProvider.BeanColumns.allColumns, where, whereArgs, null
        )?.use {
            if (it.moveToFirst()) {
                // Column 0 is _id because allColumns starts with BaseColumns._ID; a null cursor or
                // no match gives 0, which leads to an insert.
                it.getLong(0)
            } else {
                0L
            }
        } ?: 0L
        if (oldId > 0) {
            val values = toContentValues()
            // All seven columns are rewritten, so the stored value is replaced by this bean's
            // value.
            context.contentResolver.update(BehaviorContentProvider.contentUri, values, " _id=$oldId ", null)
        } else {
            insertBehavior(context)
        }
    } catch (e: NullPointerException) {
        e.printStackTrace()
    } catch (e: SQLiteException) {
        e.printStackTrace()
    }
}

fun BehaviorBean.loadLatestBehavior(
        context: Context
): Long {
    try {
        // There is no selection or sort order, so the row used is simply whichever row the query
        // yields first.
        return context.contentResolver.query(
                BehaviorContentProvider.contentUri,
                BehaviorContentProvider.BeanColumns.allColumns,
                null, null, null
        )?.use {
            // The bean's fields are changed only when a row exists, and that row's _id is
            // returned.
            if (it.moveToFirst()) {
                xid = it.getString(it.getColumnIndex(BehaviorContentProvider.BeanColumns.xidColumn))
                type = it.getString(it.getColumnIndex(BehaviorContentProvider.BeanColumns.typeColumn))
                srcType = it.getString(it.getColumnIndex(BehaviorContentProvider.BeanColumns.srcTypeColumn))
                srcXid = it.getString(it.getColumnIndex(BehaviorContentProvider.BeanColumns.srcXidColumn))
                rootType = it.getString(it.getColumnIndex(BehaviorContentProvider.BeanColumns.rootTypeColumn))
                rootXid = it.getString(it.getColumnIndex(BehaviorContentProvider.BeanColumns.rootXidColumn))
                value = it.getString(it.getColumnIndex(BehaviorContentProvider.BeanColumns.valueColumn))
                it.getLong(0)
            } else {
                0L
            }
        } ?: 0L
    } catch (e: NullPointerException) {
        e.printStackTrace()
    } catch (e: SQLiteException) {
        e.printStackTrace()
    }
    // Reached only after one of the caught exceptions.
    return 0
}

private fun BehaviorBean.toContentValues(): ContentValues {
    val values = ContentValues()
    // save_time is not set here, so it stays null unless the provider fills it.
    with(BehaviorContentProvider.BeanColumns) {
        values.put(xidColumn, xid)
        values.put(typeColumn, type)
        values.put(srcXidColumn, srcXid)
        values.put(srcTypeColumn, srcType)
        values.put(rootXidColumn, rootXid)
        values.put(rootTypeColumn, rootType)
        values.put(valueColumn, value)
    }
    return values
}
