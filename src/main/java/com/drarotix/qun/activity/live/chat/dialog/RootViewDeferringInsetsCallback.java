/*
 * Applies window insets as padding on a root view and holds back chosen inset types while they
 * animate. onPrepare sets the deferring flag when an animation touches deferredTypes.
 * onApplyWindowInsets then picks its padding mask from that flag, using deferredTypes while
 * deferring and both masks otherwise. onEnd clears the flag and redispatches the stored insets to
 * the stored view. Every insets pass is consumed, so child views receive none.
 */
package com.drarotix.qun.activity.live.chat.dialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public class RootViewDeferringInsetsCallback extends WindowInsetsAnimationCompat.Callback implements
        OnApplyWindowInsetsListener {

    private int insetTypes;
    private int deferredTypes;
    private boolean paddingEnabled;

    /**
     * Set in onPrepare and cleared in onEnd, in both cases only for animations whose type mask
     * overlaps deferredTypes.
     */
    private boolean deferring;

    private WindowInsetsCompat lastInsets;

    private View view;

    protected RootViewDeferringInsetsCallback() {
        // Dispatch mode 0 is DISPATCH_MODE_STOP, so descendant views do not receive these
        // animation callbacks.
        super(0);
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, @NonNull WindowInsetsCompat insets) {
        // Store the view and insets for later
        this.view = v;
        this.lastInsets = insets;

        // If we should apply the insets to padding, do so now
        if (paddingEnabled) {
            Insets typeInsets = insets.getInsets(deferring ? deferredTypes : insetTypes | deferredTypes);
            v.setPadding(typeInsets.left, typeInsets.top, typeInsets.right, typeInsets.bottom);
        }

        // Swallow the WindowInsetsCompat
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        // Only an animation that covers a deferred type ends deferral. Redispatching the stored
        // insets makes onApplyWindowInsets pad again with the non-deferring mask.
        if (deferring && (animation.getTypeMask() & deferredTypes) != 0) {
            deferring = false;

            // Now we've stopped this animation, we should re-apply the last received
            // WindowInsetsCompat
            if (lastInsets != null && view != null) {
                ViewCompat.dispatchApplyWindowInsets(view, lastInsets);
            }
        }
    }

    @Override
    public void onPrepare(WindowInsetsAnimationCompat animation) {
        if ((animation.getTypeMask() & deferredTypes) != 0) {
            deferring = true;
        }
    }

    @Override
    public WindowInsetsCompat onProgress(WindowInsetsCompat insets,
                                         @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
        // Return the WindowInsetsCompat as-is
        return insets;
    }
}
