/*
 * Wraps a layout whose root is itself a RecyclerView. bind performs no id lookup: it casts the
 * given view and stores it as both the root and rv. It therefore never throws the missing-view
 * error that the other bindings raise, only a ClassCastException when the root is of another type.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.media.blued_app.R;

/**
 * Binding for item_cate_menu: one filter group's chips.
 */
public final class ItemCateMenuBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rv;

  private ItemCateMenuBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    // This holds the same object as rootView, the root RecyclerView.
    this.rv = rv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCateMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCateMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so the RecyclerView itself is returned rather than the
    // parent. attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_cate_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCateMenuBinding bind(@NonNull View rootView) {
    return new ItemCateMenuBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
