/*
 * Gives typed access to the root frame of the post details screen. The class binds no child ids,
 * so bind does no lookups. Callers get it from inflate, which inflates and then calls bind, or
 * from bind on an existing view.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.blued_app.R;

/**
 * Binding for activity_post_details: the frame that holds the post with its comments.
 */
public final class ActivityPostDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityPostDetailsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the layout's own root. It is added to parent
    // afterwards only if asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_post_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostDetailsBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the argument. A non-null root that is not a
    // FrameLayout fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityPostDetailsBinding((FrameLayout) rootView);
  }
}
