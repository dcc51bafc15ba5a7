/*
 * Inflates the qun_member_to_add_parents layout and holds typed references to its LinearLayout
 * root, the included top title bar and the ListView with id lv_parent_childrens. Both inflate
 * overloads end in bind. bind looks up each child by id in a fixed order, then either builds the
 * binding through the private constructor or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class QunMemberToAddParentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScoreTopTitleBinding includeTop;

  @NonNull
  public final ListView lvParentChildrens;

  private QunMemberToAddParentsBinding(@NonNull LinearLayout rootView,
      @NonNull ScoreTopTitleBinding includeTop, @NonNull ListView lvParentChildrens) {
    this.rootView = rootView;
    this.includeTop = includeTop;
    this.lvParentChildrens = lvParentChildrens;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunMemberToAddParentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunMemberToAddParentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view to it. Attaching is done separately below, so the value handed to
    // bind is the inflated root. A true attachToParent needs a non-null parent, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.qun_member_to_add_parents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunMemberToAddParentsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.include_top;
      View includeTop = ViewBindings.findChildViewById(rootView, id);
      if (includeTop == null) {
        break missingId;
      }
      ScoreTopTitleBinding binding_includeTop = ScoreTopTitleBinding.bind(includeTop);

      id = R.id.lv_parent_childrens;
      ListView lvParentChildrens = ViewBindings.findChildViewById(rootView, id);
      if (lvParentChildrens == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new QunMemberToAddParentsBinding((LinearLayout) rootView, binding_includeTop,
          lvParentChildrens);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
