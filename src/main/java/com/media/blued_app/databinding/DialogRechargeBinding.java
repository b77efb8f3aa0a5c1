/*
 * Binds the dialog_recharge layout, whose root is a LinearLayout, to seven required children: a
 * pay button, a dismiss image, a plain View, a payments RecyclerView and three TextViews. Each
 * inflate overload inflates that layout and passes the root to bind. bind resolves the ids in
 * field order and either returns the holder or throws, naming the first missing one. Unlike the
 * five other bindings here, getRoot returns a LinearLayout, so code expecting a ConstraintLayout
 * or FrameLayout root cannot use it.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class DialogRechargeBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout, and bind casts the passed root to that type at the
   * end, so a different root element throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnPay;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final View outsideView;

  /**
   * The field follows the rv_payments id; its adapter and items are set by callers, not by this
   * holder.
   */
  @NonNull
  public final RecyclerView rvPayments;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtTitle;

  private DialogRechargeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnPay,
      @NonNull ImageView ivDismiss, @NonNull View outsideView,
      @NonNull RecyclerView rvPayments, @NonNull TextView tvOnline, @NonNull TextView txtContent,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.ivDismiss = ivDismiss;
    this.outsideView = outsideView;
    this.rvPayments = rvPayments;
    this.tvOnline = tvOnline;
    this.txtContent = txtContent;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add the returned root to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRechargeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Snake_case ids such as btn_pay and rv_payments map to the camel-case fields btnPay and
      // rvPayments.
      id = R.id.btn_pay;
      AppCompatButton btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.iv_dismiss;
      ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.outside_view;
      View outsideView = ViewBindings.findChildViewById(rootView, id);
      if (outsideView == null) {
        break missingId;
      }

      id = R.id.rv_payments;
      RecyclerView rvPayments = ViewBindings.findChildViewById(rootView, id);
      if (rvPayments == null) {
        break missingId;
      }

      // This id is already camel-case, unlike its snake_case neighbours; the field name follows
      // the id either way, so renaming the id in the layout changes both this constant and the
      // field.
      id = R.id.tvOnline;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.txt_content;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new DialogRechargeBinding((LinearLayout) rootView, btnPay, ivDismiss, outsideView,
          rvPayments, tvOnline, txtContent, txtTitle);
    }
    // If every view except txt_title is present, id is R.id.txt_title here and the message names
    // txt_title; a root with none of the views fails at btn_pay.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure returns no holder, so callers never see a partly bound dialog.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
