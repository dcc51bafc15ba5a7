/*
 * Turns one JSON record into a selectable row, choosing which id, name and icon keys to read from
 * a numeric type code. Both constructors go through parseJson. The String constructor parses the
 * text first; if the text can't be parsed, parseJson is not called and every field keeps its
 * default, including json.
 */
package com.drarotix.qun.selectpeople;

import com.drarotix.qun.utils.DisplayNameUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class MixItem {
    /**
     * Selects the keys to read: 1 and 2 read id and name; 3 and 4 read id, icon and full_name; 5
     * also copies the id into groupId; any other value reads only pinyin.
     */
    public int type;

    public String displayName;
    public String icon;
    public long groupId;
    public JSONObject json;

    public String pinyin;
    public long memberId;
    /** The qun the row belongs to; set by the list that builds the row. */
    public long qid;

    public MixItem(int type, JSONObject json) {
        this.type = type;
        parseJson(json);
    }

    public MixItem(int type, String json) {
        this.type = type;
        JSONObject jsonObject = null;
        try {
            // Null text becomes an empty object, so types 1 to 5 then fail on the missing "id" and
            // keep their defaults.
            jsonObject = json != null ? new JSONObject(json) : new JSONObject();
            parseJson(jsonObject);
        } catch (JSONException e) {
        }
    }

    private void parseJson(JSONObject json) {

        // Stored before any lookup, so the raw record is kept even when a lookup below throws.
        this.json = json;
        try {
            switch (type) {
                case 1:
                case 2:
                    memberId = json.getLong("id");
                    displayName = json.optString("name");

                    break;

                case 3:
                case 4:
                    memberId = json.getLong("id");
                    icon = json.optString("icon");
                    displayName = json.optString("full_name");
                    break;
                case 5:
                    // For type 5 the id fills both memberId and groupId.
                    memberId = groupId = json.getLong("id");
                    icon = json.optString("icon");
                    displayName = DisplayNameUtil.getDisplayName(json);
                    break;

                default:

                    break;
            }

            // Reached only if the switch did not throw, so a missing "id" also leaves pinyin null;
            // an absent key gives "".
            pinyin = json.optString("pinyin");
        } catch (NullPointerException ne) {

        } catch (JSONException e) {
        }
    }
}
