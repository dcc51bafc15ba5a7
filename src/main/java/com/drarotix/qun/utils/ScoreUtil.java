package com.drarotix.qun.utils;

import org.json.JSONObject;

public final class ScoreUtil {

    public static boolean isFullScore(JSONObject jsonScoreInfo) {
        // Only a total of exactly 5 counts as full; a missing field reads as 0.
        return SJ.getInt(jsonScoreInfo, "total") == 5;
    }
}
