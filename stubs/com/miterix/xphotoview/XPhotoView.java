// Stand-in for XPhotoView (com.miterix.xphotoview; the library's helper classes are in the tree, the
// view itself is not, and no registry serves it): an image view, without the library's gesture
// zoom.
package com.miterix.xphotoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class XPhotoView extends AppCompatImageView {
    public XPhotoView(Context context) {
        super(context);
    }

    public XPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
