package com.drarotix.qun.engine.storage;

/**
 * Empty class with no fields or methods; it holds no state.
 */
public class GlideCachePathUtil {
}
