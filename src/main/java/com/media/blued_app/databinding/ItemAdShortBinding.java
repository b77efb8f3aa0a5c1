/*
 * Declares the data-binding holder for the item_ad_short layout: a public FrameLayout root, its
 * ImageView, and a bindable MediaItem written only through the subclass's setItem. Every static
 * inflate and bind overload passes the default binding component and the item_ad_short layout id
 * to data binding, which creates the implementation class. The single-argument inflate produces a
 * view with no parent.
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
 * Exposes the views of item_ad_short: an ad cover in a media list.
 */
public abstract class ItemAdShortBinding extends ViewDataBinding {
  /**
   * The layout's root view. The implementation fills it from slot 0 of its bindings array, so it
   * is the same view getRoot returns.
   */
  @NonNull
  public final android.widget.FrameLayout root;

  @NonNull
  public final android.widget.ImageView iv;

  /**
   * Last MediaItem given to setItem; stays null until one is set, and getItem returns it
   * unchanged.
   */
  @Bindable
  protected com.media.blued_app.entity.MediaItem mItem;

  public ItemAdShortBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout root, android.widget.ImageView iv) {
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
  public static ItemAdShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAdShortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAdShortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAdShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root. With false, root only supplies layout
    // params and may be null.
    return ViewDataBinding.<ItemAdShortBinding>inflateInternal(inflater, R.layout.item_ad_short, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAdShortBinding bind(@NonNull View view, @Nullable Object component) {
    // Data binding uses the layout id to confirm the view was inflated from item_ad_short before
    // the cast.
    return (ItemAdShortBinding)bind(component, view, R.layout.item_ad_short);
  }
}
