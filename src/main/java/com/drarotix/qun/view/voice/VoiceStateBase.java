/*
 * Empty abstract base type with no members to inherit or override.
 */
package com.drarotix.qun.view.voice;

public abstract class VoiceStateBase {
}
