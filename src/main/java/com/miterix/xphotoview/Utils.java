/*
 * Scales rectangles by one factor about the origin, turning an int Rect into a float RectF first.
 */
package com.miterix.xphotoview;

import android.graphics.Rect;
import android.graphics.RectF;

public class Utils {


    public static RectF scaleRect(Rect rect, float scale) {
        return scaleRectF(new RectF(rect), scale);
    }

    public static RectF scaleRectF(RectF rect, float scale) {
        // Adding the scaled width to the scaled left gives right*scale, so every coordinate is
        // simply multiplied. For example, (10,20,30,40) scaled by 2 gives (20,40,60,80).
        float cx = rect.left * scale;
        float cy = rect.top * scale;
        float ex = rect.width() * scale + cx;
        float ey = rect.height() * scale + cy;
        RectF scaledRect = new RectF(cx, cy, ex, ey);
        return scaledRect;
    }
}
