// Stand-in for the private floatingview library (floatingview.xnw.libs; only OnClickListeners and BuildConfig are in the tree): debug logging.
package floatingview.xnw.libs.utils;

import android.util.Log;

public final class SpUtil {
    private SpUtil() {
    }

    public static void logDebug(String message) {
        Log.d("FloatingView", message);
    }
}
