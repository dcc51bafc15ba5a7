/*
 * Reads the device's images from MediaStore, newest first, and groups them by bucket id into
 * ImageBuckets, keeping at most 240 items per bucket while counting every row. init must be called
 * with a Context before getBucketList, which loads once and then serves the cached map until a
 * refresh is asked for. getInstance hands out a new instance on every call, so the cache belongs
 * to one instance only. The static helpers turn picked ImageItems into XImageData objects or
 * encoded path strings, stamping each with the shared raw flag from OrderedImageList.
 */
package com.drarotix.qun.activity.photo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.activity.photo.model.ImageBucket;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.RequestPermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 相册管理类
 */
public final class AlbumHelper {
    /**
     * Set only by the first init call; later calls keep the first context and resolver.
     */
    private Context context;
    private ContentResolver resolver;
    /**
     * Set after a query attempt even if the cursor was null, but not when file access is missing,
     * so without permission every getBucketList call tries again.
     */
    private boolean loaded;
    /**
     * Maps a bucket id to its ImageBucket. It is cleared and filled again by each loadImages call.
     */
    private final ArrayMap buckets = new ArrayMap();

    /**
     * 得到图片集
     */
    private void loadImages() {
        // Returning here leaves the previous buckets and the loaded flag untouched.
        if ( !RequestPermission.hasFileAccess( context ) ) {
            return;
        }

        String columns[] = {
                Media._ID,
                Media.BUCKET_ID,
                Media.DATA,
                Media.BUCKET_DISPLAY_NAME
        };
        // Newest first, so the 240 items kept in each bucket are the most recently added ones.
        final String orderBy = Media.DATE_ADDED + " DESC";
        // Emptied before the query, so a refresh that finds nothing leaves no buckets.
        buckets.clear();
        Cursor cursor;
        try {
            cursor = resolver.query( Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy );
            // moveToFirst is false on an empty result, which skips the loop and leaves the map
            // empty.
            if ( cursor != null && cursor.moveToFirst() ) {
                final int idCol 	= cursor.getColumnIndexOrThrow( Media._ID );
                final int dataCol 	= cursor.getColumnIndexOrThrow( Media.DATA );
                final int nameCol 	= cursor.getColumnIndexOrThrow( Media.BUCKET_DISPLAY_NAME );
                final int bucketCol = cursor.getColumnIndexOrThrow( Media.BUCKET_ID );
                do {
                    final String id 		= cursor.getString( idCol );
                    final String data 		= cursor.getString( dataCol );
                    final String bucketName = cursor.getString( nameCol );
                    final String bucketId 	= cursor.getString( bucketCol );

                    ImageBucket bucket = (ImageBucket) buckets.get( bucketId );
                    if ( bucket == null ) {
                        bucket = new ImageBucket();
                        buckets.put( bucketId, bucket );

                        bucket.items = new ArrayList();
                        bucket.bucketName = bucketName;
                        // folderName holds the bucket id, not the display name.
                        bucket.folderName = bucketId;
                    }
                    // Counts every row of the bucket, including those not kept; a bucket with 300
                    // images ends with count 300 but only 240 items.
                    bucket.count++;
                    final int count = bucket.count;
                    // 每个相册只保留前 240 张，其余只计数
                    if ( count > 240 ) {
                        continue;
                    }
                    final ImageItem imageItem = new ImageItem();
                    imageItem.setImageId( id );
                    imageItem.setImagePath( data );
                    bucket.items.add( imageItem );
                } while ( cursor.moveToNext() );
            }
            if ( cursor != null ) {
                cursor.close();
            }
        } catch ( final NullPointerException e ) {
            e.printStackTrace();
        }

        loaded = true;
    }

    /**
     * A fresh instance each time, so each caller must call init and loads its own copy.
     */
    public static AlbumHelper getInstance() {
        return new AlbumHelper();
    }

    /**
     * Each item's path and degree are encoded together with the current raw flag, then wrapped by
     * XImageData.create.
     */
    public static ArrayList toImageDataList( final List list ) {
        final ArrayList array = new ArrayList();
        for ( int ii = 0; ii < list.size(); ++ii ) {
            final ImageItem item = (ImageItem) list.get( ii );
            array.add( XImageData.create( XImageData.encodeWithRaw( item.getImagePath(), item.getDegree(), OrderedImageList.getOrCreate().isRaw() ) ) );
        }
        return array;
    }

    /**
     * Each picture as its path with the degree (and the shared raw flag) encoded, as the senders
     * upload it; the list holds the picked pictures (OrderedImageList's images).
     */
    public static ArrayList<String> getPhotoPathWithDegreeList( final List<ImageItem> list ) {
        final ArrayList<String> paths = new ArrayList<>();
        final boolean raw = OrderedImageList.getOrCreate().isRaw();
        for ( final ImageItem item : list ) {
            paths.add( ImageUtils.toPathWithDegree( item.getImagePath(), item.getDegree(), raw ) );
        }
        return paths;
    }

    /**
     * Does nothing unless app logging is on; otherwise it writes the text to logcat and appends
     * it, after a line break, to the SD log.
     */
    public static void logDebug( final String txt ) {
        if ( !AppLife.getLogEnabled() ) { return; }
        Log.d("AlbumHlp", txt);
        SdLogUtils.writeLog( "AlbumHlp", "\r\n" + txt );
    }

    /**
     * A true refresh reloads from MediaStore. The result is a new list, so changing it leaves the
     * cached map alone. Its order follows the map's iteration order rather than the query's date
     * order.
     */
    public List<ImageBucket> getBucketList( final boolean refresh ) {
        if ( refresh || !loaded ) {
            loadImages();
        }
        final List<ImageBucket> tmpList = new ArrayList<>();
        final Iterator entryItr = buckets.entrySet().iterator();
        while ( entryItr.hasNext() ) {
            final ImageBucket bucket = (ImageBucket) ((Map.Entry) entryItr.next()).getValue();
            tmpList.add( bucket );
        }
        return tmpList;
    }

    public void init( final Context context ) {
        if ( this.context == null ) {
            this.context = context;
            resolver = context.getContentResolver();
        }
    }
}
