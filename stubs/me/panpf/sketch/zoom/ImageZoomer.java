// Stand-in for Sketch's ImageZoomer (me.panpf:sketch, not served by any registry): rotates the
// image view it belongs to.
package me.panpf.sketch.zoom;

import android.widget.ImageView;

public class ImageZoomer {
    private final ImageView view;

    public ImageZoomer(ImageView view) {
        this.view = view;
    }

    /** Rotates the image to the given degrees. */
    public boolean a(int degrees) {
        view.setRotation(degrees % 360);
        return true;
    }

    /** Rotates the image to the given degrees. */
    public boolean C(int degrees) {
        return a(degrees);
    }
}
