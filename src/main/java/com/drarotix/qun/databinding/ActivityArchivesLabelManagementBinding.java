/*
 * Binds the activity_archives_label_management layout: a ListView under lv and an embedded title
 * section under rl1, kept as its own TitleGeneralBinding. Both inflate overloads end in bind,
 * which finds the two children in order and throws with the name of the first one absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityArchivesLabelManagementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lv;

  @NonNull
  public final TitleGeneralBinding rl1;

  private ActivityArchivesLabelManagementBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView lv, @NonNull TitleGeneralBinding rl1) {
    this.rootView = rootView;
    this.lv = lv;
    this.rl1 = rl1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArchivesLabelManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArchivesLabelManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here because it only supplies layout params. Attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_archives_label_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArchivesLabelManagementBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves its id for the error below.
    int id;
    missingId: {
      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // Typed as plain View because only the binding wrapped around it is stored, not the view
      // itself.
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // Built only after the null check, so TitleGeneralBinding.bind is never handed a null view.
      TitleGeneralBinding binding_rl1 = TitleGeneralBinding.bind(rl1);

      // Requires a RelativeLayout root; any other root type throws ClassCastException.
      return new ActivityArchivesLabelManagementBinding((RelativeLayout) rootView, lv, binding_rl1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
