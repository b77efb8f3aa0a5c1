/*
 * Declares the data-binding base for the item_subscribe layout, keeping the tv text view and the
 * bound String in mItem. A generated subclass implements setItem and fills the view. Every inflate
 * and bind overload funnels into ViewDataBinding with the item_subscribe layout id. The overloads
 * without a component argument supply DataBindingUtil's default component.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public abstract class ItemSubscribeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tv;

  /**
   * Read by getItem. Nothing in this class writes it, so assigning it is left to setItem in the
   * subclass.
   */
  @Bindable
  protected String mItem;

  public ItemSubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv = tv;
  }

  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static ItemSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates item_subscribe and returns the binding created for it. It attaches
    // to parent only when attachToParent is true.
    return ViewDataBinding.<ItemSubscribeBinding>inflateInternal(inflater, R.layout.item_subscribe, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ItemSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSubscribeBinding>inflateInternal(inflater, R.layout.item_subscribe, null, false, component);
  }

  public static ItemSubscribeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubscribeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which generated binding to build for view.
    return (ItemSubscribeBinding)bind(component, view, R.layout.item_subscribe);
  }
}
