/*
 * Callback that receives the class group list as raw JSON objects.
 */
package com.drarotix.qun.activity.evaluation.interfaces;

import org.json.JSONObject;

import java.util.List;

public interface IGetQunList {
    void onQunList(List<JSONObject> quns);
}
