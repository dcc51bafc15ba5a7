/*
 * Holds the views of the activity_my_children_info layout: a ListView and an included title bound
 * as a TitleCommonBinding. bind looks up lv_children, then rl_1, and throws naming the first one
 * missing; otherwise it casts the root to RelativeLayout and builds the holder.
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

public final class ActivityMyChildrenInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvChildren;

  /**
   * Exposed as TitleCommonBinding, so the view with id rl_1 must contain the views that binding
   * requires.
   */
  @NonNull
  public final TitleCommonBinding rl1;

  private ActivityMyChildrenInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView lvChildren, @NonNull TitleCommonBinding rl1) {
    this.rootView = rootView;
    this.lvChildren = lvChildren;
    this.rl1 = rl1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyChildrenInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyChildrenInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_children_info, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyChildrenInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.lv_children;
      ListView lvChildren = ViewBindings.findChildViewById(rootView, id);
      if (lvChildren == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // TitleCommonBinding.bind runs only after both lookups succeed, and may throw for a view
      // missing inside the included title.
      TitleCommonBinding binding_rl1 = TitleCommonBinding.bind(rl1);

      return new ActivityMyChildrenInfoBinding((RelativeLayout) rootView, lvChildren, binding_rl1);
    }
    // id here is the last one assigned, for example rl_1 when the ListView was found but the title
    // was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
