/*
 * Lets an implementer expose its fragment pager control and live media controller through two
 * getters, so that consumers can reach them without knowing the implementing class.
 */
package com.drarotix.qun.activity.live.live.interact;

import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl;
import com.drarotix.qun.activity.live.live.LiveMediaController;

public interface InputSource {
	FragmentPagerControl getFragmentPagerControl();

	LiveMediaController getMediaController();
}
