/*
 * Holds the single TextView of the item_alarm row and the String it shows. inflate and bind both
 * use item_alarm with the default binding component. The returned subclass implements setItem,
 * which puts the text on the view.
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

/**
 * Exposes the one view of item_alarm, an option row of the speed sheet. The subclass supplies
 * setItem.
 */
public abstract class ItemAlarmBinding extends ViewDataBinding {
  @NonNull
  public final TextView tv;

  /**
   * The option text last given to setItem, or null.
   */
  @Bindable
  protected String mItem;

  public ItemAlarmBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv = tv;
  }

  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  /**
   * Inflates through the library with the default component. This class has no overload that takes
   * a component.
   */
  @NonNull
  public static ItemAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemAlarmBinding>inflateInternal(inflater, R.layout.item_alarm, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_alarm layout for the cast to hold.
   */
  @NonNull
  public static ItemAlarmBinding bind(@NonNull View view) {
    return (ItemAlarmBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_alarm);
  }
}
