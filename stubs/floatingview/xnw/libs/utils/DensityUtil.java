// Stand-in for the private floatingview library (floatingview.xnw.libs; only OnClickListeners and BuildConfig are in the tree): dp to pixels.
package floatingview.xnw.libs.utils;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return dip2px(context, (double) dp);
    }

    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
