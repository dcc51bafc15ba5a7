/*
 * Binds the activity_answer_cover layout, whose root is a RelativeLayout, to fields for the
 * btn_answer_start, rl_title, tv_count and tv_title children. inflate builds the tree and hands
 * its root to bind. bind checks the four ids in that order and stops at the first one missing. It
 * either returns an instance with every field set or throws an exception naming that id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class ActivityAnswerCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeTextView btnAnswerStart;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after all four lookups have succeeded.
   */
  private ActivityAnswerCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeTextView btnAnswerStart, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAnswerStart = btnAnswerStart;
    this.rlTitle = rlTitle;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnswerCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnswerCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is done by the
    // addView below, only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_answer_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnswerCoverBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_answer_start;
      FontSizeTextView btnAnswerStart = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswerStart == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a root that is not a RelativeLayout.
      return new ActivityAnswerCoverBinding((RelativeLayout) rootView, btnAnswerStart, rlTitle,
          tvCount, tvTitle);
    }
    // Reached only by a break. For example, if tv_count is absent, btn_answer_start and rl_title
    // were already found, and the message ends in id/tv_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
