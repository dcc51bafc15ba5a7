/*
 * An OkHttp interceptor that adds a REQUEST_TAG header to each outgoing request, records the
 * tagged request and sends it on. It then buffers the full response body and records a text copy
 * alongside response.request(). The response is passed back as received.
 */
package com.nortefen.netcapture;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class NCPInterceptor implements Interceptor {

    private HCNetDataConvert netDataConvert;

    private Request addRequestTag(Request request) {
        Request.Builder builder = request.newBuilder();
        // The header value is the original request's hashCode, and the response's request carries
        // the same header.
        builder.addHeader("REQUEST_TAG", ""+request.hashCode());
        Request newRequest = builder.build();
        LocalNetRecordIO.recordRequest(newRequest, netDataConvert);
        return newRequest;
    }

    private Response captureResponse(Response response) {
        try {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE loads the whole body into the source's buffer, and cloning
            // that buffer leaves the body unread for the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            // Decoding falls back to UTF-8 when there is no content type or it has no charset.
            if (contentType != null) {
                UTF8 = contentType.charset(UTF8);
            }
            LocalNetRecordIO.recordResponse(buffer.clone().readString(UTF8),response.request(), netDataConvert);
        } catch (Exception e) {
        }
         return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取当前请求request
        Request originRequest = chain.request();
        Request fixedRequest = addRequestTag(originRequest);
        Response originResponse = chain.proceed(fixedRequest);
        Response fixedResponse = captureResponse(originResponse);
        return fixedResponse;
    }

}
