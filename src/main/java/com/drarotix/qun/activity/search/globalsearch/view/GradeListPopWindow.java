package com.drarotix.qun.activity.search.globalsearch.view;

import android.widget.PopupWindow;

/**
 * An empty PopupWindow subclass with no behaviour of its own.
 */
public class GradeListPopWindow extends PopupWindow {
}
