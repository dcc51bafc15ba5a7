package com.nortefen.netcapture;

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
        Request.Builder builder = request.j();
        // Adds the request hash as a header so the recorded request can later be paired with its
        // response.
        builder.a("REQUEST_TAG", ""+request.hashCode());
        Request newRequest = builder.b();
        LocalNetRecordIO.recordRequest(newRequest, netDataConvert);
        return newRequest;
    }

    private Response captureResponse(Response response) {
        try {
            ResponseBody responseBody = response.e();
            BufferedSource source = responseBody.l();
            // Buffers the whole body in memory without consuming it, so the caller can still read
            // the response.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.m();
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = responseBody.k();
            if (contentType != null) {
                UTF8 = contentType.charset(UTF8);
            }
            // Reads from a clone so the shared buffer keeps its bytes for downstream readers.
            LocalNetRecordIO.recordResponse(buffer.clone().readString(UTF8),response.M().c(), netDataConvert);
        } catch (Exception e) {
        }
         return response;
    }

    @Override
    public Response intercept(Chain chain) {
        //获取当前请求request
        Request originRequest = chain.o();
        Request fixedRequest = addRequestTag(originRequest);
        Response originResponse = chain.proceed(fixedRequest);
        Response fixedResponse = captureResponse(originResponse);
        return fixedResponse;
    }

}
