/*
 * Empty class with no fields or methods, so it currently provides no utilities.
 */
package com.drarotix.qun.activity.classCenter.model;

public class CenterItemUtils {
}
