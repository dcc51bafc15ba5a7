/*
 * Lets a chat fragment ask its input side whether text input is currently active.
 */
package com.drarotix.qun.activity.live.chat.interact;

public interface IInputToChatFragmentInteraction {
    boolean isInputActive();
}
