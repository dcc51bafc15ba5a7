/*
 * Maps an int show type to three related names: the cache file, the JSON key of the list and the
 * API path. Type 3 selects the opus variants of all three. Type 2 changes only the cache file, and
 * any other value gets the default timeline names.
 */
package com.drarotix.qun.activity.weibolist.model;

public final class ShowType {

    public static String getCacheFileName(int showType) {
        switch (showType) {
            case 2:
                return "quicklog.json";
            case 3:
                return "opus.json";
            default:
                return "mepublish.json";
        }
    }

    public static String getListKey(int showType) {
        if (showType == 3) {
            return "opus_list";
        }
        return "weibo_list";
    }

    public static String getListPath(int showType) {
        if (showType == 3) {
            return "/v1/weibo/get_opus_list";
        }
        return "/v1/weibo/get_user_timeline";
    }
}
