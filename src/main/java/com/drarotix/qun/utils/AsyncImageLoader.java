/*
 * Loads bitmaps for image callbacks off the calling thread, using an in-memory LruCache, a file
 * cache and HTTP download, and delivers each result as message 0 through the callback's CbHandler.
 * One lazily created instance keeps two maps from weak callback references to CbHandlers. handlers
 * holds requests still being resolved, and pendingQueue holds those waiting for download.
 * LoadImageRunnable resolves a request from memory, a local file or the CDN path, and passes the
 * rest to a single QueryImageRunnable thread that drains pendingQueue. onCdnSuccess and
 * onCdnFailed later answer every handler whose url maps to the finished CDN json.
 */
package com.drarotix.qun.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;

import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.domain.XImageData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncImageLoader {
	/**
	 * Created by getInstance on first use; every static helper reaches the caches through it.
	 */
	private static AsyncImageLoader instance;
	/**
	 * Holds bitmaps under keys made by buildCacheKey; entries whose bitmap was recycled are
	 * dropped when read.
	 */
	private LruCache lruCache;
	/**
	 * new Handler与callback要保持map关系,callback与of_type等下载参数不一定相同
	 */
	private final Map handlers;
	private final ExecutorService executor;
	/**
	 * Requests waiting for a download, keyed by a weak callback reference; every access is
	 * synchronized on the map itself.
	 */
	private final Map pendingQueue;
	/**
	 * Thread draining pendingQueue; QueryImageRunnable sets it back to null when it stops, so
	 * startQueryThread can start a new one.
	 */
	private Thread queryThread;

	public interface ImageCallback {
		void onImageLoaded(Bitmap bitmap, String imageId);
	}

	private static void logMessage(String msg) {
		RequestServerUtil.writeLog("/v1/weibo/LruCache", msg + "\r\n");
	}

	public static void onCdnSuccess(final String jsonUrl) {
		// Runs on a new thread so the bitmap decode in notifyHandlers does not block the caller.
		new Thread() {
			@Override
			public void run() {
				getInstance().notifyHandlers(jsonUrl, true);
				logMessage("cdn success : " + jsonUrl);
			}
		}.start();
	}

	public static void onCdnFailed(final String jsonUrl) {
		new Thread() {
			@Override
			public void run() {
				getInstance().notifyHandlers(jsonUrl, false);
				logMessage("cdn failed : " + jsonUrl);
			}
		}.start();
	}

	public static void loadFromCache(String url, int ofType) {
		// Returns at once unless url is non-empty and ofType is a small size or 10000, and also
		// when no file is cached for url.
		if (!T.isNotEmpty(url) || (!isSmallSize(ofType) && !isCdnType(ofType))) // Not Supported
			return;
		String localPath = CacheImages.getCachedImagePath(url);
		if (!T.isNotEmpty(localPath))
			return;

		int of = ImageUtils.getImageDimension(url);
		// A non-zero dimension read from the url is folded into the path by encodeWithDegree
		// before decoding.
		if (of != 0) {
			localPath = XImageData.encodeWithDegree(localPath, of);
		}

		decodeByType(localPath, ofType);
	}

	private void notifyHandlers(String json, boolean success) {
		if (json == null) {
			return;
		}
		// Matching handlers are gathered under the lock and answered after it is released, so the
		// decode runs without holding handlers.
		ArrayList<CbHandler> fixHandlers = new ArrayList<AsyncImageLoader.CbHandler>();
		// 保证多线程修改内容,需要加上这个同步块
		synchronized (handlers) {
			if (handlers.isEmpty()) {
				return;
			}
			try {
				Iterator<WeakReference<ImageCallback>> it = handlers.keySet().iterator();
				while (it.hasNext()) {
					WeakReference<ImageCallback> cb = it.next();
					CbHandler h = (CbHandler) handlers.get(cb);
					// A handler matches when the json extracted from its url equals the finished
					// one; it is removed at once, so each handler is answered only once.
					if (h != null && json.equals(CqObjectUtils.extractJsonFromUrl(h.url))) {
						fixHandlers.add(h);
						it.remove();
					}
				}
			} catch (NullPointerException e) {}
		}
		try {
			if (!fixHandlers.isEmpty()) {
				Bitmap bitmap = null;
				if (success) {
					// Decodes once, using the first match's sizeType, and sends the same bitmap to
					// every match; on failure each match gets a null bitmap.
					bitmap = loadBitmap(CacheImages.getOrCreateImagePath(json), fixHandlers.get(0).sizeType);
				}
				for (Handler h : fixHandlers) {
					h.sendMessage(h.obtainMessage(0, bitmap));
				}
			}
		} catch (NullPointerException e) {}
	}

	@SuppressWarnings("unchecked")
	public AsyncImageLoader() {
		handlers = new ArrayMap();
		executor = Executors.newFixedThreadPool(4);
		pendingQueue = new ArrayMap();
	}

	private void initLruCache() {
		int mx = 16;
		if (lruCache != null) {
			lruCache.evictAll();
		} else {
			lruCache = new LruCache<String, Bitmap>(mx) {
				/**
				 * Measure item size in kilobytes rather than units which is more
				 * practical for a bitmap cache
				 */
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Cost is width times height times 4 bytes, in kilobytes, plus 1; a 100x50
					// bitmap gives 20000 / 1024 = 19, plus 1, for a cost of 20.
					return 1 + (bitmap.getWidth() * 4 * bitmap.getHeight()) / 1024;
				}
			};
			AppUtils.logError("initLru", "cacheSize=" + mx + "KB");
		}
	}

	private void removeCallback(ImageCallback imageCallback) {
		if (imageCallback == null) {
			return;
		}
		synchronized (handlers) {
			if (handlers.isEmpty()) {
				return;
			}
			Iterator<WeakReference<ImageCallback>> it = handlers.keySet().iterator();
			while (it.hasNext()) {
				WeakReference<ImageCallback> cb = it.next();
				// Only the first entry whose referent equals the callback is removed; the loop
				// stops right after the map changes.
				if (cb != null && imageCallback.equals(cb.get())) {
					handlers.remove(cb);
					break;
				}
			}
		}
	}

	/**
	 * 出错时返回Null
	 * 
	 * @param url
	 * @param ofType
	 * @return bitmap
	 */
	private static Bitmap getBitmapFromCache(String url, int ofType) {
		if (!T.isNotEmpty(url)) {
			return null;
		}
		String key = buildCacheKey(url, ofType);
		Bitmap bitmap = (Bitmap) getInstance().lruCache.get(key);
		// A recycled bitmap cannot be drawn, so its entry is evicted and treated as a miss.
		if (bitmap != null && bitmap.isRecycled() == true) {
			getInstance().lruCache.remove(key);
			return null;
		}
		return bitmap;
	}

	private synchronized void startQueryThread() {
		Thread thread = queryThread;
		// Starts a new thread only when none exists or the last one has ended, so at most one
		// drain loop runs per instance.
		if (thread == null || !thread.isAlive()) {
			queryThread = new Thread(new QueryImageRunnable());
			queryThread.start();
		}
	}

	private static AsyncImageLoader getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
			instance.initLruCache();
		}
		return instance;
	}

	/** Drops the memory-cached bitmap of this url and size, so a changed image is loaded anew. */
	public static void removeFromCache(String url, int ofType) {
		if (!T.isNotEmpty(url)) {
			return;
		}
		getInstance().lruCache.remove(buildCacheKey(url, ofType));
	}

	private static String buildCacheKey(String url, int ofType) {
		// Positive types prefix the url, so 120 with "a.jpg" gives "120^a.jpg"; zero or negative
		// types use the bare url, which all share one entry.
		return ofType > 0 ? ofType + "^" + url : url;
	}

	public static Bitmap getThumbnailFromCache(String url) {
		return getBitmapFromCache(url, 10003);
	}

	private static Bitmap getBitmapFromFileCache(String url, int ofType) {
		String localPath = CacheImages.getCachedImagePath(url);
		// A cached file counts only while its age is below 30 * 60 * 1000 = 1,800,000 ms, and its
		// bitmap is looked up in memory under the local path. When that lookup misses, the file is
		// deleted.
		if (T.isNotEmpty(localPath) && CacheImages.getCacheAge(url) < 30 * 60 * 1000) {
			Bitmap bitmap = getBitmapFromCache(localPath, ofType);
			if (bitmap == null) {
				new File(localPath).delete();
			}
			return bitmap;
		} else {
			return null;
		}
	}

	private final class LoadImageRunnable implements Runnable {
		AsyncImageLoader owner;
		private ImageCallback callback;

		@Override
		public void run() {
			// Order of attempts: memory cache, then either the CDN json's local file or the
			// 30-minute file cache for remote urls, then a queued download; urls that are not
			// http, or that start with localhost, are decoded straight from the url.
			ImageCallback imageCallback = callback;
			if (imageCallback == null) {
				return;
			}
			try {
				CbHandler handler;
				synchronized (owner.handlers) {
					handler = findCallbackHandler(owner.handlers, imageCallback);
					// No handler means the request is gone, so nothing is loaded.
					if (handler == null) {
						owner.removeCallback(imageCallback);
						return;
					}
				}
				Bitmap bitmap = getBitmapFromCache(handler.url, handler.sizeType);
				if (bitmap != null) {
					handler.sendMessage(handler.obtainMessage(0, bitmap));
					owner.removeCallback(imageCallback);
				} else {
					if (PathUtil.isHttpUrl(handler.url) && !handler.url.startsWith("http://localhost")) {
						String cdnUrl = CqObjectUtils.extractJsonFromUrl(handler.url);
						if (T.isNotEmpty(cdnUrl)) {
							String localPath = CacheImages.getOrCreateImagePath(cdnUrl);
							// When the CDN file is not valid yet, the callback is left in handlers
							// so that notifyHandlers can answer it once the CDN reports.
							if (!ImageUtils.isValidImagePath(localPath)) {
								return;
							}
							handler.sendMessage(handler.obtainMessage(0, loadBitmap(localPath, handler.sizeType)));
							owner.removeCallback(imageCallback);
						} else {
							Bitmap fileCacheBm = getBitmapFromFileCache(handler.url, handler.sizeType);
							if (fileCacheBm != null) {
								handler.sendMessage(handler.obtainMessage(0, fileCacheBm));
								owner.removeCallback(imageCallback);
								return;
							}
							// The request moves from handlers to pendingQueue, keeping the same
							// CbHandler, before the drain thread is started.
							synchronized (owner.pendingQueue) {
								owner.removeCallback(imageCallback);
								owner.pendingQueue.put(new WeakReference<ImageCallback>(imageCallback), handler);
							}
							owner.removeCallback(imageCallback);
							owner.startQueryThread();
						}
					} else {
						handler.sendMessage(handler.obtainMessage(0, loadBitmap(handler.url, handler.sizeType)));
						owner.removeCallback(imageCallback);
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	public static class CbHandler extends Handler {
		public WeakReference callbackRef;
		public String url;
		public int sizeType;

		@Override
		public void handleMessage(Message message) {
			// The callback is held weakly, so a result that arrives after the callback was
			// collected is dropped.
			if (callbackRef != null && callbackRef.get() != null) {
				((ImageCallback) callbackRef.get()).onImageLoaded((Bitmap) message.obj, url);
			}
		}
	}

	private final class QueryImageRunnable implements Runnable {
		@Override
		public void run() {
			try {
				for (;;) {
					CbHandler nextHandler = null;
					Object removeKey = null;
					try {
						synchronized (pendingQueue) {
							if (pendingQueue.isEmpty()) {
								return;
							}
							try {
								Iterator<WeakReference<ImageCallback>> it = pendingQueue.keySet().iterator();
								while (it.hasNext()) {
									WeakReference<ImageCallback> key = it.next();
									// Takes the first usable entry; an entry whose handler is null
									// is removed and the scan goes on.
									if (key == null) {
										continue;
									}
									nextHandler = (CbHandler) pendingQueue.get(key);
									removeKey = key;
									if (nextHandler == null) {
										pendingQueue.remove(key);
										continue;
									}
									break;
								}
							} catch (NullPointerException e) {}
						}
						if (nextHandler == null) {
							return;
						}
						Bitmap bm = getBitmapFromCache(nextHandler.url, nextHandler.sizeType);
						if (bm != null) {
							nextHandler.sendMessage(nextHandler.obtainMessage(0, bm));
							synchronized (pendingQueue) {
								pendingQueue.remove(removeKey);
							}
						} else {
							// With sizeType -1 and no Wi-Fi, the request is answered with a null
							// bitmap rather than downloaded.
							if (nextHandler.sizeType == -1 && !NetCheck.isWifiConnected()) {
								nextHandler.sendMessage(nextHandler.obtainMessage(0, null));
								synchronized (pendingQueue) {
									pendingQueue.remove(removeKey);
								}
								continue;
							}

							Bitmap bitmap = downloadBitmap(nextHandler.url, nextHandler.sizeType);
							// The result is sent only if the entry still holds a handler for the
							// same url, so a request replaced during the download is not answered
							// with the old image.
							synchronized (pendingQueue) {
								CbHandler newHandler = (CbHandler) pendingQueue.get(removeKey);
								if (newHandler != null && nextHandler.url.equals(newHandler.url)) {
									nextHandler.sendMessage(nextHandler.obtainMessage(0, bitmap));
									pendingQueue.remove(removeKey);
								}
							}
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
						return;
					}
				}
			} finally {
				// Runs on every exit, including the empty-queue return, so the next
				// startQueryThread call starts a fresh thread.
				queryThread = null;
			}
		}
	}

	private static boolean isHttpType(int ofType) {
		return ofType == 10001;
	}

	public static boolean isCdnType(int ofType) {
		return ofType == 10000;
	}

	public static boolean isSmallSize(int ofType) {
		// Small means strictly between 0 and 640, so 200 qualifies and 640 does not.
		return ofType > 0 && ofType < 640;
	}

	/**
	 * 根据类型解码url
	 * 
	 * @param url
	 * @param ofType
	 * @return bitmap
	 */
	private static Bitmap decodeByType(String url, int ofType) {
		// Small types decode a rounded bitmap sized by ofType; type 10001 goes through
		// ImageUtils.loadImage, and every other type goes through ImageUtils.loadBitmap.
		if (isSmallSize(ofType)) {
			return ImageUtils.getRoundedBitmap(url, ofType);
		}
		return isHttpType(ofType) ? ImageUtils.loadImage(url) : ImageUtils.loadBitmap(url);
	}

	private static Bitmap loadBitmap(String file, int ofType) {
		// The memory cache is checked first under the file's own key, and the file is decoded only
		// on a miss.
		final Bitmap bitmap = getBitmapFromCache(file, ofType);
		if (bitmap != null) {
			return bitmap;
		}
		return decodeByType(file, ofType);
	}

	private static Bitmap downloadBitmap(String url, int ofType) {
		if (url == null) {
			return null;
		}
		if (NetCheck.isNetConnected() == false) {
			return null;
		}
		if (PathUtil.isCdnMode() && (T.isNotEmpty(CqObjectUtils.extractJsonFromUrl(url)))) {
			// Thrown before the try block, so it reaches the caller instead of being caught below.
			throw new IllegalArgumentException("NOT CDN download: " + url);
		}
		try {
			// check cache first before downloading.
			Bitmap cacheBm = getBitmapFromFileCache(url, ofType);
			if (cacheBm != null) {
				return cacheBm;
			}
			// The connection is checked again because the file-cache lookup above may have taken
			// time.
			if (!NetCheck.isNetConnected()) {
				return null;
			}
			String localPath = CacheImages.getCachePath(url);
			// An empty cache path, or a url containing ".comhttp:", is rejected without
			// downloading.
			if (!T.isNotEmpty(localPath) || url.contains(".comhttp:")) { // invalid
				return null;
			}
			if (!RequestServerUtil.downloadFileIfValid(url, localPath)) {
				logMessage("http download failed: " + url);
				return null;
			}
			return loadBitmap(localPath, ofType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static CbHandler findCallbackHandler(Map handlers, ImageCallback imageCallback) {
		if (handlers != null && imageCallback != null) {
			// Linear scan that compares the referent of each weak key with equals; returns null
			// when either argument is null or nothing matches.
			Iterator<?> it = handlers.keySet().iterator();
			CbHandler found = null;
			while (it.hasNext()) {
				WeakReference<ImageCallback> cb = (WeakReference<ImageCallback>) it.next();
				if (cb != null && imageCallback.equals(cb.get())) {
					found = (CbHandler) handlers.get(cb);
					break;
				}
			}
			return found;
		}
		return null;
	}
}
