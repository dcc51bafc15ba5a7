// Stand-in for PopupMenuView (me.kareluo.ui, not served by any registry): a popup holding a row of menu entries.
package me.kareluo.ui;

import android.content.Context;
import android.view.View;

import java.util.List;

public class PopupMenuView extends PopupView {
    private final OptionMenuView menuView;

    public PopupMenuView(Context context) {
        super(context);
        menuView = new OptionMenuView(context, 0);
        setContentView(menuView);
    }

    /** Sets the sides of the anchor where the popup may go (placement here is below or above). */
    public void a(int[] sites) {
    }

    public void a(List<OptionMenu> menus) {
        menuView.setOptionMenus(menus);
    }

    public void a(final OptionMenuView.OnOptionMenuClickListener listener) {
        menuView.setOnOptionMenuClickListener((position, menu) -> {
            boolean handled = listener.a(position, menu);
            if (handled) {
                dismiss();
            }
            return handled;
        });
    }

    /** Shows the popup at the anchor. */
    public void a(View anchor) {
        i(anchor);
    }
}
