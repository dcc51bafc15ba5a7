/*
 * Keeps class-center settings for the signed-in user in a SharedPreferences file named after the
 * current user id, so each user's home data, chosen grade and search history are stored apart.
 * Grade and search history are written as JSON with Gson and read back the same way. Home data is
 * stored as raw text and parsed into a JSONObject on load, while city data goes through CityStore
 * instead.
 */
package com.drarotix.qun.activity.classCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.classCenter.city.CityStore;
import com.drarotix.qun.activity.classCenter.model.CityItem;
import com.drarotix.qun.activity.classCenter.model.GradeItem;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class CenterStore {

    /**
     * The name is rebuilt on every call, so reads and writes follow whichever user is current at
     * that moment. For example, user id 7 gives the file "7_center".
     */
    private static String getPrefsName() {
        return Xnw.getCurrentUserId() + "_center";
    }


    public static void saveHomeData(Context context, String data) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("home_data", data);
        // apply writes in the background. The commit used for grade and search history instead
        // blocks until the write finishes.
        editor.apply();
    }

    public static GradeItem loadGradeItem(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // Returns null when no grade has been saved yet, so callers must check before using the
        // item.
        String jString = preferences.getString("_data_grade", "");
        if (TextUtils.isEmpty(jString)) {
            return null;
        }
        Gson gson = new Gson();
        GradeItem item = gson.fromJson(jString, GradeItem.class);
        return item;
    }

    public static JSONObject loadHomeData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(),
                Context.MODE_PRIVATE);
        // When nothing is stored or the text is not a valid JSON object, the constructor throws,
        // the exception is ignored, and null is returned.
        String data = preferences.getString("home_data", "");
        try {
            return new JSONObject(data);
        } catch (Exception e) {
        }

        return null;
    }

    public static List<String> loadSearchHistory(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // Defaults to "[]" so a user with no saved history gets an empty list rather than null.
        String jString = preferences.getString("_search", "[]");
        List<String> history;
        final Type type = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = new Gson();
        history = gson.fromJson(jString, type);
        return history;
    }

    /**
     * The city methods delegate to CityStore, so city data is not kept in this user-named file.
     */
    public static void saveCityCode(Context context, String cityCode) {
        CityStore.saveCityCode(context, cityCode);
    }

    public static void saveCity(Context context, CityItem id) {
        CityStore.saveCity(context, id);
    }

    public static CityItem loadCity(Context context) {
        return CityStore.getCity(context);
    }

    public static void saveCityList(Context context, List<CityItem> list) {
        CityStore.saveCityList(context, list);
    }

    public static List<CityItem> loadCityList(Context context) {
        return CityStore.getCityList(context);
    }

    public static void saveGradeItem(Context context, GradeItem item) {
        // A null item is ignored, so this method cannot clear a saved grade.
        if (item == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString("_data_grade", gson.toJson(item));
        editor.commit();
    }

    public static void saveSearchHistory(Context context, List<String> history) {
        // A null list is ignored. To clear history, save an empty list, which is stored as "[]".
        if (history == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString("_search", gson.toJson(history));
        editor.commit();
    }

}
