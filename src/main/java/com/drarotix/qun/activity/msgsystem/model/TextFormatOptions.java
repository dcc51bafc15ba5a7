/*
 * Extends FormatOptions with a second map, a link colour, style flags and a click listener, all
 * public mutable fields set directly by callers.
 */
package com.drarotix.qun.activity.msgsystem.model;

import android.view.View;

import androidx.collection.ArrayMap;

import com.drarotix.qun.utils.FormatOptions;

public final class TextFormatOptions extends FormatOptions {
    public ArrayMap extras2 = new ArrayMap();
    public int linkColor;
    public int styleFlags;
    public View.OnClickListener clickListener;

}
