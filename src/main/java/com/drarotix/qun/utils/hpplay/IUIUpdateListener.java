package com.drarotix.qun.utils.hpplay;

/**
 * Receives text and state updates. The meaning of state and the type of data are left to the
 * callers.
 */
public interface IUIUpdateListener {
   void onTextUpdate(String text);

   void onStateUpdate(int state, Object data);
}
