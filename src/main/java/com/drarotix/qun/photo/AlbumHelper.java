/*
 * Reads images from the external media store in two ways. getImagesBucketList scans every image
 * newest first, groups them by bucket id into ImageBucket objects and reuses that map until a
 * refresh is requested. queryCursor opens a cursor over one bucket, which getThumbnailCount and
 * getThumbnailItem then read by position, requerying if it was closed. init or queryCursor must
 * run first so the content resolver is set. Two static helpers convert between selected ImageItem
 * lists and encoded path strings.
 */
package com.drarotix.qun.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Queries the media store for image buckets and their images.
 */
public class AlbumHelper {
	final String TAG = getClass().getSimpleName();
	/**
	 * Caps the items kept in each bucket's imageList; count still counts every image.
	 */
	private static final int MAX_PHOTO_SIZE = 240;
	private Context context;
	private ContentResolver mContentResolver;
	private HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();
	private HashMap<String, String> thumbnailList = new HashMap<String, String>();
	private boolean hasBuildImagesBucketList = false;
	private Cursor mCursor;

	private static AlbumHelper instance;

	/**
	 * return a new instance of album helper
	 */
	public static AlbumHelper getHelper() {
		// Each call builds a fresh helper with empty maps and overwrites the static field, so
		// earlier helpers share no state with it.
		instance = new AlbumHelper();
		return instance;
	}

	/**
	 * init album helper
	 */
	public void init(Context context) {
		// Only the first context is kept; later calls leave the context and resolver as they were.
		if (this.context == null) {
			this.context = context;
			mContentResolver = context.getContentResolver();
		}
	}

	/**
	 * build image bucket list
	 */
	private void buildImagesBucketList() {
		String columns[] = new String[] { Media._ID, Media.BUCKET_ID,
				Media.DATA, "bucket_display_name" };
		try {
			// A null cursor throws NullPointerException at moveToFirst, caught below; the built
			// flag is still set, so only a refresh scans again.
			Cursor cur = mContentResolver.query(Media.EXTERNAL_CONTENT_URI,
					columns, null, null, "date_added DESC");
			if (cur.moveToFirst()) {
				int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
				int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
				int bucketDisplayNameIndex = cur.getColumnIndexOrThrow("bucket_display_name");
				int bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);
				do {
					String _id = cur.getString(photoIDIndex);
					String path = cur.getString(photoPathIndex);
					String bucketName = cur.getString(bucketDisplayNameIndex);
					String bucketId = cur.getString(bucketIdIndex);

					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucketList.put(bucketId, bucket);
						bucket.imageList = new ArrayList<ImageItem>();
						bucket.bucketName = bucketName;
						bucket.bucketId = bucketId;
					}
					// Rows arrive newest first, so a bucket of 300 images ends with count 300 and
					// imageList holding its 240 newest items.
					bucket.count++;
					if (bucket.count <= MAX_PHOTO_SIZE) {
						ImageItem imageItem = new ImageItem();
						imageItem.setImageId(_id);
						imageItem.setImagePath(path);
						// Taken from thumbnailList by image _ID; null when that map has no entry.
						imageItem.setThumbnailPath(thumbnailList.get(_id));
						bucket.imageList.add(imageItem);
					}
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		hasBuildImagesBucketList = true;
	}

	/**
	 * get image bucket list
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// Rebuilding starts from an empty map, so a refresh recounts every bucket from the
		// beginning.
		if (refresh || (!refresh && !hasBuildImagesBucketList)) {
			bucketList.clear();
			buildImagesBucketList();
		}
		// Order follows HashMap iteration, not date or bucket name.
		List<ImageBucket> tmpList = new ArrayList<ImageBucket>();
		Iterator<Map.Entry<String, ImageBucket>> itr = bucketList.entrySet()
				.iterator();
		while (itr.hasNext()) {
			Map.Entry<String, ImageBucket> entry = (Map.Entry<String, ImageBucket>) itr
					.next();
			tmpList.add(entry.getValue());
		}
		return tmpList;
	}

	/**
	 * mBucketId is set before checkCursor because the query reads it; any open cursor is closed
	 * first.
	 */
	public void queryCursor(Context context, String bucketId) {
		mBucketId = bucketId;

		init(context);
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		mCursor = null;
		checkCursor();
	}

	private synchronized void checkCursor() {
		if (mCursor == null || mCursor.isClosed()) {
			mCursor = mContentResolver.query(Media.EXTERNAL_CONTENT_URI,
					new String[] { Media._ID, Media.DATA },
					Media.BUCKET_ID + "=?", new String[] { mBucketId },
					"date_added DESC");
		}
	}

	private String mBucketId;

	public int getThumbnailCount() {
		checkCursor();
		return mCursor.getCount();
	}

	/**
	 * Returns null when position is outside the cursor; columns 0 and 1 are _ID and DATA from the
	 * projection in checkCursor.
	 */
	public ImageItem getThumbnailItem(int position) {
		checkCursor();
		if (mCursor.moveToPosition(position)) {
			ImageItem item = new ImageItem();
			String _id = mCursor.getString(0);
			item.setImageId(_id);
			item.setImagePath(mCursor.getString(1));
			// Looks up a thumbnail by the image's _ID in the thumbnail IMAGE_ID column; when none
			// matches, the thumbnail path stays unset.
			Cursor cur = mContentResolver.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Thumbnails.DATA },
					MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
					new String[] { _id }, null);
			if (cur != null && cur.moveToFirst()) {
				item.setThumbnailPath(cur.getString(0));
			}
			if (cur != null) {
				cur.close();
			}
			return item;
		}
		return null;
	}

	/**
	 * get all selected photos
	 */
	public static ArrayList<String> getPhotoPathWithDegreeList(List<ImageItem> list) {
		ArrayList<String> photoPathWithDegreeList = new ArrayList<String>();
		for (int j = 0; j < list.size(); j++) {
			ImageItem item = list.get(j);
			boolean b = item.isSelected();
			if (b) {
				String path = item.getImagePath();
				int degree = item.getDegree();
				boolean raw = item.isRaw();
				photoPathWithDegreeList.add(ImageUtils.toPathWithDegree(path,
						degree, raw));
			}
		}
		return photoPathWithDegreeList;
	}

	/**
	 * parse picture list
	 */
	public static List<ImageItem> parsePictureList(List<String> list) {
		// Every parsed item is marked selected, so getPhotoPathWithDegreeList on the result
		// returns one string per input entry.
		List<ImageItem> images = new ArrayList<ImageItem>();
		for (int j = 0; j < list.size(); j++) {
			ImageItem item = new ImageItem();
			item.setSelected(true);
			// Each entry is an encoded picture string (ImageUtils.toPathWithDegree =
			// XImageData.encodeWithRaw), so XImageData decodes it.
			XImageData data = new XImageData(list.get(j));
			item.setImagePath(data.getPath());
			item.setDegree(data.getUserDegree());
			item.setRaw(data.isRaw());
			images.add(item);
		}
		return images;
	}
}
