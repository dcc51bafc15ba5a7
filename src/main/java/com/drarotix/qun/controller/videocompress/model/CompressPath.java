/*
 * Pairs a source and a target MediaPath with an integer flag. Equality and hashing use only the
 * two paths, so two instances with different flags match as the same key in hash-based
 * collections.
 */
package com.drarotix.qun.controller.videocompress.model;

import com.vincent.videocompressor.doman.MediaPath;

import java.util.Objects;

public final class CompressPath {
    public int compressFlag;
    public MediaPath sourcePath;
    public MediaPath targetPath;

    @Override
    public boolean equals(Object o) {
        if (o instanceof CompressPath) {
            CompressPath target = (CompressPath) o;
            // This object's paths must be non-null, because equals is called on them directly.
            if (sourcePath.equals(target.sourcePath) && targetPath.equals(target.targetPath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sourcePath, targetPath);
    }
}
