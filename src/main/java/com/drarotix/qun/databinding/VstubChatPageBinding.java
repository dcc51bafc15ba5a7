/*
 * Binds a chat page whose root is the emoticon keyboard view: a root frame container, a pull-down
 * message list, a recycler view for the chat, and five ViewStubs for optional parts. The page is
 * inflated through an inflate overload or an existing view is passed to bind. bind resolves all
 * children once and keeps them in final fields. The keyboard root is stored twice, as the private
 * root behind getRoot and as the public emoticonsKeyBoard, and both are the same object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.XhsEmoticonsKeyBoard;
import com.drarotix.qun.view.BaseFrameLayout;
import com.drarotix.qun.view.pulldown.PullDownView;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class VstubChatPageBinding implements ViewBinding {
  @NonNull
  private final XhsEmoticonsKeyBoard rootView;

  @NonNull
  public final XhsEmoticonsKeyBoard emoticonsKeyBoard;

  @NonNull
  public final BaseFrameLayout flRootContainer;

  @NonNull
  public final PullDownView msgSendList;

  @NonNull
  public final XRecyclerView recyclerviewChat;

  /**
   * Each of the five ViewStub fields refers to the stub itself. Once a stub is inflated, the
   * platform replaces it in the hierarchy, so the field no longer points at a view in the tree.
   */
  @NonNull
  public final ViewStub vstubChatFragmentHeader;

  @NonNull
  public final ViewStub vstubChatFragmentHeaderPhone;

  @NonNull
  public final ViewStub vstubModeToast;

  @NonNull
  public final ViewStub vstubNewMsg;

  @NonNull
  public final ViewStub vstubUnreadMsgTip;

  private VstubChatPageBinding(@NonNull XhsEmoticonsKeyBoard rootView,
      @NonNull XhsEmoticonsKeyBoard emoticonsKeyBoard, @NonNull BaseFrameLayout flRootContainer,
      @NonNull PullDownView msgSendList, @NonNull XRecyclerView recyclerviewChat,
      @NonNull ViewStub vstubChatFragmentHeader, @NonNull ViewStub vstubChatFragmentHeaderPhone,
      @NonNull ViewStub vstubModeToast, @NonNull ViewStub vstubNewMsg,
      @NonNull ViewStub vstubUnreadMsgTip) {
    this.rootView = rootView;
    this.emoticonsKeyBoard = emoticonsKeyBoard;
    this.flRootContainer = flRootContainer;
    this.msgSendList = msgSendList;
    this.recyclerviewChat = recyclerviewChat;
    this.vstubChatFragmentHeader = vstubChatFragmentHeader;
    this.vstubChatFragmentHeaderPhone = vstubChatFragmentHeaderPhone;
    this.vstubModeToast = vstubModeToast;
    this.vstubNewMsg = vstubNewMsg;
    this.vstubUnreadMsgTip = vstubUnreadMsgTip;
  }

  @Override
  @NonNull
  public XhsEmoticonsKeyBoard getRoot() {
    return rootView;
  }

  @NonNull
  public static VstubChatPageBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VstubChatPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here, so parent only supplies layout params. The
    // explicit addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vstub_chat_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VstubChatPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root that is not the keyboard type fails at
      // once with ClassCastException and never reaches the missing-view path.
      XhsEmoticonsKeyBoard emoticonsKeyBoard = ((XhsEmoticonsKeyBoard) rootView);

      // From here each child is looked up in declaration order, from the frame container through
      // the last stub. id always holds the ID being tried, so a break reports the first child that
      // is missing.
      id = R.id.fl_root_container;
      BaseFrameLayout flRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRootContainer == null) {
        break missingId;
      }

      id = R.id.msg_send_list;
      PullDownView msgSendList = ViewBindings.findChildViewById(rootView, id);
      if (msgSendList == null) {
        break missingId;
      }

      id = R.id.recyclerview_chat;
      XRecyclerView recyclerviewChat = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewChat == null) {
        break missingId;
      }

      // The stubs must still be in the tree when bind runs. A stub that is no longer under the
      // root returns null here and sends control to the exception.
      id = R.id.vstub_chat_fragment_header;
      ViewStub vstubChatFragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (vstubChatFragmentHeader == null) {
        break missingId;
      }

      id = R.id.vstub_chat_fragment_header_phone;
      ViewStub vstubChatFragmentHeaderPhone = ViewBindings.findChildViewById(rootView, id);
      if (vstubChatFragmentHeaderPhone == null) {
        break missingId;
      }

      id = R.id.vstub_mode_toast;
      ViewStub vstubModeToast = ViewBindings.findChildViewById(rootView, id);
      if (vstubModeToast == null) {
        break missingId;
      }

      id = R.id.vstub_new_msg;
      ViewStub vstubNewMsg = ViewBindings.findChildViewById(rootView, id);
      if (vstubNewMsg == null) {
        break missingId;
      }

      id = R.id.vstub_unread_msg_tip;
      ViewStub vstubUnreadMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (vstubUnreadMsgTip == null) {
        break missingId;
      }

      return new VstubChatPageBinding((XhsEmoticonsKeyBoard) rootView, emoticonsKeyBoard,
          flRootContainer, msgSendList, recyclerviewChat, vstubChatFragmentHeader,
          vstubChatFragmentHeaderPhone, vstubModeToast, vstubNewMsg, vstubUnreadMsgTip);
    }
    // The exception is a NullPointerException carrying the resource name. Callers that catch by
    // type must catch it as an NPE rather than a dedicated binding error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
