/*
 * Abstract holder for one static method, noOp, that does nothing when called.
 */
package com.drarotix.qun.controller;

public abstract class ControllerUtils {
    public static void noOp() {
    }
}
