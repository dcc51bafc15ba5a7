/*
 * Gives typed access to the four child views of the item_emoticon_big layout, whose top-level view
 * is a LinearLayout. inflate builds the tree from that resource, and bind looks up each child by
 * id in field order and hands them to the private constructor. getRoot returns the root, and a
 * missing id makes bind throw rather than return a partial binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemEmoticonBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView ivEmoItem;

  @NonNull
  public final ImageView ivEmoticon;

  /**
   * A LinearLayout found among the root's children by ly_root; findChildViewById never matches the
   * root itself, so this is a nested view, not the one getRoot returns.
   */
  @NonNull
  public final LinearLayout lyRoot;

  @NonNull
  public final TextView tvName;

  private ItemEmoticonBigBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView ivEmoItem, @NonNull ImageView ivEmoticon,
      @NonNull LinearLayout lyRoot, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivEmoItem = ivEmoItem;
    this.ivEmoticon = ivEmoticon;
    this.lyRoot = lyRoot;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmoticonBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmoticonBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_emoticon_big, parent, false);
    // With attachToParent true and a null parent, the call ends in NullPointerException at
    // addView; otherwise the root is added once, since the inflater was told not to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmoticonBigBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_emo_item;
      AsyncImageView ivEmoItem = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoItem == null) {
        break missingId;
      }

      id = R.id.iv_emoticon;
      ImageView ivEmoticon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoticon == null) {
        break missingId;
      }

      id = R.id.ly_root;
      LinearLayout lyRoot = ViewBindings.findChildViewById(rootView, id);
      if (lyRoot == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast needs the root itself to be a LinearLayout; any other root type throws
      // ClassCastException here even after all four children were found.
      return new ItemEmoticonBigBinding((LinearLayout) rootView, ivEmoItem, ivEmoticon, lyRoot,
          tvName);
    }
    // id still holds the failed lookup, so when, say, iv_emoticon is absent the message names it,
    // and ly_root and tv_name are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
