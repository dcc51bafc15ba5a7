package com.drarotix.qun.activity.richeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Written from its one user, RichEditTextActivity (the tree has no file for it): a WebView rich-text
 * editor. The page, built here in code, holds a title field and a contenteditable body; formatting
 * runs through document.execCommand. The page reports the title and body HTML and the decorations
 * at the cursor through the "RichEditorBridge" JavaScript interface; getTitleHtml/getHtml return the
 * last reported values. The page calls the host's "getFocus" interface, when the host registered
 * one: showLL() when the body takes the focus, hiddenLL() when the title does.
 */
public class RichEditor extends WebView {

    /** Decorations reported at the cursor. */
    public enum Type {
        BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, BLOCKQUOTE, H1, H2, H3, H4, H5
    }

    public interface OnDecorationStateListener {
        void onDecorationChanged(List types);
    }

    private String contents = "";
    private String titleContents = "";
    private boolean isReady = false;
    // Scripts called before the page finished loading run once it has.
    private final List<String> pendingScripts = new ArrayList<>();
    private OnDecorationStateListener decorationStateListener;

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitlePlaceholder(String text) {
        exec("RE.title.setAttribute('placeholder', " + quote(text) + ");");
    }

    public void setPlaceholder(String text) {
        exec("RE.editor.setAttribute('placeholder', " + quote(text) + ");");
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationStateListener = listener;
    }

    /** Loads the editor page; interfaces the host adds before this call are present on the page. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initEditor() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                isReady = true;
                for (String script : pendingScripts) {
                    evaluateJavascript(script, null);
                }
                pendingScripts.clear();
            }
        });
        loadDataWithBaseURL("file:///android_asset/", buildPage(), "text/html", "utf-8", null);
    }

    public String getHtml() {
        return contents;
    }

    public String getTitleHtml() {
        return titleContents;
    }

    public void setHtml(String html) {
        contents = html == null ? "" : html;
        exec("RE.setHtml(" + quote(contents) + ");");
    }

    public void hideTitle() {
        exec("RE.title.style.display = 'none';");
    }

    public void focusContent() {
        requestFocus();
        exec("RE.editor.focus();");
    }

    public void setBold() {
        exec("RE.exec('bold', null);");
    }

    public void setItalic() {
        exec("RE.exec('italic', null);");
    }

    public void setUnderline() {
        exec("RE.exec('underline', null);");
    }

    public void setStrikeThrough() {
        exec("RE.exec('strikeThrough', null);");
    }

    /** Applies heading level 1..5 to the current block, or turns the block back into a paragraph. */
    public void setHeading(int level, boolean active) {
        exec("RE.exec('formatBlock', " + quote(active ? "<h" + level + ">" : "<p>") + ");");
    }

    public void setBlockquote(boolean active) {
        exec("RE.exec('formatBlock', " + quote(active ? "<blockquote>" : "<p>") + ");");
    }

    public void insertDivider() {
        exec("RE.exec('insertHorizontalRule', null);");
    }

    /** The color as an Android color int; the alpha byte is dropped. */
    public void setTextColor(int color) {
        exec("RE.exec('foreColor', " + quote(String.format("#%06X", 0xFFFFFF & color)) + ");");
    }

    /** Inserts an image whose element id is key, so that replaceImageUrl can find it again. */
    public void insertImage(String url, String alt, String key) {
        exec("RE.insertImage(" + quote(url) + ", " + quote(alt) + ", " + quote(key) + ");");
    }

    public void replaceImageUrl(String key, String url) {
        exec("RE.replaceImageUrl(" + quote(key) + ", " + quote(url) + ");");
    }

    public void insertLink(String href, String title) {
        exec("RE.insertLink(" + quote(href) + ", " + quote(title) + ");");
    }

    private void exec(String script) {
        if (isReady) {
            evaluateJavascript(script, null);
        } else {
            pendingScripts.add(script);
        }
    }

    // A JavaScript string literal (JSON quoting).
    private static String quote(String s) {
        return JSONObject.quote(s == null ? "" : s);
    }

    private String buildPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
                + "<style>body{margin:0;padding:12px;font-size:16px;color:#313131;}"
                + "#title{font-size:20px;font-weight:bold;padding:8px 0;border-bottom:1px solid #e8e8e8;outline:none;}"
                + "#editor{min-height:200px;padding:8px 0;outline:none;}"
                + "[contenteditable]:empty:before{content:attr(placeholder);color:#aaaaaa;}"
                + "img{max-width:100%;}</style></head><body>"
                + "<div id=\"title\" contenteditable=\"true\"></div>"
                + "<div id=\"editor\" contenteditable=\"true\"></div>"
                + "<script>"
                + "var RE={};RE.title=document.getElementById('title');RE.editor=document.getElementById('editor');"
                + "RE.report=function(){RichEditorBridge.onContents(RE.title.innerHTML,RE.editor.innerHTML);};"
                + "RE.decorations=function(){var t=[];"
                + "if(document.queryCommandState('bold'))t.push('BOLD');"
                + "if(document.queryCommandState('italic'))t.push('ITALIC');"
                + "if(document.queryCommandState('underline'))t.push('UNDERLINE');"
                + "if(document.queryCommandState('strikeThrough'))t.push('STRIKETHROUGH');"
                + "var b=(document.queryCommandValue('formatBlock')||'').toLowerCase();"
                + "if(b=='blockquote')t.push('BLOCKQUOTE');if(/^h[1-5]$/.test(b))t.push(b.toUpperCase());"
                + "RichEditorBridge.onDecorations(t.join(','));};"
                + "RE.exec=function(c,v){RE.editor.focus();document.execCommand(c,false,v);RE.report();RE.decorations();};"
                + "RE.setHtml=function(h){RE.editor.innerHTML=h;RE.report();};"
                + "RE.esc=function(s){var d=document.createElement('div');d.textContent=s;return d.innerHTML.replace(/\"/g,'&quot;');};"
                + "RE.insertImage=function(u,a,k){RE.exec('insertHTML','<img src=\"'+RE.esc(u)+'\" alt=\"'+RE.esc(a)+'\" id=\"'+RE.esc(k)+'\"><br>');};"
                + "RE.replaceImageUrl=function(k,u){var i=document.getElementById(k);if(i){i.src=u;}RE.report();};"
                + "RE.insertLink=function(h,t){RE.exec('insertHTML','<a href=\"'+RE.esc(h)+'\">'+RE.esc(t||h)+'</a>');};"
                + "RE.title.addEventListener('input',RE.report);RE.editor.addEventListener('input',RE.report);"
                + "document.addEventListener('selectionchange',RE.decorations);"
                + "RE.editor.addEventListener('focus',function(){if(window.getFocus)getFocus.showLL();});"
                + "RE.title.addEventListener('focus',function(){if(window.getFocus)getFocus.hiddenLL();});"
                + "</script></body></html>";
    }

    public final class Bridge {
        @JavascriptInterface
        public void onContents(final String title, final String html) {
            post(new Runnable() {
                @Override
                public void run() {
                    titleContents = title == null ? "" : title;
                    contents = html == null ? "" : html;
                }
            });
        }

        @JavascriptInterface
        public void onDecorations(String names) {
            final List<Type> types = new ArrayList<>();
            for (String name : names.split(",")) {
                for (Type type : Type.values()) {
                    if (type.name().equals(name)) {
                        types.add(type);
                    }
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (decorationStateListener != null) {
                        decorationStateListener.onDecorationChanged(types);
                    }
                }
            });
        }
    }
}
