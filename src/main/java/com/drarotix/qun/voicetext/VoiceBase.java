/*
 * Empty abstract base class that declares no fields or methods of its own.
 */
package com.drarotix.qun.voicetext;

public abstract class VoiceBase {
}
