/*
 * Binds the sdcardpage layout: a RelativeLayout root with a file_layout container, a file_name
 * TextView and the lv_sdcard ListView. Both inflate overloads end in bind. bind looks up the three
 * children in that order and throws a NullPointerException naming the first one that is absent.
 * Otherwise it returns a binding whose fields are all non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SdcardpageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Looked up by id, so this is a descendant of the root and not the root itself.
     */
    @NonNull
    public final RelativeLayout fileLayout;

    @NonNull
    public final TextView fileName;

    @NonNull
    public final ListView lvSdcard;

    private SdcardpageBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout fileLayout,
            @NonNull TextView fileName, @NonNull ListView lvSdcard) {
        this.rootView = rootView;
        this.fileLayout = fileLayout;
        this.fileName = fileName;
        this.lvSdcard = lvSdcard;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SdcardpageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the inflated root without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SdcardpageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from returning the parent, so bind always gets the
        // layout root. The parent still shapes the layout params.
        View root = inflater.inflate(R.layout.sdcardpage, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SdcardpageBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            // When several children are missing, the one reported is the earliest in this order:
            // file_layout, then file_name, then lv_sdcard.
            id = R.id.file_layout;
            RelativeLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
            if (fileLayout == null) {
                break missingId;
            }

            id = R.id.file_name;
            TextView fileName = ViewBindings.findChildViewById(rootView, id);
            if (fileName == null) {
                break missingId;
            }

            id = R.id.lv_sdcard;
            ListView lvSdcard = ViewBindings.findChildViewById(rootView, id);
            if (lvSdcard == null) {
                break missingId;
            }

            // Casts the root for getRoot, and throws ClassCastException if the layout root is not
            // a RelativeLayout.
            return new SdcardpageBinding((RelativeLayout) rootView, fileLayout, fileName, lvSdcard);
        }
        // Example: if file_layout and file_name are found but lv_sdcard is not, id equals
        // R.id.lv_sdcard when control arrives here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
