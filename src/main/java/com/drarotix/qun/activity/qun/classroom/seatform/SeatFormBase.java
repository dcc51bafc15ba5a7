/*
 * Declares an empty abstract type with no members or behavior.
 */
package com.drarotix.qun.activity.qun.classroom.seatform;

public abstract class SeatFormBase {
}
