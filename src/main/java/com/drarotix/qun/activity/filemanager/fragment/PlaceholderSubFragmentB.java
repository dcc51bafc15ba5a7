/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.drarotix.qun.activity.filemanager.fragment;

public abstract class PlaceholderSubFragmentB {
}
