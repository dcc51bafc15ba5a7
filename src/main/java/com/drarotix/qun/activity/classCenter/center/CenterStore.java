/*
 * Provides static load and save helpers for the class-center screens. The city and the city list
 * are passed straight to CityStore. The grade, the cached home JSON and the search history live in
 * a SharedPreferences file named after the logged-in uid plus "_center", so each account keeps its
 * own values. The grade and the history are stored as Gson JSON strings, and the home data as its
 * raw JSON text. Grade and history writes use commit, which writes synchronously; home data uses
 * apply, which writes in the background.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarotix.qun.activity.classCenter.city.CityStore;
import com.drarotix.qun.activity.classCenter.model.CityItem;
import com.drarotix.qun.activity.classCenter.model.GradeItem;
import com.drarotix.qun.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

public final class CenterStore {

    /**
     * The uid is read on every call, so after an account switch all reads and writes go to the new
     * user's file.
     */
    private static String getPrefsName() {
        return AppUtils.getLoginUid() + "_center";
    }

    public static List getCityList(Context context) {
        return CityStore.getCityList(context);
    }

    public static void saveCityList(Context context, List list) {
        CityStore.saveCityList(context, list);
    }

    public static void saveCityJson(Context context, String stream) {
        CityStore.saveCityTimestamp(context, stream);
    }

    public static CityItem getCity(Context context) {
        return CityStore.getCity(context);
    }

    public static void saveCity(Context context, CityItem city) {
        CityStore.saveCity(context, city);
    }

    /**
     * A missing or empty value returns null, which callers such as CenterHomeActivity treat as "no
     * grade chosen".
     */
    public static GradeItem getGrade(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String json = prefs.getString("_data_grade", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            Gson gson = new Gson();
            GradeItem item = gson.fromJson(json, GradeItem.class);
            return item;
        }
    }

    public static void saveGrade(Context context, GradeItem item) {
        // A null grade is ignored, so the stored grade is kept.
        if (item == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(item);

        editor.putString("_data_grade", json);
        editor.commit();
    }

    /**
     * When nothing is cached, the empty default fails to parse, and corrupt text fails too. Both
     * cases return null, which the home screen treats as having no cache.
     */
    public static JSONObject getHomeData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String json = prefs.getString("home_data", "");
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject;
        } catch (Exception e) {
        }
        return null;
    }

    public static void saveHomeData(Context context, String json) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("home_data", json);
        editor.apply();
    }

    /**
     * The "[]" default gives an empty list when no history has been saved.
     */
    public static List getSearchHistory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String json = prefs.getString("_search", "[]");

        Gson gson = new Gson();
        List history = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return history;
    }

    public static void saveSearchHistory(Context context, List history) {
        // A null history is ignored, so the saved history is not erased.
        if (history == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        String json = gson.toJson(history);
        editor.putString("_search", json);
        editor.commit();
    }
}
