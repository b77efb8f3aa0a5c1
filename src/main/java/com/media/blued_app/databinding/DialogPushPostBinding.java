/*
 * Binds the dialog_push_post layout's ConstraintLayout root to five required child views: an inner
 * ConstraintLayout, a plain View, two ImageTextView widgets and a cancel TextView. Callers use
 * either inflate overload or pass an existing root to bind. Each path ends in bind, which looks
 * the views up in declaration order and throws on the first one that is absent.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.common.widget.ImageTextView;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class DialogPushPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  /**
   * Declared as a plain View, so any widget type under this id binds without a cast failure.
   */
  @NonNull
  public final View close;

  @NonNull
  public final ImageTextView image;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final ImageTextView video;

  private DialogPushPostBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl,
      @NonNull View close, @NonNull ImageTextView image, @NonNull TextView tvCancel,
      @NonNull ImageTextView video) {
    this.rootView = rootView;
    this.cl = cl;
    this.close = close;
    this.image = image;
    this.tvCancel = tvCancel;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_push_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushPostBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.close;
      View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // This id constant comes from the com.noober.background library's R class instead of the
      // app's, so the lookup succeeds only while that constant equals the id the layout gives this
      // view.
      id = com.noober.background.R.id.image;
      ImageTextView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.video;
      // This has the same ImageTextView type as image; a different widget type under this id would
      // throw ClassCastException at this assignment.
      ImageTextView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      return new DialogPushPostBinding((ConstraintLayout) rootView, cl, close, image, tvCancel,
          video);
    }
    // If only video is missing, every earlier check has passed and id still equals R.id.video when
    // its name is resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
