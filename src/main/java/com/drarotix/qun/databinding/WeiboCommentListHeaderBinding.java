/*
 * Wraps the inflated comment-list header layout and exposes its two text views as typed fields, so
 * callers don't have to look them up repeatedly. Both inflate methods build the tree from
 * R.layout.weibo_comment_list_header and pass it to bind. Code that inflated the layout elsewhere
 * can also call bind directly. bind must find every required child or it throws, so a returned
 * binding never holds a null field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class WeiboCommentListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommentNum;

  private WeiboCommentListHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvComment,
      @NonNull TextView tvCommentNum) {
    this.rootView = rootView;
    this.tvComment = tvComment;
    this.tvCommentNum = tvCommentNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboCommentListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboCommentListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than the parent,
    // which is the view bind has to cast. Attaching is done by hand below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.weibo_comment_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboCommentListHeaderBinding bind(@NonNull View rootView) {
    // Finds each required child in turn; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvCommentNum;
      TextView tvCommentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentNum == null) {
        break missingId;
      }

      return new WeiboCommentListHeaderBinding((LinearLayout) rootView, tvComment, tvCommentNum);
    }
    // id still holds the lookup that failed. For example, if tv_comment is present but
    // tvCommentNum is absent, id is R.id.tvCommentNum here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
