/*
 * Extends BaseHolder with references to an async image view, a zoomable photo view, a web view and
 * a caption view; it only stores them.
 */
package com.drarotix.qun.activity.attachment.holder;

import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.view.AsyncImageView;

public final class ImgHolder extends BaseHolder {

    public AsyncImageView asyncImageView;
    public PhotoView photoView;
    public WebView webView;
    public TextView captionView;
}
