// Stand-in for jlatexmath-android's Insets (org.scilab.forge.jlatexmath.core, not served).
package org.scilab.forge.jlatexmath.core;

public class Insets {
    public final int top;
    public final int left;
    public final int bottom;
    public final int right;

    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
