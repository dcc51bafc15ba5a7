// Stand-in for a missing part of the private netcapture library (com.nortefen.netcapture; NCP and NCPInterceptor are in the tree): keeps the latest
// captured requests and responses in memory, paired by the REQUEST_TAG header that the interceptor
// adds.
package com.nortefen.netcapture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public final class LocalNetRecordIO {
    private static final int MAX_RECORDS = 100;
    private static final Map<String, String[]> RECORDS = new LinkedHashMap<String, String[]>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String[]> eldest) {
            return size() > MAX_RECORDS;
        }
    };

    private LocalNetRecordIO() {
    }

    public static synchronized void recordRequest(Request request, HCNetDataConvert convert) {
        String text = request.method() + " " + request.url();
        RECORDS.put(tagOf(request), new String[]{convert == null ? text : convert.convert(text), null});
    }

    public static synchronized void recordResponse(String body, Request request, HCNetDataConvert convert) {
        String[] record = RECORDS.get(tagOf(request));
        if (record != null) {
            record[1] = convert == null ? body : convert.convert(body);
        }
    }

    /** The kept records, oldest first, each as the request line and the response text. */
    public static synchronized List<String> records() {
        List<String> out = new ArrayList<>();
        for (String[] record : RECORDS.values()) {
            out.add(record[0] + "\n" + (record[1] == null ? "" : record[1]));
        }
        return out;
    }

    private static String tagOf(Request request) {
        String tag = request.header("REQUEST_TAG");
        return tag == null ? String.valueOf(request.hashCode()) : tag;
    }
}
