/*
 * Empty abstract class with no fields or methods, declaring only its name.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop.adapteremo;

public abstract class EmotionAdapterSlotA {
}
