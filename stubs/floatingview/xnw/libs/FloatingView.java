// Stand-in for the private floatingview library (floatingview.xnw.libs; only OnClickListeners and BuildConfig are in the tree): keeps one floating player
// and puts it into the content of the activity in front, at the bottom right, while it is visible.
package floatingview.xnw.libs;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import floatingview.xnw.libs.utils.DensityUtil;

public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();

    private FloatLayout floatLayout;
    private WeakReference<Activity> attached = new WeakReference<>(null);
    private boolean visible;

    public static FloatingView getInstance() {
        return INSTANCE;
    }

    /** The floating player, or null before an activity was attached. */
    public FloatLayout getFloatLayoutView() {
        return floatLayout;
    }

    /** Takes the floating player into the activity's content. */
    public void attach(Activity activity, boolean force) {
        if (floatLayout == null) {
            floatLayout = new FloatLayout(activity.getApplicationContext());
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (floatLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatLayout.getParent()).removeView(floatLayout);
        }
        int margin = DensityUtil.dip2px(activity, 16f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        lp.setMargins(margin, margin, margin, margin * 5);
        content.addView(floatLayout, lp);
        floatLayout.setVisibility(visible || force ? ViewGroup.VISIBLE : ViewGroup.GONE);
        attached = new WeakReference<>(activity);
    }

    /** Takes the floating player out of the activity's content. */
    public void detach(Activity activity) {
        if (floatLayout != null && attached.get() == activity && floatLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatLayout.getParent()).removeView(floatLayout);
            attached = new WeakReference<>(null);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (floatLayout != null) {
            floatLayout.setVisibility(visible ? ViewGroup.VISIBLE : ViewGroup.GONE);
        }
    }
}
