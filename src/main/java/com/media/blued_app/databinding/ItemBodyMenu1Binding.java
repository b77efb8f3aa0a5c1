/*
 * Base data-binding class for a one-TextView row bound to a BodyBean through the item_body_menu1
 * layout. It holds the TextView and the bindable item; the generated subclass implements setItem
 * and writes the view. The non-deprecated factories use the default component, and the deprecated
 * overloads take an explicit component. All of them go through ViewDataBinding.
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
import com.media.blued_app.R;
import com.media.blued_app.entity.BodyBean;

/**
 * Views of item_body_menu1: one body tag.
 */
public abstract class ItemBodyMenu1Binding extends ViewDataBinding {
  @NonNull
  public final TextView tv;

  /**
   * Set only by the subclass's setItem. getItem hands back this reference unchanged.
   */
  @Bindable
  protected BodyBean mItem;

  public ItemBodyMenu1Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv = tv;
  }

  public abstract void setItem(@Nullable BodyBean item);

  @Nullable
  public BodyBean getItem() {
    return mItem;
  }

  @NonNull
  public static ItemBodyMenu1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBodyMenu1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBodyMenu1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_body_menu1 and returns the binding created for that layout.
    return ViewDataBinding.<ItemBodyMenu1Binding>inflateInternal(inflater, R.layout.item_body_menu1, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemBodyMenu1Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view, using item_body_menu1 as the layout id that selects the binding
    // class.
    return (ItemBodyMenu1Binding)bind(component, view, R.layout.item_body_menu1);
  }
}
