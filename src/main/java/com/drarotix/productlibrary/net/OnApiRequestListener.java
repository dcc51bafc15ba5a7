/*
 * Listener base whose success and error hooks are empty; subclasses override the ones they use.
 */
package com.drarotix.productlibrary.net;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public abstract class OnApiRequestListener {

    public void onSuccess(@NonNull JSONObject json) {

    }

    public void onError(JSONObject json, int errorCode) {

    }
}
