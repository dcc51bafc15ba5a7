/*
 * Blocking helpers that send a form POST or a GET with OkHttp and return the response body as a
 * stream. Call.execute blocks, so both must run off the main thread. A non-2xx reply or an I/O
 * error gives null; on success the caller owns the stream and must close it to release the
 * connection.
 */
package com.drarotix.productlibrary.net;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpQueryUtils {

    public static InputStream postForm(String url, List<Pair<String, String>> params) {
        InputStream inputStream = null;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Each pair becomes one field in list order; duplicate names are kept as separate fields.
        for (Pair<String, String> param : params) {
            String name = param.first;
            String value = param.second;
            formBuilder.add(name, value);
        }
        Request request = new Request.Builder()
                .url(url)
                .post(formBuilder.build())
                .build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            // isSuccessful means a 2xx code; other replies are closed here to release their
            // connection.
            if (response.isSuccessful()) {
                inputStream = response.body().byteStream();
            } else {
                response.close();
            }
        } catch (IOException e) {
            // Network errors are printed and reported as null, the same as an HTTP error.
            e.printStackTrace();
        }
        return inputStream;
    }

    public static InputStream getStream(String url) {
        InputStream inputStream = null;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        // No method is set, so OkHttp sends a GET.
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                inputStream = response.body().byteStream();
            } else {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
