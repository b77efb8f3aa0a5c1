/*
 * Shows an AIChatModel's icon and name in the item_ai_choose views. setItem and setVariable store
 * the model, set dirty bit 0x1 under the lock and ask for a rebind, while invalidateAll sets bit
 * 0x2. executeBindings takes the bits and clears them atomically. It then loads the icon and sets
 * the name whenever either bit is present. The constructor ends with invalidateAll, so a freshly
 * created row is bound once even before an item arrives.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.blued_app.R;
import com.media.blued_app.entity.AIChatModel;

/**
 * Binds one AIChatModel to the item_ai_choose row.
 */
public class ItemAiChooseBindingImpl extends ItemAiChooseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 1);
        // Index 0 of the bindings array is the root, so the two ids take indexes 1 and 2.
        sViewsWithIds.put(R.id.tv_name, 2);
    }

    public ItemAiChooseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, ivIcon and tvName.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemAiChooseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so later lookups from the view return it.
        setRootTag(root);
        // Forces the first pass; without it the views would keep the layout's own content until an
        // item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 0x2, which executeBindings treats the same as an item
            // change.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings runs and clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 2 is the BR id of item.
        if (2 == variableId) {
            // Only BR id 2 is accepted. A value that is not an AIChatModel throws
            // ClassCastException, and null clears the item.
            setItem((AIChatModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable AIChatModel item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of BR id 2 that the item changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, field changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock keeps a concurrent setItem from being lost: its bit is
            // either read now or left for the next pass.
            mDirtyFlags = 0;
        }
        AIChatModel item = mItem;
        // Either 0x1 from setItem or 0x2 from invalidateAll makes this nonzero, so both views are
        // refreshed together.
        if ((dirtyFlags & 0x3L) != 0) {
            // loadImage is given the icon, or null when there is no item, along with 0,
            // R.drawable.posts_avatar_holder, true and false. The image is set before the name.
            com.media.blued_app.ext.ViewExtKt.loadImage(this.ivIcon, item != null ? item.getIcon() : null, 0, R.drawable.posts_avatar_holder, true, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, item != null ? item.getName() : null);
        }
    }

    // dirty flags: 0x1 item changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
