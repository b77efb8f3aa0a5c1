/*
 * Gives typed access to the four required views of the dialog_pay_fail_tutorial layout, including
 * a StandardGSYVideoPlayer from the GSYVideoPlayer library. inflate reads the layout and hands its
 * FrameLayout root to bind. bind looks up the close button, play mask, player and video box in
 * that order, then either returns the holder or throws, naming the first missing id.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class DialogPayFailTutorialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView playMask;

  @NonNull
  public final StandardGSYVideoPlayer player;

  @NonNull
  public final FrameLayout videoBox;

  private DialogPayFailTutorialBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView playMask, @NonNull StandardGSYVideoPlayer player,
      @NonNull FrameLayout videoBox) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.playMask = playMask;
    this.player = player;
    this.videoBox = videoBox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayFailTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayFailTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overload, parent only shapes LayoutParams; attachment is left to
    // attachToParent, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.dialog_pay_fail_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayFailTutorialBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.playMask;
      ImageView playMask = ViewBindings.findChildViewById(rootView, id);
      if (playMask == null) {
        break missingId;
      }

      id = R.id.player;
      // The generic lookup casts to StandardGSYVideoPlayer at this assignment, so a view of
      // another type under this id throws ClassCastException here instead of being reported as
      // missing.
      StandardGSYVideoPlayer player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.videoBox;
      FrameLayout videoBox = ViewBindings.findChildViewById(rootView, id);
      if (videoBox == null) {
        break missingId;
      }

      return new DialogPayFailTutorialBinding((FrameLayout) rootView, btnClose, playMask, player,
          videoBox);
    }
    // With btnClose and playMask found but player missing, id still holds R.id.player here, so the
    // message names player.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
