/*
 * Lays out a content view and a preview view according to screen orientation. In landscape, the
 * content fills its parent with no margins and the preview is hidden. In portrait, the content
 * gets a 16:9 strip across the top, and the preview fills the space below it by taking a top
 * margin of that strip's height. onConfigurationChanged records the orientation and calls
 * refreshLayout. refreshLayout can also be called directly and uses the last recorded orientation.
 * Both views must have MarginLayoutParams, or the casts throw.
 */
package com.drarotix.qun.activity.room.free;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.utils.ScreenUtils;

public final class ViewSizeUtil {
    private final Activity activity;
    private final View contentView;
    private final View previewView;
    /**
     * Stays false until a landscape configuration arrives, so refreshLayout called before any
     * change uses the portrait layout.
     */
    private boolean landscape;

    public ViewSizeUtil(Activity activity, View contentView, View previewView){
        this.activity = activity;
        this.contentView = contentView;
        this.previewView = previewView;
    }

    private int getVideoHeight(Context context){
        // Width times 9/16, truncated by the int cast: a 1080-pixel-wide screen gives 1080 *
        // 0.5625 = 607.5, so 607.
        return (int) (ScreenUtils.getScreenWidth(context) * getAspectRatio());
    }

    private float getAspectRatio(){
        return 9.0f / 16;
    }

    private void layoutTopPreview(View v) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The top margin equals the portrait content height, so the preview starts exactly below
        // the content strip.
        layoutParams.setMargins(0, getVideoHeight(activity), 0, 0);
        v.setLayoutParams(layoutParams);
    }

    private void layoutFullscreen(View v) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(0, 0, 0, 0);
        v.setLayoutParams(layoutParams);
    }

    private void layoutPortraitPreview(View v) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = getVideoHeight(activity);
        layoutParams.setMargins(0, 0, 0, 0);
        v.setLayoutParams(layoutParams);
    }

    public void onConfigurationChanged(Configuration configuration) {
        int orientation = configuration.orientation;
        // Any other orientation value leaves the flag and the layout unchanged.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                landscape = true;
                refreshLayout();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                landscape = false;
                refreshLayout();
                break;
        }
    }

    public void refreshLayout() {
        if (landscape) {
            layoutFullscreen(contentView);
            previewView.setVisibility(View.GONE);
        } else {
            layoutPortraitPreview(contentView);
            layoutTopPreview(previewView);
            previewView.setVisibility(View.VISIBLE);
        }
    }
}
