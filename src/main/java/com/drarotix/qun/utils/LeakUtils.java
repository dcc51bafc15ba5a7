/*
 * Releases Activity views that the shared InputMethodManager still points at, so a finished
 * context can be garbage collected. The manager is taken from the application context, and three
 * of its private fields are read and cleared by reflection.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public final class LeakUtils {

    /*
     * 清除InputMethodManager中仍指向该context的View引用，避免内存泄漏
     */
    public static void fixInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }

        // The manager is the same object for the whole app, so it is fetched through the
        // application context.
        Context destContext = context.getApplicationContext();
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String param : arr) {
            try {
                Field f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Only a view created from exactly this context is cleared. The first view
                    // belonging to another context stops the loop, leaving any remaining fields
                    // untouched.
                    if (v_get.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                // 忽略反射失败
            }
        }
    }

}
