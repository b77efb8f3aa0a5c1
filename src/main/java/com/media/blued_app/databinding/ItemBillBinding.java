/*
 * Holds the title, amount and time TextViews of item_bill and the bindable BillItem, and builds
 * bindings without going through DataBindingUtil. inflate calls LayoutInflater directly, attaches
 * the view itself when asked, and then calls bind. bind constructs ItemBillBindingImpl with a null
 * binding component.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.entity.BillItem;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of item_bill. The subclass supplies setItem and the dirty tracking.
 */
public abstract class ItemBillBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvAmount;

  @NonNull
  public final android.widget.TextView tvTime;

  /**
   * Written by the subclass's setItem; getItem returns it, and it is null before the first set.
   */
  @Bindable
  protected BillItem mItem;

  public ItemBillBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle, android.widget.TextView tvAmount, android.widget.TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvAmount = tvAmount;
    this.tvTime = tvTime;
  }

  public abstract void setItem(@Nullable BillItem item);

  @Nullable
  public BillItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflated with attachToRoot false so the returned view is the row itself, while root still
    // supplies layout params.
    View view = inflater.inflate(R.layout.item_bill, root, false);
    if (attachToRoot) {
      // root must be non-null when attachToRoot is true, or this call throws NullPointerException.
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller adds the view.
    return inflate(inflater, null, false);
  }

  /**
   * Each call constructs a new binding for view; it does not look up a binding already stored on
   * that view.
   */
  @NonNull
  public static ItemBillBinding bind(@NonNull View view) {
    // Built directly, so the row binds without the app's binder mapper.
    return new ItemBillBindingImpl(null, view);
  }
}
