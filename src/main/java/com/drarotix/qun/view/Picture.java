/*
 * An AsyncImageView that offers only a constructor taking a Context.
 */
package com.drarotix.qun.view;

import android.content.Context;

public final class Picture extends AsyncImageView {
    public Picture(Context context) {
        super(context);
    }
}
