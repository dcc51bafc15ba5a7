package com.drarotix.qun.activity.qun.classroom.model;

/**
 * Display formatting; every field is kept as a raw string.
 */
public final class FormatData {
    public String align;
    public String bgColor;
    public String fontColor;
    public String fontName;
    public String fontSize;
}
