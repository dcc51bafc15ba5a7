/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.drarotix.android.widget.video.utils;

public class MyVideoSizeManager {
}
