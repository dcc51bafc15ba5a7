/*
 * Binds the activity_person_archives layout, rooted at a FrameLayout, to a custom AppTitleBar,
 * seven CardViews, a NestedScrollView, an inner FrameLayout and a TextView. Callers can inflate
 * through either inflate overload or wrap an already inflated tree with bind. Both paths end in
 * bind, which checks eleven ids in a fixed order and stops at the first missing one with a
 * NullPointerException carrying its resource name. Because the constructor is private, every
 * instance has passed those checks.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.AppTitleBar;

public final class ActivityPersonArchivesBinding implements ViewBinding {
  /**
   * The outer root, distinct from topLayout, which is a FrameLayout found inside it by id.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind requires that a view with id app_title_bar is present. If that view is of another type,
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppTitleBar appTitleBar;

  @NonNull
  public final CardView flAttendance;

  @NonNull
  public final CardView flContact;

  @NonNull
  public final CardView flHomework;

  @NonNull
  public final CardView flScore;

  @NonNull
  public final CardView flStudyReport;

  @NonNull
  public final CardView flTest;

  @NonNull
  public final CardView flWork;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final TextView tvContentNull;

  /**
   * Stores references only; no checks happen here because bind has already rejected nulls.
   */
  private ActivityPersonArchivesBinding(@NonNull FrameLayout rootView,
      @NonNull AppTitleBar appTitleBar, @NonNull CardView flAttendance,
      @NonNull CardView flContact, @NonNull CardView flHomework, @NonNull CardView flScore,
      @NonNull CardView flStudyReport, @NonNull CardView flTest, @NonNull CardView flWork,
      @NonNull NestedScrollView scrollView, @NonNull FrameLayout topLayout,
      @NonNull TextView tvContentNull) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.flAttendance = flAttendance;
    this.flContact = flContact;
    this.flHomework = flHomework;
    this.flScore = flScore;
    this.flStudyReport = flStudyReport;
    this.flTest = flTest;
    this.flWork = flWork;
    this.scrollView = scrollView;
    this.topLayout = topLayout;
    this.tvContentNull = tvContentNull;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonArchivesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonArchivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the FrameLayout root is returned and bound instead of the parent.
    // Attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.activity_person_archives, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonArchivesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The seven card lookups run from fl_attendance to fl_work. If fl_score is absent, for
    // example, appTitleBar and the first three cards are found, id stays at R.id.fl_score, and the
    // message names fl_score whatever follows.
    missingId: {
      id = R.id.app_title_bar;
      AppTitleBar appTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (appTitleBar == null) {
        break missingId;
      }

      id = R.id.fl_attendance;
      CardView flAttendance = ViewBindings.findChildViewById(rootView, id);
      if (flAttendance == null) {
        break missingId;
      }

      id = R.id.fl_contact;
      CardView flContact = ViewBindings.findChildViewById(rootView, id);
      if (flContact == null) {
        break missingId;
      }

      id = R.id.fl_homework;
      CardView flHomework = ViewBindings.findChildViewById(rootView, id);
      if (flHomework == null) {
        break missingId;
      }

      id = R.id.fl_score;
      CardView flScore = ViewBindings.findChildViewById(rootView, id);
      if (flScore == null) {
        break missingId;
      }

      id = R.id.fl_study_report;
      CardView flStudyReport = ViewBindings.findChildViewById(rootView, id);
      if (flStudyReport == null) {
        break missingId;
      }

      id = R.id.fl_test;
      CardView flTest = ViewBindings.findChildViewById(rootView, id);
      if (flTest == null) {
        break missingId;
      }

      id = R.id.fl_work;
      CardView flWork = ViewBindings.findChildViewById(rootView, id);
      if (flWork == null) {
        break missingId;
      }

      // The id here is the camel-case scrollView, so a layout that uses another spelling fails at
      // this lookup.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_content_null;
      TextView tvContentNull = ViewBindings.findChildViewById(rootView, id);
      if (tvContentNull == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new ActivityPersonArchivesBinding((FrameLayout) rootView, appTitleBar, flAttendance,
          flContact, flHomework, flScore, flStudyReport, flTest, flWork, scrollView, topLayout,
          tvContentNull);
    }
    // getResourceName gives the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
