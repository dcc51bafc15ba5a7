/*
 * Wraps the brick_rt_weibo_item_tag layout, a RelativeLayout root holding a single TagView, and
 * exposes that TagView as tagList. bind looks it up and throws a NullPointerException naming the
 * id if it is absent. inflate creates the tree and calls bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.tag.TagView;

public final class BrickRtWeiboItemTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the id tagv_rt_weibo_item_tag_list, so a search of the layout for a tag_list id
   * will not find it.
   */
  @NonNull
  public final TagView tagList;

  private BrickRtWeiboItemTagBinding(@NonNull RelativeLayout rootView, @NonNull TagView tagList) {
    this.rootView = rootView;
    this.tagList = tagList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrickRtWeiboItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrickRtWeiboItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. With attachToParent true it must not be null,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.brick_rt_weibo_item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrickRtWeiboItemTagBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.tagv_rt_weibo_item_tag_list;
      TagView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException after the TagView
      // was found.
      return new BrickRtWeiboItemTagBinding((RelativeLayout) rootView, tagList);
    }
    // With only one lookup, a failure here always names tagv_rt_weibo_item_tag_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
