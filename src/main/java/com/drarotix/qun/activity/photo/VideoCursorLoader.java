/*
 * Loads all external video rows from MediaStore, newest id first, on the loader's background
 * thread. It puts a one-row cursor holding only an id before them, so grid position 0 is the
 * record cell and video rows start at position 1.
 */
package com.drarotix.qun.activity.photo;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.MediaStore;
import androidx.loader.content.CursorLoader;

class VideoCursorLoader extends CursorLoader {
	VideoCursorLoader(final Context context) {
		super(context);
	}
	// prepends a row with only an id, used as the record entry at position 0
	private Cursor mergeWithTimestampRow(final Cursor cursor) {
	    final MatrixCursor timestampCursor = new MatrixCursor(
		    new String[] { MediaStore.Video.Media._ID });
	    // The current time in milliseconds fills the id column, and the row has no other columns.
	    timestampCursor.addRow(new Object[] { System.currentTimeMillis() });
	    return new MergeCursor(new Cursor[] { timestampCursor, cursor });
	}

	@Override
	public Cursor loadInBackground() {
	    final Cursor cursor = getContext()
		    .getContentResolver()
		    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
			    null,
			    null,
			    null, MediaStore.Video.Media._ID + " DESC");
	    return mergeWithTimestampRow(cursor);
	}
    }
