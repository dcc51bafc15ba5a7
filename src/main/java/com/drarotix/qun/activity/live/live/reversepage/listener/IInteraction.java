/*
 * Exposes one getter through which callers obtain an EnterClassModel.
 */
package com.drarotix.qun.activity.live.live.reversepage.listener;

import com.drarotix.qun.activity.live.model.EnterClassModel;

public interface IInteraction {
     EnterClassModel getEnterClassModel();
}
