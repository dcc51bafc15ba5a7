/*
 * Binds a live-chat page: a FrameLayout root holding an emoticon keyboard bar, an inner root
 * FrameLayout, a content LinearLayout and an auto-scrolling chat recycler view. Both inflate
 * overloads end in bind, which finds the four children and then wraps the root. All references are
 * final, so a new binding is needed for a new view tree.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.view.XAutoScrollLiveChatRecyclerView;
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard;

public final class VstubLiveChatPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LiveXhsEmoticonsKeyBoard ekBar;

  /**
   * This inner FrameLayout is a child with its own ID and is not the same object as the root
   * returned by getRoot.
   */
  @NonNull
  public final FrameLayout flInnerClassRootParent;

  @NonNull
  public final LinearLayout llContentRoot;

  @NonNull
  public final XAutoScrollLiveChatRecyclerView recyclerView;

  private VstubLiveChatPageBinding(@NonNull FrameLayout rootView,
      @NonNull LiveXhsEmoticonsKeyBoard ekBar, @NonNull FrameLayout flInnerClassRootParent,
      @NonNull LinearLayout llContentRoot,
      @NonNull XAutoScrollLiveChatRecyclerView recyclerView) {
    this.rootView = rootView;
    this.ekBar = ekBar;
    this.flInnerClassRootParent = flInnerClassRootParent;
    this.llContentRoot = llContentRoot;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VstubLiveChatPageBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VstubLiveChatPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. parent supplies layout params here, and the
    // addView call below attaches it and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.vstub_live_chat_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VstubLiveChatPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order ek_bar, fl_inner_class_root_parent, ll_content_root, recycler_view.
    // The first null breaks out, with id left on that view for the error message.
    missingId: {
      id = R.id.ek_bar;
      LiveXhsEmoticonsKeyBoard ekBar = ViewBindings.findChildViewById(rootView, id);
      if (ekBar == null) {
        break missingId;
      }

      id = R.id.fl_inner_class_root_parent;
      FrameLayout flInnerClassRootParent = ViewBindings.findChildViewById(rootView, id);
      if (flInnerClassRootParent == null) {
        break missingId;
      }

      id = R.id.ll_content_root;
      LinearLayout llContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (llContentRoot == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      XAutoScrollLiveChatRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The FrameLayout cast of the root happens only after all four children are found. A root of
      // another type therefore throws ClassCastException only when every child exists.
      return new VstubLiveChatPageBinding((FrameLayout) rootView, ekBar, flInnerClassRootParent,
          llContentRoot, recyclerView);
    }
    // This is reached only through a break, so the reported name is always the first child that
    // could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
