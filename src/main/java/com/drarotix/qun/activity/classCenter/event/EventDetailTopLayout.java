/*
 * A title bar that fades in as the header image scrolls out of view. The owning screen registers
 * it as a scroll listener and supplies the monitored header view and the three icon buttons. On
 * each scroll, the visible part of the header sets the bar's alpha, and the alpha together with
 * the favorite flag chooses white or black icons.
 */
package com.drarotix.qun.activity.classCenter.event;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.ScrollHideLayout;

public final class EventDetailTopLayout extends ScrollHideLayout {
    private ImageView collectionButton;
    private ImageView shareButton;
    private ImageView backButton;
    /**
     * 1 means fully opaque and 0 fully transparent. Values below 1 select the white icon set.
     */
    private float alphaRatio;
    private boolean collected;

    public EventDetailTopLayout(Context context) {
        super(context);
    }

    public EventDetailTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventDetailTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        if (isInEditMode()) {
            return;
        }
        // Inflates the title layout into this view and stores its title text view. The bar starts
        // transparent until the first scroll sets an alpha.
        inflate(getContext(), R.layout.layout_eventdetail_auto_hide_title, this);
        titleView = findViewById(R.id.tv_title);
        setAlpha(0);
    }

    public void setButtons(ImageView collectionButton, ImageView shareButton, ImageView backButton) {
        this.collectionButton = collectionButton;
        this.shareButton = shareButton;
        this.backButton = backButton;
    }

    @Override
    public void onScrollChanged() {
        updateAlpha();
    }

    private void updateAlpha() {
        try {
            int layoutHeight = getHeight();
            // The bar has not been measured yet, so there is nothing to compare against.
            if (layoutHeight <= 0) {
                return;
            }
            int headViewHeight = monitorView.getHeight();
            // With a header no taller than the bar, the fade range would be zero or negative, so
            // the alpha is left unchanged.
            if (headViewHeight <= layoutHeight) {
                return;
            }
            // The default stays 1 when the header is scrolled completely out of view, since
            // getLocalVisibleRect then returns false.
            alphaRatio = 1;
            Rect rect = new Rect();
            boolean isVisible = monitorView.getLocalVisibleRect(rect);
            if (isVisible) {
                int height = rect.bottom - rect.top;
                if (height > layoutHeight) {
                    // The alpha falls linearly as more of the header shows. For example, a header
                    // of 600, a bar of 100 and 350 visible gives 1 - 250/500 = 0.5, and a fully
                    // visible header gives 0. When 100 or less is visible the alpha stays at 1.
                    alphaRatio = Math.max(0, 1 - (height - (float) layoutHeight) / (headViewHeight - layoutHeight));
                }
            }
            setAlpha(alphaRatio);
            updateIcons();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateIcons() {
        if (collectionButton != null && shareButton != null) {
            // White icons are used over the partly visible header and black ones once the bar is
            // fully opaque.
            shareButton.setImageResource(alphaRatio < 1 ? R.drawable.selector_share_white : R.drawable.selector_share_black);
            if (alphaRatio < 1) {
                backButton.setImageResource(R.drawable.btn_video_back);
                collectionButton.setImageResource(collected ? R.drawable.selector_favorited_white : R.drawable.selector_unfavorite_white);
            } else {
                backButton.setImageResource(R.drawable.selector_back_arrow);
                collectionButton.setImageResource(collected ? R.drawable.selector_favorited_black : R.drawable.selector_unfavorite_black);
            }
        }
    }

    public void setIsCollection(boolean isCollection) {
        // Redraws the icons at once with the current alpha, so the favorite icon updates without
        // waiting for a scroll.
        collected = isCollection;
        updateIcons();
    }
}
