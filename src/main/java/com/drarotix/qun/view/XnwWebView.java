package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view. In test mode (setMode(1), switched on from the debug view) web contents
 * can be debugged, and every app scheme url that a page opens is shown.
 */
public class XnwWebView extends WebView {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_TEST = 1;

    private static int mode = MODE_NORMAL;

    public XnwWebView(Context context) {
        super(context);
    }

    public XnwWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XnwWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setMode(int newMode) {
        mode = newMode;
        WebView.setWebContentsDebuggingEnabled(newMode == MODE_TEST);
    }

    /** Called with each app scheme url that the page opens. */
    public void observeUrl(String url) {
        if (mode == MODE_TEST) {
            Log.d("XnwWebView", "scheme url: " + url);
            Toast.makeText(getContext(), url, Toast.LENGTH_SHORT).show();
        }
    }
}
