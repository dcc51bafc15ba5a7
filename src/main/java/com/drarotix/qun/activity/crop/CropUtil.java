/*
 * An empty public class that declares no fields or methods.
 */
package com.drarotix.qun.activity.crop;

public class CropUtil {
}
