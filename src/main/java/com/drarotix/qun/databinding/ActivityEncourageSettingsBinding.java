/*
 * Binds the activity_encourage_settings layout: a ConstraintLayout root holding an AppTitleBar, an
 * EncourageModifyLayoutController, a NestedScrollView and an EncourageSaveLayoutController. Either
 * inflate overload parses the layout and passes its root to bind, which can also wrap a view
 * inflated elsewhere. bind finds the four children by id in a fixed order and either builds the
 * object or throws NullPointerException naming the first id it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.star.view.EncourageModifyLayoutController;
import com.drarotix.qun.activity.room.star.view.EncourageSaveLayoutController;
import com.drarotix.qun.widget.AppTitleBar;

public final class ActivityEncourageSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id appTitleBar; the field name and the id name differ, so searching
   * the layout for titleBar finds nothing.
   */
  @NonNull
  public final AppTitleBar titleBar;

  @NonNull
  public final EncourageModifyLayoutController modifyController;

  @NonNull
  public final NestedScrollView nsView;

  @NonNull
  public final EncourageSaveLayoutController saveController;

  private ActivityEncourageSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTitleBar titleBar, @NonNull EncourageModifyLayoutController modifyController,
      @NonNull NestedScrollView nsView, @NonNull EncourageSaveLayoutController saveController) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.modifyController = modifyController;
    this.nsView = nsView;
    this.saveController = saveController;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEncourageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEncourageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true; in that
    // case parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_encourage_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEncourageSettingsBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // Lookups run appTitleBar, modifyController, nsView, saveController; a break leaves id at the
    // first one not found, e.g. if appTitleBar and modifyController are found but nsView is not,
    // id is R.id.nsView even if saveController is also missing.
    missingId: {
      id = R.id.appTitleBar;
      AppTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.modifyController;
      EncourageModifyLayoutController modifyController = ViewBindings.findChildViewById(rootView, id);
      if (modifyController == null) {
        break missingId;
      }

      id = R.id.nsView;
      NestedScrollView nsView = ViewBindings.findChildViewById(rootView, id);
      if (nsView == null) {
        break missingId;
      }

      id = R.id.saveController;
      EncourageSaveLayoutController saveController = ViewBindings.findChildViewById(rootView, id);
      if (saveController == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ActivityEncourageSettingsBinding((ConstraintLayout) rootView, titleBar,
          modifyController, nsView, saveController);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
