/*
 * Holds the ImageView and TextView of an item_mine2 row along with the Items behind them. The
 * inflate overloads inflate the layout directly and pass the result to bind. bind creates
 * ItemMine2BindingImpl with a null component.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.bean.Items;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of item_mine2. The subclass supplies setItem and the dirty tracking.
 */
public abstract class ItemMine2Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView iv;

  @NonNull
  public final android.widget.TextView tv;

  /**
   * Stays null until the implementing setItem stores an item; getItem returns it as it is.
   */
  @Bindable
  protected Items mItem;

  public ItemMine2Binding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView iv, android.widget.TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
    this.tv = tv;
  }

  public abstract void setItem(@Nullable Items item);

  @Nullable
  public Items getItem() {
    return mItem;
  }

  /**
   * The parent is given to the inflater only for layout params, and the view is added to it by
   * hand when attachToRoot is true, which then needs a non-null root.
   */
  @NonNull
  public static ItemMine2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    View view = inflater.inflate(R.layout.item_mine2, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  /**
   * A null parent means no layout params from a container and no attachment.
   */
  @NonNull
  public static ItemMine2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMine2Binding bind(@NonNull View view) {
    // Built directly, so the row binds without the app's binder mapper.
    return new ItemMine2BindingImpl(null, view);
  }
}
