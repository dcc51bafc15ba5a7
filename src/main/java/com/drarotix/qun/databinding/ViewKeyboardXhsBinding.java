/*
 * Binds the keyboard input layout R.layout.view_keyboard_xhs to nineteen typed public fields and
 * its LinearLayout root. Both inflate overloads create the view tree and pass it to bind. Only
 * bind looks up views. It checks each id in a fixed order and, if one is absent, stops and throws,
 * so every binding it returns has all fields non-null. The binding holds no other state. Callers
 * reach the views through the fields and through getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsEditText;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.FuncLayout;
import com.drarotix.qun.activity.chat.view.SlipButton;

public final class ViewKeyboardXhsBinding implements ViewBinding {
  /**
   * This is the root of the bound tree. It stays private and is exposed only through getRoot. bind
   * fills it by casting the view it was given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFace;

  @NonNull
  public final ImageView btnMultimedia;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ImageView btnVoiceOrText;

  @NonNull
  public final EmoticonsEditText etChat;

  @NonNull
  public final FrameLayout flMiddle;

  @NonNull
  public final FrameLayout flRightContainer;

  @NonNull
  public final ImageView ivToTarget;

  @NonNull
  public final LinearLayout llMsgKeyboard;

  @NonNull
  public final LinearLayout llMultiAndSend;

  @NonNull
  public final LinearLayout llToHomePage;

  @NonNull
  public final FuncLayout lyKvml;

  @NonNull
  public final RelativeLayout rlEditLayout;

  @NonNull
  public final RelativeLayout rlInput;

  @NonNull
  public final RelativeLayout rlRightContainer;

  @NonNull
  public final SlipButton slipButton;

  @NonNull
  public final TextView tvLogUnread;

  @NonNull
  public final TextView tvManagerCloseChat;

  /**
   * Inflating a ViewStub removes it from the hierarchy. After that, this field still points at the
   * stub, not at the content that replaced it.
   */
  @NonNull
  public final ViewStub vstubMultiMsgDealWith;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * checked for null.
   */
  private ViewKeyboardXhsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnFace,
      @NonNull ImageView btnMultimedia, @NonNull Button btnSend, @NonNull ImageView btnVoiceOrText,
      @NonNull EmoticonsEditText etChat, @NonNull FrameLayout flMiddle,
      @NonNull FrameLayout flRightContainer, @NonNull ImageView ivToTarget,
      @NonNull LinearLayout llMsgKeyboard, @NonNull LinearLayout llMultiAndSend,
      @NonNull LinearLayout llToHomePage, @NonNull FuncLayout lyKvml,
      @NonNull RelativeLayout rlEditLayout, @NonNull RelativeLayout rlInput,
      @NonNull RelativeLayout rlRightContainer, @NonNull SlipButton slipButton,
      @NonNull TextView tvLogUnread, @NonNull TextView tvManagerCloseChat,
      @NonNull ViewStub vstubMultiMsgDealWith) {
    this.rootView = rootView;
    this.btnFace = btnFace;
    this.btnMultimedia = btnMultimedia;
    this.btnSend = btnSend;
    this.btnVoiceOrText = btnVoiceOrText;
    this.etChat = etChat;
    this.flMiddle = flMiddle;
    this.flRightContainer = flRightContainer;
    this.ivToTarget = ivToTarget;
    this.llMsgKeyboard = llMsgKeyboard;
    this.llMultiAndSend = llMultiAndSend;
    this.llToHomePage = llToHomePage;
    this.lyKvml = lyKvml;
    this.rlEditLayout = rlEditLayout;
    this.rlInput = rlInput;
    this.rlRightContainer = rlRightContainer;
    this.slipButton = slipButton;
    this.tvLogUnread = tvLogUnread;
    this.tvManagerCloseChat = tvManagerCloseChat;
    this.vstubMultiMsgDealWith = vstubMultiMsgDealWith;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKeyboardXhsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams for the root, so layout_ attributes on
    // the root element have no effect until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKeyboardXhsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams from parent and
    // still return the new root. With true it would return parent instead, and bind would get the
    // wrong view.
    View root = inflater.inflate(R.layout.view_keyboard_xhs, parent, false);
    // addView is called only in this branch, so a true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKeyboardXhsBinding bind(@NonNull View rootView) {
    // Leaving the block means id holds the first view that was not found.
    int id;
    // id is set before each search, so a break leaves the failing id behind. For example, if
    // btn_face is found but btn_multimedia is not, the loop breaks at btn_multimedia, none of the
    // later ids are checked, and the message names btn_multimedia.
    missingId: {
      id = R.id.btn_face;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent. The result type is inferred from the variable, so a view with this id but a
      // different class fails with ClassCastException, not with a null.
      ImageView btnFace = ViewBindings.findChildViewById(rootView, id);
      if (btnFace == null) {
        break missingId;
      }

      id = R.id.btn_multimedia;
      ImageView btnMultimedia = ViewBindings.findChildViewById(rootView, id);
      if (btnMultimedia == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_voice_or_text;
      ImageView btnVoiceOrText = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceOrText == null) {
        break missingId;
      }

      id = R.id.et_chat;
      EmoticonsEditText etChat = ViewBindings.findChildViewById(rootView, id);
      if (etChat == null) {
        break missingId;
      }

      id = R.id.fl_middle;
      FrameLayout flMiddle = ViewBindings.findChildViewById(rootView, id);
      if (flMiddle == null) {
        break missingId;
      }

      id = R.id.fl_right_container;
      FrameLayout flRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRightContainer == null) {
        break missingId;
      }

      id = R.id.iv_to_target;
      ImageView ivToTarget = ViewBindings.findChildViewById(rootView, id);
      if (ivToTarget == null) {
        break missingId;
      }

      id = R.id.ll_msg_keyboard;
      LinearLayout llMsgKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (llMsgKeyboard == null) {
        break missingId;
      }

      id = R.id.ll_multi_and_send;
      LinearLayout llMultiAndSend = ViewBindings.findChildViewById(rootView, id);
      if (llMultiAndSend == null) {
        break missingId;
      }

      id = R.id.ll_to_home_page;
      LinearLayout llToHomePage = ViewBindings.findChildViewById(rootView, id);
      if (llToHomePage == null) {
        break missingId;
      }

      id = R.id.ly_kvml;
      FuncLayout lyKvml = ViewBindings.findChildViewById(rootView, id);
      if (lyKvml == null) {
        break missingId;
      }

      id = R.id.rl_edit_layout;
      RelativeLayout rlEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlEditLayout == null) {
        break missingId;
      }

      id = R.id.rl_input;
      RelativeLayout rlInput = ViewBindings.findChildViewById(rootView, id);
      if (rlInput == null) {
        break missingId;
      }

      id = R.id.rl_right_container;
      RelativeLayout rlRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlRightContainer == null) {
        break missingId;
      }

      id = R.id.slip_button;
      SlipButton slipButton = ViewBindings.findChildViewById(rootView, id);
      if (slipButton == null) {
        break missingId;
      }

      id = R.id.tv_log_unread;
      TextView tvLogUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvLogUnread == null) {
        break missingId;
      }

      id = R.id.tv_manager_close_chat;
      TextView tvManagerCloseChat = ViewBindings.findChildViewById(rootView, id);
      if (tvManagerCloseChat == null) {
        break missingId;
      }

      id = R.id.vstub_multi_msg_deal_with;
      // A stub can be found only before it is inflated. Calling bind on a tree whose stub was
      // already inflated breaks out at this point.
      ViewStub vstubMultiMsgDealWith = ViewBindings.findChildViewById(rootView, id);
      if (vstubMultiMsgDealWith == null) {
        break missingId;
      }

      // This runs only when all nineteen lookups succeed. The cast requires the root to be a
      // LinearLayout; any other type throws ClassCastException.
      return new ViewKeyboardXhsBinding((LinearLayout) rootView, btnFace, btnMultimedia, btnSend,
          btnVoiceOrText, etChat, flMiddle, flRightContainer, ivToTarget, llMsgKeyboard,
          llMultiAndSend, llToHomePage, lyKvml, rlEditLayout, rlInput, rlRightContainer, slipButton,
          tvLogUnread, tvManagerCloseChat, vstubMultiMsgDealWith);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the missing view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
