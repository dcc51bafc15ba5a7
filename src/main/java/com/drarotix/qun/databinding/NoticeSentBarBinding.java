/*
 * Holds the eleven child views of the notice_sent_bar layout: four RelativeLayout rows, one
 * TextView count per row, and three plain views. inflate creates the tree and hands it to bind.
 * bind looks up every id in a fixed order and builds the binding only when all eleven are found.
 * Every field is final, so a binding keeps pointing at the views found at bind time.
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

public final class NoticeSentBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout beReadList;

  @NonNull
  public final RelativeLayout commentList;

  @NonNull
  public final RelativeLayout forwardList;

  @NonNull
  public final RelativeLayout upList;

  @NonNull
  public final TextView beReadCount;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final TextView forwardCount;

  @NonNull
  public final TextView upCount;

  /**
   * dep1 to dep3 are typed only as View, so bind accepts a view of any class for v_dep1, v_dep2
   * and v_dep3.
   */
  @NonNull
  public final View dep1;

  @NonNull
  public final View dep2;

  @NonNull
  public final View dep3;

  private NoticeSentBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout beReadList, @NonNull RelativeLayout commentList,
      @NonNull RelativeLayout forwardList, @NonNull RelativeLayout upList,
      @NonNull TextView beReadCount, @NonNull TextView commentCount,
      @NonNull TextView forwardCount, @NonNull TextView upCount, @NonNull View dep1,
      @NonNull View dep2, @NonNull View dep3) {
    this.rootView = rootView;
    this.beReadList = beReadList;
    this.commentList = commentList;
    this.forwardList = forwardList;
    this.upList = upList;
    this.beReadCount = beReadCount;
    this.commentCount = commentCount;
    this.forwardCount = forwardCount;
    this.upCount = upCount;
    this.dep1 = dep1;
    this.dep2 = dep2;
    this.dep3 = dep3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeSentBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeSentBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation; addView runs only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.notice_sent_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeSentBarBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so at a break it names the view that was absent. For
    // example, if the first eight views are found but v_dep1 is missing, the break leaves id equal
    // to R.id.v_dep1, and the message ends with that resource's full name.
    int id;
    // Each break jumps past the return to the throw below. Lookups stop at the first missing id,
    // so only that one is reported even when later ids are missing as well.
    missingId: {
      id = R.id.rl_be_read_list;
      // findChildViewById is generic, so the result is cast to RelativeLayout on assignment. A
      // view of another class under this id fails with ClassCastException, not with the
      // missing-view exception.
      RelativeLayout beReadList = ViewBindings.findChildViewById(rootView, id);
      if (beReadList == null) {
        break missingId;
      }

      id = R.id.rl_comment_list;
      RelativeLayout commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.rl_forward_list;
      RelativeLayout forwardList = ViewBindings.findChildViewById(rootView, id);
      if (forwardList == null) {
        break missingId;
      }

      id = R.id.rl_up_list;
      RelativeLayout upList = ViewBindings.findChildViewById(rootView, id);
      if (upList == null) {
        break missingId;
      }

      id = R.id.tv_be_read_count;
      TextView beReadCount = ViewBindings.findChildViewById(rootView, id);
      if (beReadCount == null) {
        break missingId;
      }

      id = R.id.tv_comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.tv_forward_count;
      TextView forwardCount = ViewBindings.findChildViewById(rootView, id);
      if (forwardCount == null) {
        break missingId;
      }

      id = R.id.tv_up_count;
      TextView upCount = ViewBindings.findChildViewById(rootView, id);
      if (upCount == null) {
        break missingId;
      }

      id = R.id.v_dep1;
      View dep1 = ViewBindings.findChildViewById(rootView, id);
      if (dep1 == null) {
        break missingId;
      }

      id = R.id.v_dep2;
      View dep2 = ViewBindings.findChildViewById(rootView, id);
      if (dep2 == null) {
        break missingId;
      }

      id = R.id.v_dep3;
      View dep3 = ViewBindings.findChildViewById(rootView, id);
      if (dep3 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Any other root type fails here
      // with ClassCastException.
      return new NoticeSentBarBinding((RelativeLayout) rootView, beReadList, commentList,
          forwardList, upList, beReadCount, commentCount, forwardCount, upCount, dep1, dep2, dep3);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
