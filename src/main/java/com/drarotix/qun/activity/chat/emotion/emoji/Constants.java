/*
 * Holds two shared integer codes, 1 and 2, for emoticon click kinds.
 */
package com.drarotix.qun.activity.chat.emotion.emoji;

public final class Constants {
	public static int EMOTICON_CLICK_TEXT = 1;
	public static int EMOTICON_CLICK_BIGIMAGE = 2;
}
