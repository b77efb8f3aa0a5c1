/*
 * Tracks pending rebinds for the activity_app_store item, with no views to update. invalidateAll
 * and setItem set bits in mDirtyFlags under the instance lock and then request a rebind.
 * executeBindings later takes and clears those bits in one locked step.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;



import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binds one Object to a activity_app_store row; every view is found by its id (slots 1..0), the root is slot 0.
 */
public class ActivityAppStoreBindingImpl extends ActivityAppStoreBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With an empty id table and no includes, mapBindings fills only slot 0 of the one-element
        // array, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
    }

    public ActivityAppStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivityAppStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones starting value becomes 0x2 before the
        // constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 2 is accepted. Any other id returns false and leaves the item
        // unchanged.
        if (2 == variableId) {
            setItem((Object) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable Object Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Worked case: a new binding holds 0x2, and setItem ORs in 0x1, giving 0x3. This method
        // reads 0x3 and resets the field to 0, so hasPendingBindings returns false until the next
        // change.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Object item = mItem;
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
        }
    }
    // dirty flags: 0x1 item changed, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
