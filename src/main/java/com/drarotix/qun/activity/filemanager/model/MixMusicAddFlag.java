/*
 * Declares an empty final marker class with no fields or methods.
 */
package com.drarotix.qun.activity.filemanager.model;

public final class MixMusicAddFlag {
}
