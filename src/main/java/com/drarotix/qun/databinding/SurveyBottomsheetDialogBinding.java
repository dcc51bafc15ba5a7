/*
 * Binds the survey_bottomsheet_dialog layout: a LinearLayout root with a LinearLayout, a button,
 * two RecyclerViews and a plain View. Callers either inflate through one of the inflate methods or
 * bind an existing view. bind resolves the five children once, and the constructor stores them as
 * final fields. If a child is missing, bind throws instead of returning a partly filled binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SurveyBottomsheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomContentView;

  @NonNull
  public final Button btnActionCannel;

  @NonNull
  public final RecyclerView localActionRecyclerview;

  @NonNull
  public final RecyclerView shareOtherRecyclerview;

  /**
   * Typed as plain View, so only View methods can be used on it without a cast.
   */
  @NonNull
  public final View vMiddleLine;

  private SurveyBottomsheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContentView, @NonNull Button btnActionCannel,
      @NonNull RecyclerView localActionRecyclerview,
      @NonNull RecyclerView shareOtherRecyclerview, @NonNull View vMiddleLine) {
    this.rootView = rootView;
    this.bottomContentView = bottomContentView;
    this.btnActionCannel = btnActionCannel;
    this.localActionRecyclerview = localActionRecyclerview;
    this.shareOtherRecyclerview = shareOtherRecyclerview;
    this.vMiddleLine = vMiddleLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyBottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout parameters until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyBottomsheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. Attachment, when requested, is done by the addView
    // below, which throws if parent is null.
    View root = inflater.inflate(R.layout.survey_bottomsheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyBottomsheetDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      // Checks run in this order: bottomContentView, btn_action_cannel, local_action_recyclerview,
      // share_other_recyclerview, v_middle_line.
      id = R.id.bottomContentView;
      LinearLayout bottomContentView = ViewBindings.findChildViewById(rootView, id);
      if (bottomContentView == null) {
        break missingId;
      }

      id = R.id.btn_action_cannel;
      Button btnActionCannel = ViewBindings.findChildViewById(rootView, id);
      if (btnActionCannel == null) {
        break missingId;
      }

      id = R.id.local_action_recyclerview;
      RecyclerView localActionRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (localActionRecyclerview == null) {
        break missingId;
      }

      id = R.id.share_other_recyclerview;
      RecyclerView shareOtherRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (shareOtherRecyclerview == null) {
        break missingId;
      }

      id = R.id.v_middle_line;
      View vMiddleLine = ViewBindings.findChildViewById(rootView, id);
      if (vMiddleLine == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes last, after every child was found, so a wrong root
      // type shows up as ClassCastException only for an otherwise complete layout.
      return new SurveyBottomsheetDialogBinding((LinearLayout) rootView, bottomContentView,
          btnActionCannel, localActionRecyclerview, shareOtherRecyclerview, vMiddleLine);
    }
    // id names the first failed lookup. For example, with both RecyclerViews missing, the message
    // names local_action_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
