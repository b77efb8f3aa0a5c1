/*
 * Loads an AIFile's image URL into the item_ai_file image view. setItem and setVariable keep the
 * file, set dirty bit 0x1 under the lock and request a rebind, while invalidateAll sets 0x2.
 * executeBindings reads and clears the bits in one locked step and loads the image when either is
 * set. Only imgCommunitySingle receives item data; the button is left to whoever holds the
 * binding.
 */
package com.media.blued_app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.blued_app.entity.AIFile;
import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binds one AIFile to the item_ai_file row.
 */
public class ItemAiFileBindingImpl extends ItemAiFileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn, 1);
        // Index 0 is the root, so btn gets index 1 and the image gets index 2.
        sViewsWithIds.put(R.id.img_community_single, 2);
    }

    public ItemAiFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, btn and imgCommunitySingle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemAiFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.widget.ImageView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so it can be looked up from the view.
        setRootTag(root);
        // Makes the first pass run, so a row with no file yet calls loadImage with a null URL.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x2, which leads to the same image load as 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has cleared the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // BRV sets the row model under its variable id; any id naming a AIFile is taken as the item.
        if (variable == null || variable instanceof AIFile) {
            // Any id is accepted: null clears the item and any AIFile sets it, both returning
            // true; any other value returns false.
            setItem((AIFile) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable AIFile Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // No property change is announced, so only the image is refreshed on the next pass.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock keeps a setItem made during the pass for the
            // following one.
            mDirtyFlags = 0;
        }
        AIFile item = mItem;
        // With 0x1 or 0x2 set the image is reloaded; with 0 the previous image stays.
        if ((dirtyFlags & 0x3L) != 0) {
            // loadImage gets the file's image URL, or null, along with 0,
            // R.drawable.posts_avatar_holder, false and false.
            com.media.blued_app.ext.ViewExtKt.loadImage(this.imgCommunitySingle, item != null ? item.getImgUrl() : null, 0, R.drawable.posts_avatar_holder, false, false);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
