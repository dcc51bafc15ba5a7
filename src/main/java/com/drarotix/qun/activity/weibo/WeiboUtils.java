package com.drarotix.qun.activity.weibo;

import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.activity.AddQuickLogActivity;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.TextUtil;

import org.json.JSONObject;

/**
 * Counters of a post's list item, and the picture, file and audio entries that a post is sent
 * with (written as AddQuickLogActivity writes them).
 */
public final class WeiboUtils {

    private WeiboUtils() {
    }

    /** A post shows its read count only when the server sends one. */
    public static boolean isPageViewCountShown(JSONObject weibo) {
        return weibo != null && weibo.has("page_view_count");
    }

    public static void setPageViewCount(JSONObject weibo, View view) {
        if (view instanceof TextView) {
            if (isPageViewCountShown(weibo)) {
                view.setVisibility(View.VISIBLE);
                ((TextView) view).setText(TextUtil.formatCountWithUnit(SJ.getLong(weibo, "page_view_count"), view.getContext()));
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void setReadingCount(JSONObject weibo, View view) {
        setPageViewCount(weibo, view);
    }

    public static void setReadingQuantity(JSONObject weibo, View view) {
        setPageViewCount(weibo, view);
    }

    public static void setCommentCount(JSONObject weibo, View view) {
        setCount(weibo, "comment_count", view);
    }

    public static void setUpCount(JSONObject weibo, View view) {
        setCount(weibo, "up", view);
    }

    private static void setCount(JSONObject weibo, String key, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(TextUtil.formatCountWithUnit(SJ.getLong(weibo, key), view.getContext()));
        }
    }

    public static JSONObject buildPictureJson(String idLarge, String idMiddle, String idSmall, int width, int height, boolean isOrig) {
        return AddQuickLogActivity.makeSinglePicture(idLarge, idMiddle, idSmall, width, height, isOrig);
    }

    /** As buildPictureJson, with the size given as "WIDTHxHEIGHT". */
    public static JSONObject buildPicJson(String idLarge, String idMiddle, String idSmall, String wxh, boolean isOrig) {
        int width = -1;
        int height = -1;
        if (wxh != null) {
            String[] parts = wxh.split("x");
            if (parts.length == 2) {
                try {
                    width = Integer.parseInt(parts[0].trim());
                    height = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException e) {
                    width = -1;
                    height = -1;
                }
            }
        }
        return buildPictureJson(idLarge, idMiddle, idSmall, width, height, isOrig);
    }

    public static JSONObject buildFileJson(String fileId, String fileName, long fileSize) {
        return AddQuickLogActivity.makeSingleFile(fileId, fileName, fileSize);
    }

    public static JSONObject buildAudioJson(String audioId, String duration, String audioPath) {
        return AddQuickLogActivity.makeSingleAudio(audioId, duration, audioPath);
    }
}
