/*
 * Binds the activity_room_report layout, whose LinearLayout root is searched for a title bar, a
 * FrameLayout, a BLLinearLayout, a LinearLayout, a NestedScrollView and four TextViews. bind looks
 * up these nine views by id in a fixed order and builds the binding only when all are present.
 * Each inflate overload creates the tree first and then delegates to bind, so both paths share the
 * same missing-view check.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.widget.AppTitleBar;

public final class ActivityRoomReportBinding implements ViewBinding {
    /**
     * Root of the bound tree, typed LinearLayout because bind casts the view it receives.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from R.id.app_title_bar; contentLayout below comes from content_layout.
     */
    @NonNull
    public final AppTitleBar titleBar;

    @NonNull
    public final FrameLayout contentLayout;

    /**
     * Bound from R.id.layout_exam; chapterLayout and scrollView below come from ll_chapter and
     * nestedScrollView.
     */
    @NonNull
    public final BLLinearLayout examLayout;

    @NonNull
    public final LinearLayout chapterLayout;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * The four TextView fields come from tv_exam_analyse, tv_exam_name, tv_name and
     * tv_select_chapter.
     */
    @NonNull
    public final TextView examAnalyseText;

    @NonNull
    public final TextView examNameText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView selectChapterText;

    private ActivityRoomReportBinding(@NonNull LinearLayout rootView, @NonNull AppTitleBar titleBar,
                                      @NonNull FrameLayout contentLayout, @NonNull BLLinearLayout examLayout,
                                      @NonNull LinearLayout chapterLayout, @NonNull NestedScrollView scrollView,
                                      @NonNull TextView examAnalyseText, @NonNull TextView examNameText,
                                      @NonNull TextView nameText, @NonNull TextView selectChapterText) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.examLayout = examLayout;
        this.chapterLayout = chapterLayout;
        this.scrollView = scrollView;
        this.examAnalyseText = examAnalyseText;
        this.examNameText = examNameText;
        this.nameText = nameText;
        this.selectChapterText = selectChapterText;
    }

    @NonNull
    public static ActivityRoomReportBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The checks run in the order the views are listed, so only the first missing one is
        // reported; if content_layout and tv_name were both absent, the message names
        // content_layout only.
        missingId:
        {
            id = R.id.app_title_bar;
            AppTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.content_layout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.layout_exam;
            BLLinearLayout examLayout = ViewBindings.findChildViewById(rootView, id);
            if (examLayout == null) {
                break missingId;
            }

            id = R.id.ll_chapter;
            LinearLayout chapterLayout = ViewBindings.findChildViewById(rootView, id);
            if (chapterLayout == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_exam_analyse;
            TextView examAnalyseText = ViewBindings.findChildViewById(rootView, id);
            if (examAnalyseText == null) {
                break missingId;
            }

            id = R.id.tv_exam_name;
            TextView examNameText = ViewBindings.findChildViewById(rootView, id);
            if (examNameText == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.tv_select_chapter;
            TextView selectChapterText = ViewBindings.findChildViewById(rootView, id);
            if (selectChapterText == null) {
                break missingId;
            }

            // Reached only after all nine lookups return non-null, which is why the fields can be
            // marked NonNull; the cast still throws ClassCastException if rootView is not a
            // LinearLayout.
            return new ActivityRoomReportBinding((LinearLayout) rootView, titleBar, contentLayout,
                    examLayout, chapterLayout, scrollView, examAnalyseText, examNameText, nameText,
                    selectChapterText);
        }
        // id is the one whose lookup failed; getResourceName gives its readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityRoomReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree; with a null parent the root gets no layout parameters from its
        // XML attributes.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRoomReportBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies layout parameters here; inflate returns the layout
        // root, not parent, because it is told not to attach.
        View root = inflater.inflate(R.layout.activity_room_report, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
