package com.drarotix.productlibrary.net;

import okhttp3.FormBody;

/**
 * BaseCall.execute builds the request from getUrl and buildBody.
 */
public interface IApiParams {

    String getUrl();

    FormBody buildBody();

}
