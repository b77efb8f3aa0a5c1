/*
 * Gives typed access to the item_select_tag2 layout, a FrameLayout root around one TextView, and
 * to the TagItem the subclass binds there. The short inflate and bind overloads add the default
 * binding component and delegate to the deprecated forms. Those forms pass
 * R.layout.item_select_tag2 to the library, so the inflated or checked view is always that layout.
 * getItem reads back only what the subclass's setItem stored.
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
 * Exposes the views of item_select_tag2: a selectable tag
 */
public abstract class ItemSelectTag2Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout root;

  @NonNull
  public final android.widget.TextView txt;

  @Bindable
  protected com.media.blued_app.entity.TagItem mItem;

  public ItemSelectTag2Binding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout root, android.widget.TextView txt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.txt = txt;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.TagItem item);

  @Nullable
  public com.media.blued_app.entity.TagItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemSelectTag2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller still adds the
    // view; with true, the view is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSelectTag2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSelectTag2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSelectTag2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelectTag2Binding>inflateInternal(inflater, R.layout.item_select_tag2, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemSelectTag2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSelectTag2Binding)bind(component, view, R.layout.item_select_tag2);
  }
}
