/*
 * Fills the hot-search row from a TagItem, writing its name and selected flag into txt. setItem
 * stores the item, marks dirty bit 0x1 and schedules a rebind, and executeBindings then writes the
 * views. The item is also registered as local field 0, so a whole-object change it reports reaches
 * onFieldChange, which sets the same bit and redraws the row. The dirty bits are shared state
 * guarded by synchronized(this), and invalidateAll sets 0x2 to force a full redraw.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.blued_app.R;

/**
 * Binds item_search_hot to its item.
 */
public class ItemSearchHotBindingImpl extends ItemSearchHotBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the txt id to slot 1 of the bindings array; slot 0 is the root, so mapBindings is
        // asked for 2 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt, 1);
    }

    public ItemSearchHotBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemSearchHotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of local observable fields, matching the single updateRegistration(0,
        // …) slot used for the item.
        super(bindingComponent, root, 1, (android.widget.FrameLayout) bindings[0], (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 2 is the BR id of item.
        if (2 == variableId) {
            setItem((com.media.blued_app.entity.TagItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable com.media.blued_app.entity.TagItem item) {
        // Registers the item as local field 0, so its notifyChange() rebinds the row.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 is the id a whole-object notifyChange() reports; a change of one named
        // property is ignored here, so only whole-object notifications redraw the row.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.media.blued_app.entity.TagItem item = mItem;
        // Mask 0x3 covers both the item bit and the invalidateAll bit; with a null item nothing is
        // written, so the views keep whatever text and selected state they had.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            txt.setText(item.getName());
            txt.setSelected(item.selected);
        }
    }

    /**
     * The all-ones start value is replaced by 0x2 when the constructor calls invalidateAll, so
     * afterwards only bits 0x1 and 0x2 are ever set.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
