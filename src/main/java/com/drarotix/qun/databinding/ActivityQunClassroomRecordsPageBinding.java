/*
 * Holds typed references to the views of the classroom records page layout, so callers reach each
 * view as a field instead of looking it up by id. Both inflate methods end in bind, and a caller
 * can also pass an already inflated root to bind directly. bind looks up every required child in a
 * fixed order and stops at the first one that is absent, reporting it by resource name. When all
 * are present, bind passes them to the private constructor, which only stores them. The root must
 * be a FrameLayout, and the footer is wrapped in a nested binding of its own.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivityQunClassroomRecordsPageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so the root keeps its FrameLayout type for
   * callers.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MySetItemView evaluationLayout;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivUpDown;

  @NonNull
  public final LinearLayout llLearnPeriod;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView rcyList;

  @NonNull
  public final RelativeLayout rlBar;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvLearnPeriod;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToSeatForm;

  /**
   * A binding for the included footer layout, not a plain view, built in bind from the child with
   * id v_foot_bar.
   */
  @NonNull
  public final FootBannerSeatFormBinding footBar;

  @NonNull
  public final View vMasker;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor adds no checks of its own.
   */
  private ActivityQunClassroomRecordsPageBinding(@NonNull FrameLayout rootView,
      @NonNull MySetItemView evaluationLayout, @NonNull ImageView ivArrow,
      @NonNull ImageView ivUpDown, @NonNull LinearLayout llLearnPeriod,
      @NonNull LinearLayout llTitle, @NonNull RecyclerView rcyList, @NonNull RelativeLayout rlBar,
      @NonNull RelativeLayout rlTitle, @NonNull TabLayout tabLayout,
      @NonNull TextView tvLearnPeriod, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvTitle, @NonNull TextView tvToSeatForm,
      @NonNull FootBannerSeatFormBinding footBar, @NonNull View vMasker) {
    this.rootView = rootView;
    this.evaluationLayout = evaluationLayout;
    this.ivArrow = ivArrow;
    this.ivUpDown = ivUpDown;
    this.llLearnPeriod = llLearnPeriod;
    this.llTitle = llTitle;
    this.rcyList = rcyList;
    this.rlBar = rlBar;
    this.rlTitle = rlTitle;
    this.tabLayout = tabLayout;
    this.tvLearnPeriod = tvLearnPeriod;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.tvToSeatForm = tvToSeatForm;
    this.footBar = footBar;
    this.vMasker = vMasker;
  }

  /**
   * Returns the FrameLayout that bind received; this is the view to pass to setContentView or to
   * add to a container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the XML layout params of the root are not resolved against any container
   * and nothing is attached.
   */
  @NonNull
  public static ActivityQunClassroomRecordsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must not be null when attachToParent is true, because addView is called
   * on it. The inflater is always told not to attach, so parent only supplies layout params.
   * Attaching happens afterwards through addView, and bind then checks the children.
   */
  @NonNull
  public static ActivityQunClassroomRecordsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qun_classroom_records_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if a required child is absent under rootView, and
   * ClassCastException if rootView is not a FrameLayout.
   */
  @NonNull
  public static ActivityQunClassroomRecordsPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Any failed lookup jumps to the shared error code below. A full run returns from inside the
    // block, so the lines after it run only after a break.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id of the view that
      // was not found.
      id = R.id.evaluation_layout;
      MySetItemView evaluationLayout = ViewBindings.findChildViewById(rootView, id);
      if (evaluationLayout == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_up_down;
      ImageView ivUpDown = ViewBindings.findChildViewById(rootView, id);
      if (ivUpDown == null) {
        break missingId;
      }

      id = R.id.ll_learn_period;
      LinearLayout llLearnPeriod = ViewBindings.findChildViewById(rootView, id);
      if (llLearnPeriod == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rcy_list;
      RecyclerView rcyList = ViewBindings.findChildViewById(rootView, id);
      if (rcyList == null) {
        break missingId;
      }

      id = R.id.rl_bar;
      RelativeLayout rlBar = ViewBindings.findChildViewById(rootView, id);
      if (rlBar == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_learn_period;
      TextView tvLearnPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnPeriod == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_seat_form;
      TextView tvToSeatForm = ViewBindings.findChildViewById(rootView, id);
      if (tvToSeatForm == null) {
        break missingId;
      }

      // Looked up as a plain View and only then wrapped; if it is absent, the check below exits
      // before the nested bind is reached.
      id = R.id.v_foot_bar;
      View vFootBar = ViewBindings.findChildViewById(rootView, id);
      if (vFootBar == null) {
        break missingId;
      }
      FootBannerSeatFormBinding footBar = FootBannerSeatFormBinding.bind(vFootBar);

      id = R.id.vMasker;
      View vMasker = ViewBindings.findChildViewById(rootView, id);
      if (vMasker == null) {
        break missingId;
      }

      // Reached only when all 16 lookups succeeded. Argument order must match the constructor,
      // because five arguments are TextViews and a swap would compile but bind the wrong views.
      return new ActivityQunClassroomRecordsPageBinding((FrameLayout) rootView, evaluationLayout,
          ivArrow, ivUpDown, llLearnPeriod, llTitle, rcyList, rlBar, rlTitle, tabLayout,
          tvLearnPeriod, tvLeft, tvRight, tvTitle, tvToSeatForm, footBar, vMasker);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // tab_layout is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
