// Stand-in for Sketch's SketchImageView (me.panpf:sketch, not served by any registry): an ImageView
// that loads its image through Glide (served); with zoom enabled it hands out an ImageZoomer.
package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import me.panpf.sketch.zoom.ImageZoomer;

public class SketchImageView extends AppCompatImageView {
    private ImageZoomer zoomer;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZoomEnabled(boolean enabled) {
        zoomer = enabled ? new ImageZoomer(this) : null;
    }

    /** The zoomer, or null while zoom is not enabled. */
    public ImageZoomer getZoomer() {
        return zoomer;
    }

    /** Shows the image at the given URI (web address, file path or content URI). */
    public void m(String uri) {
        Glide.with(this).load(uri).into(this);
    }
}
