/*
 * Binds my_qun_header, a LinearLayout root with a RelativeLayout under rl_all_friends and a
 * TextView under tv_group_name. After inflate creates the tree, bind resolves the two ids in that
 * order. bind never builds a partial binding: it either returns both views or throws.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MyQunHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlAllFriends;

  @NonNull
  public final TextView tvGroupName;

  private MyQunHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlAllFriends, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.rlAllFriends = rlAllFriends;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyQunHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyQunHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below does it, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.my_qun_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyQunHeaderBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // A miss here ends the search before tv_group_name, and the exception names rl_all_friends.
      id = R.id.rl_all_friends;
      RelativeLayout rlAllFriends = ViewBindings.findChildViewById(rootView, id);
      if (rlAllFriends == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      // Only the cast of the root to LinearLayout can still fail at this point.
      return new MyQunHeaderBinding((LinearLayout) rootView, rlAllFriends, tvGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
