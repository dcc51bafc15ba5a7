/*
 * Binds the msg_send_list_left_item_f_content layout, whose root is a FrameLayout, to typed fields
 * for its ll_msg_show_file row and tv_file_name text. Either inflate overload builds the view tree
 * and passes it to bind. bind finds both views and only then calls the private constructor, so a
 * returned binding never holds a null field. bind also accepts a tree inflated elsewhere, as long
 * as it contains both ids.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgSendListLeftItemFContentBinding implements ViewBinding {

    /**
     * The exact view handed to bind, returned unchanged by getRoot.
     */
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout llMsgShowFile;

    @NonNull
    public final TextView tvFileName;

    private MsgSendListLeftItemFContentBinding(FrameLayout rootView, LinearLayout llMsgShowFile,
                                               TextView tvFileName) {

        this.rootView = rootView;

        this.llMsgShowFile = llMsgShowFile;

        this.tvFileName = tvFileName;

    }

    @Override
    @NonNull
    public FrameLayout getRoot() {

        return rootView;

    }

    @NonNull
    public static MsgSendListLeftItemFContentBinding bind(@NonNull View rootView) {

        int id;

        // A failed lookup breaks out of this block to the throw below while id still holds the id
        // just tried, so the message names the first missing view in lookup order and nothing
        // after it is checked.
        missingId:
        {

            id = R.id.ll_msg_show_file;

            LinearLayout llMsgShowFile = ViewBindings.findChildViewById(rootView, id);

            if (llMsgShowFile == null) {

                break missingId;

            }


            id = R.id.tv_file_name;

            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);

            if (tvFileName == null) {

                break missingId;

            }


            // The cast requires the tree's root to be a FrameLayout; any other root class throws
            // ClassCastException here.
            return new MsgSendListLeftItemFContentBinding((FrameLayout) rootView, llMsgShowFile, tvFileName);

        }

        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    @NonNull
    public static MsgSendListLeftItemFContentBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, null, false);

    }

    @NonNull
    public static MsgSendListLeftItemFContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // Passing parent while forcing attach to false lets the inflater give the root layout
        // params from that parent without adding it yet. parent must be non-null whenever
        // attachToParent is true, because addView is then called on it.
        View root = inflater.inflate(R.layout.msg_send_list_left_item_f_content, parent, false);

        if (attachToParent) {

            parent.addView(root);

        }

        return bind(root);

    }

}
