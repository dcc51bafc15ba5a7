/*
 * Forwards the params object of a "direction_type" message as message 1021, and applyDirection
 * later acts on it. With sub_type 0 it sets the activity's requested screen orientation: type 0 to
 * 3 mean unspecified, sensor portrait, sensor landscape and the opposite of the current layout.
 * With sub_type 1 it stores a value through ILaunchStackKt.putFixOrient. Types 0 to 2 pass
 * straight through, and type 3 becomes 2 or 1 depending on the current layout.
 */
package com.drarotix.qun.activity.h5.inject;

import android.content.pm.ActivityInfo;
import android.os.Handler;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.protocol.ILaunchStackKt;
import com.drarotix.qun.utils.ScreenUtils;

import org.json.JSONObject;

// sub_type = 0 : orientation; 1 : launch_stack
public class DirectionType implements OnEventMethod {
    @Override
    public Boolean handle(JSONObject json, Handler handler) {
        String type = JsDelegate.getType(json);
        if (!type.equals("direction_type")) {
            return Boolean.FALSE;
        }
        if (handler != null) {
            JSONObject params = json.optJSONObject("params");
            handler.obtainMessage(1021, params).sendToTarget();
        }
        return Boolean.TRUE;
    }

    public static void applyDirection(BaseActivity act, Object obj) {
        if (obj instanceof JSONObject) {
            JSONObject params = (JSONObject) obj;
            // sub_type defaults to -1, so params without it match neither branch and nothing
            // changes, while a missing type reads as 0. Any obj that is not a JSONObject is
            // ignored, such as null when the message had no params object.
            int sub = JsDelegate.getIntOrDefault(params, "sub_type", -1);
            int dir = JsDelegate.getInt(params, "type");
            if (sub == 0) {
                setOrientationMode(act, dir);
            } else if (sub == 1) {
                setLaunchStackMode(act, dir);
            }
        }
    }

    /**
     * Type values outside 0 to 3 fall through the switch and leave the requested orientation
     * unchanged.
     */
    private static void setOrientationMode(BaseActivity act, int dir) {
        switch (dir) {
            case 0 : {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            }
            case 1 : {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            }
            case 2 : {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            }
            // A portrait screen is switched to sensor landscape and a landscape screen to sensor
            // portrait.
            case 3 : {
                boolean portrait = !ScreenUtils.isLandscape(act);
                int mode = portrait ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                act.setRequestedOrientation(mode);
                break;
            }
        }
    }

    private static void setLaunchStackMode(BaseActivity act, int dir) {
        switch (dir) {
            case 0 : {
                ILaunchStackKt.putFixOrient(act, 0);
                break;
            }
            case 1 : {
                ILaunchStackKt.putFixOrient(act, 1);
                break;
            }
            case 2 : {
                ILaunchStackKt.putFixOrient(act, 2);
                break;
            }
            // Same toggle as in orientation mode: a portrait screen gives 2 and a landscape screen
            // gives 1, the same numbers that types 2 and 1 pass through directly.
            case 3 : {
                boolean portrait = !ScreenUtils.isLandscape(act);
                int mode = portrait ? 2 : 1;
                ILaunchStackKt.putFixOrient(act, mode);
                break;
            }
        }
    }
}
