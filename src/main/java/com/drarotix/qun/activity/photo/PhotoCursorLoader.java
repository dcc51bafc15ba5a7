/*
 * Runs a media-store query on the loader's background thread. It fetches images of one bucket, or
 * all images when no bucket id is given, newest first, and places one extra header row ahead of
 * them.
 */
package com.drarotix.qun.activity.photo;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.MediaStore;
import androidx.loader.content.CursorLoader;

import com.drarotix.qun.utils.T;

public class PhotoCursorLoader extends CursorLoader {
    private final String bucketId;
    private final String[] projection = new String[]{"_id", "bucket_id", "_data", "bucket_display_name"};

    public PhotoCursorLoader(Context context, String bukectId) {
        super(context);
        this.bucketId = bukectId;
    }

    // Prepends one extra row whose _id is the current time
    private Cursor mergeWithHeader(Cursor cursor) {
        MatrixCursor mx = new MatrixCursor(this.projection);
        // The header's other columns stay null, so consumers see null path and bucket at position
        // 0. Real images start at position 1.
        Object[] values = new Object[this.projection.length];
        values[0] = Long.valueOf(System.currentTimeMillis());
        mx.addRow(values);
        return new MergeCursor(new Cursor[]{mx, cursor});
    }

    @Override
    public Cursor loadInBackground() {
        String where = null;
        String[] whereArgs = null;
        if (T.isNotEmpty(this.bucketId)) {
            whereArgs = new String[]{this.bucketId};
            where = "bucket_id=?";
        }
        return mergeWithHeader(getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, where, whereArgs, "date_added DESC"));
    }
}
