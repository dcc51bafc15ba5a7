/*
 * Drives the shortcut header row from the views handed to its constructor. It switches the check
 * icon between the checked and unchecked drawables, sets the title and number text, and shows or
 * hides the whole row. It keeps no state of its own, so every display change comes from presenter
 * calls.
 */
package com.drarotix.qun.activity.weibo.personselection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.personselection.iview.ISelectionView;

public final class StuSelectionView implements ISelectionView {
    private final TextView titleView;
    private final TextView numberView;
    private final ImageView checkIcon;
    private final View root;

    public StuSelectionView(View v,ImageView checkIcon, TextView title, TextView number){
        root = v;
        this.checkIcon = checkIcon;
        titleView = title;
        numberView = number;
    }

    @Override
    public void setSelectAllChecked(boolean isAll) {
        if(isAll){
            checkIcon.setImageResource(R.drawable.img_member_checked);
        }else{
            checkIcon.setImageResource(R.drawable.img_member_not_checked);
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setListVisible(boolean notEmpty) {
        root.setVisibility(notEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the same icon as setSelectAllChecked and also writes the count. For example, (false,
     * 12) shows the unchecked icon and "12".
     */
    @Override
    public void setCountState(boolean isAll, int count) {
        if(isAll){
            checkIcon.setImageResource(R.drawable.img_member_checked);
        }else{
            checkIcon.setImageResource(R.drawable.img_member_not_checked);
        }
        numberView.setText(String.valueOf(count));
    }
}
