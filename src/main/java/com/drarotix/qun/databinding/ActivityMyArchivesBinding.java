/*
 * Holds the views of the activity_my_archives layout: a GridView and an included title layout,
 * which is exposed as its own TitleGeneralBinding rather than as a bare view. bind checks gv
 * before rl_1 and throws naming the first id it cannot find; the root must be a RelativeLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityMyArchivesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView gv;

  /**
   * Nested binding, so the title's own child views are reached through rl1 rather than looked up
   * here.
   */
  @NonNull
  public final TitleGeneralBinding rl1;

  private ActivityMyArchivesBinding(@NonNull RelativeLayout rootView, @NonNull GridView gv,
      @NonNull TitleGeneralBinding rl1) {
    this.rootView = rootView;
    this.gv = gv;
    this.rl1 = rl1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyArchivesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyArchivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_archives, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyArchivesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.gv;
      GridView gv = ViewBindings.findChildViewById(rootView, id);
      if (gv == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // The included view is found by its rl_1 id and then bound by TitleGeneralBinding, which may
      // itself throw if the title layout lacks one of its required views.
      TitleGeneralBinding binding_rl1 = TitleGeneralBinding.bind(rl1);

      return new ActivityMyArchivesBinding((RelativeLayout) rootView, gv, binding_rl1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
