/*
 * Queries the MediaStore for images, within one bucket or across all, newest first. It puts an
 * extra row at the front that the grid shows as its camera entry. queryImages is static so it can
 * run outside the loader; loadInBackground calls it with the four-column projection and wraps the
 * result.
 */
package com.drarotix.qun.activity.photo.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.drarotix.qun.activity.photo.util.AlbumHelper;
import com.drarotix.qun.utils.ValueUtil;

public final class PhotoCursorLoader extends CursorLoader {

    /**
     * Column order matters: prependCameraRow fills only index 0, the _id column.
     */
    private final String[] projection = {
            "_id",
            "bucket_id",
            "_data",
            "bucket_display_name",
    };

    private final String bucketId;

    public PhotoCursorLoader(Context context, String bucketId) {
        super(context);
        this.bucketId = bucketId;
    }

    public static Cursor queryImages(Context context, String bucketId, String[] projection) {
        final String where;
        final String[] args;

        // A null or empty bucket id lists images from every bucket.
        if (ValueUtil.isNotEmpty(bucketId)) {
            where = "width > 0" + " AND bucket_id=?";
            args = new String[] { bucketId };
        } else {
            where = "width > 0";
            args = null;
        }

        final Uri uri;
        // From API 29 the external volume URI is built by volume name; older releases use the
        // fixed EXTERNAL_CONTENT_URI.
        if (Build.VERSION.SDK_INT >= 29) {
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        final Context ctx = context.getApplicationContext();
        final ContentResolver r = ctx.getContentResolver();
        return r.query(uri, projection, where, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    private static void logDebug(final String msg) {
        AlbumHelper.logDebug(" PhotoCursorLoader " + msg);
    }

    // 在最前面插入一行只有 _id 的数据，作为拍照入口
    private Cursor prependCameraRow(final Cursor cursor) {
        final MatrixCursor extras = new MatrixCursor(projection);
        final Object[] row = new Object[projection.length];
        // The current time gives the row an _id; every other column, _data included, stays null.
        row[0] = System.currentTimeMillis();
        extras.addRow(row);
        final Cursor[] cursors = { extras, cursor };
        // The merged cursor puts the extra row at position 0, ahead of every queried image.
        return new MergeCursor(cursors);
    }

    @Override
    public Cursor loadInBackground() {
        final Cursor cursor = queryImages(getContext(), bucketId, projection);
        logDebug("loadInBackground cursor.count=" + cursor.getCount());
        return prependCameraRow(cursor);
    }
}
