/*
 * Binds the fragment_outline layout, a ConstraintLayout with eleven required child views. They are
 * a teacher button, an empty-state text, a more panel, top and bottom FrameLayout slots, a loading
 * layout, an open-list layout, two LinearLayout containers, a SubjectPlanView and an
 * XRecyclerView. inflate builds the tree and calls bind, which resolves the ids in a fixed order
 * and throws a NullPointerException naming the first absent one. The constructor also fills three
 * alias fields that point at views already bound, so each of those views can be reached under two
 * names.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.plan.SubjectPlanView;
import com.drarotix.qun.activity.live.widget.CircleImageRightTextButton;
import com.drarotix.qun.activity.live.widget.LoadingLayout;
import com.drarotix.qun.activity.live.widget.OpenListLayout;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class FragmentOutlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from id add_head_teacher.
   */
  @NonNull
  public final CircleImageRightTextButton addHeadTeacher;

  @NonNull
  public final TextView emptyText;

  /**
   * Bound from id fl_more, though the view is a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout moreLayout;

  /**
   * Bound from id fmBottom; fmBottom below refers to this same view.
   */
  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final FrameLayout topFrame;

  /**
   * Bound from id frameLayout, not loadingLayout; renaming that id in the layout means changing
   * bind as well.
   */
  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final OpenListLayout openListLayout;

  /**
   * Bound from id layoutOutline.
   */
  @NonNull
  public final LinearLayout outlineLayout;

  @NonNull
  public final SubjectPlanView subjectPlanView;

  /**
   * Bound from id listRecyclerView; its neighbour listLayout is bound from llayoutList.
   */
  @NonNull
  public final XRecyclerView listRecyclerView;

  @NonNull
  public final LinearLayout listLayout;

  /** The topFrame view under the name its users read. */
  @NonNull
  public final FrameLayout fmTop;

  /** The bottomFrame view under the name its users read. */
  @NonNull
  public final FrameLayout fmBottom;

  /** The openListLayout view under the name its users read. */
  @NonNull
  public final OpenListLayout layoutOpen;

  private FragmentOutlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageRightTextButton addHeadTeacher, @NonNull TextView emptyText,
      @NonNull RelativeLayout moreLayout, @NonNull FrameLayout bottomFrame,
      @NonNull FrameLayout topFrame, @NonNull LoadingLayout loadingLayout,
      @NonNull OpenListLayout openListLayout, @NonNull LinearLayout outlineLayout,
      @NonNull SubjectPlanView subjectPlanView, @NonNull XRecyclerView listRecyclerView,
      @NonNull LinearLayout listLayout) {
    this.rootView = rootView;
    this.addHeadTeacher = addHeadTeacher;
    this.emptyText = emptyText;
    this.moreLayout = moreLayout;
    this.bottomFrame = bottomFrame;
    this.topFrame = topFrame;
    this.loadingLayout = loadingLayout;
    this.openListLayout = openListLayout;
    this.outlineLayout = outlineLayout;
    this.subjectPlanView = subjectPlanView;
    this.listRecyclerView = listRecyclerView;
    this.listLayout = listLayout;
    // The aliases copy references assigned above, so fmTop and topFrame are one object, and a
    // visibility change made through either shows through the other.
    this.fmTop = this.topFrame;
    this.fmBottom = this.bottomFrame;
    this.layoutOpen = this.openListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOutlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOutlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only; attaching happens below when requested and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_outline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOutlineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Eleven lookups, each storing its id before the null test so the break carries the right one;
    // if fmTop is absent, fmBottom has already passed and the message names fmTop.
    missingId: {
      id = R.id.add_head_teacher;
      CircleImageRightTextButton addHeadTeacher = ViewBindings.findChildViewById(rootView, id);
      if (addHeadTeacher == null) {
        break missingId;
      }

      id = R.id.empty_txt;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.fl_more;
      RelativeLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.fmBottom;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = R.id.fmTop;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      // Id frameLayout maps to the LoadingLayout field.
      id = R.id.frameLayout;
      LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.layoutOpen;
      OpenListLayout openListLayout = ViewBindings.findChildViewById(rootView, id);
      if (openListLayout == null) {
        break missingId;
      }

      id = R.id.layoutOutline;
      LinearLayout outlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (outlineLayout == null) {
        break missingId;
      }

      id = R.id.layout_subject_plan;
      SubjectPlanView subjectPlanView = ViewBindings.findChildViewById(rootView, id);
      if (subjectPlanView == null) {
        break missingId;
      }

      id = R.id.listRecyclerView;
      XRecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.llayoutList;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor: bottomFrame comes before topFrame here, as in
      // the parameter list.
      return new FragmentOutlineBinding((ConstraintLayout) rootView, addHeadTeacher, emptyText,
          moreLayout, bottomFrame, topFrame, loadingLayout, openListLayout, outlineLayout,
          subjectPlanView, listRecyclerView, listLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
