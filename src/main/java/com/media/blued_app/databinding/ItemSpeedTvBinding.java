/*
 * Wraps the item_speed_tv layout, whose root is one BLTextView exposed both through getRoot and as
 * tv. The inflate overloads build the view, and bind only null-checks and casts it.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class ItemSpeedTvBinding implements ViewBinding {
  @NonNull
  private final BLTextView rootView;

  @NonNull
  public final BLTextView tv;

  private ItemSpeedTvBinding(@NonNull BLTextView rootView, @NonNull BLTextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public BLTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeedTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeedTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The addView below does it when requested, and it throws if
    // parent is null.
    View root = inflater.inflate(R.layout.item_speed_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeedTvBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because the annotation alone does not stop it at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    BLTextView tv = (BLTextView) rootView;

    return new ItemSpeedTvBinding((BLTextView) rootView, tv);
  }
}
