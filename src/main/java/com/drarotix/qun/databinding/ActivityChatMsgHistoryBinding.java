/*
 * Binds the chat message history layout: a list, a title bar with left, right and title texts, and
 * a text view for the empty-search state. The inflate overloads inflate
 * R.layout.activity_chat_msg_history and pass the tree to bind. bind checks six child ids in order
 * and either builds the binding or throws naming the first id it could not find, so a returned
 * binding never has a null field.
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
import com.drarotix.qun.widget.recycle.XRecyclerView;

/**
 * A view binding class for the layout {@code activity_chat_msg_history.xml}.
 */
public final class ActivityChatMsgHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XRecyclerView listView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvSearchNone;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind calls it, after all six children have been found, which is what makes the
   * NonNull marks on the fields hold.
   */
  private ActivityChatMsgHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull XRecyclerView listView, @NonNull RelativeLayout rlTitle, @NonNull TextView tvLeft,
      @NonNull TextView tvRight, @NonNull TextView tvSearchNone, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.listView = listView;
    this.rlTitle = rlTitle;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvSearchNone = tvSearchNone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatMsgHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatMsgHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A supplied parent only provides layout params at this step; the separate add below runs only
    // when attachToParent is true and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_chat_msg_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatMsgHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks go list_view, rl_title, tv_left, tv_right, tv_search_none, tv_title; with tv_left and
    // tv_title both absent, the error names tv_left, as the check stops at the first miss.
    missingId: {
      XRecyclerView listView = ViewBindings.findChildViewById(rootView, R.id.list_view);
      if (listView == null) {
        id = R.id.list_view;
        break missingId;
      }
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, R.id.rl_title);
      if (rlTitle == null) {
        id = R.id.rl_title;
        break missingId;
      }
      TextView tvLeft = ViewBindings.findChildViewById(rootView, R.id.tv_left);
      if (tvLeft == null) {
        id = R.id.tv_left;
        break missingId;
      }
      TextView tvRight = ViewBindings.findChildViewById(rootView, R.id.tv_right);
      if (tvRight == null) {
        id = R.id.tv_right;
        break missingId;
      }
      TextView tvSearchNone = ViewBindings.findChildViewById(rootView, R.id.tv_search_none);
      if (tvSearchNone == null) {
        id = R.id.tv_search_none;
        break missingId;
      }
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      // Arguments follow the constructor's order, which is the same as the lookup order; the root
      // cast needs a LinearLayout.
      return new ActivityChatMsgHistoryBinding((LinearLayout) rootView, listView, rlTitle, tvLeft,
          tvRight, tvSearchNone, tvTitle);
    }
    // The resource name gives the full id name of the missing view, so the exception text
    // identifies the layout element by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
