/*
 * Shows the select-all state on a single image by swapping between the checked and unchecked
 * member icons. It keeps no selection state of its own, so callers pass the current value each
 * time.
 */
package com.drarotix.qun.activity.weibo.personselection;

import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.personselection.iview.IAllView;

public final class AllView implements IAllView {

    private final ImageView checkIcon;

    public AllView(ImageView checkIcon) {
        this.checkIcon = checkIcon;
    }

    @Override
    public void setAllChecked(boolean checked) {
        if (checked) {
            checkIcon.setImageResource(R.drawable.img_member_checked);
        } else {
            checkIcon.setImageResource(R.drawable.img_member_not_checked);
        }
    }
}
