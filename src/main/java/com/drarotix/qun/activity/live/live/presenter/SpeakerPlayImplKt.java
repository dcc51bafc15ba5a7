/*
 * Declares an empty final class with no fields or methods.
 */
package com.drarotix.qun.activity.live.live.presenter;

public final class SpeakerPlayImplKt
{
}
