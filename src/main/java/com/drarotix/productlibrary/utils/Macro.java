/*
 * Static null-or-empty checks for strings, lists, collections and org.json arrays and objects;
 * each returns false for null, and the later overloads and aliases only call the earlier checks.
 */
package com.drarotix.productlibrary.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Macro {

    public static boolean isNotEmptyString(String string){
        return string != null && string.length() > 0 && !"".equals(string);
    }

    /**
     * Takes raw ArrayList and List, so lists of any element type are accepted.
     */
    public static boolean isNotEmptyArrayList(ArrayList arrayList){
        return arrayList != null && arrayList.size() > 0;
    }

    public static boolean isNotEmptyList(List list){
        return list != null && list.size() > 0;
    }

    public static boolean isNotEmptyJsonArray(JSONArray jsonArray){
        return jsonArray != null && jsonArray.length() > 0;
    }

    /**
     * JSONObject.length() counts keys, so {} gives false while an object with any key gives true.
     */
    public static boolean isNotEmptyJsonObject(JSONObject jsonObject){
        return jsonObject != null && jsonObject.length() > 0;
    }

    /**
     * Only the length is checked, so a string of spaces counts as not empty.
     */
    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /**
     * Works for any Collection, including sets, through isEmpty() rather than size().
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotEmpty(JSONObject jsonObject) {
        return isNotEmptyJsonObject(jsonObject);
    }

    public static boolean isNotEmpty(JSONArray jsonArray) {
        return isNotEmptyJsonArray(jsonArray);
    }

    /**
     * hasText, hasItems, isValid, isValidObject, isValidArray and isTrue below are other names for
     * the checks above and give identical results.
     */
    public static boolean hasText(CharSequence text) {
        return isNotEmpty(text);
    }

    public static boolean hasItems(Collection<?> collection) {
        return isNotEmpty(collection);
    }

    public static boolean isValid(CharSequence text) {
        return isNotEmpty(text);
    }

    public static boolean isValid(JSONObject jsonObject) {
        return isNotEmptyJsonObject(jsonObject);
    }

    public static boolean isValidObject(JSONObject jsonObject) {
        return isNotEmptyJsonObject(jsonObject);
    }

    public static boolean isValidArray(JSONArray jsonArray) {
        return isNotEmptyJsonArray(jsonArray);
    }

    /** A JSON object that holds at least one field. */
    public static boolean isTrue(JSONObject jsonObject) {
        return isNotEmptyJsonObject(jsonObject);
    }
}
