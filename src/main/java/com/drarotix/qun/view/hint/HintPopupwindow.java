/*
 * Full-width popup that shows a hint title and message from string resources over a
 * semi-transparent background, with a close view that hides it. The constructor inflates the
 * layout, wires up the close view and sets a default title. Subclasses then call setContentText
 * with their own message.
 */
package com.drarotix.qun.view.hint;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;

public class HintPopupwindow extends PopupWindow {
    Context context;
    private final TextView titleView;
    private final TextView contentView;
    private final View closeView;

    public HintPopupwindow(Context context) {
        super(context);
        this.context = context;
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.color99000000)));
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_hint, null);
        setContentView(view);
        titleView = view.findViewById(R.id.tvTitle);
        contentView = view.findViewById(R.id.tvContentVideo);
        closeView = view.findViewById(R.id.vClose);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfShowing();
            }
        });
        // The default title is applied last, so a caller can replace it with setTitle afterwards.
        setTitle(R.string.XNW_AddQuickLogActivity_63);
    }

    public void setContentText(int resId) {
        if (contentView != null) {
            contentView.setText(context.getString(resId));
        }
    }

    public void setTitle(int resId) {
        // A resId of 0 leaves the current title unchanged; setContentText has no such check and
        // passes any id to getString.
        if (titleView != null && resId != 0) {
            titleView.setText(context.getString(resId));
        }
    }

    public void dismissIfShowing() {
        // Does nothing when the popup is not showing, so the close view can be tapped at any time.
        if (isShowing()) {
            dismiss();
        }
    }
}
