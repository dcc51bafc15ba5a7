package com.drarotix.lib_lava;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
