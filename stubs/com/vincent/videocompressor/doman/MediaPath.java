// Stand-in for VideoCompressor's MediaPath (com.vincent.videocompressor, not served by any
// registry): a media file's path; two are equal when their paths are.
package com.vincent.videocompressor.doman;

import java.util.Objects;

public class MediaPath {
    public String path;

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaPath && Objects.equals(path, ((MediaPath) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
