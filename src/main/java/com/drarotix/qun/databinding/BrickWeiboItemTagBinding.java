/*
 * Wraps the brick_weibo_item_tag layout in a typed holder for its RelativeLayout root and the
 * TagView inside it. inflate creates the view tree and hands it to bind, which finds the TagView
 * or fails.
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

@SuppressWarnings("NullableProblems")
public final class BrickWeiboItemTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TagView tagvWeiboItemTagList;

  private BrickWeiboItemTagBinding(@NonNull RelativeLayout rootView,
      @NonNull TagView tagvWeiboItemTagList) {
    this.rootView = rootView;
    this.tagvWeiboItemTagList = tagvWeiboItemTagList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrickWeiboItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrickWeiboItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.brick_weibo_item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrickWeiboItemTagBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still set to the ID that was
    // searched for. The code below the block turns that ID into its resource name for the
    // NullPointerException message.
    missingId:     {
      id = R.id.tagv_weibo_item_tag_list;
      // findChildViewById searches only the root's descendants and returns null when the root is
      // not a ViewGroup, so the tag list must sit below the root.
      TagView tagvWeiboItemTagList = ViewBindings.findChildViewById(rootView, id);
      if (tagvWeiboItemTagList == null) {
        break missingId;
      }
      return new BrickWeiboItemTagBinding((RelativeLayout) rootView, tagvWeiboItemTagList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
