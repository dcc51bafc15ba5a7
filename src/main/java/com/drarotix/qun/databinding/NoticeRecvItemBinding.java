/*
 * Binds the notice receive item: a LinearLayout root whose only tracked child is an included
 * content item, bound through WeiboContentItemBinding. inflate creates the root unattached, adds
 * it to the parent if asked, and then binds it. bind finds the include by id and hands it to the
 * nested binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class NoticeRecvItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding; the content item's own views are reached through it.
   */
  @NonNull
  public final WeiboContentItemBinding weiboContent;

  private NoticeRecvItemBinding(@NonNull LinearLayout rootView,
      @NonNull WeiboContentItemBinding weiboContent) {
    this.rootView = rootView;
    this.weiboContent = weiboContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeRecvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeRecvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by addView when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.notice_recv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeRecvItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include's root is found by its id, and WeiboContentItemBinding.bind then resolves the
      // children under it. A failure inside that nested bind is thrown from there, not from the
      // error path below.
      id = R.id.weibo_content;
      View weiboContent = ViewBindings.findChildViewById(rootView, id);
      if (weiboContent == null) {
        break missingId;
      }
      WeiboContentItemBinding binding_weiboContent = WeiboContentItemBinding.bind(weiboContent);

      // This cast requires the root to be a LinearLayout.
      return new NoticeRecvItemBinding((LinearLayout) rootView, binding_weiboContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
