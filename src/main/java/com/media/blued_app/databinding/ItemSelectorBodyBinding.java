/*
 * Declares the view fields and item variable for the item_selector_body layout, a BLLinearLayout
 * root holding one TextView, and offers factory methods that inflate or bind that layout. A
 * subclass supplies setItem and the binding logic, and getItem returns whatever is stored in
 * mItem. The plain inflate overloads and the one-argument bind fill in the default binding
 * component, then call the deprecated overloads, which pass the layout id to inflateInternal or
 * bind.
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

import com.media.blued_app.entity.BodyBean;
import com.noober.background.view.BLLinearLayout;

import app.resources.bundle.module.generated.R;

public abstract class ItemSelectorBodyBinding extends ViewDataBinding {
  @NonNull
  public final BLLinearLayout root;

  @NonNull
  public final TextView tv;

  @Bindable
  protected BodyBean mItem;

  public ItemSelectorBodyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BLLinearLayout root, TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.tv = tv;
  }

  public abstract void setItem(@Nullable BodyBean item);

  @Nullable
  public BodyBean getItem() {
    return mItem;
  }

  @NonNull
  public static ItemSelectorBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSelectorBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectorBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelectorBodyBinding>inflateInternal(inflater, R.layout.item_selector_body, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSelectorBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root view itself.
    return ViewDataBinding.<ItemSelectorBodyBinding>inflateInternal(inflater, R.layout.item_selector_body, null, false, component);
  }

  public static ItemSelectorBodyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectorBodyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_selector_body.
    return (ItemSelectorBodyBinding)bind(component, view, R.layout.item_selector_body);
  }
}
