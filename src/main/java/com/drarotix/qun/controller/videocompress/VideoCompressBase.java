package com.drarotix.qun.controller.videocompress;

/**
 * Empty abstract base class with no members, no state and no behavior.
 */
public abstract class VideoCompressBase {
}
