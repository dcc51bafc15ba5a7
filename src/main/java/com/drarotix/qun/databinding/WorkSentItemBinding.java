/*
 * Wraps the inflated work_sent_item layout: a LinearLayout root with two included sections bound
 * by nested BrickHomeworkInfoBinding and WeiboContentItemBinding instances. bind finds each
 * section's view, binds it through that section's own bind, and throws naming the id of the first
 * section view that is absent. Unlike WorkRecvItemBinding, it has no privacy permission section.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class WorkSentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BrickHomeworkInfoBinding homeworkInfo;

  @NonNull
  public final WeiboContentItemBinding weiboContent;

  private WorkSentItemBinding(@NonNull LinearLayout rootView,
      @NonNull BrickHomeworkInfoBinding homeworkInfo,
      @NonNull WeiboContentItemBinding weiboContent) {
    this.rootView = rootView;
    this.homeworkInfo = homeworkInfo;
    this.weiboContent = weiboContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkSentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkSentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root for bind. Attachment, if
    // asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.work_sent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkSentItemBinding bind(@NonNull View rootView) {
    // If both section views are missing, id still holds R.id.homework_info when the break happens,
    // so only that one is reported.
    int id;
    missingId: {
      id = R.id.homework_info;
      View homeworkInfo = ViewBindings.findChildViewById(rootView, id);
      if (homeworkInfo == null) {
        break missingId;
      }
      BrickHomeworkInfoBinding homeworkInfoBinding = BrickHomeworkInfoBinding.bind(homeworkInfo);

      id = R.id.weibo_content;
      View weiboContent = ViewBindings.findChildViewById(rootView, id);
      if (weiboContent == null) {
        break missingId;
      }
      WeiboContentItemBinding weiboContentBinding = WeiboContentItemBinding.bind(weiboContent);

      return new WorkSentItemBinding((LinearLayout) rootView, homeworkInfoBinding,
          weiboContentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
