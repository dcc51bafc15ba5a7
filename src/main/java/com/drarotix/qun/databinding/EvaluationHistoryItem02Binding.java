/*
 * Wraps the evaluation_history_item_02 layout, whose root RelativeLayout is the only view it
 * holds, so no child lookups happen. The inflate overloads and bind all produce an instance
 * holding just that root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class EvaluationHistoryItem02Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private EvaluationHistoryItem02Binding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EvaluationHistoryItem02Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EvaluationHistoryItem02Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.evaluation_history_item_02, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EvaluationHistoryItem02Binding bind(@NonNull View rootView) {
        // With no id lookups to fail, this explicit check is what rejects a null root. A non-null
        // root that is not a RelativeLayout instead fails with ClassCastException at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new EvaluationHistoryItem02Binding((RelativeLayout) rootView);
    }
}
