// Stand-in for PopupMenuView (me.kareluo.ui, not served by any registry): the scroller around a menu row.
package me.kareluo.ui;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class PopHorizontalScrollView extends HorizontalScrollView {
    public PopHorizontalScrollView(Context context) {
        super(context);
    }
}
