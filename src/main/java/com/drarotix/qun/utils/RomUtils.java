package com.drarotix.qun.utils;

import com.drarotix.qun.Xnw;

/**
 * Vendor ROM checks, from what the application detects at start (EMUI or MIUI).
 */
public final class RomUtils {

    private RomUtils() {
    }

    /**
     * On the vendor ROMs the app detects, a screen left from landscape is told to restore its fixed
     * orientation (guess: the tree names no ROM for it).
     */
    public static boolean needsOrientationFlag() {
        return Xnw.isHuawei() || Xnw.isMiui();
    }
}
