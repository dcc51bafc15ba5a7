package com.drarotix.qun.voicetext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the text out of one iFlytek dictation (IAT) result:
 * {"sn":1,"ls":false,"ws":[{"bg":0,"cw":[{"w":"word","sc":0}]}, ...]} — the first candidate word
 * of every "ws" entry, joined in order. A result that cannot be parsed gives what was read so far
 * (possibly "").
 */
public final class JsonParser {

    private JsonParser() {
    }

    public static String parseResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(new JSONTokener(json));
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
