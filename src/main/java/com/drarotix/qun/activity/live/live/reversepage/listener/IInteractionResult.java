/*
 * Callback that receives the slice chosen after a page change.
 */
package com.drarotix.qun.activity.live.live.reversepage.listener;

import com.drarotix.qun.activity.live.model.Slice;

public interface IInteractionResult {
    void onSliceSelected(Slice slice);
}
