package com.drarotix.qun.utils;

import org.json.JSONObject;

public final class ScoreUtil {

    public static boolean isLevelScore(JSONObject jsonScoreInfo) {
        // A five-level (grade) score has a total of exactly 5; a missing field reads as 0.
        return SJ.getInt(jsonScoreInfo, "total") == 5;
    }
}
