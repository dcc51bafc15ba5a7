/*
 * Binds the dialog_edit_judge_course layout into nineteen typed child views plus a root. Unlike a
 * layout that has its own root view, inflate adds the layout's views straight into a
 * caller-supplied parent and then binds that parent. The binding's root is therefore the parent,
 * not a view taken from the layout. bind searches for the nineteen ids one at a time in a fixed
 * order and builds the binding only when all of them are found; otherwise it throws naming the
 * first missing id. Because the root is kept as a plain View, no cast is applied to it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;
import com.drarotix.qun.widget.CustomMaxHeightLinearLayout;
import com.drarotix.qun.widget.recycle.MyRecycleView;

public final class DialogEditJudgeCourseBinding implements ViewBinding {
    /**
     * The root the binding was built from. When the binding is created through inflate, this is
     * the caller's parent, which may also hold views from outside this layout.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final XnwEditText editText;
    @NonNull
    public final XnwEditText editTextNumber;
    @NonNull
    public final FrameLayout flJudgeTimeLimit;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivEditText;
    /**
     * The view found under ll_content must be a CustomMaxHeightLinearLayout, or a subclass of it,
     * for the assignment in bind to succeed.
     */
    @NonNull
    public final CustomMaxHeightLinearLayout llContent;
    @NonNull
    public final LinearLayout llEditManual;
    @NonNull
    public final LinearLayout llLayoutBottom;
    /**
     * The view found under ll_main must be a BLLinearLayout.
     */
    @NonNull
    public final BLLinearLayout llMain;
    @NonNull
    public final LinearLayout llNumberTime;
    /**
     * negativeBtn is a Button while positiveBtn is a BLTextView, so the two buttons take different
     * types from the layout, and each must match its declared class.
     */
    @NonNull
    public final Button negativeBtn;
    @NonNull
    public final BLTextView positiveBtn;
    /**
     * The view found under rcy_view must be a MyRecycleView.
     */
    @NonNull
    public final MyRecycleView rcyView;
    @NonNull
    public final RelativeLayout rlContentRoot;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final TextView tvJudgeTime;
    @NonNull
    public final TextView tvTimeLimit;
    @NonNull
    public final TextView tvTitle;

    /**
     * Reachable only from bind, after all twenty arguments have been checked for null.
     */
    private DialogEditJudgeCourseBinding(@NonNull View rootView, @NonNull LinearLayout buttonLayout,
                                         @NonNull XnwEditText editText, @NonNull XnwEditText editTextNumber,
                                         @NonNull FrameLayout flJudgeTimeLimit, @NonNull ImageView ivClose,
                                         @NonNull ImageView ivEditText, @NonNull CustomMaxHeightLinearLayout llContent,
                                         @NonNull LinearLayout llEditManual, @NonNull LinearLayout llLayoutBottom,
                                         @NonNull BLLinearLayout llMain, @NonNull LinearLayout llNumberTime,
                                         @NonNull Button negativeBtn, @NonNull BLTextView positiveBtn,
                                         @NonNull MyRecycleView rcyView, @NonNull RelativeLayout rlContentRoot,
                                         @NonNull RelativeLayout rlTitle, @NonNull TextView tvJudgeTime,
                                         @NonNull TextView tvTimeLimit, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.editText = editText;
        this.editTextNumber = editTextNumber;
        this.flJudgeTimeLimit = flJudgeTimeLimit;
        this.ivClose = ivClose;
        this.ivEditText = ivEditText;
        this.llContent = llContent;
        this.llEditManual = llEditManual;
        this.llLayoutBottom = llLayoutBottom;
        this.llMain = llMain;
        this.llNumberTime = llNumberTime;
        this.negativeBtn = negativeBtn;
        this.positiveBtn = positiveBtn;
        this.rcyView = rcyView;
        this.rlContentRoot = rlContentRoot;
        this.rlTitle = rlTitle;
        this.tvJudgeTime = tvJudgeTime;
        this.tvTimeLimit = tvTimeLimit;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the view that was given to bind. After inflate, this is parent, not a view inflated
     * from dialog_edit_judge_course.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * This is the only inflate form for this layout. It takes no attach flag and needs a parent,
     * because the layout's views are added directly into it.
     */
    @NonNull
    public static DialogEditJudgeCourseBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // parent is annotated @NonNull, but this check still turns a null into a
        // NullPointerException with the message "parent" before any inflation takes place.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, so they are already in
        // the parent's hierarchy by the time bind runs.
        inflater.inflate(R.layout.dialog_edit_judge_course, parent);
        // bind is given parent rather than the inflater's return value, so the lookups search all
        // of parent's descendants. If parent already held a view with one of these ids, a lookup
        // may return that view instead.
        return bind(parent);
    }

    @NonNull
    public static DialogEditJudgeCourseBinding bind(@NonNull View rootView) {
        // id records the lookup in progress so that the exception after the nested checks reports
        // the first missing view.
        int id;
        id = R.id.button_layout;
        // Lookups run in a fixed order from button_layout to tv_title. For example, if both
        // rcy_view and tv_title are missing, only rcy_view is reported, because later ids are
        // never searched.
        LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
        if (buttonLayout != null) {
            id = R.id.edit_text;
            XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText != null) {
                id = R.id.edit_text_number;
                XnwEditText editTextNumber = ViewBindings.findChildViewById(rootView, id);
                if (editTextNumber != null) {
                    id = R.id.fl_judge_time_limit;
                    FrameLayout flJudgeTimeLimit = ViewBindings.findChildViewById(rootView, id);
                    if (flJudgeTimeLimit != null) {
                        id = R.id.iv_close;
                        ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
                        if (ivClose != null) {
                            id = R.id.iv_edit_text;
                            ImageView ivEditText = ViewBindings.findChildViewById(rootView, id);
                            if (ivEditText != null) {
                                id = R.id.ll_content;
                                // findChildViewById takes its return type from the variable it is
                                // assigned to. A view of another class under ll_content therefore
                                // fails here with ClassCastException instead of the missing-id
                                // exception.
                                CustomMaxHeightLinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
                                if (llContent != null) {
                                    id = R.id.ll_edit_manual;
                                    LinearLayout llEditManual = ViewBindings.findChildViewById(rootView, id);
                                    if (llEditManual != null) {
                                        id = R.id.ll_layout_bottom;
                                        LinearLayout llLayoutBottom = ViewBindings.findChildViewById(rootView, id);
                                        if (llLayoutBottom != null) {
                                            id = R.id.ll_main;
                                            BLLinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
                                            if (llMain != null) {
                                                id = R.id.ll_number_time;
                                                LinearLayout llNumberTime = ViewBindings.findChildViewById(rootView, id);
                                                if (llNumberTime != null) {
                                                    id = R.id.negative_btn;
                                                    Button negativeBtn = ViewBindings.findChildViewById(rootView, id);
                                                    if (negativeBtn != null) {
                                                        id = R.id.positive_btn;
                                                        BLTextView positiveBtn = ViewBindings.findChildViewById(rootView, id);
                                                        if (positiveBtn != null) {
                                                            id = R.id.rcy_view;
                                                            MyRecycleView rcyView = ViewBindings.findChildViewById(rootView, id);
                                                            if (rcyView != null) {
                                                                id = R.id.rl_content_root;
                                                                RelativeLayout rlContentRoot = ViewBindings.findChildViewById(rootView, id);
                                                                if (rlContentRoot != null) {
                                                                    id = R.id.rl_title;
                                                                    RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
                                                                    if (rlTitle != null) {
                                                                        id = R.id.tv_judge_time;
                                                                        TextView tvJudgeTime = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvJudgeTime != null) {
                                                                            id = R.id.tv_time_limit;
                                                                            TextView tvTimeLimit = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvTimeLimit != null) {
                                                                                id = R.id.tv_title;
                                                                                TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvTitle != null) {
                                                                                    // rootView is passed as is, with no cast, so getRoot
                                                                                    // returns exactly what bind was given.
                                                                                    return new DialogEditJudgeCourseBinding(rootView, buttonLayout,
                                                                                            editText, editTextNumber, flJudgeTimeLimit, ivClose, ivEditText,
                                                                                            llContent, llEditManual, llLayoutBottom, llMain, llNumberTime,
                                                                                            negativeBtn, positiveBtn, rcyView, rlContentRoot, rlTitle,
                                                                                            tvJudgeTime, tvTimeLimit, tvTitle);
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
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName turns the id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
