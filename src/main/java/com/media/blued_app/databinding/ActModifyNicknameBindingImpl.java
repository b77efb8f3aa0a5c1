/*
 * Connects the nickname editor and save button to an AccountViewModel. The constructor maps the
 * root plus two id views into a three-slot array and marks a full rebind. setViewModel stores the
 * model, sets bit 0x1 and requests a rebind. executeBindings then copies the model's nickname into
 * the editor, installs a watcher that writes each edited text back into the model, and makes the
 * save button call modifyNickname.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.blued_app.ui.mine.AccountViewModel;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binds one AccountViewModel to a act_modify_nickname row; every view is found by its id (slots 1..2), the root is slot 0.
 */
public class ActModifyNicknameBindingImpl extends ActModifyNicknameBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ed_name, 1);
        sViewsWithIds.put(R.id.btn_save, 2);
    }

    public ActModifyNicknameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root at 0, the editor at 1, the button at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActModifyNicknameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-rebind flag and replaces the all-ones starting value, so
                // hasPendingBindings stays true until the first pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 6 is handled; other ids return false and leave the model unset.
        if (6 == variableId) {
            setViewModel((AccountViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AccountViewModel Item) {
        this.mViewModel = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so a change to the model's nickname after a pass
        // reaches the editor only on the next rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountViewModel item = mViewModel;
        // Runs when either flag bit is set and a model exists; a null model clears the flags
        // without touching the views.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            // The lambdas capture this local, so they keep calling the model bound in this pass
            // even if setViewModel swaps it before the next pass.
            final com.media.blued_app.ui.mine.AccountViewModel model = item;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(edName, model.getNickname().get());
            // After the view come the before-change, on-change, after-change and attribute-change
            // listeners; only after-change is given, so the model gets the whole text once each
            // edit has been applied.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(edName, null, null, s -> model.getNickname().set(edName.getText().toString()), null);
            btnSave.setOnClickListener(v -> model.modifyNickname());
        }
    }
    // dirty flags: 0x1 item changed, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
