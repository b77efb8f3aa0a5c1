/*
 * Shows a FansItem in a fans row: the name text, a follow button whose label and selected state
 * come from isFollowed(), and the avatar image. setItem registers the item as observable local
 * field 0. As a result, both a new item and a notifyChange on the current item raise bit 0x1,
 * while invalidateAll sets 0x2. For either bit, executeBindings writes every view with null-safe
 * fallbacks, so a null item resets the row instead of keeping old data.
 */
package com.media.blued_app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.blued_app.entity.FansItem;
import com.media.blued_app.R;

/**
 * Binds one FansItem to the item_fans2 row.
 */
public class ItemFans2BindingImpl extends ItemFans2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_focus, 1);
        sViewsWithIds.put(R.id.img_avatar, 2);
        // Three views plus the root give the array size 4 passed to mapBindings. The private
        // constructor casts bindings[1..3] in this same order.
        sViewsWithIds.put(R.id.tv_name, 3);
    }

    public ItemFans2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemFans2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that setItem registers the
        // item in.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]);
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
            // Any set bit counts as pending. The flags stay nonzero until executeBindings clears
            // them.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // BRV sets the row model under its variable id; any id naming a FansItem is taken as the item.
        if (variable == null || variable instanceof FansItem) {
            // A null under any id also reaches setItem and clears the row. A value of any other
            // type returns false.
            setItem((FansItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable FansItem Item) {
        // Registers the item as local field 0, so its notifyChange() rebinds the row.
        updateRegistration(0, Item);
        // updateRegistration on the line above detaches the listener from the previous item, so
        // only the new item can raise 0x1 from now on.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 is the id of a whole-object notifyChange(). A change reported under any other
        // property id returns false and is ignored.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class schedule a rebind, which then sees bit 0x1.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FansItem item = mItem;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item passes null, which clears the name text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, item != null ? item.getName() : null);
            boolean followed = item != null && item.isFollowed();
            // Example: when isFollowed() is true, the button gets posts_followed and is selected.
            // When it is false, or the item is null, the button gets posts_follow and is
            // unselected, so the label and selected state always agree.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnFocus, getRoot().getContext().getString(followed ? R.string.posts_followed : R.string.posts_follow));
            this.btnFocus.setSelected(followed);
            // A null item still goes through loadImage, with a null URL and the
            // posts_avatar_holder drawable.
            com.media.blued_app.ext.ViewExtKt.loadImage(this.imgAvatar, item != null ? item.getAvatar() : null, 0, R.drawable.posts_avatar_holder, true, false);
        }
    }
    /**
     * Starts with all bits set, and the constructor's invalidateAll overwrites it with 0x2. Bit
     * 0x1 means the item changed or notified a change; bit 0x2 means a full rebind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
