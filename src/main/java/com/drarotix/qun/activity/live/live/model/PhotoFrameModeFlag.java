/*
 * Declares an empty final class with no fields or methods.
 */
package com.drarotix.qun.activity.live.live.model;

public final class PhotoFrameModeFlag {
}
