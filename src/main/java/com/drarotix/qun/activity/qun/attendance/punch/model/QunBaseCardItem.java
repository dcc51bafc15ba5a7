/*
 * A base card holding a type code and a checked flag.
 */
package com.drarotix.qun.activity.qun.attendance.punch.model;

public class QunBaseCardItem
{
    public int cardType;
    public boolean checked;
}
