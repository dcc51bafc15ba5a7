/*
 * Holds the nine views of the home bottom bar layout in typed final fields, so callers use them
 * without repeated id lookups. inflate adds the layout's views straight into a caller-supplied
 * parent and then binds that parent, so the parent becomes the root kept by the binding. bind
 * looks up every required view in a fixed order. The first one that is absent stops construction
 * with a NullPointerException that names its resource, so any instance that does get built holds
 * all nine views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class QunHome6BottomBarBinding implements ViewBinding {
  /**
   * The view given to bind; after inflate this is the caller's parent, not a view made from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flMore;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final RelativeLayout rlChat;

  @NonNull
  public final TextView tvChatUnread;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvFeatures;

  @NonNull
  public final TextView tvHomePage;

  @NonNull
  public final TextView tvMarket;

  @NonNull
  public final TextView tvMore;

  private QunHome6BottomBarBinding(@NonNull View rootView, @NonNull FrameLayout flMore,
      @NonNull ImageView ivChat, @NonNull RelativeLayout rlChat, @NonNull TextView tvChatUnread,
      @NonNull TextView tvContent, @NonNull TextView tvFeatures, @NonNull TextView tvHomePage,
      @NonNull TextView tvMarket, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.flMore = flMore;
    this.ivChat = ivChat;
    this.rlChat = rlChat;
    this.tvChatUnread = tvChatUnread;
    this.tvContent = tvContent;
    this.tvFeatures = tvFeatures;
    this.tvHomePage = tvHomePage;
    this.tvMarket = tvMarket;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attach flag here: the layout is always added into parent, so parent must be
   * non-null, and the binding is built over parent itself.
   */
  @NonNull
  public static QunHome6BottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first so that a null parent fails at once with the message "parent", before anything
    // is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the new views to parent, so the
    // returned view can be ignored and parent is what gets bound.
    inflater.inflate(R.layout.qun_home6_bottom_bar, parent);
    return bind(parent);
  }

  /**
   * Views are searched below rootView in the order written. If both iv_chat and tv_more are
   * missing, only iv_chat is reported, because the search stops at the first one that is absent.
   */
  @NonNull
  public static QunHome6BottomBarBinding bind(@NonNull View rootView) {
    // A missing view leaves the block early so its id can be reported below.
    int id;
    missingId: {
      id = R.id.fl_more;
      FrameLayout flMore = ViewBindings.findChildViewById(rootView, id);
      if (flMore == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      ImageView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.rl_chat;
      RelativeLayout rlChat = ViewBindings.findChildViewById(rootView, id);
      if (rlChat == null) {
        break missingId;
      }

      id = R.id.tv_chat_unread;
      TextView tvChatUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvChatUnread == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_features;
      TextView tvFeatures = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatures == null) {
        break missingId;
      }

      id = R.id.tv_home_page;
      TextView tvHomePage = ViewBindings.findChildViewById(rootView, id);
      if (tvHomePage == null) {
        break missingId;
      }

      id = R.id.tv_market;
      TextView tvMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvMarket == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      return new QunHome6BottomBarBinding(rootView, flMore, ivChat, rlChat, tvChatUnread,
          tvContent, tvFeatures, tvHomePage, tvMarket, tvMore);
    }
    // getResourceName returns the full "package:type/entry" form, so a missing fl_more gives a
    // message ending in com.drarotix.qun:id/fl_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
