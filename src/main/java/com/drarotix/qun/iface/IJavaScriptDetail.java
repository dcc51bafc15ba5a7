package com.drarotix.qun.iface;

/**
 * The object a detail page's WebView exposes to its script: the page calls showimg(index, data)
 * when a picture is tapped, with the tapped picture's index and the picture data (a url or a JSON
 * list, depending on the page). Implementations mark it @JavascriptInterface; it is called on a
 * WebView thread, not the UI thread.
 */
public interface IJavaScriptDetail {
    void showimg(int index, String data);
}
