/*
 * Holds an application's id, display name and version string and turns them into a JSON object
 * under app_id, app_name and app_version for reporting.
 */
package com.netease.LSMediaCapture.deviceinfo;

import com.netease.LSMediaCapture.collect.info.JsonConvertible;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo implements JsonConvertible {

   AppInfo(String appId,String appName, String appVersion) {

        this.appId = appId;
        this.appName = appName;
        this.appVersion= appVersion;
    }

    private String appId;
    private String appName;
    private String appVersion;

    @Override
    public JSONObject convertToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {

            // A null field is left out of the object, because put with a null value removes the
            // key.
            jsonObject.put("app_id", appId);
            jsonObject.put("app_name", appName);
            jsonObject.put("app_version", appVersion);
        }
        catch (JSONException e) {
            // A failed put is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
