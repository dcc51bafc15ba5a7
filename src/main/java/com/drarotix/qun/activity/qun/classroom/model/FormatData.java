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
    /**
     * Texts DataParser.buildRecordLabel puts into a record's label: the status name used when a
     * record has no comment, and the prefixes marking a record with pictures or with audio. Empty
     * until a screen sets them, so labels carry no prefix.
     */
    public String defaultStatusName = "";
    public String picsTag = "";
    public String audioTag = "";
}
