/*
 * Binds the audio record layout. Its children are inflated straight into a caller-supplied parent,
 * so the binding's root is that parent rather than a view of the layout's own. bind collects the
 * progress bar, the close image, the file row and two TextViews. It wraps the record_bottom child
 * in its own AudioRizhiBottomBinding, so that section's views are reached through bottomBinding. A
 * missing child aborts with a NullPointerException naming it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.CircleProgressBar;

public final class LayoutRecordBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleProgressBar audioProgressBar;

  @NonNull
  public final ImageView audioCloseImage;

  /**
   * Nested binding built from the record_bottom child; AudioRizhiBottomBinding.bind resolves its
   * own fields.
   */
  @NonNull
  public final AudioRizhiBottomBinding bottomBinding;

  @NonNull
  public final RelativeLayout audioFileLayout;

  @NonNull
  public final TextView audioStateText;

  @NonNull
  public final TextView audioTimeText;

  private LayoutRecordBinding(@NonNull View rootView,
      @NonNull CircleProgressBar audioProgressBar, @NonNull ImageView audioCloseImage,
      @NonNull AudioRizhiBottomBinding bottomBinding, @NonNull RelativeLayout audioFileLayout,
      @NonNull TextView audioStateText, @NonNull TextView audioTimeText) {
    this.rootView = rootView;
    this.audioProgressBar = audioProgressBar;
    this.audioCloseImage = audioCloseImage;
    this.bottomBinding = bottomBinding;
    this.audioFileLayout = audioFileLayout;
    this.audioStateText = audioStateText;
    this.audioTimeText = audioTimeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because @NonNull is not enforced at run time. The children have to land in
    // parent for bind(parent) to find them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why no addView
    // follows and bind searches parent itself.
    inflater.inflate(R.layout.layout_record, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutRecordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.cpb_audio_file_play;
      CircleProgressBar audioProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (audioProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_audio_close;
      ImageView audioCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (audioCloseImage == null) {
        break missingId;
      }

      id = R.id.record_bottom;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }
      // Runs only after record_bottom was found, so the nested binding is never handed a null
      // view.
      AudioRizhiBottomBinding bottomBinding = AudioRizhiBottomBinding.bind(bottomView);

      id = R.id.rl_audio_file;
      RelativeLayout audioFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioFileLayout == null) {
        break missingId;
      }

      id = R.id.tv_audio_state;
      TextView audioStateText = ViewBindings.findChildViewById(rootView, id);
      if (audioStateText == null) {
        break missingId;
      }

      id = R.id.tv_weibo_audio_time;
      TextView audioTimeText = ViewBindings.findChildViewById(rootView, id);
      if (audioTimeText == null) {
        break missingId;
      }

      return new LayoutRecordBinding(rootView, audioProgressBar, audioCloseImage, bottomBinding,
          audioFileLayout, audioStateText, audioTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
