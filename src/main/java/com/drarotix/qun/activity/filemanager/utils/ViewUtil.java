/*
 * Scales an Android view tree in place by a factor. It scales text sizes, compound drawables and
 * their padding, and positive layout widths and heights. scaleViewTree is the entry point: it
 * hands each node to scaleView, which calls back through scaleViewTree for each child and uses
 * reflection to reach ListView headers and footers. Separately, the class shows two limit toasts
 * and logs left margins and paddings of a view tree.
 */
package com.drarotix.qun.activity.filemanager.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.view.FontSizeTextView;

import floatingview.xnw.libs.FloatLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class ViewUtil {
    //缩放或还原Drawable至原始尺寸大小
    public static boolean scaleDrawable(Drawable drawable, float scale) {
        // Returns whether bounds were set, so null gives false. Bounds come from the intrinsic
        // size, not the current bounds, so scale 1 restores the drawable; for example, a 48x48
        // drawable at 1.5 gets bounds 0,0,72,72.
        boolean isChanged;
        if (drawable == null) {
            isChanged = false;
        } else {
            isChanged = true;
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale),
                    (int) (drawable.getIntrinsicHeight() * scale));
        }
        return isChanged;
    }

    //缩放或还原ViewTree至原始尺寸大小
    public static void scaleViewTree(View viewTree, ViewGroup parent, float scale) {
        // Pass the root's parent to scale the root's own size too; with null, only the root's text
        // and its descendants are scaled. Repeated calls compound, and int truncation loses
        // pixels: 101 scaled by 0.5 and then by 2 gives 100.
        scaleView(viewTree, parent, scale);
    }

    private static void scaleView(View view, ViewGroup parent, float scale) {
        if (view == null) {
            return;
        }
        //checkBox也是TextView对象，所以要排除
        if (view instanceof CheckBox) {
            return;
        }

        // FloatLayout is skipped entirely, including its own size and its children.
        if (view instanceof FloatLayout) {
            return;
        }

        if (view instanceof TextView &&
                !(view instanceof FontSizeTextView) && !(view instanceof Button)) {
            TextView textView = (TextView) view;

            //字体大小缩放
            float fontSize = textView.getTextSize();
            // For example, a 42px size at scale 1.25 becomes 52.5px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * scale);  //getTextSize返回的单位为px

            //CompoundDrawables缩放
            scaleCompoundDrawables(scale, textView);

            //由CompoundDrawables引起的Padding也缩放
            int drawablePadding = textView.getCompoundDrawablePadding();
            // Truncated to int, so a 5px padding at 0.5 becomes 2.
            textView.setCompoundDrawablePadding((int) (drawablePadding * scale));
        }

        //parent为null时，不缩放View的高宽
        if (parent != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int width = layoutParams.width;
            // Only explicit pixel sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative
            // constants and stay unchanged.
            if (width > 0) {
                layoutParams.width = (int) (width * scale);
                if (layoutParams.width == 0) {
                    // Clamps to 1 so a small size cannot collapse to zero: 3px at 0.3 truncates to
                    // 0 and becomes 1.
                    layoutParams.width = 1;
                }
            }

            int height = layoutParams.height;
            if (height > 0) {
                layoutParams.height = (int) (height * scale);
                if (layoutParams.height == 0) {
                    layoutParams.height = 1;
                }
            }

            view.setLayoutParams(layoutParams);
        }

        //ListView这种控件特殊处理一下
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            // The ListView's current child rows are not walked; only its headers and footers are
            // scaled.
            scaleHeaderAndFooterViews(listView, scale);
        } else if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            Object tag = view.getTag();
            // A group tagged "0" still has its own size scaled above, but its children are left
            // alone. WebView children are never walked.
            if (tag != null && "0".equals(tag)) {
                //标记为"0"的group不缩放子View
            } else {
                for (int i = 0; i < group.getChildCount(); i++) {
                    scaleViewTree(group.getChildAt(i), group, scale);
                }
            }

        }
    }

    private static void scaleCompoundDrawables(float scale, TextView textView) {
        Drawable[] drawables = textView.getCompoundDrawables();
        // The array holds left, top, right and bottom, and the length check guards the fixed
        // indexes below.
        if (drawables.length == 4) {
            boolean isChanged = false;
            for (int i = 0; i < 4; i++) {
                boolean changed = scaleDrawable(drawables[i], scale);
                if (changed) {
                    isChanged = true;
                }
            }

            if (isChanged) {
                // Passing the same drawables again makes the TextView pick up their new bounds,
                // because setCompoundDrawables uses each drawable's current bounds.
                textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                for (int i = 0; i < 4; i++) {
                    if (drawables[i] != null) {
                        textView.invalidateDrawable(drawables[i]);
                    }
                }
            }
        }
    }

    public static void showMusicOverLimit(Context context) {
        AppUtils.showShortToastRes(context, R.string.music_over_limit);
    }

    public static void showFileOverLimit(Context context) {
        AppUtils.showShortToastRes(context, R.string.file_over_limit);
    }

    private static void scaleHeaderAndFooterViews(ListView listView, float scale) {
        try {
            // If a field is absent or inaccessible, the exception is printed and the remaining
            // headers or footers stay unscaled.
            Field mHeaderInfosField = ListView.class.getDeclaredField("mHeaderViewInfos");
            mHeaderInfosField.setAccessible(true);
            ArrayList<ListView.FixedViewInfo> headerInfos = (ArrayList<ListView.FixedViewInfo>) mHeaderInfosField.get(listView);
            for (ListView.FixedViewInfo info : headerInfos) {
                // A null parent keeps each header's own layout size but still scales its text and
                // descendants.
                scaleViewTree(info.view, null, scale);
            }

            Field footerInfoField = ListView.class.getDeclaredField("mFooterViewInfos");
            footerInfoField.setAccessible(true);
            ArrayList<ListView.FixedViewInfo> footerInfo = (ArrayList<ListView.FixedViewInfo>) footerInfoField.get(listView);
            for (ListView.FixedViewInfo info : footerInfo) {
                scaleViewTree(info.view, null, scale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logViewMargins(View view) {
        // Each ViewGroup child is logged by its parent's loop, so a ViewGroup root is never logged
        // itself. Leaves are logged in the else branch once the recursion reaches them.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    int paddingLeft = childView.getPaddingLeft();
                    int margin = 0;
                    // The margin stays 0 when the params carry no margins.
                    if (childView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        margin = ((ViewGroup.MarginLayoutParams) childView.getLayoutParams()).leftMargin;
                    }
                    Log.i("viewlog", "viewGroup," + childView + ",margin:" + margin + ",paddingLeft:" + paddingLeft);
                }

                logViewMargins(childView);
            }
        } else {
            int paddingLeft = view.getPaddingLeft();
            int margin = 0;
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                margin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
            }
            Log.i("viewlog", "view," + view + ",margin:" + margin + ",paddingLeft:" + paddingLeft);
        }
    }
}
