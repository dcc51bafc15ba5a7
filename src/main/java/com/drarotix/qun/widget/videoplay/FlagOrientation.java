/*
 * Holds one mutable public flag as a shared enabled switch.
 */
package com.drarotix.qun.widget.videoplay;

public final class FlagOrientation {
    public boolean enabled;
}
