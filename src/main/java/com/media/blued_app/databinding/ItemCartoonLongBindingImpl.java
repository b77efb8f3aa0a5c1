/*
 * Copies a MediaItem's cover and name into the row's ImageView and TextView. setItem stores the
 * item, sets flag 0x1, notifies property 2 and requests a rebind; invalidateAll sets flag 0x2.
 * executeBindings takes and clears the flags under the lock. If either flag is set, it loads the
 * cover through loadImage and sets the name. The item itself is not observed, so later changes
 * inside it need another setItem or invalidateAll.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binds one MediaItem: its cover into ivCover and its name into tvName.
 */
public class ItemCartoonLongBindingImpl extends ItemCartoonLongBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
    }

    public ItemCartoonLongBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: the root at 0, iv_cover at 1 and tv_name at 2. null means there
        // are no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ItemCartoonLongBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]);
        // Clears the tag that mapBindings read from the root, before setRootTag stores this
        // binding on it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. A pending 0x1 still gets bound, because
                // executeBindings tests 0x1 and 0x2 together.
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
            setItem((com.media.blued_app.entity.MediaItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable com.media.blued_app.entity.MediaItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 2, the same id that setVariable accepts for the item.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is registered for field changes.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock means a setItem landing during the view updates
            // leaves its own bit and schedules another pass.
            mDirtyFlags = 0;
        }
        com.media.blued_app.entity.MediaItem item = mItem;
        if ((dirtyFlags & 0x3L) != 0) {
            // For a null item, a null cover and a null name are passed on, so a recycled row does
            // not keep the previous title.
            com.media.blued_app.ext.ViewExtKt.loadImage(this.ivCover, item != null ? item.getCover() : null, 0, 0, false, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, item != null ? item.getName() : null);
        }
    }
    // dirty flags: 0x1 item changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
