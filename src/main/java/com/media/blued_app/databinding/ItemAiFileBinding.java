/*
 * Holds the button and the image view of the item_ai_file layout along with the AIFile they belong
 * to. The binding is created by inflating R.layout.item_ai_file or by binding a view of that
 * layout. The plain inflate and bind overloads pass the default binding component to the
 * deprecated ones, and the subclass implements setItem and loads the image.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.media.blued_app.entity.AIFile;
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Views of item_ai_file: one result file (image or video cover) with its save button.
 */
public abstract class ItemAiFileBinding extends ViewDataBinding {
  /**
   * Exposed for callers to use directly; the subclass's bindings do not write to it.
   */
  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final ImageView imgCommunitySingle;

  /**
   * Written only by the subclass's setItem; getItem returns it unchanged, possibly null.
   */
  @Bindable
  protected AIFile mItem;

  /**
   * btn and imgCommunitySingle arrive from indexes 1 and 2 of the subclass's bindings array.
   */
  public ItemAiFileBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btn, ImageView imgCommunitySingle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.imgCommunitySingle = imgCommunitySingle;
  }

  public abstract void setItem(@Nullable AIFile item);

  @Nullable
  public AIFile getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAiFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil's default component is null unless one was set for the whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAiFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAiFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id comes from the R class imported above. When attachToRoot is true the new view
    // is added to root.
    return ViewDataBinding.<ItemAiFileBinding>inflateInternal(inflater, R.layout.item_ai_file, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAiFileBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of R.layout.item_ai_file for the lookup to give this binding.
    return (ItemAiFileBinding)bind(component, view, R.layout.item_ai_file);
  }
}
