package com.drarotix.qun.activity.qun.listener;

import org.json.JSONObject;

/**
 * Callbacks of GetQunInfoApiWorkFlow: start, success with the group's JSON, error, and update with
 * the JSON of a failed request.
 */
public interface GetQunInfoListener {

    void onStart();

    void onSuccess(JSONObject json);

    void onError();

    void onUpdate(JSONObject json);
}
