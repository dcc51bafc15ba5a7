/*
 * Static helpers for group-site JSON responses. They copy the JSONObject elements of a JSONArray
 * into caller lists and parse response strings whose "errcode" is 0. They filter lists of
 * JSONObjects by case-insensitive substring match, and map image ids to a locally cached path or a
 * CDN address and back. Most public methods after isErrcodeOk only forward to one of the core
 * methods above them. The index filters fill a caller-owned list with positions into the source
 * list, so src must stay unchanged while those positions are read. Most methods catch and print
 * failures, which leaves the target list holding whatever was added before the error.
 */
package com.drarotix.qun.utils;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.domain.ChaoQun;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CqObjectUtils {

    /**
     * Each element is inserted at the same index, so the array comes out reversed: [a,b,c] at
     * index 0 gives [c,b,a, ...old items]. A non-object element or a bad index throws inside the
     * loop and keeps the insertions made before it.
     */
    public static void insertJsonObjects(int index, List list, JSONArray array) {
        try {
            if (list == null || !T.isNonEmptyJsonArray(array)) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                list.add(index, array.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Objects under key are appended only when the response parses and its "errcode" is 0. A
     * non-zero errcode silently adds nothing. A missing errcode or key, or a null list with a
     * non-empty array, throws, and the exception is only printed.
     */
    public static void parseJsonListFromResponse(List list, String response, String key) {
        if (!T.isNotEmpty(response) || key == null) {
            return;
        }
        try {
            JSONObject jso = new JSONObject(response);
            if (jso.getInt("errcode") == 0) {
                JSONArray jsonArray = jso.getJSONArray(key);
                if (!T.isNonEmptyJsonArray(jsonArray)) {
                    // Reached only when T.isNonEmptyJsonArray rejects the array, because a missing
                    // key has already thrown in getJSONArray.
                    AppUtils.logError("Qun", "json2List JsonArray=null");
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getJSONObject(i));
                }
            }
        } catch (NullPointerException | NumberFormatException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends in array order; a null list or an empty array changes nothing.
     */
    public static void addJsonObjects(List list, JSONArray ja) {
        try {
            if (list == null || !T.isNonEmptyJsonArray(ja)) {
                return;
            }
            for (int i = 0; i < ja.length(); i++) {
                list.add(ja.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts with the same reversal as insertJsonObjects, but a null list is not checked here and
     * ends in the caught NullPointerException instead.
     */
    public static void insertJsonObjectsAt(int index, List list, JSONArray ja) {
        try {
            if (!T.isNonEmptyJsonArray(ja)) {
                return;
            }
            for (int i = 0; i < ja.length(); i++) {
                list.add(index, ja.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks from the last element down, so [a,b,c] is appended as c, b, a after the existing
     * items.
     */
    public static void addJsonObjectsReversed(List list, JSONArray ja) {
        try {
            if (!T.isNonEmptyJsonArray(ja)) {
                return;
            }
            for (int i = ja.length() - 1; i >= 0; i--) {
                list.add(ja.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers a non-empty path from CacheImages for the value; otherwise it falls back to the CDN
     * address built from the same value, so the result is never empty.
     */
    public static String getCachedImageUrl(String value) {
        String path = CacheImages.getInstance().getImagePath(value, true);
        if (T.isNotEmpty(path)) {
            return path;
        }
        return buildCdnUrl(value);
    }

    public static String getCdnUrl(String value) {
        return buildCdnUrl(value);
    }

    /**
     * Returns a new list of each item whose keyword fields contain value, compared in US-locale
     * upper case, so "ab" matches "xAByz". An item is added once even if several fields match. An
     * empty src or value yields an empty list, unlike the index filters, which select everything
     * on an empty value.
     */
    public static List filterByKeywords(List src, String[] keywords, String value) {
        List notifyList = new ArrayList();
        if (T.isNonEmptyList(src) && T.isNotEmpty(value)) {
            String k2 = value.toUpperCase(Locale.US);
            for (int i = 0; i < src.size(); i++) {
                // Elements must be JSONObject; any other type throws ClassCastException, which
                // nothing here catches.
                JSONObject item = (JSONObject) src.get(i);
                if (item == null) {
                    continue;
                }

                for (String keyword : keywords) {
                    String keyName = item.optString(keyword);
                    if (T.isNotEmpty(keyName) && keyName.toUpperCase(Locale.US).contains(k2)) {
                        notifyList.add(item);
                        break;
                    }
                }
            }
        }
        return notifyList;
    }

    /**
     * Returns indexList.size() after the fill. When src is empty the list is not cleared, so the
     * count is whatever it held before.
     */
    public static int filterIndicesByField(List indexList, List src, String keyword, String value) {
        collectMatchingIndices(indexList, src, keyword, value);
        return indexList.size();
    }

    public static int filterIndicesByFields(List indexList, List src, String keyword,
                                            String keyword1, String keyword2, String value) {
        collectMatchingIndicesByPinyin(indexList, src, keyword, keyword1, keyword2, value);
        return indexList.size();
    }

    /**
     * Picks the field to search. A value made only of ASCII letters and digits, or a null or empty
     * value, is matched against "pinyin". Any other value is matched against the first of
     * "account", "phone" or "full_name" that is non-empty on the first item, so that one item
     * decides the field for the whole list.
     */
    public static void filterIndicesAuto(List indexList, List src, String value) {
        if (isAlphanumeric(value)) {
            collectMatchingIndices(indexList, src, "pinyin", value);
            return;
        }
        try {
            // An empty or null src makes get(0) throw; the catch then returns and leaves indexList
            // as it was.
            JSONObject fs = (JSONObject) src.get(0);
            if (T.isNotEmpty(fs.optString("account"))) {
                collectMatchingIndices(indexList, src, "account", value);
            } else if (T.isNotEmpty(fs.optString("phone"))) {
                collectMatchingIndices(indexList, src, "phone", value);
            } else {
                collectMatchingIndices(indexList, src, "full_name", value);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears indexList and stores the positions of matching items, so the indexes refer to src and
     * stay valid only while src is unchanged. An empty value selects every position: three items
     * yield [0,1,2].
     */
    private static void collectMatchingIndices(List indexList, List src, String keyword, String value) {
        // This return comes before the clear, so an empty src leaves the previous indexes in
        // indexList.
        if (!T.isNonEmptyList(src) || indexList == null) {
            return;
        }
        indexList.clear();
        if (!T.isNotEmpty(value)) {
            for (int i = 0; i < src.size(); i++) {
                indexList.add(i);
            }
            return;
        }
        String k2 = value.toUpperCase(Locale.US);
        for (int i = 0; i < src.size(); i++) {
            JSONObject jso = (JSONObject) src.get(i);
            // Null entries are skipped here, but the empty-value branch above still includes their
            // positions.
            if (jso == null) {
                continue;
            }
            String keyName = jso.optString(keyword);
            if (T.isNotEmpty(keyName) && keyName.toUpperCase(Locale.US).contains(k2)) {
                indexList.add(i);
            }
        }
    }

    /**
     * Works like collectMatchingIndices, but a miss on the primary field falls through to keyword1
     * and then keyword2. Through their upper-cased getPingYin output, a query can hit a field
     * whose raw text does not contain it.
     */
    private static void collectMatchingIndicesByPinyin(List indexList, List src,
                                                        String keyword, String keyword1,
                                                        String keyword2, String value) {
        if (!T.isNonEmptyList(src) || indexList == null) {
            return;
        }
        indexList.clear();
        if (!T.isNotEmpty(value)) {
            for (int i = 0; i < src.size(); i++) {
                indexList.add(i);
            }
            return;
        }
        String k2 = value.toUpperCase(Locale.US);
        for (int i = 0; i < src.size(); i++) {
            JSONObject jso = (JSONObject) src.get(i);
            if (jso == null) {
                continue;
            }

            // Items without the primary field are skipped entirely
            String keyName = jso.optString(keyword);
            if (!T.isNotEmpty(keyName)) {
                continue;
            }
            if (keyName.toUpperCase(Locale.US).contains(k2)) {
                indexList.add(i);
                continue;
            }

            // keyword1 and then keyword2 are each tried as raw text and then as PingYinUtil.getPingYin
            // output uppercased. The first hit adds the index, once.
            String path = jso.optString(keyword1);
            // The raw text is not upper-cased, so this branch hits only when the field already
            // contains the upper-cased query.
            if (path.contains(k2)) {
                indexList.add(i);
            } else if (PingYinUtil.getPingYin(path).toUpperCase(Locale.US).contains(k2)) {
                indexList.add(i);
            } else {
                String path2 = jso.optString(keyword2);
                if (path2.contains(k2)) {
                    indexList.add(i);
                } else if (PingYinUtil.getPingYin(path2).toUpperCase(Locale.US).contains(k2)) {
                    indexList.add(i);
                }
            }
        }
    }

    /**
     * Because && binds tighter than ||, the test reads c < '0' || (c > '9' and not a letter).
     * Digits and ASCII letters pass and anything else fails; null and "" return true.
     */
    private static boolean isAlphanumeric(String s) {
        if (s == null) {
            return true;
        }
        for (int index = 0; index < s.length(); ++index) {
            char c = s.charAt(index);

            if (c < '0' || c > '9'
                    && (c < 'a' || c > 'z')
                    && (c < 'A' || c > 'Z')) {
                return false;
            }
        }

        return true;
    }

    /**
     * Embeds objectKey, unencoded, between "f:" and "/ct:1/1.jpg". fileIdOf reverses this by
     * taking the text after "/f:" up to the next slash.
     */
    public static String buildCdnUrl(String objectKey) {
        return "http://cdn.groupsiteimg.example/down/f:" + objectKey + "/ct:1/1.jpg";
    }

    /**
     * True only for a 38-character string starting with '{'. The last character and the inner text
     * are not checked, so '{' followed by any 37 characters passes.
     */
    public static boolean isBracedId(String id) {
        try {
            if (id == null || id.length() != 38 || id.charAt(0) != '{') {
                return false;
            }
            return true;
        } catch (NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads "pic_wxh" as "<width>x<height>" and returns true when the area is under 96*96 = 9216
     * and one side is more than twice the other. For "40x100", 4000 < 9216 and 100 > 80, so true;
     * for "60x100", 100 < 120, so false. A missing, non-numeric or one-sided value such as "3x"
     * returns false through the catch.
     */
    public static boolean isExtremeAspectImage(JSONObject item) {
        int width;
        int height;
        try {
            String wxh = SJ.getString(item, "pic_wxh");
            if (!wxh.contains("x")) {
                return false;
            }
            String[] parts = wxh.split("x");
            width = Integer.parseInt(parts[0]);
            height = Integer.parseInt(parts[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return (width * height < 96 * 96) && (width > height * 2 || height > width * 2);
    }

    /**
     * Always returns a new list. A null or empty array gives an empty one, and an element that is
     * not an object stops the copy at that point through the catch in addJsonObjects.
     */
    public static ArrayList<JSONObject> toJsonObjectList(JSONArray array) {
        if (array == null) {
            return new ArrayList<>();
        }
        ArrayList list = new ArrayList();
        CqObjectUtils.addJsonObjects(list, array);
        return list;
    }

    /**
     * Returning form of parseJsonListFromResponse with the same errcode and key rules. The result
     * is a fresh list: empty when parsing fails before the loop or errcode is non-zero, and
     * partial when an element fails mid-loop.
     */
    public static List<JSONObject> parseJsonList(String value, String key) {
        if (!T.isNotEmpty(value)) {
            return new ArrayList<>();
        }
        List list = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.getInt("errcode") == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                if (!T.isNonEmptyJsonArray(jsonArray)) {
                    AppUtils.logError("Qun", "json2List JsonArray=null");
                    return list;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getJSONObject(i));
                }
            }
        } catch (NullPointerException | NumberFormatException | JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A missing key or a non-array value makes optJSONArray return null, which toJsonObjectList
     * turns into an empty list.
     */
    public static List<JSONObject> optJsonList(JSONObject jso, String key) {
        if (T.isNonEmptyJsonObject(jso) && T.isNotEmpty(key)) {
            return toJsonObjectList(jso.optJSONArray(key));
        }
        return new ArrayList<>();
    }

    /**
     * Only URLs containing ".groupsite" or starting with the app base URL are searched. The text
     * between the first opening brace and the first closing brace, encoded or literal, is returned
     * re-wrapped in braces without URL-decoding: "...?p=%7B%22a%22%7D" gives "{%22a%22}". A miss
     * or a null url gives "".
     */
    public static String extractJsonFromUrl(String url) {
        try {
            boolean isWebSource = url.contains(".groupsite") || url.startsWith(Xnw.getInstance().getBaseUrl());
            if (!isWebSource) {
                return "";
            }

            // indexOf returns -1 when "%7B" is absent, so start becomes 2 and the check below
            // falls back to a literal '{'. If that is missing too, the fallback gives 0, which the
            // start >= 1 test rejects.
            int start = url.indexOf("%7B") + 3;
            if (start < 3) {
                start = url.indexOf('{');
                start++;
            }

            if (start >= 1) {
                int end = url.indexOf("%7D");
                if (end < 0) {
                    end = url.indexOf('}');
                }

                // end must come after start; a closing brace before the opening one, or an empty
                // body, returns "".
                if (end > start) {
                    return '{' + url.substring(start, end) + '}';
                }
            }
        } catch (NullPointerException e) {
            return "";
        }
        return "";
    }

    /**
     * Builds the group model from a group JSON object. The master flag comes from the permission's
     * isAdmin, the guest flag from isOwner, and the chat channel and unread counters are reset to
     * 0. A missing "id" returns a blank ChaoQun instead of throwing.
     */
    public static ChaoQun toChaoQun(JSONObject json) {
        try {
            boolean isMaster;
            boolean isGuest = false;

            long current_uid = AppUtils.getLoginUid();
            QunPermission qd = QunSrcUtil.buildPermission(current_uid, json);
            isMaster = qd.isAdmin;
            isGuest = qd.isOwner;

            ChaoQun mChaoQun = new ChaoQun();
            mChaoQun.setQunId(json.getString("id"));
            mChaoQun.setQunName(json.optString("full_name"));
            mChaoQun.setHomeIcon(json.optString("client_banner"));
            mChaoQun.setQunIcon(json.optString("icon"));
            mChaoQun.setQunNumber(json.optString("member_count"));
            mChaoQun.setBlogNumber(json.optString("blog_count"));
            mChaoQun.setWeiboNumber(json.optString("weibo_count"));
            mChaoQun.setFollowStatus(json.optString("follow_status"));
            mChaoQun.setDescription(json.optString("description"));
            mChaoQun.setNotice(json.optString("notice"));
            mChaoQun.setChatChannel(0);
            mChaoQun.setUnreadGroup(0);
            mChaoQun.setUnreadLog(0);
            mChaoQun.setMaster(isMaster ? 1 : 0);
            mChaoQun.setUid(json.optString("uid"));
            mChaoQun.setGuest(isGuest ? 1 : 0);
            return mChaoQun;
        } catch (NullPointerException npe) {
            return new ChaoQun();
        } catch (JSONException e) {
            e.printStackTrace();
            return new ChaoQun();
        }
    }

    /**
     * An absent errcode defaults to -1, so only an explicit 0 counts as success; a null or empty
     * object is false.
     */
    public static boolean isErrcodeOk(final JSONObject json) {
        if (!T.isNonEmptyJsonObject(json)) {
            return false;
        }
        return json.optInt("errcode", -1) == 0;
    }

    // the same work under the names other files call it by

    public static ArrayList<JSONObject> toList(JSONArray array) {
        return toJsonObjectList(array);
    }

    public static ArrayList<JSONObject> toJsonList(JSONArray array) {
        return toJsonObjectList(array);
    }

    public static ArrayList<JSONObject> jsonArrayToList(JSONArray array) {
        return toJsonObjectList(array);
    }

    public static void AddToList(List list, JSONArray array) {
        addJsonObjects(list, array);
    }

    public static void addJsonArray(List list, JSONArray array) {
        addJsonObjects(list, array);
    }

    public static void appendJsonArray(List list, JSONArray array) {
        addJsonObjects(list, array);
    }

    public static void addAll(List list, JSONArray array) {
        addJsonObjects(list, array);
    }

    public static void addFromJsonArray(List list, JSONArray array) {
        addJsonObjects(list, array);
    }

    public static void AddToList(List list, String response, String key) {
        parseJsonListFromResponse(list, response, key);
    }

    public static void addFromJson(List list, String response, String key) {
        parseJsonListFromResponse(list, response, key);
    }

    public static void fillList(List list, String response, String key) {
        parseJsonListFromResponse(list, response, key);
    }

    public static void fillFromJson(List list, String response, String key) {
        parseJsonListFromResponse(list, response, key);
    }

    public static void parseJsonObjectList(List list, String response, String key) {
        parseJsonListFromResponse(list, response, key);
    }

    public static void parseList(List list, String response, String key) {
        parseJsonListFromResponse(list, response, key);
    }

    public static void parseListInto(List list, String response, String key) {
        parseJsonListFromResponse(list, response, key);
    }

    public static List<JSONObject> toList(String response, String key) {
        return parseJsonList(response, key);
    }

    public static List<JSONObject> parseList(String response, String key) {
        return parseJsonList(response, key);
    }

    public static List<JSONObject> toList(JSONObject json, String key) {
        return optJsonList(json, key);
    }

    public static List<JSONObject> getList(JSONObject json, String key) {
        return optJsonList(json, key);
    }

    public static List<JSONObject> getJsonList(JSONObject json, String key) {
        return optJsonList(json, key);
    }

    public static List<JSONObject> getJsonObjectList(JSONObject json, String key) {
        return optJsonList(json, key);
    }

    public static List getJSONObjectList(JSONObject json, String key) {
        return optJsonList(json, key);
    }

    public static List getObjectList(JSONObject json, String key) {
        return optJsonList(json, key);
    }

    public static boolean validmsg(JSONObject json) {
        return isErrcodeOk(json);
    }

    public static boolean isSuccess(JSONObject json) {
        return isErrcodeOk(json);
    }

    public static boolean isSuccessJson(JSONObject json) {
        return isErrcodeOk(json);
    }

    /**
     * The String overloads parse first, so an empty or malformed response counts as failure.
     */
    public static boolean validmsg(String response) {
        return isErrcodeOk(parseObject(response));
    }

    public static boolean isSuccess(String response) {
        return isErrcodeOk(parseObject(response));
    }

    public static boolean isSuccessResult(String response) {
        return isErrcodeOk(parseObject(response));
    }

    /**
     * When the response does not parse, SJ.getString receives null.
     */
    public static String getMsg(String response) {
        return SJ.getString(parseObject(response), "msg");
    }

    public static String getErrorMessage(String response) {
        return SJ.getString(parseObject(response), "msg");
    }

    public static String getErrorMsg(String response) {
        return SJ.getString(parseObject(response), "msg");
    }

    /**
     * The four-argument filter2List returns a count, while the three-argument overload returns
     * nothing and chooses the field itself.
     */
    public static int filter2List(List indexList, List src, String keyword, String value) {
        return filterIndicesByField(indexList, src, keyword, value);
    }

    public static int filter(List indexList, List src, String keyword, String value) {
        return filterIndicesByField(indexList, src, keyword, value);
    }

    public static int filterByKey(List indexList, List src, String keyword, String value) {
        return filterIndicesByField(indexList, src, keyword, value);
    }

    public static void filter2List(List indexList, List src, String value) {
        filterIndicesAuto(indexList, src, value);
    }

    public static int filterIndexes(List indexList, List src, String keyword, String keyword1, String keyword2, String value) {
        return filterIndicesByFields(indexList, src, keyword, keyword1, keyword2, value);
    }

    public static int findMatchIndexes(List indexList, List src, String keyword, String keyword1, String keyword2, String value) {
        return filterIndicesByFields(indexList, src, keyword, keyword1, keyword2, value);
    }

    public static List filter(List src, String[] keywords, String value) {
        return filterByKeywords(src, keywords, value);
    }

    public static List filterByKeyword(List src, String[] keywords, String value) {
        return filterByKeywords(src, keywords, value);
    }

    public static boolean isFileId(String id) {
        return isBracedId(id);
    }

    public static boolean needsConvert(String id) {
        return isBracedId(id);
    }

    public static String fileIdToUrl(String fileId) {
        return getCachedImageUrl(fileId);
    }

    public static String getPictureUrl(String fileId) {
        return getCachedImageUrl(fileId);
    }

    public static String getImageUrl(String fileId) {
        return getCachedImageUrl(fileId);
    }

    public static String getUrlById(String fileId) {
        return getCachedImageUrl(fileId);
    }

    public static String fileIdToPath(String fileId) {
        return getCachedImageUrl(fileId);
    }

    public static String convertUrl(String fileId) {
        return getCachedImageUrl(fileId);
    }

    public static String getFileIdFromUrl(String url) {
        return fileIdOf(url);
    }

    public static String url2fileid(String url) {
        return fileIdOf(url);
    }

    public static String getFileId(String url) {
        return fileIdOf(url);
    }

    public static String normalizeFileId(String url) {
        return fileIdOf(url);
    }

    public static boolean isShowBigImg(JSONObject item) {
        return isExtremeAspectImage(item);
    }

    public static ChaoQun getChaoQun(JSONObject json) {
        return toChaoQun(json);
    }

    /**
     * Returns null for empty or malformed text, which isErrcodeOk turns into false.
     */
    private static JSONObject parseObject(String response) {
        if (!T.isNotEmpty(response)) {
            return null;
        }
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The file id in a CDN address (".../f:<id>/..."); a local path has none; another value is taken as the id. */
    private static String fileIdOf(String url) {
        if (url == null) {
            return "";
        }
        int start = url.indexOf("/f:");
        if (start < 0) {
            return url.startsWith("/") ? "" : url;
        }
        // For ".../down/f:abc/ct:1/1.jpg", start lands on "a" after adding 3 and end on the next
        // slash, giving "abc"; with no slash after the id, the rest of the string is returned.
        start += 3;
        int end = url.indexOf('/', start);
        return end > start ? url.substring(start, end) : url.substring(start);
    }

    public static String toNonNullString(String value) {
        return value == null ? "" : value;
    }

    public static String getUrlByFileId(String fileId) {
        return getCachedImageUrl(fileId);
    }
}
