/*
 * Contract for a live-page child fragment that can be asked to refresh its content.
 */
package com.drarotix.qun.activity.live.chat.interact;

public interface ILiveSubFragment {

    void refresh();
}
