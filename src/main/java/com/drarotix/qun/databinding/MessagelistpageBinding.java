/*
 * Binds the messagelistpage layout, whose FrameLayout root holds an anchor view and a ViewStub for
 * the chat page, to typed fields. inflate creates the tree, and bind resolves both children by id
 * before building the binding, or throws naming the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MessagelistpageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Held as a plain View, so a view of any type carrying this id satisfies bind.
   */
  @NonNull
  public final View vAnchorChat;

  /**
   * The stub as found at bind time. Once inflated, a ViewStub removes itself from the hierarchy,
   * so the inflated content must be taken from ViewStub.inflate's return value rather than through
   * this field.
   */
  @NonNull
  public final ViewStub vstubChatPage;

  private MessagelistpageBinding(@NonNull FrameLayout rootLayout, @NonNull View vAnchorChat,
      @NonNull ViewStub vstubChatPage) {
    this.rootLayout = rootLayout;
    this.vAnchorChat = vAnchorChat;
    this.vstubChatPage = vstubChatPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessagelistpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagelistpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.messagelistpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagelistpageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // v_anchor_chat is checked before vstub_chat_page, so it is the id named if both are absent.
    missingId: {
      id = R.id.v_anchor_chat;
      View vAnchorChat = ViewBindings.findChildViewById(rootView, id);
      if (vAnchorChat == null) {
        break missingId;
      }

      id = R.id.vstub_chat_page;
      ViewStub vstubChatPage = ViewBindings.findChildViewById(rootView, id);
      if (vstubChatPage == null) {
        break missingId;
      }

      return new MessagelistpageBinding((FrameLayout) rootView, vAnchorChat, vstubChatPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
