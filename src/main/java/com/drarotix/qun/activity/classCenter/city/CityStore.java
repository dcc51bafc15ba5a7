/*
 * Keeps the chosen city, the cached city list, a fallback city code and a timestamp in a
 * SharedPreferences file named after the logged-in uid, so each user has separate values. CityItem
 * objects and lists are stored as Gson JSON strings and parsed back on every read. getCityCode
 * combines the cached list with LocationStore's address to pick a code. saveCity and saveCityList
 * write with commit, while the code and timestamp are written with apply.
 */
package com.drarotix.qun.activity.classCenter.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarotix.qun.activity.classCenter.model.CityItem;
import com.drarotix.qun.utils.AppUtils;

import java.util.List;

public final class CityStore {

    public static CityItem getCity(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String json = prefs.getString("_data_city", "");
        if (TextUtils.isEmpty(json)) {
            // Null means no city has been saved yet for this user.
            return null;
        } else {
            return new Gson().fromJson(json, CityItem.class);
        }
    }

    public static List<CityItem> getCityList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // The "[]" default makes an unsaved list come back empty rather than null.
        String json = prefs.getString("_data_city_list", "[]");
        List<CityItem> nums = new Gson().fromJson(json,
                new TypeToken<List<CityItem>>() {
                }.getType());
        return nums;
    }

    public static String getCityCode(Context context) {
        List<CityItem> cities = getCityList(context);
        String city = LocationStore.getAddress(context);

        // With no located address the code saved by saveCityCode is used ("" when none); with no
        // cities the result is "". Never null.
        if (TextUtils.isEmpty(city)) {
            return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).getString("_data_city_code", "");
        }
        if (cities.size() == 0) {
            return "";
        }
        for (int i = 0; i < cities.size(); i++) {
            CityItem item = cities.get(i);
            // The first city whose name contains the located address wins, so list order decides
            // between several matches; for example, an address "Hang" matches a stored name
            // "Hangzhou".
            if (item.getName().contains(city)) {
                return item.getCode();
            }
        }
        return "";
    }

    private static String getPrefsName() {
        // The uid is read on every call, so after a different user logs in, all reads and writes
        // go to that user's file; for example, uid 42 gives "42_center".
        String uid = String.valueOf(AppUtils.getLoginUid());
        return uid + "_center";
    }

    /** The current city code to send when no location is known (see getCityCode). */
    public static void saveCityCode(Context context, String cityCode) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // Null is stored as "", which getCityCode then returns.
        prefs.edit().putString("_data_city_code", cityCode == null ? "" : cityCode).apply();
    }

    public static void saveCity(Context context, CityItem item) {
        if (item == null) {
            // A null item leaves the previously saved city untouched.
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        String json = new Gson().toJson(item);
        ed.putString("_data_city", json);
        // commit writes synchronously and returns a success flag, which is ignored here.
        ed.commit();
    }

    public static void saveCityList(Context context, List<CityItem> cities) {
        if (cities == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        String json = new Gson().toJson(cities);
        ed.putString("_data_city_list", json);
        ed.commit();
    }

    public static void saveCityTimestamp(Context context, String ts) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        // The timestamp is stored exactly as given; nothing in this class reads "city_ts".
        ed.putString("city_ts", ts);
        ed.apply();
    }
}
