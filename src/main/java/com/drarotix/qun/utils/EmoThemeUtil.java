/*
 * Reads an emoticon theme's JSON from a raw resource and exposes its "emotion_list" entries: URLs
 * by size key, names, descriptions and indexes. It also downloads the theme's image files into the
 * image cache in the background. startDownload checks a per-theme flag in the "emo_setting"
 * preferences and, if it is unset, runs prepareEmoticons on a four-thread pool. That creates the
 * emotion directory and fetches each URL whose cached file is absent. Every lookup re-opens and
 * re-parses the raw resource.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.cache.CacheImages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmoThemeUtil {

	/**
	 * Shared pool of four threads. Each startDownload call submits one task, so at most four
	 * themes download at the same time.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(4);

	static void prepareEmoticons(final Context context,
	                             final int theme,
	                             final int size) {
		ensureDownloaded(context, theme, size);
	}

	private static List getMissingFiles(final Context context,
	                                    final int theme,
	                                    final int size) {
		List emos = getEmotionUrls(context, theme, size);
		List emos2 = new ArrayList();
		if (emos != null) {
			for (int i = 0, len = emos.size(); i < len; i++) {
				String url = (String) emos.get(i);
				String path = CacheImages.getOrCreateImagePath(url);
				// A URL whose cache path comes back empty, or whose cached file does not exist yet,
				// is counted as missing, so only those URLs are retried later.
				if (!ValueUtil.isNotEmpty(path) || !new File(path).exists()) {
					emos2.add(url);
				}
			}
		}
		// The flag is written from the state before this pass downloads anything. A pass that has
		// to fetch files leaves it false, and the next pass, finding every file cached, sets it
		// true.
		setAlreadyDownloaded(theme, emos2.isEmpty());
		return emos2;
	}

	private static void downloadFiles(final Context context,
	                                  final int theme,
	                                  final int size,
	                                  final File dir) {
		List emos = getMissingFiles(context, theme, size);
		if (emos != null) {
			for (int i = 0, len = emos.size(); i < len; i++) {
				String url = (String) emos.get(i);
				downloadFile(url);
			}
		} else {
			emos = getEmotionUrls(context, theme, size);
			for (int i = 0, len = emos.size(); i < len; i++) {
				String url = (String) emos.get(i);
				downloadFile(url);
			}
		}
	}

	/**
	 * Returns -1 when there is no cache path or the file already exists. Otherwise it creates the
	 * parent directory and returns AppUtils.downloadFile's result, which the caller here ignores.
	 */
	private static int downloadFile(final String url) {
		final String path = getCachePath(url);
		if (!ValueUtil.isNotEmpty(path)) {
			return -1;
		}
		if (new File(path).exists()) {
			return -1;
		}
		File f = new File(path).getParentFile();
		if (!f.exists()) {
			f.mkdirs();
		}
		return AppUtils.downloadFile(path, url);
	}

	public static String getEmotionDesc(final Context context,
			final int theme,
			final int tag) {
		JSONObject json = loadEmotionJson(context, theme);
		JSONArray emotionList = json.optJSONArray("emotion_list");
		JSONObject item = emotionList.optJSONObject(tag);
		return item.optString("desc");
	}

	/** How many emoticons the theme's "emotion_list" holds. */
	public static int getEmoCount(final Context context, final int theme) {
		JSONArray emotionList = loadEmotionJson(context, theme).optJSONArray("emotion_list");
		return emotionList == null ? 0 : emotionList.length();
	}

	public static String getEmotionItem(final Context context,
	                                    final int theme,
	                                    final int size,
	                                    final int tag) {
		List emos = getEmotionUrls(context, theme, size);
		// tag is a zero-based position in "emotion_list", in the same order as getEmotionUrls; tag
		// 0 gives the first entry's URL under the size's key.
		return (String) emos.get(tag);
	}

	public static List getEmotionUrls(final Context context,
			final int theme,
			int size) {
		// sizes outside 1..4 fall back to the default "fileid" key
		if (size <= 0 || size > 4) {
			size = 3;
		}
		final JSONObject json = loadEmotionJson(context, theme);
		List list = new ArrayList();
		JSONArray emotionList = json.optJSONArray("emotion_list");
		// Size maps to keys as 1 "thumb", 2 "thumb_2x", 3 "fileid", 4 "fileid_2x".
		final String key = getFileKey(size);
		for (int i = 0, len = emotionList.length(); i < len; i++) {
			JSONObject item = emotionList.optJSONObject(i);
			// optString yields "" for an entry lacking the key, so the list keeps one element per
			// entry and indexes stay aligned with tags.
			list.add(item.optString(key));
		}
		return list;
	}

	/**
	 * Compares item only against the "fileid_2x" (size 4) values, so a URL of any other size gives
	 * -1. It returns the first match's position; if the third entry matches, the result is 2.
	 */
	public static int indexOfEmotion(final Context context,
			final int theme,
			final String item) {
	    if (!ValueUtil.isNotEmpty(item)) {
	        return -1;
        }
		JSONObject json = loadEmotionJson(context, theme);
		JSONArray emotionList = json.optJSONArray("emotion_list");
		int tag = 0;
		final String key = getFileKey(4);
		for (int i = 0, len = emotionList.length(); i < len; i++) {
			JSONObject item2 = emotionList.optJSONObject(i);
			final String emotion = item2.optString(key);
			if (item.equals(emotion)) {
				return tag;
			}
			tag++;
		}
		return -1;
	}

	public static String getEmotionName(final Context context,
			final int theme,
			final int tag) {
		JSONObject json = loadEmotionJson(context, theme);
		JSONArray emotionList = json.optJSONArray("emotion_list");
		JSONObject item = emotionList.optJSONObject(tag);
		return item.optString("name");
	}

	/**
	 * theme is a raw resource id. The stream is read fully, closed in the finally block even if
	 * reading fails, and then parsed; a parse failure returns null.
	 */
	public static JSONObject loadEmotionJson(final Context context,
			final int theme) {
		InputStream is = context.getResources().openRawResource(theme);
		String json;
		try {
			json = readStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return parseJson(json);
	}

	private static String getCachePath(final String url) {
		return CacheImages.getOrCreateImagePath(url);
	}

	private static String getEmotionDir() {
		return Constants.EMOTION_DIR;
	}

	/**
	 * Reads one byte at a time until -1 and decodes with the platform default charset. On
	 * IOException it returns null, and closing the stream is left to the caller.
	 */
	public static String readStream(InputStream is) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			int i = is.read();
			while (i != -1) {
				bo.write(i);
				i = is.read();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bo.toString();
	}

	private static JSONObject parseJson(final String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isAlreadyDownloaded(final int theme) {
		SharedPreferences sp = Xnw.getInstance().getSharedPreferences(
				"emo_setting", Context.MODE_PRIVATE);
		// The key is the theme id followed by "already", so theme 7 uses "7already"; the default
		// is false until setAlreadyDownloaded writes it.
		return sp.getBoolean(theme + "already", false);
	}

	private static void ensureDownloaded(final Context context,
	                                     final int theme,
	                                     final int size) {
		final String p = getEmotionDir();
		final File dir = new File(p);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		downloadFiles(context, theme, size, dir);
	}

	private static String getFileKey(final int order) {
		String key = null;
		switch (order) {
			case 4:
				key = "fileid_2x";
				break;
			case 3:
				key = "fileid";
				break;
			case 2:
				key = "thumb_2x";
				break;
			case 1:
				key = "thumb";
				break;
		}
		return key;
	}

	private static void setAlreadyDownloaded(final int theme,
	                                         final boolean already) {
		SharedPreferences sp = Xnw.getInstance().getSharedPreferences(
				"emo_setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(theme + "already", already);
		// apply writes to disk asynchronously, so the call returns at once.
		editor.apply();
	}

	/**
	 * The flag check runs on the calling thread and the download on the pool. The download always
	 * uses size 3, the "fileid" key.
	 */
	public static void startDownload(final Context context,
	                                 final int theme) {
		if (isAlreadyDownloaded(theme)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				prepareEmoticons(context, theme, 3);
			}
		});
	}
}
