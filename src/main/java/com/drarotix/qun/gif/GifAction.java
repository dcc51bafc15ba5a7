package com.drarotix.qun.gif;

/**
 * Told by GifView when a gif has been read: parseStatus is whether it could be decoded,
 * frameIndex is -1 once the whole file is read.
 */
public interface GifAction {
    void parseOk(boolean parseStatus, int frameIndex);
}
