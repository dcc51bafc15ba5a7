/*
 * Declares an empty final class with no members.
 */
package com.drarotix.qun.activity.live.replay;

public final class ReplayControllerCastPresenterImplKt {}
