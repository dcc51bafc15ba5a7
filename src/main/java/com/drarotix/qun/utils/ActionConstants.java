package com.drarotix.qun.utils;

/**
 * Actions of the app's own broadcasts (the same name gives the same action as in Constants).
 */
public final class ActionConstants {
    private ActionConstants() {
    }
    public static final String CLAP_RESULT_ACTION = "com.drarotix.qun.CLAP_RESULT_ACTION";
}
