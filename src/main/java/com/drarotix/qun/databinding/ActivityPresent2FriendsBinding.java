/*
 * Binds the activity_present_2_friends layout. Its RelativeLayout root holds a close ImageView, a
 * ConstraintLayout title bar, two TextViews and an XnwWebView. The inflate overloads create the
 * tree and pass it to bind. bind looks up the five IDs in order and builds the binding only when
 * all are present; otherwise it throws with the resource name of the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwWebView;

public final class ActivityPresent2FriendsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed ConstraintLayout here, while ActivityPicViewBinding types rl_title as RelativeLayout.
   * Each binding's lookup casts to its own field type, so this layout's rl_title must be a
   * ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rlTitle;

  @NonNull
  public final TextView tvAboutTitle;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final XnwWebView webView;

  private ActivityPresent2FriendsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull ConstraintLayout rlTitle,
      @NonNull TextView tvAboutTitle, @NonNull TextView tvShare, @NonNull XnwWebView webView) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rlTitle = rlTitle;
    this.tvAboutTitle = tvAboutTitle;
    this.tvShare = tvShare;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPresent2FriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPresent2FriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached, and a supplied parent only lends layout parameters. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_present_2_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPresent2FriendsBinding bind(@NonNull View rootView) {
    // Set before every lookup, so at the throw it holds the ID that failed.
    int id;
    // The order iv_close, rl_title, tv_about_title, tvShare, web_view decides which ID is named
    // when several are missing.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rl_title;
      ConstraintLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_about_title;
      TextView tvAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutTitle == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.web_view;
      // Cast to XnwWebView on assignment, so a view of another class under web_view throws
      // ClassCastException instead of breaking out.
      XnwWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityPresent2FriendsBinding((RelativeLayout) rootView, ivClose, rlTitle, tvAboutTitle, tvShare, webView);
    }
    // getResourceName converts the failed ID into its package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
