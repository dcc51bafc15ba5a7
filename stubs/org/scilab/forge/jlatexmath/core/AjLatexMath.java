// Stand-in for jlatexmath-android's AjLatexMath (org.scilab.forge.jlatexmath.core, not served).
package org.scilab.forge.jlatexmath.core;

public final class AjLatexMath {
    private AjLatexMath() {
    }

    /** The line spacing for a text size: the size itself. */
    public static float c(float size) {
        return size;
    }
}
