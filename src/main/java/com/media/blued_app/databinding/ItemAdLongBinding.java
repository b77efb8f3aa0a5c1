/*
 * Declares the data-binding holder for the item_ad_long layout: a public FrameLayout root, its
 * ImageView, and a bindable MediaItem that only subclasses set. Each static inflate and bind
 * overload hands the default binding component and the item_ad_long layout id to data binding,
 * which builds the implementation class. The one-argument inflate creates a view with no parent.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.R;

/**
 * Exposes the views of item_ad_long: an ad cover in a media list.
 */
public abstract class ItemAdLongBinding extends ViewDataBinding {
  /**
   * The layout's root view under the name root. The implementation fills it from slot 0 of its
   * bindings array, the same view getRoot returns.
   */
  @NonNull
  public final android.widget.FrameLayout root;

  @NonNull
  public final android.widget.ImageView iv;

  /**
   * Last MediaItem passed to setItem, null until then. getItem returns it as is.
   */
  @Bindable
  protected com.media.blued_app.entity.MediaItem mItem;

  public ItemAdLongBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout root, android.widget.ImageView iv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.iv = iv;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.MediaItem item);

  @Nullable
  public com.media.blued_app.entity.MediaItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAdLongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAdLongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAdLongBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAdLongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout params, and a null root is allowed.
    return ViewDataBinding.<ItemAdLongBinding>inflateInternal(inflater, R.layout.item_ad_long, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAdLongBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets data binding check that the view belongs to item_ad_long before the cast.
    return (ItemAdLongBinding)bind(component, view, R.layout.item_ad_long);
  }
}
