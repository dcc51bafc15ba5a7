/*
 * Shows a tile of up to nine member icons. setup inflates a base layout into this view, picks an
 * inner layout by icon count and adds it to the base's rl_qun_chat container. getIcons then finds
 * the image views by the ids qun_icon_1 upward, and setIconUrls or setDefaultIconViews fill them.
 * setup has to run before those methods, since they read the context and count it stores.
 */
package com.drarotix.qun.activity.qun.discussion.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public class MultiIconView extends LinearLayout {

    /**
     * Set only by setup; getIcons calls getResources on it, so calling getIcons first throws a
     * NullPointerException.
     */
    private Context context;

    private int iconCount;

    View iconLayout = null;

    public MultiIconView(Context context) {
        super(context);
    }

    public MultiIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, int iconCount) {
        this.context = context;
        this.iconCount = iconCount;
        // Each call attaches another copy of the base layout to this view.
        View viewall = View.inflate(getContext(), R.layout.item_multi_icon_0, this);
        RelativeLayout rl_qun_chat = viewall.findViewById(R.id.rl_qun_chat);
        // Counts 0 to 2 share the single-icon layout. A count outside 0 to 9 matches no case, so
        // iconLayout keeps its earlier value, which is null on a fresh view.
        switch (iconCount) {
            case 0:
            case 1:
            case 2:
                iconLayout = View.inflate(getContext(), R.layout.item_multi_icon_1, null);
                break;
            case 3:
                iconLayout = View.inflate(getContext(), R.layout.item_multi_icon_3, null);
                break;
            case 4:
                iconLayout = View.inflate(getContext(), R.layout.item_multi_icon_4, null);
                break;
            case 5:
                iconLayout = View.inflate(getContext(), R.layout.item_multi_icon_5, null);
                break;
            case 6:
                iconLayout = View.inflate(getContext(), R.layout.item_multi_icon_6, null);
                break;
            case 7:
                iconLayout = View.inflate(getContext(), R.layout.item_multi_icon_7, null);
                break;
            case 8:
                iconLayout = View.inflate(getContext(), R.layout.item_multi_icon_8, null);
                break;
            case 9:
                iconLayout = View.inflate(getContext(), R.layout.item_multi_icon_9, null);
                break;
        }
        rl_qun_chat.addView(iconLayout);
    }

    public AsyncImageView[] getIcons() {
        // Counts up to 2 use the single-icon layout, so only one view is looked up: iconCount 2
        // gives an array of length 1, iconCount 5 gives five views.
        int count = iconCount <= 2 ? 1 : iconCount;
        AsyncImageView[] aImageViews = new AsyncImageView[count];
        int res = 0;
        for (int index = 0; index < aImageViews.length; index++) {
            Resources resources = context.getResources();
            // The id is resolved by name at runtime, so each inner layout must declare qun_icon_1
            // up to its icon count.
            res = resources.getIdentifier("qun_icon_" + (index + 1), "id", context.getPackageName());
            aImageViews[index] = (AsyncImageView) MultiIconView.this.findViewById(res);
        }
        return aImageViews;
    }

    public void setIconUrls(String[] iconUrlStr, int type) {
        // iconUrlStr needs at least as many entries as getIcons returns, or indexing throws
        // ArrayIndexOutOfBoundsException; with iconCount 4 urls 0 to 3 are read, and with
        // iconCount 2 only the first url is shown.
        AsyncImageView[] AsyncImageView = this.getIcons();
        for (int i = 0; i < AsyncImageView.length; i++) {
            AsyncImageView[i].setPicture(iconUrlStr[i], type);
        }
    }

    public void setDefaultIconViews(int drawableRes) {
        // The views are looked up again here, and each one gets the same drawable.
        AsyncImageView[] aImageViews = this.getIcons();
        for (int index = 0; index < aImageViews.length; index++) {
            aImageViews[index].setImageResource(drawableRes);
        }

    }

}
