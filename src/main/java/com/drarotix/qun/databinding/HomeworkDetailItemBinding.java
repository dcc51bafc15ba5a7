/*
 * Binds the homework_detail_item layout: a RelativeLayout root holding ten views found by id,
 * namely three ImageViews, one LinearLayout, four TextViews, an XnwWebView and one plain View.
 * Each inflate overload funnels into bind, which looks the views up in a fixed order. bind returns
 * only when all ten exist; otherwise it throws with the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwWebView;

public final class HomeworkDetailItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFindLine;

  @NonNull
  public final ImageView ivHomeworkOverdue;

  @NonNull
  public final ImageView ivZpMarkedScore;

  /**
   * This is typed as LinearLayout, so the view found under rl_full must be a LinearLayout. Any
   * other type fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final LinearLayout rlFull;

  @NonNull
  public final TextView tvModify;

  @NonNull
  public final TextView tvNextType;

  @NonNull
  public final TextView tvPrevType;

  @NonNull
  public final TextView tvWatch;

  /**
   * The type comes from the lookup's generic result. If a view of another class sits under that
   * id, the assignment in bind throws ClassCastException instead of returning null.
   */
  @NonNull
  public final XnwWebView webview;

  /**
   * Because this is typed as plain View, any kind of view under weibo_content satisfies the
   * lookup. Only its absence makes bind throw.
   */
  @NonNull
  public final View weiboContent;

  private HomeworkDetailItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivFindLine, @NonNull ImageView ivHomeworkOverdue,
      @NonNull ImageView ivZpMarkedScore, @NonNull LinearLayout rlFull, @NonNull TextView tvModify,
      @NonNull TextView tvNextType, @NonNull TextView tvPrevType, @NonNull TextView tvWatch,
      @NonNull XnwWebView webview, @NonNull View weiboContent) {
    this.rootView = rootView;
    this.ivFindLine = ivFindLine;
    this.ivHomeworkOverdue = ivHomeworkOverdue;
    this.ivZpMarkedScore = ivZpMarkedScore;
    this.rlFull = rlFull;
    this.tvModify = tvModify;
    this.tvNextType = tvNextType;
    this.tvPrevType = tvPrevType;
    this.tvWatch = tvWatch;
    this.webview = webview;
    this.weiboContent = weiboContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeworkDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here only supplies layout params. addView below runs when attachToParent
    // is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.homework_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeworkDetailItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups stop at the first null. If the first seven views are found but tv_watch is not,
    // id equals R.id.tv_watch at the break, and webview and weibo_content are never searched.
    missingId: {
      id = R.id.iv_find_line;
      ImageView ivFindLine = ViewBindings.findChildViewById(rootView, id);
      if (ivFindLine == null) {
        break missingId;
      }

      id = R.id.iv_homework_overdue;
      ImageView ivHomeworkOverdue = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeworkOverdue == null) {
        break missingId;
      }

      id = R.id.iv_zp_marked_score;
      ImageView ivZpMarkedScore = ViewBindings.findChildViewById(rootView, id);
      if (ivZpMarkedScore == null) {
        break missingId;
      }

      id = R.id.rl_full;
      LinearLayout rlFull = ViewBindings.findChildViewById(rootView, id);
      if (rlFull == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      TextView tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.tv_next_type;
      TextView tvNextType = ViewBindings.findChildViewById(rootView, id);
      if (tvNextType == null) {
        break missingId;
      }

      id = R.id.tv_prev_type;
      TextView tvPrevType = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevType == null) {
        break missingId;
      }

      id = R.id.tv_watch;
      TextView tvWatch = ViewBindings.findChildViewById(rootView, id);
      if (tvWatch == null) {
        break missingId;
      }

      id = R.id.webview;
      XnwWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.weibo_content;
      View weiboContent = ViewBindings.findChildViewById(rootView, id);
      if (weiboContent == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new HomeworkDetailItemBinding((RelativeLayout) rootView, ivFindLine, ivHomeworkOverdue,
          ivZpMarkedScore, rlFull, tvModify, tvNextType, tvPrevType, tvWatch, webview,
          weiboContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
