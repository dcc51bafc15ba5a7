/*
 * Supplies ExoPlayer data sources that read media through one shared disk cache and go to the
 * network for anything not cached. getInstance lazily builds a single factory on the application
 * context. Its constructor opens a SimpleCache in the app cache directory with LRU eviction, and
 * each createDataSource call wraps that cache and a fresh upstream source in a CacheDataSource.
 * resolveCacheKey maps some video URLs to a key built from three query parameters, so those URLs
 * share entries even when other parts of the URL differ. deleteCache empties the cache through the
 * same SimpleCache.
 */
package com.drarotix.qun.service;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.drarotix.qun.activity.room.widget.ExoVideoView;
import com.drarotix.qun.utils.PathUtil;

import java.io.File;
import java.util.Objects;

public final class MyCacheDataSourceFactory implements DataSource.Factory {

    /**
     * Kept for the rest of the process, so the SimpleCache it owns is opened only once; ExoPlayer
     * allows one SimpleCache instance per directory.
     */
    private static MyCacheDataSourceFactory instance;

    public static MyCacheDataSourceFactory getInstance(final Context context) {
        if (instance == null) {
            instance = new MyCacheDataSourceFactory(context.getApplicationContext());
        }
        return instance;
    }

    private final DefaultDataSourceFactory upstreamFactory;
    private final SimpleCache simpleCache;
    private final int cacheSizeBytes;
    private final File cacheDir;
    private final DatabaseProvider databaseProvider;
    private final CacheKeyFactory cacheKeyFactory;

    private MyCacheDataSourceFactory(final Context context) {
        // 100 MiB (104857600 bytes) becomes the sink fragment size and 800 MiB (838860800 bytes)
        // the eviction limit; both fit in an int.
        this(context,1024 * 1024 * 100,1024 * 1024 * 800);
    }

    private MyCacheDataSourceFactory(final Context context,final int cacheBytes,final int maxCache) {
        cacheSizeBytes=cacheBytes;
        // Bound once here so reads and writes from every CacheDataSource use the same key mapping;
        // a different mapping would miss entries already cached.
        cacheKeyFactory=this::resolveCacheKey;

        cacheDir = new File(context.getCacheDir(), "xnw_media_play");
        databaseProvider = new ExoDatabaseProvider(context);

        final String userAgent = Util.getUserAgent(context, "xnw");
        final DefaultBandwidthMeter bandwidthMeter =
                new DefaultBandwidthMeter.Builder(context).build();
        final DefaultHttpDataSource.Factory dataSourceFactory =
                new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setTransferListener(bandwidthMeter);

        // The bandwidth meter listens to HTTP transfers and is also given to
        // DefaultDataSourceFactory, which handles non-HTTP URIs such as local files as well.
        upstreamFactory = new DefaultDataSourceFactory(context, bandwidthMeter, dataSourceFactory);

        final LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor =
                new LeastRecentlyUsedCacheEvictor(maxCache);


        simpleCache = new SimpleCache(cacheDir, leastRecentlyUsedCacheEvictor, databaseProvider);
    }

    @Override
    public DataSource createDataSource() {

        CacheDataSource.EventListener eventListener=new CacheDataSource.EventListener() {
            @Override
            public void onCacheIgnored(int reason) {
                logCache("onCacheIgnored reason=" + reason);
            }

            @Override
            public void onCachedBytesRead(long cacheSize, long cachedBytesRead) {
                logCache("onCachedBytesRead size=" + cacheSize + ",read=" + cachedBytesRead);
            }
        };

        // Cache hits are read with a FileDataSource, and writes go through a CacheDataSink that
        // splits content into files of cacheSizeBytes with a 20 MiB buffer. FLAG_BLOCK_ON_CACHE
        // makes a reader wait while another source holds the same cache region instead of
        // bypassing the cache, and FLAG_IGNORE_CACHE_ON_ERROR sends the rest of a read upstream
        // after a cache error.
        return new CacheDataSource(
                simpleCache,
                upstreamFactory.createDataSource(),
                new FileDataSource(),
                new CacheDataSink(simpleCache, cacheSizeBytes,20 * 1024 * 1024),
                CacheDataSource.FLAG_BLOCK_ON_CACHE| CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                eventListener,
                cacheKeyFactory);
    }

    static void logCache(String message) {
        logCacheDebug( message);
    }


    /**
     * 获取cache key
     */
    private String resolveCacheKey(final DataSpec dataSpec) {
        // An explicit key on the DataSpec wins; otherwise the key is derived from the URI.
        final String key = dataSpec.key;
        if (key != null) {
            return key;
        }
        return buildVideoKey(dataSpec.uri);
    }

    private String buildVideoKey(final Uri uri) {
        if (Objects.equals(uri.getLastPathSegment(), "video.mp4")) {
            // getQueryParameters returns lists, so each part prints in brackets: video_id=12,
            // type=1, chapter_id=7 gives "[12],[1],[7]", and a missing parameter gives "[]". The
            // host, the path and any other parameters do not enter the key.
            String xnwVideoKey = uri.getQueryParameters("video_id") + "," + uri.getQueryParameters("type") + "," + uri.getQueryParameters("chapter_id");
            logCacheDebug("getXnwVideoKey " + xnwVideoKey);
            return xnwVideoKey;
        } else {
            // Any other URI is keyed by its full string, so any change in the URL gives a separate
            // entry.
            return uri.toString();
        }
    }

    /**
     * Deletes the cached media and its index.
     */
    public void deleteCache() {
        // Removes every resource through the open simpleCache so its files and index stay in
        // step.
        for (String key : simpleCache.getKeys()) {
            simpleCache.removeResource(key);
        }
    }

    /**
     * Logs a message in debuggable builds
     *
     * @param msg Debug message
     */
    private static void logCacheDebug(final String msg) {
        // Only debuggable builds log, through ExoVideoView's logger with a cache prefix.
        if (PathUtil.isDebuggableApp()) {
            ExoVideoView.Companion.logDebug(" :cache " + msg);
        }
    }

}
