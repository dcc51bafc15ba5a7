/*
 * Empty final class with no constants or members.
 */
package com.drarotix.qun.activity.qun.seatform.utils;

public final class Constant {
}
