/*
 * Binds the activity_my_parents_info layout: a RelativeLayout root holding a list and an included
 * title section. bind finds the list, then finds the title subtree under rl_1 and passes it to
 * TitleCommonBinding.bind. The result nests a second binding inside this one. inflate builds the
 * tree and then defers to bind.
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

public final class ActivityMyParentsInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView parentsList;

  /**
   * A nested binding, not a view. Its root is the view found under rl_1, and its own fields are
   * reached through it.
   */
  @NonNull
  public final TitleCommonBinding titleBinding;

  private ActivityMyParentsInfoBinding(@NonNull final RelativeLayout rootView,
      @NonNull final ListView parentsList, @NonNull final TitleCommonBinding titleBinding) {
    this.rootView = rootView;
    this.parentsList = parentsList;
    this.titleBinding = titleBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyParentsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyParentsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; attaching, when asked for, is done by the
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_parents_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyParentsInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv_parents;
      ListView parentsList = ViewBindings.findChildViewById(rootView, id);
      if (parentsList == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // Looked up as a plain View because only its subtree matters here; TitleCommonBinding.bind
      // receives it next.
      View titleBinding = ViewBindings.findChildViewById(rootView, id);
      if (titleBinding == null) {
        break missingId;
      }
      // Runs only after rl_1 was found, so TitleCommonBinding.bind is never called with null from
      // this method.
      TitleCommonBinding binding_titleBinding = TitleCommonBinding.bind(titleBinding);

      return new ActivityMyParentsInfoBinding((RelativeLayout) rootView, parentsList,
          binding_titleBinding);
    }
    // Names the first missing ID, lv_parents or rl_1, in its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
