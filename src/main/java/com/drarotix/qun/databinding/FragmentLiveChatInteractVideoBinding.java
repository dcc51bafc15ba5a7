/*
 * Binds fragment_live_chat_interact_video, a LinearLayout root with an image, an empty-state
 * LinearLayout, an auto-scrolling chat list and a title text. bind resolves the four child IDs one
 * after another into locals and builds the holder only once all are present. Any null ends the
 * labelled block and becomes a NullPointerException naming that ID. The fields are final and
 * public, so callers work on the views directly through them.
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
import com.drarotix.qun.activity.live.chat.view.XAutoScrollLiveChatRecyclerView;

public final class FragmentLiveChatInteractVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final XAutoScrollLiveChatRecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView testImage;

  /**
   * Parameter order follows the lookup order in bind, not the field declaration order, so
   * testImage comes first here.
   */
  private FragmentLiveChatInteractVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView testImage, @NonNull LinearLayout emptyLayout,
      @NonNull XAutoScrollLiveChatRecyclerView recyclerView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.testImage = testImage;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveChatInteractVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveChatInteractVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's layout parameters are applied during inflation even when the view is not
    // attached.
    View root = inflater.inflate(R.layout.fragment_live_chat_interact_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveChatInteractVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is stored before each lookup so that the code after the block can name whichever
      // one failed.
      id = R.id.iv_test;
      ImageView testImage = ViewBindings.findChildViewById(rootView, id);
      if (testImage == null) {
        break missingId;
      }

      id = R.id.ll_chat_interact_video_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_chat_interact_video;
      XAutoScrollLiveChatRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_chat_interact_video_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentLiveChatInteractVideoBinding((LinearLayout) rootView, testImage,
          emptyLayout, recyclerView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
