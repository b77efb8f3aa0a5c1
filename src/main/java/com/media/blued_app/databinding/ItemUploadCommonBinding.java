/*
 * Holds the one view of the item_upload_common layout, the cover ImageView, together with the
 * UploadFile it shows. Static factories either inflate the layout or attach to a view that is
 * already inflated, and each ends in inflateInternal or the base bind with
 * R.layout.item_upload_common. The subclass does the actual binding once setItem records a file.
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
import com.media.blued_app.entity.UploadFile;

/**
 * Exposes the views of item_upload_common: a file picked for upload: its picture, local until uploaded.
 */
public abstract class ItemUploadCommonBinding extends ViewDataBinding {
  /**
   * Cover image view, found by id when the layout is mapped and fixed for the binding's whole
   * life.
   */
  @NonNull
  public final android.widget.ImageView ivCover;

  /**
   * Last file passed to setItem, or null until one is set; the subclass writes it and reads it
   * again when it rebinds.
   */
  @Bindable
  protected UploadFile mItem;

  public ItemUploadCommonBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
  }

  public abstract void setItem(@Nullable UploadFile item);

  @Nullable
  public UploadFile getItem() {
    return mItem;
  }

  /**
   * Inflates with DataBindingUtil's default component; attachToRoot decides whether the new view
   * is added to root right away.
   */
  @NonNull
  public static ItemUploadCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUploadCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Older forms taking an explicit binding component; the shorter overloads route here with the
   * default one.
   */
  @Deprecated
  @NonNull
  public static ItemUploadCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUploadCommonBinding>inflateInternal(inflater, R.layout.item_upload_common, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemUploadCommonBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUploadCommonBinding)bind(component, view, R.layout.item_upload_common);
  }
}
