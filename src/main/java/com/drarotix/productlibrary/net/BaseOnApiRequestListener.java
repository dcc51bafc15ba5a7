/*
 * Receives API results; only onComplete must be implemented, while the parse and error callbacks
 * default to doing nothing.
 */
package com.drarotix.productlibrary.net;

import org.json.JSONObject;

public abstract class BaseOnApiRequestListener {
    public void onParsed(JSONObject responseJson) {
    }

    public void onMessageError(JSONObject responseJson, int errorCode, String errorMessage) {
    }

    public void onCodeError(JSONObject responseJson, int errorCode) {
    }

    public abstract void onComplete(JSONObject responseJson);
}
