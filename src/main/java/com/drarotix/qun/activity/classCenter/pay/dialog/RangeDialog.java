/*
 * Bottom-up dialog that lists items in a vertical RecyclerView with white dividers and a close
 * icon. initView inflates the layout and prepares the list. bindAdapter installs the adapter, then
 * measures the content and caps the window height at three fifths of the screen when the content
 * is taller.
 */
package com.drarotix.qun.activity.classCenter.pay.dialog;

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
import com.drarotix.qun.view.common.Bottom2UpDialog;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

public final class RangeDialog extends Bottom2UpDialog {

    private View contentView;

    private RecyclerView recyclerView;

    public RangeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        contentView = getLayoutInflater().inflate(R.layout.dialog_learn_range, null);
        setContentView(contentView);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        initDivider();

        ImageView ivClose = contentView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Measures with unspecified specs to get the full natural height. Below the cap, params.height
     * is left unchanged; e.g. on a 2000px screen the cap is 1200, so content 1500px tall is held
     * to 1200.
     */
    private void adjustHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, h);
        int height = contentView.getMeasuredHeight();

        final Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // limit the dialog to 3/5 of the screen height
            int maxHeight = ScreenUtils.getScreenHeight(getContext()) * 3 / 5;
            if (height > maxHeight) {
                params.height = maxHeight;
            }
            window.setAttributes(params);
        }
    }

    /**
     * Replaces the default divider drawable with decoration_white.
     */
    private void initDivider() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.decoration_white));
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Must follow initView, which creates recyclerView; the height is measured only here, so the
     * window is sized for the adapter's contents at binding time.
     */
    public void bindAdapter(MyRecycleAdapter adapter) {
        recyclerView.setAdapter(adapter);
        adjustHeight();
    }
}
