/*
 * Loads bitmaps for image views from a thumbnail path, else the source path, and keeps them in a
 * soft-reference map keyed by path plus rotation degree. On a miss, displayBmp clears the view,
 * then decodes, rotates and caches on a new thread and posts the callback through a Handler.
 * Source images are downsampled to fit 256 by 256. The bitmap reaches the view only through the
 * callback.
 */
package com.drarotix.qun.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drarotix.qun.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * This class will change bitmap from path, and it is from image directory.
 */
public class BitmapCache {
	final String TAG = getClass().getSimpleName();

	public interface ImageCallback {
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params);
	}

	/**
	 * Cleared soft references are decoded again on the next request; access is synchronized on the
	 * map because loader threads write to it.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Bound to the looper of the thread that constructs the cache, where callbacks run.
	 */
	Handler h = new Handler();

	void put(String path, Bitmap bmp) {
		if (!TextUtils.isEmpty(path) && bmp != null) {
			synchronized (imageCache) {
				imageCache.put(path, new SoftReference<Bitmap>(bmp));
			}
		}
	}

	public void displayBmp(final ImageView iv, final String thumbPath,
			final String sourcePath, final ImageCallback callback) {
		displayBmp(iv, thumbPath, sourcePath, 0, callback);
	}

	public void displayBmp(final ImageView iv, final String thumbPath,
			final String sourcePath, final int degree,
			final ImageCallback callback) {
		if (!TextUtils.isEmpty(thumbPath) || !TextUtils.isEmpty(sourcePath)) {
			final String path;
			final boolean isThumbPath;
			if (!TextUtils.isEmpty(thumbPath)) {
				path = thumbPath;
				isThumbPath = true;
			} else if (!TextUtils.isEmpty(sourcePath)) {
				path = sourcePath;
				isThumbPath = false;
			} else {
				iv.setImageBitmap(null);
				return;
			}

			final boolean cached;
			final SoftReference<Bitmap> reference;
			synchronized (imageCache) {
				// Path and degree join as text, so "/a.jpg" at 90 becomes key "/a.jpg90" and each
				// rotation is cached separately.
				cached = imageCache.containsKey(path + degree);
				reference = imageCache.get(path + degree);
			}
			if (cached) {
				try {
					Bitmap bmp = reference.get();
					if (bmp != null) {
						if (callback != null) {
							callback.imageLoad(iv, bmp, sourcePath);
						}
						return;
					}
				} catch (NullPointerException e) {
					synchronized (imageCache) {
						imageCache.remove(path + degree);
					}
				}
			}

			iv.setImageBitmap(null);

			new Thread() {
				@Override
				public void run() {
					try {
						if (new File(path).exists()) {
							Bitmap bmp;
							if (isThumbPath) {
								bmp = BitmapFactory.decodeFile(path);
							} else {
								BitmapFactory.Options opts = getResizeBmpOption(
										new File(path), 256, 256);
								if (opts == null) {
									return;
								}
								bmp = BitmapFactory.decodeFile(path, opts);
							}
							// The rotated copy replaces the decoded bitmap, which is recycled; a
							// null rotation keeps the original.
							if (degree != 0) {
								Bitmap rot = ImageUtils.rotateImageView(degree,
										bmp);
								if (rot != null) {
									bmp.recycle();
									bmp = rot;
								}
							}
							final Bitmap thumb = bmp;
							put(path + degree, thumb);
							if (callback != null) {
								h.post(new Runnable() {
									@Override
									public void run() {
										callback.imageLoad(iv, thumb,
												sourcePath);
									}
								});
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	/**
	 * Doubles the sample size until both sides fit; a required size of zero or less leaves that
	 * side unlimited. A 1000 by 600 image against 256 by 256 goes 1, 2, 4, reaching 250 by 150, so
	 * inSampleSize is 4. Returns null if the file is missing or reading fails.
	 */
	public BitmapFactory.Options getResizeBmpOption(File f, int requiredSizeW,
			int requiredSizeH) {
		try {
			if (!f.exists())
				return null;

			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			// Reads only the bounds; the stream is closed afterwards.
			FileInputStream in = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(in, null, o);
			} finally {
				in.close();
			}

			int scale = 1;
			if (requiredSizeW > 0 || requiredSizeH > 0) {
				while (true) {
					int scaleSizeW = o.outWidth / scale;
					int scaleSizeH = o.outHeight / scale;

					if (((requiredSizeW <= 0) || (requiredSizeW > 0 && scaleSizeW <= requiredSizeW))
							&& ((requiredSizeH <= 0) || (requiredSizeH > 0 && scaleSizeH <= requiredSizeH)))
						break;
					scale += scale;
				}
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			o2.inPurgeable = true;
			o2.inPreferredConfig = Bitmap.Config.RGB_565;
			return o2;
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Throwable e2) {
				e2.printStackTrace();
			}
		}
		return null;
	}
}
