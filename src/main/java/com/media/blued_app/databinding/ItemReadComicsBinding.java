/*
 * View binding for the item_read_comics row, whose top-level FrameLayout holds an ImageView with
 * id iv. bind casts the given view to FrameLayout, looks up iv and throws if it is missing. Both
 * inflate overloads inflate the layout and then call bind. There are no data variables or rebind
 * logic here.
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
import com.media.blued_app.R;

/**
 * Binding for item_read_comics: one page image of a comics chapter; root is the row itself.
 */
public final class ItemReadComicsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView iv;

  private ItemReadComicsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root, @NonNull ImageView iv) {
    this.rootView = rootView;
    // root and rootView are the same FrameLayout, which bind passes twice.
    this.root = root;
    this.iv = iv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadComicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadComicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params, then adds the row
    // itself; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_read_comics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReadComicsBinding bind(@NonNull View rootView) {
    return new ItemReadComicsBinding((FrameLayout) rootView,
        (FrameLayout) rootView,
        find(rootView, R.id.iv));
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    View view = rootView.findViewById(id);
    if (view == null) {
      // Fails at bind time, naming the missing id by its resource name, rather than later when iv
      // is first used.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return (T) view;
  }
}
