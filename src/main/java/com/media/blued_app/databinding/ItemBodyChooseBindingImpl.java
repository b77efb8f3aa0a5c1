/*
 * Keeps the TextView's text and selected state in step with a BodyBean. setItem stores the bean
 * and sets flag 0x1. A change the bean reports with field id 0 sets the same flag through
 * onFieldChange, and invalidateAll sets 0x2. Each path leads to a rebind. executeBindings takes
 * and clears the flags under the lock, then copies the name and selected state into the view.
 */
package com.media.blued_app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.blued_app.entity.BodyBean;
import com.media.blued_app.R;

/**
 * Binds one BodyBean to the item_body_choose row.
 */
public class ItemBodyChooseBindingImpl extends ItemBodyChooseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv, 1);
    }

    public ItemBodyChooseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: slot 0 for the root and slot 1 for tv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemBodyChooseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that setItem fills.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags with 0x2 instead of adding to them. No update is lost,
                // because executeBindings checks 0x1 and 0x2 together.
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
        // BRV sets the row model under its variable id; any id naming a BodyBean is taken as the item.
        if (variable == null || variable instanceof BodyBean) {
            setItem((BodyBean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable BodyBean Item) {
        // Registers the item as local field 0, so its notifyChange() rebinds the row.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a notification with field id 0 from local field 0 is handled. Returning true lets
        // the base class schedule the rebind, while any other field id returns false and marks
        // nothing.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change that arrives while the
            // view is being written sets a new bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BodyBean item = mItem;
        // A null item follows the same path: the text is set to null and the view is deselected. A
        // recycled row therefore does not keep the previous tag.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv, item != null ? item.getName() : null);
            this.tv.setSelected(item != null && item.getSelected());
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
