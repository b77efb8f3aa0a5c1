/*
 * Exposes typed references to the dialog_read_speed layout: two BLTextView buttons, an inner
 * ConstraintLayout, a plain View, a SeekBar and a TextView under a ConstraintLayout root. inflate
 * creates the layout, and bind finds each child in field order. bind builds the holder only when
 * all six exist; otherwise it throws with the resource name of the first one absent. The holder
 * sets no values on the SeekBar or text views; it only references them.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class DialogReadSpeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the background library's BLTextView, so the layout must use that widget or a subclass
   * for this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BLTextView btnStart;

  @NonNull
  public final BLTextView btnStop;

  @NonNull
  public final ConstraintLayout clAuth;

  @NonNull
  public final View outsideView;

  @NonNull
  public final SeekBar speed;

  @NonNull
  public final TextView tvSecond;

  private DialogReadSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLTextView btnStart, @NonNull BLTextView btnStop,
      @NonNull ConstraintLayout clAuth, @NonNull View outsideView, @NonNull SeekBar speed,
      @NonNull TextView tvSecond) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
    this.clAuth = clAuth;
    this.outsideView = outsideView;
    this.speed = speed;
    this.tvSecond = tvSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only; when attachToParent is true, addView attaches the
    // root, and a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_read_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReadSpeedBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.btnStart;
      BLTextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btnStop;
      BLTextView btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.clAuth;
      ConstraintLayout clAuth = ViewBindings.findChildViewById(rootView, id);
      if (clAuth == null) {
        break missingId;
      }

      id = R.id.outside_view;
      View outsideView = ViewBindings.findChildViewById(rootView, id);
      if (outsideView == null) {
        break missingId;
      }

      id = R.id.speed;
      // Lookups follow field order, so a missing speed bar is reported only after both buttons,
      // clAuth and outside_view were found.
      SeekBar speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.tvSecond;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root fails here with
      // ClassCastException even though every child was found.
      return new DialogReadSpeedBinding((ConstraintLayout) rootView, btnStart, btnStop, clAuth,
          outsideView, speed, tvSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
