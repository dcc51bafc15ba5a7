/*
 * Groups the device's external images into buckets keyed by bucket id and caches the map until a
 * forced reload. It reads the media store newest first. init must run before getBuckets, because
 * loading uses the resolver captured there. getImagePaths is independent of that state and encodes
 * each item's path with its degree and the shared multi-mode flag.
 */
package com.drarotix.qun.activity.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.domain.ImagePathWithDegree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumHelper {
    private ContentResolver contentResolver;
    private Context context;
    private final HashMap<String, ImageBucket> buckets = new HashMap<>();
    private boolean loaded = false;

    public static AlbumHelper create() {
        return new AlbumHelper();
    }

    /**
     * Only the first call binds a context. Later calls are ignored even with a different context,
     * so the resolver stays tied to the first one.
     */
    public void init(Context context2) {
        if (this.context == null) {
            this.context = context2;
            this.contentResolver = context2.getContentResolver();
        }
    }

    /**
     * Rebuilds the bucket map from the media store. When the context is an Activity without
     * storage permission, it returns before clearing, so the old buckets and the loaded flag stay
     * as they were.
     */
    private void loadBuckets() {
        Context context2 = this.context;
        if (context2 instanceof Activity) {
            if (!RequestPermission.checkStoragePermission((Activity) context2)) {
                return;
            }
        }
        this.buckets.clear();
        String[] projection = {"_id", "bucket_id", "_data", "bucket_display_name"};
        try {
            // Rows come newest first, so the items kept per bucket are its newest images. A null
            // cursor makes moveToFirst throw NullPointerException, which is caught below and
            // leaves the map empty.
            Cursor cursor = this.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");
            if (cursor.moveToFirst()) {
                int photoIDIndex = cursor.getColumnIndexOrThrow("_id");
                int photoPathIndex = cursor.getColumnIndexOrThrow("_data");
                int bucketNameIndex = cursor.getColumnIndexOrThrow("bucket_display_name");
                int bucketIdIndex = cursor.getColumnIndexOrThrow("bucket_id");
                do {
                    String PhotoID = cursor.getString(photoIDIndex);
                    String bukectId = cursor.getString(bucketIdIndex);
                    ImageBucket bucket = this.buckets.get(bukectId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        this.buckets.put(bukectId, bucket);
                        bucket.items = new ArrayList<>();
                        bucket.bucketName = cursor.getString(bucketNameIndex);
                        bucket.bucketId = bukectId;
                    }
                    // The count covers every image in the bucket, not only the kept ones. For
                    // example, a bucket of 300 images reports count 300 with 240 items.
                    bucket.count++;
                    // Only the first 240 images of a bucket are kept as items
                    if (bucket.count <= 240) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setKey(PhotoID);
                        imageItem.setPath(cursor.getString(photoPathIndex));
                        bucket.items.add(imageItem);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Also set after a failed query, so later non-forced calls return the empty result without
        // querying again.
        this.loaded = true;
    }

    public List<ImageBucket> getBuckets(boolean force) {
        // Reloads when forced or when nothing has been loaded yet. The middle clause adds nothing
        // beyond !loaded.
        if (force || (!force && !this.loaded)) {
            loadBuckets();
        }
        // Follows HashMap order, so buckets come back unordered. The list is new on each call, but
        // the bucket objects are the cached ones.
        List<ImageBucket> tmpList = new ArrayList<>();
        for (Map.Entry<String, ImageBucket> entry : this.buckets.entrySet()) {
            tmpList.add(entry.getValue());
        }
        return tmpList;
    }

    public static ArrayList<String> getImagePaths(List<ImageItem> items) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ImageItem item = items.get(i);
            paths.add(ImagePathWithDegree.encodeValueRaw(item.getPath(), item.getDegree(), ImageItem.isMultiMode()));
        }
        return paths;
    }
}
