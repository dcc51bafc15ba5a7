/*
 * Holds direct references to the views of one member row: an avatar image, name and timestamp
 * text, and two divider views. A row is either inflated through the two inflate overloads, which
 * both end in bind, or an already inflated view is handed straight to bind. bind looks each child
 * up once, so later field access costs nothing. The LinearLayout root is stored twice, once as the
 * private root behind getRoot and once as the public llRoot, and both point at the same object.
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
import com.drarotix.qun.view.AsyncImageView;

public final class VoteDeatilMemberItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView ivShow;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTimeStamp;

  /**
   * Both dividers are typed as plain View, so only generic View operations such as visibility are
   * available without a cast.
   */
  @NonNull
  public final View vLineEnd;

  @NonNull
  public final View vLinePre;

  private VoteDeatilMemberItemBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView ivShow, @NonNull LinearLayout llRoot, @NonNull TextView tvName,
      @NonNull TextView tvTimeStamp, @NonNull View vLineEnd, @NonNull View vLinePre) {
    this.rootView = rootView;
    this.ivShow = ivShow;
    this.llRoot = llRoot;
    this.tvName = tvName;
    this.tvTimeStamp = tvTimeStamp;
    this.vLineEnd = vLineEnd;
    this.vLinePre = vLinePre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteDeatilMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and is never
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoteDeatilMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here.
    // Attaching happens through addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.vote_deatil_member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoteDeatilMemberItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step writes its resource ID into id before searching. When a view is missing, the break
    // leaves id naming the first absent view, and the message below reports that view.
    missingId: {
      id = R.id.iv_show;
      AsyncImageView ivShow = ViewBindings.findChildViewById(rootView, id);
      if (ivShow == null) {
        break missingId;
      }

      // The root becomes llRoot without any lookup. If the root is not a LinearLayout, this cast
      // fails with a ClassCastException instead of the missing-view exception, but only after
      // iv_show has been found.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time_stamp;
      TextView tvTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStamp == null) {
        break missingId;
      }

      id = R.id.v_line_end;
      View vLineEnd = ViewBindings.findChildViewById(rootView, id);
      if (vLineEnd == null) {
        break missingId;
      }

      id = R.id.v_line_pre;
      View vLinePre = ViewBindings.findChildViewById(rootView, id);
      if (vLinePre == null) {
        break missingId;
      }

      return new VoteDeatilMemberItemBinding((LinearLayout) rootView, ivShow, llRoot, tvName,
          tvTimeStamp, vLineEnd, vLinePre);
    }
    // This is reached only through a break, so id always holds an ID that was actually searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
