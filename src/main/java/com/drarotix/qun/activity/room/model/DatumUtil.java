/*
 * Declares a final class holding two empty public static nested classes, Type and LearnState.
 */
package com.drarotix.qun.activity.room.model;

public final class DatumUtil {

    public static class Type {
    }

    public static class LearnState {
    }
}
