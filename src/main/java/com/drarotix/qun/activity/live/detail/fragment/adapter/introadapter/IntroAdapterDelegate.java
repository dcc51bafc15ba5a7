/*
 * Shows an Intro item by loading its content as a URL into a WebView row of the course intro list.
 * The WebView is found and configured once when the holder is created, and each bind only issues a
 * new load.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.introadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.Intro;
import com.drarotix.qun.utils.WebViewUtil;

import java.util.List;

/**
 * 课程详情
 */
public final class IntroAdapterDelegate {

    private final LayoutInflater inflater;
    private final int viewType;


    public IntroAdapterDelegate(Context context, int viewType){
        this.viewType = viewType;
        this.inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getViewType(){
        return viewType;
    }

    public boolean isForPosition(List items, int position){
        return items.get(position) instanceof Intro;
    }

    public void bindViewHolder(List items, int position,
                               RecyclerView.ViewHolder holder){
        Intro introItem = (Intro) items.get(position);
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        // The content string goes straight to loadUrl, so it must be something the WebView can
        // load. Every bind starts a fresh load, even when the holder already shows the same page.
        viewHolder.webView.loadUrl(introItem.getContent());

    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        TitleViewHolder holder = new TitleViewHolder(inflater.inflate(R.layout.item_intro,
                parent, false));
        return holder;
    }

    private final class TitleViewHolder extends RecyclerView.ViewHolder {

        WebView webView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            webView = (WebView) itemView.findViewById(R.id.webview);
            // Cache settings are applied once per holder, not on every bind. Turning off saving
            // keeps the WebView out of the view hierarchy's saved instance state, so after a
            // restore the page comes only from the next bind.
            WebViewUtil.applyCacheSettings(webView);
            webView.setSaveEnabled(false);

        }

    }
}
