package com.drarotix.qun.view.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.utils.BottomSheetAnimationUtils;
import com.drarotix.qun.utils.DensityUtil;

/**
 * The shared setup of the bottom share sheets: a full-screen transparent window that closes on a
 * touch outside the content, the content sliding in from below, and the spacing of the icon rows.
 */
public final class BottomUtils {

    private BottomUtils() {
    }

    public static void initDialogWindow(final Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch that reaches the decor view is outside the content and closes the sheet.
        window.getDecorView().setOnTouchListener((v, event) -> {
            dialog.dismiss();
            return true;
        });
    }

    /** The content keeps its own touches and slides in from below. */
    public static void initContentView(View view) {
        if (view != null) {
            view.setClickable(true);
            BottomSheetAnimationUtils.animateIn(view);
        }
    }

    /**
     * Spacing of a row of share icons: 15dp before the first and after the last, 12dp between
     * them and above and below.
     */
    public static RecyclerView.ItemDecoration createItemDecoration(final Context context) {
        final int edge = DensityUtil.dip2px(context, 15f);
        final int gap = DensityUtil.dip2px(context, 12f);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int last = parent.getAdapter() == null ? -1 : parent.getAdapter().getItemCount() - 1;
                outRect.set(position == 0 ? edge : gap, gap, position == last ? edge : 0, gap);
            }
        };
    }
}
