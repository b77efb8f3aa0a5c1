/*
 * Abstract binding for act_exchange that holds the code input, the exchange button and a bindable
 * item reference. setItem is left to the concrete class. inflate always ends in bind, which
 * constructs ActExchangeBindingImpl with a null binding component.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;



import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of act_exchange. The subclass supplies setItem and the dirty tracking.
 */
public abstract class ActExchangeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText edCode;

  @NonNull
  public final android.widget.Button btnExchange;

  /**
   * Read through getItem; the subclass's setItem writes this field and then schedules a rebind.
   */
  @Bindable
  protected Object mItem;

  public ActExchangeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText edCode, android.widget.Button btnExchange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edCode = edCode;
    this.btnExchange = btnExchange;
  }

  public abstract void setItem(@Nullable Object item);

  @Nullable
  public Object getItem() {
    return mItem;
  }

  @NonNull
  public static ActExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root only supplies layout params. The view is attached afterwards when asked, and
    // attachToRoot true needs a non-null root.
    View view = inflater.inflate(R.layout.act_exchange, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActExchangeBinding bind(@NonNull View view) {
    // Built directly, so the row binds without the app's binder mapper.
    return new ActExchangeBindingImpl(null, view);
  }
}
