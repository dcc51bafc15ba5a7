/*
 * Normalizes an image path. Null becomes an empty string, and a braced id becomes its cached image
 * URL. A path starting with "/" becomes empty, and any other path is returned unchanged.
 */
package com.drarotix.qun.utils.imageloader;

import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.PathUtil;

public final class ImageLoaderUtils {

    public static String resolveImagePath(String path){
        if (path == null) {
            return "";
        }
        if (CqObjectUtils.isBracedId(path)) {
            path = CqObjectUtils.getCachedImageUrl(path);
        } else if (!path.startsWith("http") && path.startsWith("/")) {
            // When the test environment directory is present, a "/" path containing c.png_ throws
            // instead of being blanked.
            if (PathUtil.hasTestEnvDir() && path.contains("c.png_")) {
                throw new IllegalArgumentException("Error path: " + path);
            }
            path = "";
        }
        return path;
    }
}
