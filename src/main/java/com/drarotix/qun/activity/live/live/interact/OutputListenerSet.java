/*
 * Bundles the hand-up permission listener and the interaction state listener behind two getters.
 */
package com.drarotix.qun.activity.live.live.interact;

public abstract interface OutputListenerSet
{
  public abstract OnAllowHandUpListener getAllowHandUpListener();

  public abstract InterActStateListener getInterActStateListener();
}
