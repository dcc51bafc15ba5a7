/*
 * Extends the base user record with star reward counts. parseEx first fills the base user fields
 * from the JSON, then reads the "encourage_info" object into the EncourageInfo that the
 * constructor already created. EncourageInfo is Serializable with its own serialVersionUID, so it
 * can travel with the outer object.
 */
package com.drarotix.qun.activity.live.model;

import com.drarotix.qun.domain.user.BaseUserInfo;
import com.drarotix.qun.utils.SJ;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 带星星奖励信息的用户
 */
public final class RewardUserInfo extends BaseUserInfo {

    private static final long serialVersionUID = 2435440069293854516L;
    /**
     * 奖励详情
     */
    public EncourageInfo encourageInfo;

    /**
     * 奖励星星数
     */
    public static class EncourageInfo implements Serializable {
        private static final long serialVersionUID = 2198534261513317422L;
        /**
         * 本章节星星数
         */
        public int chapterStarValue;

        /**
         * 本课星星数
         */
        public int courseStarValue;

        /**
         * 总星星数
         */
        public int totalStarValue;

        public EncourageInfo() {
        }

        /*
            "encourage_info": {
            "chapter_star_value": 10,   本章节新星数
            "course_star_value": 10,    本课星星数
            "total_star_value": 100     总星星数
        }
		*/

        public static void parse(EncourageInfo info, JSONObject result) {
            // Each count is read with a fallback of 0, so an absent key leaves that count at zero.
            info.chapterStarValue = SJ.getInt(result, "chapter_star_value", 0);
            info.courseStarValue = SJ.getInt(result, "course_star_value", 0);
            info.totalStarValue = SJ.getInt(result, "total_star_value", 0);
        }
    }

    public RewardUserInfo() {
        // Created up front so parseEx can fill it in place without a null check.
        encourageInfo = new EncourageInfo();
    }

    public static void parseEx(RewardUserInfo userInfo, JSONObject result) {
        BaseUserInfo.parse(userInfo, result);
        // Base fields must be parsed before the reward block; both calls fill the same userInfo
        // instance.
        EncourageInfo.parse(userInfo.encourageInfo, SJ.getJSONObject(result, "encourage_info"));
    }

}
