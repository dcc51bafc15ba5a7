/*
 * Holds typed references to the activity_vote_detail_members layout: a LinearLayout root holding
 * the lv_members ListView and the rl_title bar. inflate builds the tree and delegates to bind,
 * which looks up both children by id and throws if either is absent. Callers get either a fully
 * bound object or an exception.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityVoteDetailMembersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvMembers;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Reachable only from bind, so both children are known to be non-null before they are stored.
   */
  private ActivityVoteDetailMembersBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvMembers, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.lvMembers = lvMembers;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoteDetailMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoteDetailMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the layout root, not the parent; the
    // manual addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vote_detail_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoteDetailMembersBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the break leaves it naming the view that was not found,
    // and the code after the block reports it.
    missingId: {
      id = R.id.lv_members;
      ListView lvMembers = ViewBindings.findChildViewById(rootView, id);
      if (lvMembers == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose top element is another class throws
      // ClassCastException here.
      return new ActivityVoteDetailMembersBinding((LinearLayout) rootView, lvMembers, rlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the absent id, such as package:id/rl_title, rather
    // than its number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
