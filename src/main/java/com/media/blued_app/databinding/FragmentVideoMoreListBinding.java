/*
 * Wraps the fragment_video_more_list layout, whose root is a single RecyclerView, so callers reach
 * the list without a view lookup. Every inflate overload ends in bind, which rejects a null view
 * and casts the root. No child views are looked up.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binding for fragment_video_more_list. The related videos list under the video info.
 */
public final class FragmentVideoMoreListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private FragmentVideoMoreListBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoMoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoMoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root. Attaching
    // is done separately below, so the same bind step runs whether or not the view is attached.
    View root = inflater.inflate(R.layout.fragment_video_more_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoMoreListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the root is not a RecyclerView, so bind accepts only a
    // view whose root matches this layout.
    return new FragmentVideoMoreListBinding((RecyclerView) rootView);
  }
}
