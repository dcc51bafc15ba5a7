// Stand-in for PopupMenuView (me.kareluo.ui, not served by any registry): a popup window shown next to an anchor
// view, below it when there is room and above it otherwise.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupView extends PopupWindow {
    private final Context context;

    public PopupView(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** The context. */
    public Context d() {
        return context;
    }

    /** Sets where the popup goes around its anchor (placement here is always below or above). */
    public void h(int orientation, int gravity) {
    }

    /** Measures the content at its natural size. */
    public void f() {
        View content = getContentView();
        if (content != null) {
            content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
    }

    /** The content's measured height. */
    public int b() {
        View content = getContentView();
        return content == null ? 0 : content.getMeasuredHeight();
    }

    /** Fills frame with the anchor window's visible frame and returns the anchor's place on screen. */
    public int[] g(View anchor, Rect frame, Point origin) {
        anchor.getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        origin.set(location[0], location[1]);
        return location;
    }

    /** Shows the popup at the anchor. */
    public void i(View anchor) {
        f();
        Rect frame = new Rect();
        int[] location = g(anchor, frame, new Point());
        if (location[1] + anchor.getHeight() + b() < frame.bottom) {
            showAsDropDown(anchor);
        } else {
            showAsDropDown(anchor, 0, -anchor.getHeight() - b());
        }
    }

    public void show(View anchor) {
        i(anchor);
    }
}
