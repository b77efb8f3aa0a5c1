/*
 * Holds the nickname editor and save button of act_modify_nickname together with the
 * AccountViewModel they talk to. inflate inflates the layout without attaching it, adds it to the
 * parent when asked, then calls bind, which always builds an ActModifyNicknameBindingImpl.
 * setViewModel on that subclass wires the field and the button to the model.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.ui.mine.AccountViewModel;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of act_modify_nickname. The subclass supplies setItem and the dirty tracking.
 */
public abstract class ActModifyNicknameBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText edName;

  @NonNull
  public final android.widget.Button btnSave;

  /**
   * Set only by setViewModel; while it is null, a binding pass gives the editor and the button no
   * text or listeners.
   */
  @Bindable
  protected AccountViewModel mViewModel;

  public ActModifyNicknameBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText edName, android.widget.Button btnSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edName = edName;
    this.btnSave = btnSave;
  }

  public abstract void setViewModel(@Nullable AccountViewModel item);

  @Nullable
  public AccountViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActModifyNicknameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent is passed with attach false so layout params come from it; attachToRoot true
    // needs a non-null root, because addView is called on it.
    View view = inflater.inflate(R.layout.act_modify_nickname, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActModifyNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActModifyNicknameBinding bind(@NonNull View view) {
    // Built directly, so the row binds without the app's binder mapper.
    return new ActModifyNicknameBindingImpl(null, view);
  }
}
