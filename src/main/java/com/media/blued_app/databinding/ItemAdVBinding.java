/*
 * Declares the data-binding holder for the item_ad_v layout: a public FrameLayout root, its
 * ImageView, and a bindable AdBean that only subclasses set. Each static inflate and bind overload
 * passes the default binding component and the item_ad_v layout id to data binding, which creates
 * the implementation class. The one-argument inflate creates the view without a parent.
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
 * Exposes the views of item_ad_v: an ad image in the info tab's ad grid.
 */
public abstract class ItemAdVBinding extends ViewDataBinding {
  /**
   * Root view of the layout. The implementation takes it from slot 0 of its bindings array, the
   * same view getRoot returns.
   */
  @NonNull
  public final android.widget.FrameLayout root;

  @NonNull
  public final android.widget.ImageView iv;

  /**
   * Last AdBean passed to setItem, null until then; getItem returns it unchanged.
   */
  @Bindable
  protected com.media.blued_app.entity.AdBean mItem;

  public ItemAdVBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout root, android.widget.ImageView iv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.iv = iv;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.AdBean item);

  @Nullable
  public com.media.blued_app.entity.AdBean getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAdVBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAdVBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAdVBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAdVBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the view is added to root. When false, root only supplies layout
    // params and may be null.
    return ViewDataBinding.<ItemAdVBinding>inflateInternal(inflater, R.layout.item_ad_v, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAdVBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets data binding check that the view came from item_ad_v before the cast.
    return (ItemAdVBinding)bind(component, view, R.layout.item_ad_v);
  }
}
