/*
 * Gives typed access to the single tvName TextView of the item_download row and to the item behind
 * it, which is typed only as Object. inflate builds the layout detached, adds it to the parent
 * when asked, and passes it to bind. bind builds ItemDownloadBindingImpl directly, and that class
 * decides how the item is shown.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;



import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of item_download. The subclass supplies setItem and the dirty tracking.
 */
public abstract class ItemDownloadBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvName;

  /**
   * Declared as Object, so getItem callers must cast to whatever type setItem was given.
   */
  @Bindable
  protected Object mItem;

  public ItemDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable Object item);

  @Nullable
  public Object getItem() {
    return mItem;
  }

  @NonNull
  public static ItemDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Detached inflation; the add below happens only when attachToRoot is true.
    View view = inflater.inflate(R.layout.item_download, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadBinding bind(@NonNull View view) {
    // Built directly, so the row binds without the app's binder mapper.
    return new ItemDownloadBindingImpl(null, view);
  }
}
