/*
 * Holds the cover and name views of the item_ai_face layout and the AITemplate they show. The
 * binding is made by inflating R.layout.item_ai_face or by binding a view of that layout. The
 * short overloads supply the default binding component to the deprecated overloads, and the
 * subclass implements setItem and fills the views.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.media.blued_app.R;
import com.media.blued_app.entity.AITemplate;

/**
 * Views of item_ai_face: one AI template with its cover and name.
 */
public abstract class ItemAiFaceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvName;

  /**
   * Only the subclass's setItem writes this field; it may be null.
   */
  @Bindable
  protected AITemplate mItem;

  /**
   * The subclass passes the views found at indexes 1 and 2 of its bindings array.
   */
  public ItemAiFaceBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivCover, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable AITemplate item);

  @Nullable
  public AITemplate getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAiFaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil's default component is null unless one was set for the whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAiFaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAiFaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated row is also added to root.
    return ViewDataBinding.<ItemAiFaceBinding>inflateInternal(inflater, R.layout.item_ai_face, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAiFaceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of R.layout.item_ai_face for this lookup to return this binding.
    return (ItemAiFaceBinding)bind(component, view, R.layout.item_ai_face);
  }
}
