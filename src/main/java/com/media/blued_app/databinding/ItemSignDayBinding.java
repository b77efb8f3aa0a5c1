/*
 * Wraps one day cell of the item_sign_day layout: a divider, a footer background, two reward
 * images, and day, done and reward text views inside a ConstraintLayout. inflate creates the tree,
 * attaches it only on request and passes it to bind. bind looks up each child in a fixed order and
 * stops at the first missing one. So when several views are missing, the exception names the first
 * absent one in the order dayDivider, footerBg, ivReward, ivReward2, tvDay, tvDone, tvReward.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.bundle.module.generated.R;

public final class ItemSignDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dayDivider;

  @NonNull
  public final ImageView footerBg;

  @NonNull
  public final ImageView ivReward;

  @NonNull
  public final ImageView ivReward2;

  /**
   * The same object as rootView, exposed under the layout's own id.
   */
  @NonNull
  public final ConstraintLayout rootDay;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvReward;

  private ItemSignDayBinding(@NonNull ConstraintLayout rootView, @NonNull View dayDivider,
      @NonNull ImageView footerBg, @NonNull ImageView ivReward, @NonNull ImageView ivReward2,
      @NonNull ConstraintLayout rootDay, @NonNull TextView tvDay, @NonNull TextView tvDone,
      @NonNull TextView tvReward) {
    this.rootView = rootView;
    this.dayDivider = dayDivider;
    this.footerBg = footerBg;
    this.ivReward = ivReward;
    this.ivReward2 = ivReward2;
    this.rootDay = rootDay;
    this.tvDay = tvDay;
    this.tvDone = tvDone;
    this.tvReward = tvReward;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent's layout params apply while attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.item_sign_day, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignDayBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dayDivider;
      View dayDivider = ViewBindings.findChildViewById(rootView, id);
      if (dayDivider == null) {
        break missingId;
      }

      id = R.id.footerBg;
      ImageView footerBg = ViewBindings.findChildViewById(rootView, id);
      if (footerBg == null) {
        break missingId;
      }

      id = R.id.ivReward;
      ImageView ivReward = ViewBindings.findChildViewById(rootView, id);
      if (ivReward == null) {
        break missingId;
      }

      id = R.id.ivReward2;
      ImageView ivReward2 = ViewBindings.findChildViewById(rootView, id);
      if (ivReward2 == null) {
        break missingId;
      }

      // Not looked up: the root view itself is the day container, so it can fail only with
      // ClassCastException, never with a missing-view error.
      ConstraintLayout rootDay = (ConstraintLayout) rootView;

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvReward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      return new ItemSignDayBinding((ConstraintLayout) rootView, dayDivider, footerBg, ivReward,
          ivReward2, rootDay, tvDay, tvDone, tvReward);
    }
    // Turns the failed id into its resource name for the message; for example, the tvDone id when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
