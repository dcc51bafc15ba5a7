package com.drarotix.qun.adapter;

import android.content.Context;

import com.drarotix.qun.datadefine.LavaData;

/**
 * The paged emotion grid of the chat's emotion panel (EmotionGridView); pages as in
 * EmotionAdapter.
 */
public class EmotionAdapter2 extends EmotionAdapter {

    public EmotionAdapter2(Context context, LavaData lavaData, int page) {
        super(context, lavaData, page);
    }
}
