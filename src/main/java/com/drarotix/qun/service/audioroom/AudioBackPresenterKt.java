/*
 * Declares an empty final class with no members in the audioroom package.
 */
package com.drarotix.qun.service.audioroom;

public final class AudioBackPresenterKt {}
