// Stand-in for PopupMenuView (me.kareluo.ui, not served by any registry): a row of menu entries.
package me.kareluo.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionMenuView extends LinearLayout {
    public interface OnOptionMenuClickListener {
        /** An entry was clicked; true when the click was handled. */
        boolean a(int position, OptionMenu menu);
    }

    private final List<OptionMenu> menus = new ArrayList<>();
    private OnOptionMenuClickListener listener;

    /** A row of entries; menuRes (0: none) is a menu resource, which this row does not read. */
    public OptionMenuView(Context context, int menuRes) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
        this.listener = listener;
    }

    public void setOptionMenus(List<OptionMenu> newMenus) {
        menus.clear();
        menus.addAll(newMenus);
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < menus.size(); i++) {
            final int position = i;
            final OptionMenu menu = menus.get(i);
            TextView item = new TextView(getContext());
            item.setText(menu.titleFor(getContext()));
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.a(position, menu);
                }
            });
            addView(item);
        }
    }
}
