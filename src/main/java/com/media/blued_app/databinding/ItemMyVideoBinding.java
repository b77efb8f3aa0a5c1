/*
 * Holds the cover ImageView, name TextView and Button of an item_my_video row together with the
 * MediaItem behind them. Both inflate overloads inflate the layout themselves and hand the view to
 * bind. bind constructs ItemMyVideoBindingImpl directly with a null component.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.entity.MediaItem;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of item_my_video. The subclass supplies setItem and the dirty tracking.
 */
public abstract class ItemMyVideoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.Button btn;

  /**
   * Null until the implementing setItem stores an item; getItem returns it without a check.
   */
  @Bindable
  protected MediaItem mItem;

  public ItemMyVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivCover, android.widget.TextView tvName, android.widget.Button btn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvName = tvName;
    this.btn = btn;
  }

  public abstract void setItem(@Nullable MediaItem item);

  @Nullable
  public MediaItem getItem() {
    return mItem;
  }

  /**
   * The parent is passed only so the inflater can build layout params; the view is added to it by
   * hand when attachToRoot is true, which then requires a non-null parent.
   */
  @NonNull
  public static ItemMyVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    View view = inflater.inflate(R.layout.item_my_video, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  /**
   * With a null parent the inflated root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ItemMyVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyVideoBinding bind(@NonNull View view) {
    // Built directly, so the row binds without the app's binder mapper.
    return new ItemMyVideoBindingImpl(null, view);
  }
}
