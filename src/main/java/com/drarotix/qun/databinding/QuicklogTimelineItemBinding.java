/*
 * Binds R.layout.quicklog_timeline_item: a LinearLayout root with a Button, three TextViews, a
 * plain View and an included block. The included block is itself bound through
 * WeiboContentItemBinding. bind resolves the six ids in order and throws at the first that is
 * missing. For the last id, it also delegates to the nested binding's bind, so this binding holds
 * a second binding object rather than a raw view.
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

public final class QuicklogTimelineItemBinding implements ViewBinding {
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
   * Holds the nested binding for the included layout, so its children are reached as
   * weiboContent's fields instead of being searched for again.
   */
  @NonNull
  public final WeiboContentItemBinding weiboContent;

  private QuicklogTimelineItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnTop,
      @NonNull TextView tvVoteStatusTag, @NonNull TextView userQunSrc,
      @NonNull TextView userQunSrc1, @NonNull View vViewSpace,
      @NonNull WeiboContentItemBinding weiboContent) {
    this.rootView = rootView;
    this.btnTop = btnTop;
    this.tvVoteStatusTag = tvVoteStatusTag;
    this.userQunSrc = userQunSrc;
    this.userQunSrc1 = userQunSrc1;
    this.vViewSpace = vViewSpace;
    this.weiboContent = weiboContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuicklogTimelineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuicklogTimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quicklog_timeline_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuicklogTimelineItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_top;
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

      id = R.id.user_qun_src_1;
      TextView userQunSrc1 = ViewBindings.findChildViewById(rootView, id);
      if (userQunSrc1 == null) {
        break missingId;
      }

      id = R.id.v_view_space;
      // Typed as View, so any view with id v_view_space passes the null check.
      View vViewSpace = ViewBindings.findChildViewById(rootView, id);
      if (vViewSpace == null) {
        break missingId;
      }

      id = R.id.weibo_content;
      View weiboContent = ViewBindings.findChildViewById(rootView, id);
      if (weiboContent == null) {
        break missingId;
      }
      // The raw view found under weibo_content is handed to WeiboContentItemBinding.bind, and only
      // the resulting binding is kept. Nothing here catches exceptions, so any failure in that
      // call passes straight out of this bind.
      WeiboContentItemBinding binding_weiboContent = WeiboContentItemBinding.bind(weiboContent);

      return new QuicklogTimelineItemBinding((LinearLayout) rootView, btnTop, tvVoteStatusTag,
          userQunSrc, userQunSrc1, vViewSpace, binding_weiboContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
