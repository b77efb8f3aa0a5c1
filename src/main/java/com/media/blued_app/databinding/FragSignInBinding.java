/*
 * Holds the sign-in form's two input fields, sign button and sign-up text as final fields of a
 * data-binding class. inflate builds frag_sign_in, and bind wraps the view in
 * FragSignInBindingImpl, the concrete class that implements setViewModel.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.media.blued_app.ui.mine.SignInModel;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of frag_sign_in. The subclass supplies setItem and the dirty tracking.
 */
public abstract class FragSignInBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText edAccount;

  @NonNull
  public final android.widget.EditText edPassword;

  @NonNull
  public final android.widget.Button btnSign;

  @NonNull
  public final android.widget.TextView tvSignUp;

  /**
   * Null until something assigns it. getViewModel returns whatever value was stored here last.
   */
  @Bindable
  protected SignInModel mViewModel;

  /**
   * The first three arguments go straight to ViewDataBinding. The view fields are set only once,
   * so they cannot be swapped after construction.
   */
  public FragSignInBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText edAccount, android.widget.EditText edPassword, android.widget.Button btnSign, android.widget.TextView tvSignUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edAccount = edAccount;
    this.edPassword = edPassword;
    this.btnSign = btnSign;
    this.tvSignUp = tvSignUp;
  }

  public abstract void setViewModel(@Nullable SignInModel item);

  @Nullable
  public SignInModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflated detached and added afterwards when attachToRoot is true, which then needs a
    // non-null root.
    View view = inflater.inflate(R.layout.frag_sign_in, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes a null binding component to the implementation's constructor along with the view.
   */
  @NonNull
  public static FragSignInBinding bind(@NonNull View view) {
    // Built directly, so the row binds without the app's binder mapper.
    return new FragSignInBindingImpl(null, view);
  }
}
