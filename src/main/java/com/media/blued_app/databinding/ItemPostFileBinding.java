/*
 * Abstract binding for item_post_file, exposing the picture view imgCommunitySingle, the play mark
 * ivPlay and a bindable PostFileItem. A subclass stores the item through setItem and fills these
 * views. inflate and bind forward to deprecated overloads with DataBindingUtil's default
 * component, and those resolve the concrete binding by the layout id R.layout.item_post_file.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.media.blued_app.R;
import com.media.blued_app.entity.PostFileItem;

/**
 * Views of item_post_file: one picture of a post (a video shows its play mark).
 */
public abstract class ItemPostFileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCommunitySingle;

  @NonNull
  public final ImageView ivPlay;

  @Bindable
  protected PostFileItem mItem;

  public ItemPostFileBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgCommunitySingle, ImageView ivPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCommunitySingle = imgCommunitySingle;
    this.ivPlay = ivPlay;
  }

  public abstract void setItem(@Nullable PostFileItem item);

  @Nullable
  public PostFileItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemPostFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null only when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPostFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPostFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // component is typed Object and is passed on unchecked to inflateInternal.
    return ViewDataBinding.<ItemPostFileBinding>inflateInternal(inflater, R.layout.item_post_file, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemPostFileBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be an item_post_file root, because the cast takes the binding returned for
    // that layout id.
    return (ItemPostFileBinding)bind(component, view, R.layout.item_post_file);
  }
}
