/*
 * Lets callers obtain an IEnvironment through getEnvironment.
 */
package com.drarotix.qun.activity.live.live.interact;

public interface IContext {
    IEnvironment getEnvironment();
}
