/*
 * Registers a Glide module that moves Glide's disk cache to a ".GlideCache" folder under the app's
 * data path, with a fixed size cap.
 */
package com.drarotix.qun;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class GlideCacheConfig extends AppGlideModule {
    public static String getCachePath() {
        return Xnw.getInstance().getDataPath() + "/.GlideCache";
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        String cachePath = getCachePath();
        // 100,000,000 bytes is about 95.4 MiB; the LRU cache evicts old entries beyond this size.
        int diskCacheSizeBytes = 100000000;
        builder.setDiskCache(new DiskLruCacheFactory(cachePath, diskCacheSizeBytes));
    }
}
