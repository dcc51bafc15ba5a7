package com.drarotix.qun.activity.classCenter.city;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last located place as the course centre sends it with its list requests (city name,
 * address, longitude and latitude), kept in SharedPreferences.
 * <p>
 * The Baidu location SDK that used to fill it is gone from this tree (utils.baidu.BDLocation
 * only returns 0.0), so nothing calls {@link #save} yet: until something does, the city and the
 * address are "" and {@link #getLonLat} gives {"", ""}, which the server takes as "no location".
 */
public final class LocationStore {
    private static final String PREFS = "center_location";
    private static final String KEY_CITY = "city";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_LON = "lon";
    private static final String KEY_LAT = "lat";

    private LocationStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String city, String address, double lon, double lat) {
        prefs(context).edit()
                .putString(KEY_CITY, city == null ? "" : city)
                .putString(KEY_ADDRESS, address == null ? "" : address)
                .putString(KEY_LON, String.valueOf(lon))
                .putString(KEY_LAT, String.valueOf(lat))
                .apply();
    }

    /** The located city name, "" when none was saved. */
    public static String getCity(Context context) {
        return prefs(context).getString(KEY_CITY, "");
    }

    /** The located address (CityStore.getCityCode matches city names against it), "" when none. */
    public static String getAddress(Context context) {
        return prefs(context).getString(KEY_ADDRESS, "");
    }

    /** Always two entries: longitude first, then latitude; "" each when nothing was saved. */
    public static String[] getLonLat(Context context) {
        SharedPreferences p = prefs(context);
        return new String[]{p.getString(KEY_LON, ""), p.getString(KEY_LAT, "")};
    }
}
