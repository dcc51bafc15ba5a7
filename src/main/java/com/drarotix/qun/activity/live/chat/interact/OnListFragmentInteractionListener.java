package com.drarotix.qun.activity.live.chat.interact;

import android.graphics.Rect;

import com.drarotix.qun.activity.live.model.ChatExamData;

/**
 * Callbacks a list fragment raises to its host for bounds changes, fullscreen toggles and exam
 * clicks.
 */
public interface OnListFragmentInteractionListener {
    void onBoundsChanged(Rect r);

    void onFullscreenChanged(boolean fullscreen);

    void onExamClick(ChatExamData exam);
}
