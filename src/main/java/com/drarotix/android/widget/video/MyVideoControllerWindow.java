/*
 * Windowed variant of the controller. It inflates its own layout, looks up the back and
 * full-screen buttons, and hides the prepare layout once the base constructor has built the view.
 * Getters expose all three views so the host can wire handlers and show the prepare layout when
 * needed.
 */
package com.drarotix.android.widget.video;

import com.drarotix.qun.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyVideoControllerWindow extends MyVideoController {
    private ImageButton backButton;
    private ImageButton fullScreenButton;
    private FrameLayout prepareLayout;

    public MyVideoControllerWindow(Context context) {
        this(context, null);
    }

    public MyVideoControllerWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoControllerWindow(@NonNull Context context,
                                   @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after the base constructor, so the root view already holds this class's layout.
        initViews(getVideoRootView());
    }

    private void initViews(View view) {
        backButton = view.findViewById(R.id.back_button);
        if (backButton != null) {
            backButton.requestFocus();
        }

        prepareLayout = view.findViewById(R.id.prepare_layout);
        if (prepareLayout != null) {
            prepareLayout.setVisibility(GONE);
        }

        fullScreenButton = view.findViewById(R.id.full_screen_button);
        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
        }
    }

    public ImageButton getBackButton() {
        return backButton;
    }

    public FrameLayout getPrepareLayout() {
        return prepareLayout;
    }

    public ImageButton getFullScreenButton() {
        return fullScreenButton;
    }

    /**
     * Called from the base constructor before this class's fields exist, so it must return only a
     * constant.
     */
    @Override
    public int getLayoutResourcesId() {
        return R.layout.layout_my_video_controller_window;
    }
}
