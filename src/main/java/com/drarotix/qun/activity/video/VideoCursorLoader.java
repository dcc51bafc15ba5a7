/*
 * Loads every video in external media storage, highest _ID first, with one extra row on top that
 * has only an _id column.
 */
package com.drarotix.qun.activity.video;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

class VideoCursorLoader extends CursorLoader {

    VideoCursorLoader(Context context) {
        super(context);
    }

    // Prepends a row without "_data", shown as the record entry at position 0
    private Cursor mergeWithIdRow(Cursor c) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        // The current time only fills the _id column; with no _data, VideoAdapter draws this row
        // as the record tile, and position 0 opens the camera.
        cursor.addRow(new Object[]{System.currentTimeMillis()});
        Cursor[] cursors = new Cursor[]{cursor, c};
        return new MergeCursor(cursors);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media._ID + " DESC");
        return mergeWithIdRow(cursor);
    }
}
