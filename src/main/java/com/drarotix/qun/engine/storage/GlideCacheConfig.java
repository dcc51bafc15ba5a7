/*
 * Glide module that replaces the default disk cache with an LRU cache in the hidden ".GlideCache"
 * folder under the app's storage directory, capped at 100,000,000 bytes. Manifest parsing is
 * turned off, so modules declared in the manifest are not loaded.
 */
package com.drarotix.qun.engine.storage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.drarotix.qun.Xnw;

@GlideModule
public final class GlideCacheConfig  extends AppGlideModule {
    private static final int DISK_CACHE_SIZE = 100000000; // 100M bytes

    public static String getCacheDirectory() {
        return Xnw.getInstance().getStorageDir() + "/.GlideCache";
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        String cacheDirectory = getCacheDirectory();
        builder.setDiskCache(new DiskLruCacheFactory(cacheDirectory, DISK_CACHE_SIZE));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
