/*
 * Shows one drawable from an ordered list of images, picked by a state index, and switches between
 * the first and last image on click. setState is the only place the index changes: it swaps the
 * image and notifies the OnMultiClickListener. The listener also supplies the click mode, so
 * without a listener clicks do nothing.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.drarotix.qun.R;

import java.util.ArrayList;

public final class MultiImageView extends ImageView implements View.OnClickListener {
    /**
     * -1 means no state is chosen yet, and no image from the list is shown until setState or
     * getState runs.
     */
    protected int stateIndex = -1;
    protected ArrayList imageResIds = new ArrayList();
    protected OnMultiClickListener clickListener;

    public MultiImageView(Context context) {
        super(context);
        init();
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (isInEditMode()) return;
        setOnClickListener(this);
        setResources(R.drawable.img_member_not_checked,
                R.drawable.img_member_half_checked,
                R.drawable.img_member_checked);
    }

    /**
     * Replaces the whole list: the first argument is state 0 and the rest follow in order.
     * stateIndex and the shown image are left as they were.
     */
    public void setResources(int resIdNormal,
                             int... resIds) {
        imageResIds.clear();
        imageResIds.add(resIdNormal);
        for (int resId : resIds)
            imageResIds.add(resId);
    }

    /** Same as setResources: the images for states 0, 1, 2 ... in order. */
    public void setStateImages(int resIdNormal, int... resIds) {
        setResources(resIdNormal, resIds);
    }

    public int getState() {
        // The first call picks state 0, which shows its image and notifies the listener.
        if (stateIndex < 0) setState(0);
        return stateIndex;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            int mode = clickListener.getClickMode();
            // With three images, mode 0 sends state 0 to 2 and states 1 or 2 to 0. Any other mode
            // sends a nonzero state to the last one and keeps state 0.
            if (0 == mode) {
                setState(0 == stateIndex ? (imageResIds.size() - 1) : 0);
            } else {
                setState(0 != stateIndex ? (imageResIds.size() - 1) : 0);
            }
        }
    }

    public void setOnMultiClickListener(OnMultiClickListener listener) {
        clickListener = listener;
    }

    public void setState(int newState) {
        // Out-of-range and unchanged states are ignored, so the listener hears only real changes.
        if (newState >= 0 && newState < imageResIds.size() &&
                newState != stateIndex) {
            stateIndex = newState;
            setImageResource((Integer) imageResIds.get(stateIndex));
            if (clickListener != null) clickListener.onStateChanged(this, stateIndex);
        }
    }

    public interface OnMultiClickListener {
        /** 0, the usual toggle between the first and the last state, unless a listener says otherwise. */
        default int getClickMode() {
            return 0;
        }

        void onStateChanged(MultiImageView view, int state);
    }
}
