/*
 * Declares the view handles and the bindable AppItem for item_app3, plus the static ways to build
 * a binding for that layout. Every public inflate and bind overload ends in one of the two
 * deprecated ones, which hand R.layout.item_app3 and a binding component to ViewDataBinding. The
 * overloads without a component supply DataBindingUtil's default one. A subclass decides how mItem
 * reaches iv and txt.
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
 * Exposes the views of item_app3: an app's icon and name in the app list
 */
public abstract class ItemApp3Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.ImageView iv;

  @NonNull
  public final android.widget.TextView txt;

  /**
   * Only a subclass's setItem writes this field, and getItem just reads it back, so it is null
   * until the first setItem.
   */
  @Bindable
  protected com.media.blued_app.entity.AppItem mItem;

  public ItemApp3Binding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.ImageView iv, android.widget.TextView txt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.iv = iv;
    this.txt = txt;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.AppItem item);

  @Nullable
  public com.media.blued_app.entity.AppItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemApp3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root lets the inflated row take the parent's layout params even when attachToRoot is
    // false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemApp3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller adds the returned root view itself.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemApp3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemApp3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_app3 and returns the binding built for that layout id.
    return ViewDataBinding.<ItemApp3Binding>inflateInternal(inflater, R.layout.item_app3, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemApp3Binding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from item_app3, and the result is cast to this type.
    return (ItemApp3Binding)bind(component, view, R.layout.item_app3);
  }
}
