/*
 * Binds the item_feedback_tab layout: a LinearLayout root holding three AsyncImageView views,
 * three FrameLayout views, the ll_aiv row and two text views. inflate creates the layout and
 * passes its root to bind. bind checks nine child ids in a fixed order and either builds the
 * binding or throws a NullPointerException naming the first id it could not find. rootLayout is
 * the root itself, so rootView and rootLayout hold the same object.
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
import com.drarotix.qun.view.AsyncImageView;

public final class ItemFeedbackTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from id aiv01; imageView2 and imageView3 come from aiv02 and aiv03 the same way.
   */
  @NonNull
  public final AsyncImageView imageView1;

  @NonNull
  public final AsyncImageView imageView2;

  @NonNull
  public final AsyncImageView imageView3;

  /**
   * Filled from id fl01, with frameLayout2 and frameLayout3 taken from fl02 and fl03.
   */
  @NonNull
  public final FrameLayout frameLayout1;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final LinearLayout llAiv;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  /**
   * The frame layouts arrive as frameLayout01 to frameLayout03 and are stored in frameLayout1 to
   * frameLayout3. The argument order must match the call in bind, because the three share one type
   * and a swap would still compile.
   */
  private ItemFeedbackTabBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView imageView1, @NonNull AsyncImageView imageView2,
      @NonNull AsyncImageView imageView3, @NonNull FrameLayout frameLayout01,
      @NonNull FrameLayout frameLayout02, @NonNull FrameLayout frameLayout03,
      @NonNull LinearLayout llAiv, @NonNull LinearLayout rootLayout,
      @NonNull TextView tvContent, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.frameLayout1 = frameLayout01;
    this.frameLayout2 = frameLayout02;
    this.frameLayout3 = frameLayout03;
    this.llAiv = llAiv;
    this.rootLayout = rootLayout;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout root instead of the parent; attaching, when
    // asked, is done next by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_feedback_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Checks run aiv01, aiv02, aiv03, fl01, fl02, fl03, ll_aiv, tv_content, tv_time; if both fl02
    // and tv_time are absent, the break happens at fl02 and only that name appears in the message.
    missingId: {
      id = R.id.aiv01;
      AsyncImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.aiv02;
      AsyncImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.aiv03;
      AsyncImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.fl01;
      FrameLayout frameLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout01 == null) {
        break missingId;
      }

      id = R.id.fl02;
      FrameLayout frameLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout02 == null) {
        break missingId;
      }

      id = R.id.fl03;
      FrameLayout frameLayout03 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout03 == null) {
        break missingId;
      }

      id = R.id.ll_aiv;
      LinearLayout llAiv = ViewBindings.findChildViewById(rootView, id);
      if (llAiv == null) {
        break missingId;
      }

      // The root is used as rootLayout, so no lookup or null check is needed; the cast runs only
      // after the first seven lookups succeed and throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemFeedbackTabBinding((LinearLayout) rootView, imageView1, imageView2, imageView3,
          frameLayout01, frameLayout02, frameLayout03, llAiv, rootLayout, tvContent, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
