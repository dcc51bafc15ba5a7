/*
 * Holds a check for card type 4 and a small mutable holder for a card type.
 */
package com.drarotix.qun.activity.live.utils;

public final class PracticeCardConstant {

    public static boolean isTypeFour(int cardType) {
        return cardType == 4;
    }

    public static class Data {
        public int type;

        public Data(final int type) {
            this.type = type;
        }

    }
}
