/*
 * Binds the views of the dialog_analyse_score_title_edit layout to typed final fields, so callers
 * can reach them without doing their own lookups. A caller can inflate the layout through either
 * inflate method, or pass an already inflated root to bind; both paths end in bind. bind looks up
 * fourteen child ids and builds the binding only when every one of them is found. The plain views
 * and the landscape-suffixed views are required together, so the layout must contain both sets.
 * Every field is set once in the private constructor, so a binding always reflects the hierarchy
 * it was built from.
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
import com.drarotix.qun.view.XnwEditText;

/**
 * 编辑弹窗
 */
public final class DialogAnalyseScoreTitleEditBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and handed out only through getRoot.
     */
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * editText and editTextLandscape are both required by bind, so neither may be left out of the
     * layout, even when only one is shown.
     */
    @NonNull
    public final XnwEditText editText;
    @NonNull
    public final XnwEditText editTextLandscape;
    @NonNull
    public final FrameLayout flBottom;
    /**
     * This is the same object as the root: bind passes the cast rootView both as this field and as
     * rootLayout.
     */
    @NonNull
    public final FrameLayout rootFrame;     // 布局根容器
    @NonNull
    public final FrameLayout flTop;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final LinearLayout llContainerLandscape;
    @NonNull
    public final LinearLayout llContainerPortrait;
    @NonNull
    public final LinearLayout llContainerPortraitInner;
    @NonNull
    public final TextView tvLeftButton;
    @NonNull
    public final TextView tvLeftButtonLandscape;
    @NonNull
    public final TextView tvRightButton;
    @NonNull
    public final TextView tvRightButtonLandscape;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTitleLandscape;

    private DialogAnalyseScoreTitleEditBinding(@NonNull FrameLayout rootView,
                                               @NonNull XnwEditText editText, @NonNull XnwEditText editTextLandscape, @NonNull FrameLayout flBottom, @NonNull FrameLayout rootFrame,
                                               @NonNull FrameLayout flTop, @NonNull LinearLayout llBottom, @NonNull LinearLayout llContainerLandscape,
                                               @NonNull LinearLayout llContainerPortrait, @NonNull LinearLayout llContainerPortraitInner, @NonNull TextView tvLeftButton,
                                               @NonNull TextView tvLeftButtonLandscape, @NonNull TextView tvRightButton, @NonNull TextView tvRightButtonLandscape,
                                               @NonNull TextView tvTitle, @NonNull TextView tvTitleLandscape) {
        this.rootLayout = rootView;
        this.editText = editText;
        this.editTextLandscape = editTextLandscape;
        this.flBottom = flBottom;
        this.rootFrame = rootFrame;
        this.flTop = flTop;
        this.llBottom = llBottom;
        this.llContainerLandscape = llContainerLandscape;
        this.llContainerPortrait = llContainerPortrait;
        this.llContainerPortraitInner = llContainerPortraitInner;
        this.tvLeftButton = tvLeftButton;
        this.tvLeftButtonLandscape = tvLeftButtonLandscape;
        this.tvRightButton = tvRightButton;
        this.tvRightButtonLandscape = tvRightButtonLandscape;
        this.tvTitle = tvTitle;
        this.tvTitleLandscape = tvTitleLandscape;
    }

    /**
     * Returns the root the binding was created from, which is exactly the view that was passed to
     * bind.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with a null parent and no attachment, so the caller must add getRoot to a view
     * hierarchy itself.
     */
    @NonNull
    public static DialogAnalyseScoreTitleEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAnalyseScoreTitleEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot set to false lets the inflater build layout params from
        // parent while still returning the layout's own root. With true, the inflater would return
        // parent instead, and bind would then be searching and casting the wrong view.
        View root = inflater.inflate(R.layout.dialog_analyse_score_title_edit, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAnalyseScoreTitleEditBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so when a null check fails it names
        // the first missing view for the exception at the end.
        int id;
        id = R.id.edit_text;
        // Each lookup is nested inside the previous null check, so the search stops at the first
        // missing id and later ids are never looked up.
        XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
        if (editText != null) {
            id = R.id.edit_text_landscape;
            XnwEditText editTextLandscape = ViewBindings.findChildViewById(rootView, id);
            if (editTextLandscape != null) {
                id = R.id.fl_bottom;
                FrameLayout flBottom = ViewBindings.findChildViewById(rootView, id);
                if (flBottom != null) {
                    // The cast needs the root to be a FrameLayout. It runs only after edit_text,
                    // edit_text_landscape and fl_bottom are found, so a layout without edit_text
                    // reports that missing id before the cast is ever tried.
                    FrameLayout rootLayout = (FrameLayout) rootView;
                    id = R.id.fl_top;
                    FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
                    if (flTop != null) {
                        id = R.id.ll_bottom;
                        LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
                        if (llBottom != null) {
                            id = R.id.ll_container_landscape;
                            LinearLayout llContainerLandscape = ViewBindings.findChildViewById(rootView, id);
                            if (llContainerLandscape != null) {
                                id = R.id.ll_container_portrait;
                                LinearLayout llContainerPortrait = ViewBindings.findChildViewById(rootView, id);
                                if (llContainerPortrait != null) {
                                    id = R.id.ll_container_portrait_inner;
                                    LinearLayout llContainerPortraitInner = ViewBindings.findChildViewById(rootView, id);
                                    if (llContainerPortraitInner != null) {
                                        id = R.id.tv_left_button;
                                        TextView tvLeftButton = ViewBindings.findChildViewById(rootView, id);
                                        if (tvLeftButton != null) {
                                            id = R.id.tv_left_button_landscape;
                                            TextView tvLeftButtonLandscape = ViewBindings.findChildViewById(rootView, id);
                                            if (tvLeftButtonLandscape != null) {
                                                id = R.id.tv_right_button;
                                                TextView tvRightButton = ViewBindings.findChildViewById(rootView, id);
                                                if (tvRightButton != null) {
                                                    id = R.id.tv_right_button_landscape;
                                                    TextView tvRightButtonLandscape = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvRightButtonLandscape != null) {
                                                        id = R.id.tv_title;
                                                        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvTitle != null) {
                                                            id = R.id.tv_title_landscape;
                                                            TextView tvTitleLandscape = ViewBindings.findChildViewById(rootView, id);
                                                            if (tvTitleLandscape != null) {
                                                                // The cast rootView and rootLayout are the same
                                                                // object, so getRoot and rootFrame return one and
                                                                // the same view.
                                                                return new DialogAnalyseScoreTitleEditBinding((FrameLayout) rootView, editText, editTextLandscape,
                                                                        flBottom, rootLayout, flTop, llBottom, llContainerLandscape, llContainerPortrait,
                                                                        llContainerPortraitInner, tvLeftButton, tvLeftButtonLandscape, tvRightButton,
                                                                        tvRightButtonLandscape, tvTitle, tvTitleLandscape);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName gives the full
        // package:type/entry name, so a missing tv_title produces a message ending in
        // "id/tv_title".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means bind never hands back a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
