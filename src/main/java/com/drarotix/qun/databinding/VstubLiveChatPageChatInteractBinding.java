/*
 * Binds a chat-interaction panel: an inner FrameLayout, a LinearLayout shown for the empty state,
 * a recycler view for the interactions, and left, right and title text views. The panel is
 * inflated through an inflate overload or an existing view is handed to bind. bind fills final
 * fields in one pass. The LinearLayout root is exposed both through getRoot and as the public
 * llRoot, and both are the same object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class VstubLiveChatPageChatInteractBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flInnerClassRootParent;

  /**
   * This empty-state container is a separate child looked up by ID. Nothing here switches it
   * against the recycler view, so callers decide which of the two is visible.
   */
  @NonNull
  public final LinearLayout llChatInteractEmpty;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final XRecyclerView recyclerViewChatInteract;

  @NonNull
  public final TextView tvChatInteractLeft;

  @NonNull
  public final TextView tvChatInteractRight;

  @NonNull
  public final TextView tvChatInteractTitle;

  private VstubLiveChatPageChatInteractBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flInnerClassRootParent, @NonNull LinearLayout llChatInteractEmpty,
      @NonNull LinearLayout llRoot, @NonNull XRecyclerView recyclerViewChatInteract,
      @NonNull TextView tvChatInteractLeft, @NonNull TextView tvChatInteractRight,
      @NonNull TextView tvChatInteractTitle) {
    this.rootView = rootView;
    this.flInnerClassRootParent = flInnerClassRootParent;
    this.llChatInteractEmpty = llChatInteractEmpty;
    this.llRoot = llRoot;
    this.recyclerViewChatInteract = recyclerViewChatInteract;
    this.tvChatInteractLeft = tvChatInteractLeft;
    this.tvChatInteractRight = tvChatInteractRight;
    this.tvChatInteractTitle = tvChatInteractTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VstubLiveChatPageChatInteractBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload gives no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VstubLiveChatPageChatInteractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only provides layout params.
    // attachToParent set to true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.vstub_live_chat_page_chat_interact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VstubLiveChatPageChatInteractBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first two lookups run before the root cast below. A layout missing the inner frame or
    // the empty view reports that ID even when the root type is also wrong.
    missingId: {
      id = R.id.fl_inner_class_root_parent;
      FrameLayout flInnerClassRootParent = ViewBindings.findChildViewById(rootView, id);
      if (flInnerClassRootParent == null) {
        break missingId;
      }

      id = R.id.ll_chat_interact_empty;
      LinearLayout llChatInteractEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llChatInteractEmpty == null) {
        break missingId;
      }

      // llRoot is the root itself, taken by cast. A root that is not a LinearLayout throws
      // ClassCastException here, before the recycler and text lookups run.
      LinearLayout llRoot = (LinearLayout) rootView;

      // The remaining lookups follow in order: recycler view, left text, right text, title. Each
      // writes its ID into id first, so a break reports exactly the view that was absent.
      id = R.id.recycler_view_chat_interact;
      XRecyclerView recyclerViewChatInteract = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewChatInteract == null) {
        break missingId;
      }

      id = R.id.tv_chat_interact_left;
      TextView tvChatInteractLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvChatInteractLeft == null) {
        break missingId;
      }

      id = R.id.tv_chat_interact_right;
      TextView tvChatInteractRight = ViewBindings.findChildViewById(rootView, id);
      if (tvChatInteractRight == null) {
        break missingId;
      }

      id = R.id.tv_chat_interact_title;
      TextView tvChatInteractTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatInteractTitle == null) {
        break missingId;
      }

      return new VstubLiveChatPageChatInteractBinding((LinearLayout) rootView,
          flInnerClassRootParent, llChatInteractEmpty, llRoot, recyclerViewChatInteract,
          tvChatInteractLeft, tvChatInteractRight, tvChatInteractTitle);
    }
    // The message is built from the resource name of the failed ID. For example, a missing
    // tv_chat_interact_title gives an exception message ending in that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
