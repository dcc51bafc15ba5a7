package com.drarotix.productlibrary.net;

import okhttp3.FormBody;

/**
 * BaseCall.execute builds the request from getUrl and buildBody.
 */
public interface IApiParams {

    String getUrl();

    FormBody buildBody();

    /** The request body; the same as buildBody() unless a builder keeps its own. */
    default FormBody getBody() {
        return buildBody();
    }

}
