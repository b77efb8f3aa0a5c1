/*
 * Puts one option String onto the TextView that forms the whole item_alarm row. setItem marks bit
 * 0x1 and requests a rebind. executeBindings clears the flags and, if a bit was set, hands the
 * text to the TextView adapter.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one option text (item) to the row's TextView, which is the row itself.
 */
public class ItemAlarmBindingImpl extends ItemAlarmBinding {

    public ItemAlarmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There is no id map and the array size is 1 because the only view is the root, which is
        // the TextView itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ItemAlarmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[0]);
        // tv is the root, so this clears the root's tag before setRootTag runs.
        this.tv.setTag(null);
        setRootTag(root);
        // Requests a full rebind, so the text is applied before any setItem call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full rebind is just bit 0x2; executeBindings tests it together with 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 2 is the id for item. Other ids return false.
        if (2 == variableId) {
            setItem((String) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable String Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORing keeps a pending 0x2, so 0x2 becomes 0x3 and still leads to one bind.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property callbacks on this binding that id 2 changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock lets a setItem that arrives during binding
            // schedule its own pass.
            mDirtyFlags = 0;
        }
        String item = mItem;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item is passed through to the TextView adapter as null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv, item);
        }
    }
    // dirty flags: 0x1 item changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
