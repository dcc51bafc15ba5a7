package com.drarotix.qun.view.tag;

/**
 * Default look of an XNWTag: sizes in dp, colours as ARGB.
 */
public final class XNWTagConstants {
    public static final int DEFAULT_TAG_COLOR = 0xFFEEEEEE;
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_PADDING_LEFT = 8;
    public static final int DEFAULT_PADDING_RIGHT = 8;
    public static final int DEFAULT_RADIUS = 4;
    public static final String DEFAULT_SUB_TEXT = "";
    public static final int DEFAULT_TEXT_SIZE = 14;
    public static final int DEFAULT_TAG_MARGIN = 5;

    private XNWTagConstants() {
    }
}
