// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): keeps the application context for resources and assets.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static Context appContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return appContext;
    }
}
