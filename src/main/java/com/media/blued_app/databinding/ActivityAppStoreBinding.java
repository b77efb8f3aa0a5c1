/*
 * Declares the data-binding type for the activity_app_store layout, which holds one bindable item
 * and leaves setItem and dirty tracking to its subclass. Both inflate overloads end in bind, and
 * bind returns an ActivityAppStoreBindingImpl that wraps the given view, so callers get that
 * subclass without naming it.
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
 * Exposes the views of activity_app_store. The subclass supplies setItem and the dirty tracking.
 */
public abstract class ActivityAppStoreBinding extends ViewDataBinding {
  /**
   * ActivityAppStoreBindingImpl.setItem writes this field and also marks the binding dirty. A null
   * item is allowed, and getItem returns it unchanged.
   */
  @Bindable
  protected Object mItem;

  public ActivityAppStoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Object item);

  @Nullable
  public Object getItem() {
    return mItem;
  }

  @NonNull
  public static ActivityAppStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The view is inflated with attach false, so a non-null root only supplies layout params and
    // the optional add is done by the branch below. root must be non-null when attachToRoot is
    // true.
    View view = inflater.inflate(R.layout.activity_app_store, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActivityAppStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppStoreBinding bind(@NonNull View view) {
    // Built directly, so the row binds without the app's binder mapper.
    return new ActivityAppStoreBindingImpl(null, view);
  }
}
