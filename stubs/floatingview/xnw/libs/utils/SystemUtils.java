// Stand-in for the private floatingview library (floatingview.xnw.libs; only OnClickListeners and BuildConfig are in the tree): system bar sizes.
package floatingview.xnw.libs.utils;

import android.content.Context;

public final class SystemUtils {
    private SystemUtils() {
    }

    /** The status bar's height in pixels, or 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
