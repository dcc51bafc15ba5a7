/*
 * Shows a scrollable list in a dialog built on Bottom2UpDialog, with a close icon and divider
 * lines between rows. The constructor inflates the layout and configures the RecyclerView, so
 * setAdapter can be called right after construction. setAdapter then measures the whole content
 * and caps the window height.
 */
package com.drarotix.qun.view.common;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

public final class CouponListDialog extends Bottom2UpDialog {

    private RecyclerView recyclerView;
    private View contentView;

    public CouponListDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void addDividerDecoration() {
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.decoration_white));
        recyclerView.addItemDecoration(decoration);
    }

    private void limitHeight() {
        // Both measure specs are UNSPECIFIED with size 0, so the content is measured at its full
        // natural height, not limited by the screen.
        int width = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        contentView.measure(width, height);
        int measuredHeight = contentView.getMeasuredHeight();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            int maxHeight = ScreenUtils.getScreenHeight(getContext()) * 3 / 5;
            // Only an overly tall list changes the height. On a 2000-pixel screen the cap is 2000
            // * 3 / 5 = 1200, so content measuring 1500 gets 1200, while content measuring 900
            // keeps the window's existing height.
            if(measuredHeight > maxHeight){
                lp.height = maxHeight;
            }
            window.setAttributes(lp);
        }
    }


    @Override
    protected void initView() {
        // The superclass setup runs first, so this content view is set after anything it does.
        super.initView();
        contentView = getLayoutInflater().inflate(R.layout.view_pay_coupon, null);
        setContentView(contentView);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        addDividerDecoration();
        ((ImageView) contentView.findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAdapter(MyRecycleAdapter adapter) {
        recyclerView.setAdapter(adapter);
        // Measuring runs after the adapter is attached, so the measured height includes the new
        // rows.
        limitHeight();
    }
}
