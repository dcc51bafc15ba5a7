package com.drarotix.qun.activity.live.chat;

import androidx.annotation.Nullable;

import com.drarotix.qun.model.IFragmentContext;

/**
 * A fragment that hands out its context provider, so that helpers reach its activity.
 */
public interface IGetFragment {
    @Nullable
    IFragmentContext getFragmentContext();
}
