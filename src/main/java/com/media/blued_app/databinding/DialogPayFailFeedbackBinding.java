/*
 * Holds typed references to the views of the dialog_pay_fail_feedback layout, so callers can reach
 * them without their own lookups. Either inflate overload reads the layout and hands its root to
 * bind. bind finds fifteen required child views in a fixed order and builds the holder only when
 * all of them exist; otherwise it throws, naming the first missing id. The holder keeps no other
 * state, and its fields never change after construction.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class DialogPayFailFeedbackBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout, returned by getRoot; it is private, so callers reach
   * it only through that method's FrameLayout-typed result.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout askStep;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnFail;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView btnSuccess;

  @NonNull
  public final LinearLayout btnTutorial;

  @NonNull
  public final EditText etOther;

  @NonNull
  public final LinearLayout llReasons;

  @NonNull
  public final LinearLayout llThumbs;

  @NonNull
  public final LinearLayout otherBox;

  @NonNull
  public final LinearLayout otherExtra;

  @NonNull
  public final ImageView radioOther;

  @NonNull
  public final LinearLayout reasonStep;

  @NonNull
  public final LinearLayout rowOther;

  /**
   * Only bind calls this, and only after every lookup returned a view, so each public field holds
   * a view found under rootView.
   */
  private DialogPayFailFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout askStep, @NonNull LinearLayout btnBack, @NonNull TextView btnClose,
      @NonNull TextView btnFail, @NonNull TextView btnSubmit, @NonNull TextView btnSuccess,
      @NonNull LinearLayout btnTutorial, @NonNull EditText etOther, @NonNull LinearLayout llReasons,
      @NonNull LinearLayout llThumbs, @NonNull LinearLayout otherBox,
      @NonNull LinearLayout otherExtra, @NonNull ImageView radioOther,
      @NonNull LinearLayout reasonStep, @NonNull LinearLayout rowOther) {
    this.rootView = rootView;
    this.askStep = askStep;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.btnFail = btnFail;
    this.btnSubmit = btnSubmit;
    this.btnSuccess = btnSuccess;
    this.btnTutorial = btnTutorial;
    this.etOther = etOther;
    this.llReasons = llReasons;
    this.llThumbs = llThumbs;
    this.otherBox = otherBox;
    this.otherExtra = otherExtra;
    this.radioOther = radioOther;
    this.reasonStep = reasonStep;
    this.rowOther = rowOther;
  }

  /**
   * This satisfies ViewBinding with a narrower FrameLayout return type, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so no parent supplies LayoutParams for the root and
   * nothing is added to a container.
   */
  @NonNull
  public static DialogPayFailFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayFailFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never attaches here, so the parent can shape LayoutParams while
    // attachment stays under attachToParent; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_pay_fail_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any already-inflated root, but it must be a FrameLayout, or the final cast throws
   * ClassCastException after all lookups succeed.
   */
  @NonNull
  public static DialogPayFailFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.askStep;
      // findChildViewById searches the root's descendants rather than the root itself, and returns
      // null when none carries the id; each null check relies on that.
      LinearLayout askStep = ViewBindings.findChildViewById(rootView, id);
      if (askStep == null) {
        break missingId;
      }

      id = R.id.btnBack;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnFail;
      TextView btnFail = ViewBindings.findChildViewById(rootView, id);
      if (btnFail == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnSuccess;
      TextView btnSuccess = ViewBindings.findChildViewById(rootView, id);
      if (btnSuccess == null) {
        break missingId;
      }

      id = R.id.btnTutorial;
      LinearLayout btnTutorial = ViewBindings.findChildViewById(rootView, id);
      if (btnTutorial == null) {
        break missingId;
      }

      id = R.id.etOther;
      EditText etOther = ViewBindings.findChildViewById(rootView, id);
      if (etOther == null) {
        break missingId;
      }

      id = R.id.llReasons;
      LinearLayout llReasons = ViewBindings.findChildViewById(rootView, id);
      if (llReasons == null) {
        break missingId;
      }

      id = R.id.llThumbs;
      LinearLayout llThumbs = ViewBindings.findChildViewById(rootView, id);
      if (llThumbs == null) {
        break missingId;
      }

      id = R.id.otherBox;
      LinearLayout otherBox = ViewBindings.findChildViewById(rootView, id);
      if (otherBox == null) {
        break missingId;
      }

      id = R.id.otherExtra;
      LinearLayout otherExtra = ViewBindings.findChildViewById(rootView, id);
      if (otherExtra == null) {
        break missingId;
      }

      id = R.id.radioOther;
      ImageView radioOther = ViewBindings.findChildViewById(rootView, id);
      if (radioOther == null) {
        break missingId;
      }

      id = R.id.reasonStep;
      LinearLayout reasonStep = ViewBindings.findChildViewById(rootView, id);
      if (reasonStep == null) {
        break missingId;
      }

      id = R.id.rowOther;
      LinearLayout rowOther = ViewBindings.findChildViewById(rootView, id);
      if (rowOther == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast assumes the layout's root
      // element is a FrameLayout.
      return new DialogPayFailFeedbackBinding((FrameLayout) rootView, askStep, btnBack, btnClose,
          btnFail, btnSubmit, btnSuccess, btnTutorial, etOther, llReasons, llThumbs, otherBox,
          otherExtra, radioOther, reasonStep, rowOther);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, with
    // askStep and btnBack present but btnClose absent, id still holds R.id.btnClose and the name
    // ends in id/btnClose.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view ends here, so callers never receive a partly built holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
