/*
 * Binds the timeline item layout, a LinearLayout root with one Button, three TextViews and a plain
 * View, to final fields. inflate creates the tree from R.layout.group_game_timeline_item and
 * passes it to bind. bind resolves the five children in order and builds the object, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class GroupGameTimelineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTop;

  @NonNull
  public final TextView tvVoteStatusTag;

  @NonNull
  public final TextView userQunSrc;

  @NonNull
  public final TextView userQunSrc1;

  @NonNull
  public final View vViewSpace;

  /**
   * userQunSrc and userQunSrc1 are adjacent TextView parameters; swapping them in the call
   * compiles, and each field then points at the other view.
   */
  private GroupGameTimelineItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnTop,
      @NonNull TextView tvVoteStatusTag, @NonNull TextView userQunSrc,
      @NonNull TextView userQunSrc1, @NonNull View vViewSpace) {
    this.rootView = rootView;
    this.btnTop = btnTop;
    this.tvVoteStatusTag = tvVoteStatusTag;
    this.userQunSrc = userQunSrc;
    this.userQunSrc1 = userQunSrc1;
    this.vViewSpace = vViewSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupGameTimelineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupGameTimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the manual addView below is the only attach, and it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.group_game_timeline_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupGameTimelineItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btn_top;
      // The result is cast to Button; a view with id btn_top of another class throws
      // ClassCastException instead of the missing-view message.
      Button btnTop = ViewBindings.findChildViewById(rootView, id);
      if (btnTop == null) {
        break missingId;
      }

      id = R.id.tv_vote_status_tag;
      TextView tvVoteStatusTag = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteStatusTag == null) {
        break missingId;
      }

      id = R.id.user_qun_src;
      TextView userQunSrc = ViewBindings.findChildViewById(rootView, id);
      if (userQunSrc == null) {
        break missingId;
      }

      // This id is user_qun_src_1, separate from user_qun_src; both lookups must succeed on their
      // own.
      id = R.id.user_qun_src_1;
      TextView userQunSrc1 = ViewBindings.findChildViewById(rootView, id);
      if (userQunSrc1 == null) {
        break missingId;
      }

      id = R.id.v_view_space;
      // Any View class is accepted here; only its presence is checked.
      View vViewSpace = ViewBindings.findChildViewById(rootView, id);
      if (vViewSpace == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top element is not a LinearLayout.
      return new GroupGameTimelineItemBinding((LinearLayout) rootView, btnTop, tvVoteStatusTag,
          userQunSrc, userQunSrc1, vViewSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
