package com.drarotix.qun.utils.videocompress;

/**
 * Empty class with no fields or methods; it holds no state.
 */
public class CompressUtil {
}
