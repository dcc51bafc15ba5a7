/*
 * Binds four child views of the live_chat_double_video_mode_photo_left_gif_theme_emo layout to
 * typed fields. The layout has fewer required ids than the other left photo layouts: there is no
 * progress, failure, container or foreground view. Both inflate overloads inflate the layout and
 * pass its root to bind. bind checks each id in turn and builds the object only after all four are
 * found, so no field of an instance is ever null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.view.AsyncImageView;

public final class LiveChatDoubleVideoModePhotoLeftGifThemeEmoBinding implements ViewBinding {
  /**
   * Held as a LinearLayout because bind casts the root to that type; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContentBg;

  @NonNull
  public final GifTextView gtvContent;

  @NonNull
  public final AsyncImageView msgShowPicture;

  @NonNull
  public final RelativeLayout rlPhotoContainer;

  /**
   * Private, so every instance comes from bind and therefore has all four views present; no checks
   * are done here.
   */
  private LiveChatDoubleVideoModePhotoLeftGifThemeEmoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContentBg, @NonNull GifTextView gtvContent,
      @NonNull AsyncImageView msgShowPicture, @NonNull RelativeLayout rlPhotoContainer) {
    this.rootView = rootView;
    this.flContentBg = flContentBg;
    this.gtvContent = gtvContent;
    this.msgShowPicture = msgShowPicture;
    this.rlPhotoContainer = rlPhotoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoLeftGifThemeEmoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned without container layout params and without
    // being attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoLeftGifThemeEmoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode_photo_left_gif_theme_emo, parent, false);
    // Requires a non-null parent when true, since addView is called on it; the root is added
    // before bind, so it stays attached even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoLeftGifThemeEmoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    // A null lookup breaks out of this labeled block and reaches the throw; only the success path
    // returns from inside.
    missingId: {
      // id is set before each lookup so it names the first missing view: if fl_content_bg is found
      // but gtv_content is not, id stays R.id.gtv_content, and the last two lookups are skipped.
      id = R.id.fl_content_bg;
      FrameLayout flContentBg = ViewBindings.findChildViewById(rootView, id);
      if (flContentBg == null) {
        break missingId;
      }

      id = R.id.gtv_content;
      GifTextView gtvContent = ViewBindings.findChildViewById(rootView, id);
      if (gtvContent == null) {
        break missingId;
      }

      id = R.id.msg_show_picture;
      AsyncImageView msgShowPicture = ViewBindings.findChildViewById(rootView, id);
      if (msgShowPicture == null) {
        break missingId;
      }

      id = R.id.rl_photo_container;
      RelativeLayout rlPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoContainer == null) {
        break missingId;
      }

      // ClassCastException follows if the bound root is not a LinearLayout.
      return new LiveChatDoubleVideoModePhotoLeftGifThemeEmoBinding((LinearLayout) rootView,
          flContentBg, gtvContent, msgShowPicture, rlPhotoContainer);
    }
    // Resolves the numeric id to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
