/*
 * Binds the noticelistpage layout. bind looks up a PullDownView, an included title view that it
 * wraps in a TitleMaxlength10CommonBinding, and a TextView, and throws a NullPointerException
 * naming the first id not found. inflate creates the tree unattached, adds it to the parent on
 * request, then calls bind; getRoot returns the RelativeLayout root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class NoticelistpageBinding implements ViewBinding {

    private final RelativeLayout rootView;

    private NoticelistpageBinding(@NonNull RelativeLayout rootView, @NonNull PullDownView followlist, @NonNull TitleMaxlength10CommonBinding rl1, @NonNull TextView tvNone) {
        this.rootView = rootView;
    }

    @NonNull
    public static NoticelistpageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoticelistpageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Attaching by hand after a detached inflate means a true attachToRoot needs a non-null
        // viewGroup.
        View root = inflater.inflate(R.layout.noticelistpage, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoticelistpageBinding bind(@NonNull View rootView) {
        int id = R.id.followlist;
        PullDownView followlist = (PullDownView) rootView.findViewById(R.id.followlist);
        if (followlist != null) {
            id = R.id.rl_1;
            // rl_1 is fetched as a plain View, so only its presence is checked here; its own
            // children are resolved by the nested binding.
            View rl1Findview = rootView.findViewById(R.id.rl_1);
            if (rl1Findview != null) {
                // The nested bind runs before tv_none is looked up, so anything it throws
                // propagates from here and tv_none is never checked.
                TitleMaxlength10CommonBinding rl1 = TitleMaxlength10CommonBinding.bind(rl1Findview);
                id = R.id.tv_none;
                TextView tvNone = (TextView) rootView.findViewById(R.id.tv_none);
                if (tvNone != null) {
                    return new NoticelistpageBinding((RelativeLayout) rootView, followlist, rl1, tvNone);
                }
            }
        }
        // id holds the last id tried, one of followlist, rl_1 or tv_none.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
