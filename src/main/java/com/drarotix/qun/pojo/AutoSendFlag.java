/*
 * Immutable holder for one int state, fixed at construction.
 */
package com.drarotix.qun.pojo;

public final class AutoSendFlag {
    public final int state;

    public AutoSendFlag(int state) {
        this.state = state;
    }
}
