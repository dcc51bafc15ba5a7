/*
 * Single-method callback delivering a File together with a URL string.
 */
package com.drarotix.qun.iface;

import java.io.File;

public interface IImageCacheCallback {
    void onGetCacheFile(File file, String url);
}
