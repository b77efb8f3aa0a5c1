/*
 * Writes a SortFans group's name into the title of the item_group_actor row and leaves the nested
 * RecyclerView untouched. The item arrives through setVariable or setItem, which set dirty bit
 * 0x1, and a full refresh comes through invalidateAll, which sets 0x2. executeBindings consumes
 * the bits under this object's lock. setVariable accepts any id and chooses by the type of the
 * value.
 */
package com.media.blued_app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.blued_app.entity.SortFans;
import app.media.res.generated.values.R;

/**
 * Binds one SortFans to the item_group_actor row.
 */
public class ItemGroupActorBindingImpl extends ItemGroupActorBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 holds the list and slot 2 the title. mapBindings fills a three-slot array with
        // the root at slot 0.
        sViewsWithIds.put(R.id.rv, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
    }

    public ItemGroupActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemGroupActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // The root's tag is cleared once the views are mapped. setRootTag then stores this binding
        // on the root, so bind() can return it later.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // BRV sets the row model under its variable id; any id naming a SortFans is taken as the item.
        if (variable == null || variable instanceof SortFans) {
            setItem((SortFans) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable SortFans Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a concurrent setItem add its bit for a later pass.
            mDirtyFlags = 0;
        }
        SortFans item = mItem;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item or a null name writes null text, which the TextView shows as empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, item != null ? item.getName() : null);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
