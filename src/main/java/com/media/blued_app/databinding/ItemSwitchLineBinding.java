/*
 * Gives typed access to the item_switch_line layout: a LinearLayout root, the line's TextView and
 * the pay ImageView, together with the VideoLine bound to them. The short inflate and bind
 * overloads add the default binding component and delegate to the deprecated forms. Those forms
 * pass R.layout.item_switch_line to the library, so the inflated or checked view must be that
 * layout. Setting the item is left to the subclass, and getItem reads back the stored field.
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
 * Exposes the views of item_switch_line: one line in the line switcher, with its pay icon.
 */
public abstract class ItemSwitchLineBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.TextView tv;

  @NonNull
  public final android.widget.ImageView ivPay;

  @Bindable
  protected com.media.blued_app.entity.VideoLine mItem;

  public ItemSwitchLineBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.TextView tv, android.widget.ImageView ivPay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.tv = tv;
    this.ivPay = ivPay;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.VideoLine item);

  @Nullable
  public com.media.blued_app.entity.VideoLine getItem() {
    return mItem;
  }

  @NonNull
  public static ItemSwitchLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller still adds the
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSwitchLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSwitchLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSwitchLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSwitchLineBinding>inflateInternal(inflater, R.layout.item_switch_line, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemSwitchLineBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSwitchLineBinding)bind(component, view, R.layout.item_switch_line);
  }
}
