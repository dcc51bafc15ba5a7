/*
 * Keeps the user's font size level. It is loaded once from the private preferences file
 * xnw.qun.fontsize (key value, default 2) into a static cache, and changes are written back with
 * apply(). getFontScale turns the level into a multiplier relative to a 14-point base. getScale,
 * getCurrent and getFontSizeLevel only delegate to getFontScale or getFontSize.
 */
package com.drarotix.qun.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;

public final class FontSizeMgr {
    /**
     * 0 means not loaded yet. Storing 0 through setFontSize makes every later getFontSize read
     * preferences again.
     */
    private static int fontSize;

    public static synchronized int getFontSize(Context context) {
        if (0 == fontSize) {
            fontSize = getFontSizeFromSharePerferences(context);
        }
        return fontSize;
    }

    /**
     * A null context raises NullPointerException, which is caught so that the default 2 is
     * returned.
     */
    private static int getFontSizeFromSharePerferences(Context context) {
        int defaultFontSize = 2;
        try {
            SharedPreferences share = context.getSharedPreferences("xnw.qun.fontsize", Context.MODE_PRIVATE);
            return share.getInt("value", defaultFontSize);
        } catch (NullPointerException e) {
            return defaultFontSize;
        }
    }

    private static void saveFontSize(Context context, int size) {
        SharedPreferences share = context.getSharedPreferences("xnw.qun.fontsize", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("value", size);
        editor.apply();
    }

    public static void setFontSize(Context context, int position) {
        // The cache is updated before apply(), so getFontSize returns the new level even before
        // the write finishes.
        if(fontSize == position)
            return ;
        fontSize = position;
        saveFontSize(context, fontSize);
    }

    public static float getFontScale() {
        float scale = 1.0f;
        int fontSize = FontSizeMgr.getFontSize(Xnw.getInstance());
        // Levels 1 to 7 stand for 13, 14, 15, 16, 18, 20 and 24 points against 14, so level 5
        // gives 18/14 ≈ 1.286. Any other level leaves 1.0.
        switch (fontSize) {
            case 1:
                scale = 13 / (float) 14;
                break;
            case 2:
                scale = 1.0f;
                break;
            case 3:
                scale = 15 / (float) 14;
                break;
            case 4:
                scale = 16 / (float) 14;
                break;
            case 5:
                scale = 18 / (float) 14;
                break;
            case 6:
                scale = 20 / (float) 14;
                break;
            case 7:
                scale = 24 / (float) 14;
                break;
        }
        return scale;
    }

    /** Same as getFontScale. */
    public static float getScale() {
        return getFontScale();
    }

    /** The font size level (1 small ... 5 largest, 2 normal) for the application. */
    public static int getCurrent() {
        return getFontSize(Xnw.getInstance());
    }

    /** Same as getFontSize. */
    public static int getFontSizeLevel(Context context) {
        return getFontSize(context);
    }
}
