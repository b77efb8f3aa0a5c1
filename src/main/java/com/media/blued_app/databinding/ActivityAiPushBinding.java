/*
 * Wraps activity_ai_push: a NestedScrollView root holding an AssetUploadBox, an AppCompatButton,
 * two ImageViews and a TextView. inflate inflates the layout without attaching it, adds the view
 * to the parent when asked and calls bind. bind looks up the five views in the order box, btn,
 * iv_mb, iv_play, tv_tips. The first missing one stops the search and is named in a
 * NullPointerException; otherwise the binding is built with the root cast to NestedScrollView.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.blued_app.R;
import com.media.blued_app.ui.posts.push.AssetUploadBox;

/**
 * Binding for activity_ai_push: the template preview, the face photo to upload, the tips and submit.
 */
public final class ActivityAiPushBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A view type from the app itself; the generic lookup is cast on assignment, so a view of
   * another class under this id throws ClassCastException.
   */
  @NonNull
  public final AssetUploadBox box;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final ImageView ivMb;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvTips;

  /**
   * Private; only bind creates instances, and only after all five lookups succeed.
   */
  private ActivityAiPushBinding(@NonNull NestedScrollView rootView, @NonNull AssetUploadBox box, @NonNull AppCompatButton btn, @NonNull ImageView ivMb, @NonNull ImageView ivPlay, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.box = box;
    this.btn = btn;
    this.ivMb = ivMb;
    this.ivPlay = ivPlay;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ai_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiPushBinding bind(@NonNull View rootView) {
    // Needs no initial value, because the first statement in the block assigns it before any
    // break.
    int id;
    missingId: {
      id = R.id.box;
      AssetUploadBox box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.btn;
      AppCompatButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.iv_mb;
      ImageView ivMb = ViewBindings.findChildViewById(rootView, id);
      if (ivMb == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new ActivityAiPushBinding((NestedScrollView) rootView, box, btn, ivMb, ivPlay, tvTips);
    }
    // Example: with box and btn present but iv_mb absent, id is R.id.iv_mb here and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
