/*
 * Gives typed access to the item_select_tag layout: a ShapeableImageView, a ConstraintLayout root
 * and two TextViews, together with the TagItem the subclass binds. Inflate overloads funnel into
 * the four-argument form, which hands R.layout.item_select_tag to inflateInternal. Bind overloads
 * funnel into the form that checks the view against that layout, and the default binding component
 * fills in when none is passed. getItem only returns what the subclass's setItem stored.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.media.blued_app.R;
import com.media.blued_app.entity.TagItem;

/**
 * Exposes the views of item_select_tag: a tag's image, name and info line on a selectable row.
 */
public abstract class ItemSelectTagBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView iv;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  @Bindable
  protected TagItem mItem;

  /**
   * The view arguments are taken in the order iv, root, tvInfo, tvName; a subclass passing them
   * from its slot array must match that order, since swapping the two TextViews would compile and
   * put each text in the other view.
   */
  public ItemSelectTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView iv, ConstraintLayout root, TextView tvInfo, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
    this.root = root;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable TagItem item);

  @Nullable
  public TagItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemSelectTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSelectTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSelectTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSelectTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelectTagBinding>inflateInternal(inflater, R.layout.item_select_tag, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemSelectTagBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSelectTagBinding)bind(component, view, R.layout.item_select_tag);
  }
}
