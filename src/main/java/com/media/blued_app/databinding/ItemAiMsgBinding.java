/*
 * Holds the answer and question text views of the item_ai_msg layout and the AIMessage they show.
 * The binding comes either from inflating R.layout.item_ai_msg or from binding an inflated view of
 * it. The short overloads pass the default binding component to the deprecated ones, and the
 * subclass implements setItem and writes the texts.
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
import com.media.blued_app.entity.AIMessage;

/**
 * Views of item_ai_msg: the user's question and the AI's answer.
 */
public abstract class ItemAiMsgBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvQuestion;

  /**
   * Only the subclass's setItem writes this field; null is allowed and getItem returns it
   * unchanged.
   */
  @Bindable
  protected AIMessage mItem;

  /**
   * tvAnswer and tvQuestion are the views at indexes 1 and 2 of the subclass's bindings array.
   */
  public ItemAiMsgBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvAnswer, TextView tvQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAnswer = tvAnswer;
    this.tvQuestion = tvQuestion;
  }

  public abstract void setItem(@Nullable AIMessage item);

  @Nullable
  public AIMessage getItem() {
    return mItem;
  }

  @NonNull
  public static ItemAiMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil's default component is null unless one was set for the whole app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAiMsgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAiMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated row is also added to root.
    return ViewDataBinding.<ItemAiMsgBinding>inflateInternal(inflater, R.layout.item_ai_msg, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemAiMsgBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of R.layout.item_ai_msg for this lookup to give this binding.
    return (ItemAiMsgBinding)bind(component, view, R.layout.item_ai_msg);
  }
}
