// Stand-in for jlatexmath-android's TeXFormula (org.scilab.forge.jlatexmath.core, not served; the
// served org.scilab:jlatexmath is the desktop package): keeps the formula's source, which TeXIcon
// draws as plain text. No TeX layout is done.
package org.scilab.forge.jlatexmath.core;

public class TeXFormula {
    final String source;

    private TeXFormula(String source) {
        this.source = source;
    }

    /** A formula for the given LaTeX source. */
    public static TeXFormula m(String latex) {
        if (latex == null) {
            throw new NullPointerException("latex");
        }
        return new TeXFormula(latex);
    }

    public class TeXIconBuilder {
        private float size = 1f;

        /** Sets the style (no effect here). */
        public TeXIconBuilder e(int style) {
            return this;
        }

        /** Sets the text size. */
        public TeXIconBuilder d(float size) {
            this.size = size;
            return this;
        }

        /** Sets the width, its unit and the alignment (no effect here). */
        public TeXIconBuilder f(int unit, float width, int alignment) {
            return this;
        }

        /** Sets whether the width is a maximum (no effect here). */
        public TeXIconBuilder c(boolean isMaxWidth) {
            return this;
        }

        /** Sets the line spacing and its unit (no effect here). */
        public TeXIconBuilder b(int unit, float spacing) {
            return this;
        }

        public TeXIcon a() {
            return new TeXIcon(source, size);
        }
    }
}
