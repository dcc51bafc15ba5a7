/*
 * Displays a pair of counts in one text view and shows or hides their container. It stores no
 * counts, so callers push new values through updateCount.
 */
package com.drarotix.qun.activity.weibo.personselection;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.personselection.iview.ICountView;

public final class CountView implements ICountView {

    private final Context context;
    private final TextView countText;
    private final View container;

    public CountView(Context context, View container, TextView countText) {
        this.context = context;
        this.container = container;
        this.countText = countText;
    }

    @Override
    public void updateCount(int count1, int count2) {
        // Both numbers fill the placeholder_slash string's placeholders in argument order,
        // formatted with the default locale.
        countText.setText(String.format(context.getString(R.string.placeholder_slash), count1, count2));
    }

    @Override
    public void setCountVisible(boolean visible) {
        // Hiding uses GONE, so the container also gives up its layout space.
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
